/*
 * Moves notes between the local store (DataManager) and the Bmob backend. Adding and updating
 * first push local image files through FileUploader, write the returned URLs into the note's
 * editor blocks and re-serialize those blocks into note.content as JSON, and only then save or
 * update the note. Deleting starts a delete for each remote image URL and then deletes the note
 * row. Each successful call clears its matching WaitingProcessManager entry, so that queue is the
 * shared record of work still owed to the server. syncAll drains the queue, or merges server and
 * local notes when the queue is empty.
 */
package app.account

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import cn.bmob.v3.BmobBatch
import cn.bmob.v3.BmobObject
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FetchUserInfoListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.msc.util.NetworkUtil
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.data.WaitingProcessData
import com.lantetia.notepad.ext.APPEND
import com.lantetia.notepad.ext.DELETE
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.ext.UPDATE
import com.lantetia.notepad.ext.getNote
import com.lantetia.notepad.ext.getUID
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.yuruiyin.richeditor.model.DraftEditorBlock
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * Syncs notes and their embedded images with the Bmob backend. When not logged in, every entry
 * point does nothing; when offline, the work is queued in WaitingProcessManager under an operation
 * code: APPEND for add, UPDATE for update, DELETE for delete.
 */
object NoteSync {
    /**
     * One Gson instance is shared by all methods. Note content is JSON of List<DraftEditorBlock>
     * and is parsed back with a TypeToken wherever the blocks are needed.
     */
    private val gson = Gson()
    private const val syncPrefix = "Synchronous："

    /**
     * Exposed so that BatchQueryCallback parses content with the same Gson as this object.
     */
    fun getGson() = gson

    /**
     * Marks the note synchronized before any network work starts. It uploads every image block
     * whose local file exists, including blocks that already have a remotePath, and saves the note
     * once the upload callback returns. A note with an empty previewLocalPath is treated as having
     * no images and is saved at once.
     */
    fun uploadNoteWithImages(
        context: Context,
        note: Note,
        draftEditorBlockList: List<DraftEditorBlock>?,
        consumer: () -> Unit,
    ) {
        note.isSynchronized = true
        if (TextUtils.isEmpty(note.previewLocalPath)) {
            syncNote(context, note, consumer)
        } else {
            // This stays null when there is no block list. Blocks whose local file no longer
            // exists are dropped, so a missing image file is not uploaded.
            var localFiles: List<String?>? = null
            if (draftEditorBlockList != null) {
                localFiles = draftEditorBlockList.filter {
                    it.image != null && File(it.image!!.localPath).exists()
                }.map {
                    it.image?.localPath
                }
            }
            if (localFiles != null && localFiles.isNotEmpty()) {
                // All upload results arrive in one callback. A null list skips the content
                // rewrite, but the note is still saved with its old content.
                FileUploader.uploadFiles(localFiles) { list ->
                    if (list != null) {
                        if (TextUtils.isEmpty(note.previewRemotePath)) {
                            // Only the first returned URL becomes the preview, and only when no
                            // preview URL is set yet. For example, with three uploaded images and
                            // an empty previewRemotePath, list[0].url is used.
                            note.previewRemotePath = list[0].url
                        }
                        list.forEach {
                            // Results are matched to blocks by comparing localPath with
                            // File.absolutePath. A block whose stored path string differs from
                            // that absolute form keeps an empty remotePath.
                            draftEditorBlockList?.forEach { d ->
                                if (d.image?.localPath == it.localFile.absolutePath) {
                                    d.image?.remotePath = it.url
                                }
                            }
                        }
                        // content is rewritten only after the remote paths are filled in, so the
                        // JSON that gets saved carries the remote URLs.
                        note.content = getGson().toJson(draftEditorBlockList)
                    }
                    syncNote(context, note, consumer)
                }
            } else {
                syncNote(context, note, consumer)
            }
        }
    }

    /**
     * Creates a new Bmob row for the note and requires a logged-in user. When offline it queues an
     * APPEND instead. On success, the returned objectId is copied into objID, written back through
     * DataManager and announced with a REFRESH event.
     */
    private fun syncNote(context: Context, item: Note, consumer: () -> Unit) {
        if (BmobUser.isLogin()) {
            val networkAvailable = NetworkUtil.isNetworkAvailable(context)
            if (networkAvailable) {
                // The current user's UID is filled in only when blank, so a note that already has
                // an owner keeps it.
                if (item.UID.isEmpty()) item.UID = getUID()
                // The note is skipped if its ID is already in the remote list held by
                // NoteRepository. This guards only against duplicates that list already knows
                // about.
                val objIDList = NoteRepository.getNotes().map { it.ID }
                if (objIDList.contains(item.ID)) {
                    // A skipped note still calls consumer, so anything chained on completion
                    // continues.
                    consumer()
                } else {
                    item.save(object : SaveListener<String>() {
                        override fun done(objectId: String?, e: BmobException?) {
                            if (e == null) {
                                // objID mirrors Bmob's objectId. updateNote and deleteNote fall
                                // back to it when objectId is empty.
                                item.objID = objectId ?: ""
                                DataManager.updateData(item)
                                EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, item, null, null))
                                // Clears any queued APPEND for this ID, so syncAll does not send
                                // the add a second time.
                                WaitingProcessManager.removeAppendData(item.ID)
                            } else {
                                ToastUtils.show(e.message)
                                // Only error code 9010 queues the note for a later APPEND. Any
                                // other failure is shown in a toast and not queued.
                                if (e.errorCode == 9010) {
                                    WaitingProcessManager.addData(
                                        WaitingProcessData(
                                            item.ID,
                                            item.objID,
                                            APPEND
                                        )
                                    )
                                }
                            }
                            // Runs once the server has answered, on both success and failure.
                            consumer()
                        }
                    })
                }
            } else {
                // The offline queue entry carries objID, which is still empty for a note that was
                // never saved.
                WaitingProcessManager.addData(
                    WaitingProcessData(
                        item.ID,
                        item.objID,
                        APPEND
                    )
                )
            }
        }
    }

    /**
     * Unlike uploadNoteWithImages, this uploads only images that have no remotePath yet. For
     * example, with block A already uploaded and block B local only, just B is sent and A keeps
     * its URL.
     */
    fun updateNoteWithImages(
        context: Context,
        note: Note,
        draftEditorBlockList: List<DraftEditorBlock>?,
        consumer: () -> Unit,
    ) {
        if (TextUtils.isEmpty(note.previewLocalPath)) {
            updateNote(context, note, null, consumer)
        } else {
            var localFiles: List<String?>? = null
            if (draftEditorBlockList != null) {
                localFiles = draftEditorBlockList
                    .filter {
                        it.image != null && File(it.image!!.localPath).exists()
                    }
                    .filter {
                        TextUtils.isEmpty(it.image!!.remotePath)
                    }
                    .map {
                        it.image?.localPath
                    }
            }
            if (localFiles != null && localFiles.isNotEmpty()) {
                FileUploader.uploadFiles(localFiles) { list ->
                    if (list != null) {
                        if (TextUtils.isEmpty(note.previewRemotePath)) {
                            // The first new URL becomes the preview only when the note has none,
                            // so an existing remote preview is kept.
                            note.previewRemotePath = list[0].url
                        }
                        list.forEach {
                            draftEditorBlockList?.forEach { d ->
                                if (d.image?.localPath == it.localFile.absolutePath) {
                                    d.image?.remotePath = it.url
                                }
                            }
                        }
                        note.content = getGson().toJson(draftEditorBlockList)
                    }
                    // Called whether the upload succeeded or failed, and without a toast message.
                    updateNote(context, note, null, consumer)
                }
            } else {
                updateNote(context, note, null, consumer)
            }
        }
    }

    /**
     * Pushes the note's fields to its existing Bmob row and requires a logged-in user. When both
     * objectId and objID are empty, it only shows a toast and returns without queueing anything.
     */
    fun updateNote(
        context: Context,
        item: Note,
        message: String? = null,
        consumer: () -> Unit,
    ) {
        if (BmobUser.isLogin()) {
            val networkAvailable = NetworkUtil.isNetworkAvailable(context)
            if (networkAvailable) {
                if (TextUtils.isEmpty(item.objectId) && TextUtils.isEmpty(item.objID)) {
                    ToastUtils.show("待更新数据的objectId不为空")
                } else {
                    if (TextUtils.isEmpty(item.UID)) item.UID = getUID()
                    // Bmob's update targets objectId, so objID is copied in when objectId is
                    // empty.
                    if (TextUtils.isEmpty(item.objectId)) item.objectId = item.objID
                    item.update(object : UpdateListener() {
                        override fun done(ex: BmobException?) {
                            if (ex == null) {
                                // The message is toasted only on success; passing null keeps the
                                // success silent.
                                message?.also { ToastUtils.show(it) }
                                // A successful update clears any queued UPDATE for this ID.
                                WaitingProcessManager.removeUpdateData(item.ID)
                            } else {
                                ToastUtils.show(ex.message)
                                // As with saving, only error code 9010 puts the update back in the
                                // queue.
                                if (ex.errorCode == 9010) {
                                    WaitingProcessManager.addData(
                                        WaitingProcessData(
                                            item.ID,
                                            item.objID,
                                            UPDATE
                                        )
                                    )
                                }
                            }
                            consumer()
                        }
                    })
                }
            } else {
                // When offline the update is only queued; syncAll later replays it through
                // BatchQueryCallback.
                WaitingProcessManager.addData(
                    WaitingProcessData(
                        item.ID,
                        item.objID,
                        UPDATE
                    )
                )
            }
        }
    }

    /**
     * Starts a delete for every remote image referenced in content, then issues the note delete
     * without waiting for the image deletes. Image delete results are ignored and never queued.
     * The default message is toasted on success.
     */
    fun deleteNote(context: Context, item: Note, message: String? = "删除成功") {
        if (BmobUser.isLogin()) {
            val networkAvailable = NetworkUtil.isNetworkAvailable(context)
            if (networkAvailable) {
                if (TextUtils.isEmpty(item.objectId) && (TextUtils.isEmpty(item.objID))) {
                    ToastUtils.show("待删除数据的objectId不为空")
                } else {
                    if (TextUtils.isEmpty(item.objectId)) item.objectId = item.objID
                    // 删除远端多图
                    val blockList =
                        getGson().fromJson<List<DraftEditorBlock>>(
                            item.content,
                            object : TypeToken<List<DraftEditorBlock>>() {}.type
                        )
                    val imageList = blockList.filter {
                        it.image != null
                    }
                    val pathList = imageList.map {
                        it.image?.remotePath
                    }
                    pathList.forEach {
                        // Image blocks that were never uploaded have no remotePath and are
                        // skipped.
                        if (!it.isNullOrEmpty()) {
                            BmobFile().also { bmobFile ->
                                bmobFile.url = it
                                bmobFile.delete(object : UpdateListener() {
                                    override fun done(ex: BmobException?) {
                                    }
                                })
                            }
                        }
                    }

                    item.delete(object : UpdateListener() {
                        override fun done(ex: BmobException?) {
                            if (ex == null) {
                                message?.also { ToastUtils.show(it) }
                                // A successful delete clears any queued DELETE for this ID.
                                WaitingProcessManager.removeDeleteData(item.ID)
                            } else {
                                ToastUtils.show(ex.message)
                                if (ex.errorCode == 9010) {
                                    WaitingProcessManager.addData(
                                        WaitingProcessData(
                                            item.ID,
                                            item.objID,
                                            DELETE
                                        )
                                    )
                                }
                            }
                        }
                    })
                }
            } else {
                // Only the note delete is queued here. syncAll later deletes this note's images
                // after fetching the note from the server.
                WaitingProcessManager.addData(
                    WaitingProcessData(
                        item.ID,
                        item.objID,
                        DELETE
                    )
                )
            }
        }
    }

    /**
     * Deletes remote images that old referenced and new no longer does, and only for a logged-in
     * user. For example, old URLs [a, b, c] and new URLs [b, d] intersect in {b}, so a and c are
     * deleted. When offline, the URLs are stored instead and syncAll deletes them later.
     */
    fun removeReplacedImages(old: Note, new: Note, isNetConnected: Boolean = true) {
        if (BmobUser.isLogin()) {
            // 原多图
            val oldBlockList =
                getGson().fromJson<List<DraftEditorBlock>>(
                    old.content,
                    object : TypeToken<List<DraftEditorBlock>>() {}.type
                )

            // 更新多图
            val newBlockList =
                getGson().fromJson<List<DraftEditorBlock>>(
                    new.content,
                    object : TypeToken<List<DraftEditorBlock>>() {}.type
                )

            // 原多图
            val oldRemotePathList = oldBlockList?.filter {
                // Blocks without an image or with an empty remotePath contribute nothing, so
                // images that were never uploaded are never scheduled for deletion.
                it.image != null && !TextUtils.isEmpty(it.image?.remotePath)
            }?.map {
                it.image?.remotePath!!
            }!!

            // 新多图
            val newRemotePathList = newBlockList?.filter {
                it.image != null && !TextUtils.isEmpty(it.image?.remotePath)
            }?.map {
                it.image?.remotePath
            }!!

            // 取交集
            val intersects = oldRemotePathList.intersect(newRemotePathList)

            // 差集为待删数据
            val needToDeletePathList =
                oldRemotePathList.toMutableList()
                    .apply { removeAll { intersects.contains(it) } }

            // The caller supplies isNetConnected; this method does not check the network itself.
            if (isNetConnected) {
                needToDeletePathList.forEach {
                    BmobFile().also { bmobFile ->
                        bmobFile.url = it
                        bmobFile.delete(object : UpdateListener() {
                            override fun done(ex: BmobException?) {
                            }
                        })
                    }
                }
            } else {
                // syncAll removes each stored URL only after its delete succeeds, so failed
                // deletes are retried on the next sync.
                WaitingProcessManager.addRemoteUrls(needToDeletePathList)
            }
        }
    }

    /**
     * Used when nothing is stored locally. It fetches the user's notes, copies objectId into objID
     * so that update and delete can fall back on it, stores the notes, posts REFRESH, and then
     * refreshes user info, which calls consumer.
     */
    private fun loadRemoteNotes(consumer: () -> Unit) {
        NoteRepository.fetchNotes { list ->
            list?.also {
                if (it.isNotEmpty()) {
                    it.forEach { note ->
                        note.objID = note.objectId
                    }
                    DataManager.addAllData(it)
                }
            }
            // Posted even when the fetch returned null or an empty list, so the consumer chain
            // still completes.
            EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
            refreshUserInfo(consumer)
        }
    }

    /**
     * consumer runs whether the user fetch succeeded or not; both the user and the error are
     * ignored.
     */
    private fun refreshUserInfo(consumer: () -> Unit) {
        BmobUser.fetchUserInfo(object : FetchUserInfoListener<BmobUser>() {
            override fun done(user: BmobUser?, e: BmobException?) {
                consumer()
            }
        })
    }

    /**
     * Returns without calling consumer or showing progress when the user is logged out or offline.
     * It then takes one of three paths: with no queued work and no local notes it loads from the
     * server; with queued work it replays that work; with no queue but local notes it uploads the
     * notes the server lacks. This method only ever makes the progress bar visible.
     */
    fun syncAll(context: Context, progressBar: ProgressBar?, consumer: () -> Unit) {
        if (!BmobUser.isLogin()) return
        val networkAvailable = NetworkUtil.isNetworkAvailable(context)
        if (!networkAvailable) return
        progressBar?.visibility = View.VISIBLE
        if (WaitingProcessManager.queryData().isEmpty() && DataManager.queryData().isEmpty()) {
            // 本地无数据，网络加载
            loadRemoteNotes(consumer)
            return
        } else {
            // 待处理数据
            if (WaitingProcessManager.queryData().isNotEmpty()) {
                // 需同步数据
                // 新增
                val toAddData = WaitingProcessManager
                    .queryData()
                    .filter { it.operationModel == APPEND }
                    .toMutableList()
                // 更新
                val toUpdateData = WaitingProcessManager
                    .queryData()
                    .filter { it.operationModel == UPDATE }
                // 删除
                val toDeleteData = WaitingProcessManager
                    .queryData()
                    .filter { it.operationModel == DELETE }
                    .toMutableList()
                // 各自ID列表
                val toAddIDs = toAddData.map { it.ID }
                // Used only by BatchQueryCallback, which replays these updates after the batch
                // delete returns.
                val toUpdateIDs = toUpdateData.map { it.ID }
                val toDeleteIDs = toDeleteData.map { it.ID }
                // 所有本地数据
                val localData = DataManager.queryData()
                // 本地IDs
                val localIDs = localData.map { it.ID }
                // 远端多图集合，准备删除
                val remoteUrls = WaitingProcessManager.queryRemoteUrls()
                // 新增删除取交集置空
                val insertDeleteIntersectsIDs = toAddIDs.intersect(toDeleteIDs)
                // An ID queued for both APPEND and DELETE is cancelled on both sides. For example,
                // APPEND {1,2} and DELETE {2,3} leave an add for 1 and a delete for 3, and both
                // queue entries for 2 are cleared.
                toAddData.removeAll { insertDeleteIntersectsIDs.contains(it.ID) }
                toDeleteData.removeAll { insertDeleteIntersectsIDs.contains(it.ID) }
                // 移除交集存储
                insertDeleteIntersectsIDs.forEach {
                    WaitingProcessManager.removeAppendData(it)
                    WaitingProcessManager.removeDeleteData(it)
                }
                // 同步新增数据
                val notes = ArrayList<Note?>()
                // Each queued APPEND is looked up in local data by ID. An ID whose note is no
                // longer stored gives null and is skipped below.
                val insertDataIDs = toAddData.map { it.ID }
                insertDataIDs.forEach { id ->
                    notes.add(localData.firstOrNull { it.ID == id })
                }
                notes.forEach { note ->
                    if (null != note) {
                        val draftEditorBlockList =
                            gson.fromJson<List<DraftEditorBlock>>(
                                note.content,
                                object : TypeToken<List<DraftEditorBlock>>() {}.type
                            )
                        // Each add runs on its own with an empty consumer, and nothing here waits
                        // for it.
                        uploadNoteWithImages(
                            context,
                            note,
                            draftEditorBlockList
                        ) {

                        }
                    }
                }
                // 获取服务器数据，准备删除
                NoteRepository.fetchNotes {
                    // Only queued DELETE IDs that still exist on the server go into the batch, and
                    // the batch result goes to BatchQueryCallback. That callback clears the delete
                    // queue and then replays the queued updates, so the updates run only after the
                    // batch returns. A null fetch result skips the deletes, the update replay and
                    // that callback's consumer call.
                    it?.also { it ->
                        // ID公共集合
                        val intersects = it.map { it.ID }.intersect(toDeleteData.map { it.ID })
                        // 构建删除数据集合
                        val notesForDelete = ArrayList<BmobObject?>().apply {
                            // Every intersected ID comes from the fetched list, so the lookup
                            // finds a note for each one.
                            intersects.forEach { id ->
                                this.add(it.firstOrNull { bmobData ->
                                    bmobData.ID == id
                                })
                            }
                        }
                        // 单独删除远端多图
                        notesForDelete.forEach { note ->
                            if (note is Note) {
                                // 删除远端多图
                                val blockList =
                                    getGson().fromJson<List<DraftEditorBlock>>(
                                        note.content,
                                        object : TypeToken<List<DraftEditorBlock>>() {}.type
                                    )
                                // Each note's remote images are deleted before the batch is
                                // issued, fire-and-forget through EmptyUpdateListener.
                                val imageList = blockList.filter {
                                    it.image != null
                                }
                                val pathList = imageList.map {
                                    it.image?.remotePath
                                }
                                pathList.forEach { urlString ->
                                    if (!urlString.isNullOrEmpty()) {
                                        BmobFile().also { bmobFile ->
                                            bmobFile.url = urlString
                                            bmobFile.delete(object : EmptyUpdateListener() {})
                                        }
                                    }
                                }
                            }
                        }
                        // 批量删除
                        BmobBatch().deleteBatch(notesForDelete as List<BmobObject>)
                            .doBatch(BatchQueryCallback(localIDs, toUpdateIDs, localData, context, consumer))
                    }
                }
                // 批量删除远端多图
                if (remoteUrls.size > 0) {
                    // These deletes start at once, not after the fetch above. Each URL stays
                    // stored until its own delete succeeds.
                    remoteUrls.forEach { urlString ->
                        if (urlString.isNotEmpty()) {
                            BmobFile().also { bmobFile ->
                                bmobFile.url = urlString
                                bmobFile.delete(object : UpdateListener() {
                                    override fun done(ex: BmobException?) {
                                        if (ex == null) WaitingProcessManager.deleteRemoteUrl(urlString)
                                    }
                                })
                            }
                        }
                    }
                }
            } else {
                // 无需同步数据
                // 本地有待上传数据
                val localData = DataManager.queryData()
                // Local notes are compared with the server list, and only the ones the server
                // lacks are uploaded.
                if (localData.size > 0) {
                    // 获取服务器数据
                    NoteRepository.fetchNotes {
                        // 本地数据
                        val toAddData = localData.toMutableList()
                        var serverNotes: List<Note>? = null
                            // 过滤服务器已有数据
                            if (it != null && it.size > 0) {
                                serverNotes = it
                                // Local notes that intersect reports as also present on the server
                                // are removed by ID from the upload list.
                                val toDeleteData = localData.intersect(serverNotes)
                            val toDeleteDataIDs = toDeleteData.map {
                                it.ID
                            }
                            toAddData.removeAll {
                                toDeleteDataIDs.contains(it.ID)
                            }
                            syncPending(toAddData, context)
                        } else {
                            syncPending(toAddData, context)
                        }
                        // 重新加载
                        serverNotes?.apply {
                            // 映射，添加服务器数据
                            this.forEach {
                                // objectId is copied into objID, as in loadRemoteNotes, before the
                                // server notes are added to DataManager.
                                it.objID = it.objectId
                            }
                            DataManager.addAllData(this)
                        }
                        // 刷新主页
                        consumer()
                        // consumer and this event run without waiting for the uploads started by
                        // syncPending.
                        EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
                    }
                    // The fetch above has called consumer, so the trailing refreshUserInfo is skipped.
                    return
                }
            }
        }
        // 刷新账号信息
        refreshUserInfo(consumer)
    }

    /**
     * Parses each note's blocks and starts uploadNoteWithImages with an empty consumer. The
     * uploads run side by side, and nothing waits for them to finish.
     */
    private fun syncPending(
        toAddData: List<Note>,
        context: Context,
    ) {
        if (toAddData.isNotEmpty()) {
            toAddData.forEach {
                val draftEditorBlockList =
                    gson.fromJson<List<DraftEditorBlock>>(
                        it.content,
                        object : TypeToken<List<DraftEditorBlock>>() {}.type
                    )
                uploadNoteWithImages(
                    context,
                    it,
                    draftEditorBlockList
                ) {

                }
            }
        }
    }
}
