/*
 * Runs one screen that creates, edits or views a diary note in a rich text editor. setupTitleBar
 * reads the intent extras to set the mode before anything else. initialization then wires the
 * toolbar buttons and posts loadNote to the editor, which fills the editor and the label, weather,
 * time and title state. Saving goes through checkNoteQuotaAndSave and createNote, or through
 * updateNoteData. Both turn the editor blocks into Gson JSON inside a Note, store it with
 * DataManager, post an OnNoteChangeEvent and finish. The daily note and voice counters are read
 * from MMKV at start and written back on each use.
 */
package com.lantetia.notepad.ui.publish

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import cn.bmob.v3.BmobUser
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.lxj.xpopup.impl.LoadingPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.ActivityNoteBinding
import com.lantetia.notepad.dialog.ExportDialog
import com.lantetia.notepad.dialog.LabelDialog
import com.lantetia.notepad.dialog.LoginDialog
import com.lantetia.notepad.dialog.TimeSelectDialog
import com.lantetia.notepad.dialog.WeatherDialog
import com.lantetia.notepad.ext.OnColorChangeEvent
import com.lantetia.notepad.ext.APPEND
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.ext.UPDATE
import com.lantetia.notepad.ext.formatSpecific
import com.lantetia.notepad.ext.getNote
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ext.getUID
import com.lantetia.notepad.ext.getWeathers
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.setting.OpenVIPActivity
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yuruiyin.richeditor.model.BlockImageSpanVm
import com.yuruiyin.richeditor.model.DividerVm
import com.yuruiyin.richeditor.model.DraftEditorBlock
import com.yuruiyin.richeditor.model.ImageVm
import com.yuruiyin.richeditor.model.RichEditorBlock
import com.yuruiyin.richeditor.span.BlockImageSpan
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import app.account.ScreenshotUtils.setSafeClickListener
import app.account.JsonUtils
import app.account.LoginHelper
import app.account.NoteSync
import app.account.SpeechDialogHelper
import app.note.share.NoteHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID

/**
 * Label, label color, weather, time and title live in fields, because create mode has no Note
 * until createNote builds one. In edit mode the pickers also write into note, and updateNoteData
 * reads label, weather and time from note, not from these fields.
 */
class NoteActivity: BaseActivity<ActivityNoteBinding>(ActivityNoteBinding::inflate) {
    //Activity模式 0 创建 1 编辑 2 浏览
    private var mode = 0
    /**
     * Null in create mode. loadNote sets it from the intent's "note" extra in modes 1 and 2, and
     * the mode 2 edit button passes it on. updateNoteData stops with a toast while it is null.
     */
    private var note:Note? = null

    private var weatherIndex = 0
    /**
     * Loaded from MMKV under todayKey() in initialization. checkNoteQuotaAndSave raises and stores
     * it on each call, whichever branch ran.
     */
    private var todayRecordCount = 0
    /**
     * Loaded from MMKV under audioKey() in initialization. checkRecognizeQuota raises and stores
     * it on each call that it handles.
     */
    private var audioRecordCount = 0
    private var unusedCount = 0
    /**
     * Read from MMKV key "isFirstRecord" with a default of true. It decides whether the audio
     * button first shows the two explanation dialogs.
     */
    private var firstRecord = true
    /**
     * Partial recognition texts, keyed by the result's "sn" field. Insertion order keeps the
     * pieces in arrival order, and a repeated sn replaces its earlier text. The map is cleared
     * after the last result of a session.
     */
    private val result: HashMap<String, String> = LinkedHashMap() //语音转文本
    /**
     * Rebuilt from result on every partial result, but written into the editor only when the last
     * one arrives.
     */
    private var resultText = "" //语音转文本

    private val gson = Gson()

    /**
     * Create-mode defaults. loadNote replaces them with the first category, the first weather and
     * the current time in mode 0, or with the note's own values in modes 1 and 2.
     */
    private var labelName = ""
    private var labelColor = Color.WHITE
    private var weatherDesc = ""
    private var time = System.currentTimeMillis().formatSpecific()
    private var title = ""

    // 非VIP用户限制配置
    private val maxDailyNotes = 50
    /**
     * These limits apply only when no user is logged in or the user is not VIP. VIP audio use has
     * a separate limit of 100 in checkRecognizeQuota. The add-image button also has a limit of 20
     * images per note that holds for every user.
     */
    private val maxDailyAudio = 50
    private val maxImagesPerNote = 10

    private val screenWidthLazy by lazy {
        val size = NoteHelper.getScreenSize(this)
        size[0]
    }

    private val editorWidthLazy by lazy { screenWidthLazy - dp2px(30) }

    private val imageMaxHeightLazy by lazy {
        resources.getDimension(R.dimen.editor_image_max_height).toInt()
    }

    /**
     * isFromDraft is true when loadNote replays stored blocks and false for newly picked images.
     * Tapping the inserted image opens showImagePreview for that span.
     */
    private fun addBlockImageSpan(imageVm: ImageVm, isFromDraft: Boolean = false) {
        val blockImageSpanVm = BlockImageSpanVm(imageVm)
        blockImageSpanVm.setFromDraft(isFromDraft)
        binding.richEditText.insertBlockImage(imageVm.localPath, blockImageSpanVm) {
            showImagePreview(it)
        }
    }

    /**
     * Only spans backed by an ImageVm open the viewer; other span objects are ignored. The viewer
     * shows the span's local path on a dark background, with no source view, and Glide loads the
     * image.
     */
    private fun showImagePreview(blockImageSpan: BlockImageSpan) {
        val spanObject = blockImageSpan.blockImageSpanVm.spanObject
        if (spanObject is ImageVm) {
            val urlList = spanObject.localPath
            XPopup.Builder(this).asImageViewer(null,
                urlList,
                false, -1, -1,
                -1, false,
                Color.rgb(32, 36, 46),
                object : XPopupImageLoader {
                    override fun getImageFile(context: Context, uri: Any): File? {
                        return null
                    }
                    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
                        Glide.with(this@NoteActivity).load(uri).into(imageView)
                    }
                }
            ).show()
        }
    }

    /**
     * The divider is as wide as getContentWidth and is drawn from a mipmap resource. It gets no
     * click listener, so tapping it opens no preview.
     */
    private fun addDivider(isFromDraft: Boolean = false) {
        val blockImageSpanVm = BlockImageSpanVm(DividerVm(), getContentWidth(), dp2px(2250))
        blockImageSpanVm.setFromDraft(isFromDraft)
        binding.richEditText.insertBlockImage(R.mipmap.image_divider_line, blockImageSpanVm, null)
    }

    private fun showExportDialog(){
        val dialog = ExportDialog(this) {
            //加上标题再截图
            if (title.isNotEmpty() && title.isNotBlank()) {
                val textView = TextView(this)
                //参数-1表示宽度是匹配父控件的,高度为50dp
                val layoutParams = LinearLayout.LayoutParams(-1, dp2px(50))
                textView.layoutParams = layoutParams
                textView.text = title
                textView.textSize = 18f
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.parseColor("#333333"))
                //添加到父控件的第0个位置
                binding.llContainer.addView(textView, 0)
            }

            if (it == 1) {
                NoteHelper.shareImage(this, binding.llContainer, SHARE_MEDIA.QQ, title)
            } else if (it == 2) {
                NoteHelper.shareImage(this, binding.llContainer, SHARE_MEDIA.WEIXIN, title)
            }
            if (binding.llContainer[0] is TextView) {
                binding.llContainer.removeViewAt(0)
            }
        }
        XPopup.Builder(this).asCustom(dialog)
            .show()
    }

    /**
     * Editor content width is the screen width minus 30dp. For example, if dp2px(30) gives 90 px
     * on a 1080 px wide screen, the result is 990.
     */
    private fun getContentWidth():Int{
        val screenSize = NoteHelper.getScreenSize(this)
        return screenSize[0] - dp2px(30)
    }

    /**
     * Mode depends only on the extras. With no "note" extra it stays 0 (create). "note" alone
     * gives 1 (edit), and "note" plus "disable" gives 2 (view, bottom bar hidden). This must run
     * before loadNote and before the pickers are wired, because both depend on mode.
     */
    private fun setupTitleBar() {
        if (intent.hasExtra("note")) {
            if (intent.hasExtra("disable")) {
                //浏览模式
                mode = 2
                binding.titlebar.titleBar?.setRightTitle("编辑")
                binding.titlebar.titleBar?.setTitle("查看")
                binding.llBottom.visibility = View.GONE
                binding.llContainer2.orientation = LinearLayout.VERTICAL
            } else {
                //编辑模式
                mode = 1
                binding.titlebar.titleBar?.setRightTitle("保存并更改")
                binding.titlebar.titleBar?.setTitle("编辑")
            }
        }

        // One right-hand button does three jobs: save a new note, store the edited note, or switch
        // from viewing to editing.
        binding.titlebar.titleBar?.rightView?.let { rightView ->
            rightView.setSafeClickListener { _ ->
                //更新或保存
                when(mode) {
                    0 -> checkNoteQuotaAndSave()
                    1 -> updateNoteData()
                    // Restarts this activity with the same note but without "disable", so the new
                    // instance opens in mode 1. The viewing instance then finishes.
                    2 -> note?.also {
                        val intent = Intent(
                            this,
                            NoteActivity::class.java
                        ).putExtras("note" to it)
                        startActivity(intent)
                        //设置动画
                        overridePendingTransition(
                            R.anim.abc_tooltip_enter,
                            R.anim.abc_tooltip_exit
                        )
                        finish()
                    }
                }
            }
        }

        // Label, weather and time pickers are wired only when the note is editable. Each callback
        // updates the field and the view, and also updates note when it exists.
        if(mode == 0 || mode == 1){
            binding.label.setOnClickListener { view ->
                XPopup.Builder(this).asCustom(LabelDialog(this) {label,color ->
                    labelName = label
                    labelColor = color
                    binding.label.text = labelName
                    binding.label.setBackgroundColor(labelColor)

                    note?.label = label
                    note?.labelColor = color
                })
                    .show()
            }

            binding.weather.setOnClickListener { view ->
                XPopup.Builder(this).asCustom(WeatherDialog(this) {
                    // The dialog reports a position in getWeathers(). The description and the
                    // index are both kept, because onBackPressed compares by index and the Note
                    // stores both.
                    weatherDesc = getWeathers()[it].desc
                    weatherIndex = it
                    binding.weather.setImageResource(getWeathers()[it].resId)

                    note?.weather = weatherDesc
                    note?.weatherIndex = weatherIndex
                })
                    .show()
            }

            binding.time.setOnClickListener { view ->
                XPopup.Builder(this).asCustom(TimeSelectDialog(this) {it ->
                    binding.time.text = it
                    time = it
                    note?.time = it
                })
                    .show()
            }
        }
    }

    /**
     * 语音转文本
     */
    private val recognizerListener = object : RecognizerDialogListener {
        // Every partial result is merged by handleRecognizeResult. On the last one the joined text
        // is appended at the end of the editor, the map is cleared for the next session, the
        // cursor moves to the end and the microphone icon is reset.
        override fun onResult(results: RecognizerResult?, islast: Boolean) {
            if (results != null) {
                handleRecognizeResult(results)
                if (islast) {
                    // Editable.append changes the editor's own text and returns it, and setText
                    // then puts it back into the editor.
                    binding.richEditText.setText(binding.richEditText.text?.append(resultText))
                    result.clear()
                    binding.richEditText.setSelection(binding.richEditText.length())
                    binding.audioInput.setImageResource(R.mipmap.icon_yy)
                }
            }
        }
        override fun onError(error: SpeechError?) {
        }
    }

    /**
     * 语音听写对话框关闭
     */
    private fun onRecognizerDismiss(di: DialogInterface) {
        // When the title field has focus, dismissing the dialog leaves the microphone icon as it
        // is.
        if (binding.title.isFocused) {
            return
        }
        binding.audioInput.setImageResource(R.mipmap.icon_yy)
    }

    /**
     * Called from richEditText.post in initialization, so the note loads only after the editor has
     * been attached and laid out.
     */
    private fun onEditorPosted(){
        loadNote()
    }

    private fun showLoginDialog(){
        val loading = XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在登录")
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(LoginDialog(this) {
                loading?.show()
                when(it){
                    0 -> LoginHelper.fetchPlatformInfo(this,SHARE_MEDIA.QQ,{ onLoginSuccess(loading) },{loading?.dismiss()})
                    1 -> LoginHelper.fetchPlatformInfo(this,SHARE_MEDIA.WEIXIN,{ onLoginSuccess(loading) },{loading?.dismiss()})
                }
            })
            .show()
    }

    private fun onLoginSuccess(loadingView: LoadingPopupView?) {
        ToastUtils.show("登录成功")
        loadingView?.dismiss()
        val user: User = BmobUser.getCurrentUser(User::class.java)
        if (user.isVip) {
            ToastUtils.show("欢迎回来，尊敬的VIP用户")
        }

        val mmkv = MMKV.defaultMMKV()
        val oldObjectId = mmkv.decodeString("keyuid")
        if (oldObjectId.isNullOrEmpty()) {
            NoteSync.syncAll(this, null) {
                EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
                //非VIP用户跳转开通页面
                if (!user.isVip) {
                    Intent(this, OpenVIPActivity::class.java).putExtras("isClose" to true).also { startActivity(it) }
                }
            }
        } else {
            if (oldObjectId != user.objectId) {
                //说明登录了另外一个账号，清空本地数据
                DataManager.removeAllForSynchronized()
                WaitingProcessManager.deleteAllTasks()
            }
            NoteSync.syncAll(this, null) {
                EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
                if (!user.isVip) {
                    Intent(this, OpenVIPActivity::class.java).putExtras("isClose" to true).also { startActivity(it) }
                }
            }
        }
    }

    /**
     * The VIP check needs a logged-in user. For VIP users the counter rises only when recording is
     * allowed. For example, at 99 the use goes ahead and the counter becomes 100, and the next tap
     * is refused with a toast.
     */
    private fun checkRecognizeQuota(mIatDialog: RecognizerDialog){
        val currentUser = BmobUser.getCurrentUser(User::class.java)
        if (BmobUser.isLogin() && currentUser.isVip) {
            // VIP users are checked against a separate limit of 100.
            if (audioRecordCount >= 100) {
                ToastUtils.show("语音转换功能每天最多只能使用100次")
                return
            }
            audioRecordCount++
            MMKV.defaultMMKV().encode(audioKey(), audioRecordCount)
            requestRecordPermission(this, mIatDialog)
        } else {
            if (audioRecordCount < maxDailyAudio) {
                requestRecordPermission(this, mIatDialog)
            } else {
                XPopup.Builder(this)
                    .asConfirm("提示","非VIP用户每天只能使用${maxDailyAudio}次，解锁限制请联系客服"){ openQqContact() }
                    .show()
            }
            // Non-VIP taps are counted and persisted even when the limit has already been reached
            // and recording is refused, so the stored count can pass maxDailyAudio.
            audioRecordCount++
            MMKV.defaultMMKV().encode(audioKey(), audioRecordCount)
        }
    }

    /**
     * Dictation starts only when every requested permission is granted. A permanent denial sends
     * the user to the app's system permission page. Any other denial only shows a toast.
     */
    private fun requestRecordPermission(activity: NoteActivity, dialog: RecognizerDialog) {
        XXPermissions.with(activity)
            .permission(Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        //开始听写
                        activity.binding.audioInput.setImageResource(R.mipmap.icon_yy_pre)
                        SpeechDialogHelper.showSpeechDialog(dialog, activity.recognizerListener)
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    when {
                        never -> {
                            ToastUtils.show("录音权限被永久拒绝授权，请手动授予")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions)
                        }

                        else -> {
                            ToastUtils.show("录音权限获取失败")
                        }
                    }
                }
            })
    }

    //加载日记
    private fun loadNote() {
        // In edit and view modes the editor is cleared and the note is taken from the intent. The
        // stored content is Gson JSON of DraftEditorBlock entries.
        if (mode == 1 || mode == 2) {
            binding.richEditText.clearContent()
            (intent.getSerializableExtra("note") as? Note)?.also {
                note = it
                val contentJson = it.content
                val localEditorBlockList = gson.fromJson<MutableList<DraftEditorBlock>>(contentJson, object : TypeToken<MutableList<DraftEditorBlock>>() {}.type)

                // The editor stays hidden until NoteHelper.ensureImagesLocal calls back. Only then
                // are the blocks replayed, so images are inserted from their local paths.
                binding.richEditText.visibility = View.INVISIBLE

                NoteHelper.ensureImagesLocal(this, it, localEditorBlockList) {
                    //恢复内容
                    binding.richEditText.visibility = View.VISIBLE
                    binding.tvLoading.visibility = View.GONE

                    if (localEditorBlockList.isNotEmpty()) {
                        for (item in localEditorBlockList) {
                            // Blocks with no type are skipped, and unknown types fall through the
                            // when without effect. Text, headline and quote blocks are rebuilt
                            // with their inline styles.
                            when (item.blockType ?: continue) {
                                "image" -> item.image?.also { image ->
                                    addBlockImageSpan(image, true)
                                }
                                "divider" -> addDivider(true)
                                "block_normal_text", "block_headline", "block_quote" -> {
                                    val richEditorBlock = RichEditorBlock()
                                    richEditorBlock.blockType = item.blockType
                                    richEditorBlock.text = item.text
                                    richEditorBlock.inlineStyleEntityList = item.inlineStyleEntities
                                    binding.richEditText.insertBlockText(richEditorBlock)
                                }
                            }
                        }
                    }
                }
                //恢复标签
                labelName = it.label
                labelColor = it.labelColor
                //恢复天气
                weatherDesc = it.weather
                weatherIndex = it.weatherIndex
                //恢复时间
                time = it.time
                binding.time.text = time

                //恢复标题
                title = it.title
                binding.title.setText(title)
                binding.title.setSelection(title.length)
            }
        }else{
            binding.tvLoading.visibility = View.GONE
        }

        if (mode == 0){
            // Create mode needs at least one category, because the first category's name and color
            // become the default label.
            labelName = CategoryManager.queryData()[0].name
            labelColor = CategoryManager.queryData()[0].color
            weatherDesc = getWeathers()[0].desc
            weatherIndex = 0
            time = System.currentTimeMillis().formatSpecific()
        }

        // View mode makes both fields read-only, collapses the title input to zero height and
        // shows the title in the title bar.
        if (mode == 2) {
            binding.richEditText.minHeight = 0
            binding.richEditText.minimumHeight = 0
            binding.richEditText.isFocusable = false
            binding.richEditText.isEnabled = false
            binding.title.isFocusable = false
            binding.title.isEnabled = false
            binding.title.height = 0

            binding.titlebar.setTitle(title)
        }

        binding.time.text = time
        //标签
        binding.label.text = labelName
        binding.label.setBackgroundColor(labelColor)
        //天气
        try {
            // An index outside the range of getWeathers() throws, and the icon then falls back to
            // the first weather.
            binding.weather.setImageResource(getWeathers()[weatherIndex].resId)
        }catch (e: Exception){
            binding.weather.setImageResource(getWeathers()[0].resId)
        }
    }

    /**
     * VIP users save without a limit. Other users may save while the count is below maxDailyNotes.
     * For example, at 49 the note is saved and the count becomes 50. The next attempt shows the
     * dialog and stores 51.
     */
    private fun checkNoteQuotaAndSave() {
        if (BmobUser.isLogin() && BmobUser.getCurrentUser(User::class.java).isVip) {
            createNote()
        } else if (todayRecordCount < maxDailyNotes) {
            createNote()
        } else {
            XPopup.Builder(this)
                .asConfirm("提示","非VIP用户每天只能记录${maxDailyNotes}篇，解锁限制请联系客服"){ openQqContact() }
                .show()
        }
        todayRecordCount++
        MMKV.defaultMMKV().encode(todayKey(), todayRecordCount)
    }

    //创建日记
    private fun createNote() {
        // An empty body is refused with a toast, and the activity stays open. Otherwise the editor
        // content becomes draft blocks, and those blocks give the list image, the brief, the title
        // and the stored JSON.
        val text = binding.richEditText.text
        if(text.isNullOrEmpty()){
            ToastUtils.show("日记内容不能为空")
            return
        }
        //转成Json
        val richEditorBlockList = binding.richEditText.content

        val draftEditorBlockList = NoteHelper.toDraftBlocks(richEditorBlockList)

        //取第一张图片的路径作为Note的图片，没有则为空字符串，作为列表显示
        val imageList:List<String?> = draftEditorBlockList.filter { it.image != null }.map { it.image?.localPath }
        // Only blocks whose text is not null count as text, so dividers and images add no lines to
        // the brief or title.
        val textList:List<String?> = draftEditorBlockList.filter { it.text != null }.map { it.text }

        // The note's list image is the local path of the first image block, or an empty string
        // when the note has none.
        val imagePath = if(imageList.isEmpty()) "" else imageList[0]!!

        //取文本前100个字作为内容显示
        val firstText = textList.firstOrNull()
        // If there is no text block or the first one is blank, the brief is "心情日记" plus today's
        // date. Otherwise it is every text block joined with newlines and cut to 100 characters.
        val brief = if(textList.isNullOrEmpty() || firstText.isNullOrBlank()) "心情日记 ${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())}"  else textList.joinToString("\n").take(100)

        // 处理标题：优先用用户输入，为空则取内容前10个字作为标题
        var noteTitle = binding.title.text.toString()
        if (noteTitle.isBlank()) {
            // A blank title input falls back to the first text block, cut to 10 characters. For
            // example, "Went to the park today" becomes "Went to th". With no usable text the
            // title is "心情日记".
            noteTitle = if (textList.isNullOrEmpty() || firstText.isNullOrBlank()) "心情日记" else if (firstText.length > 10) firstText.substring(0, 10) else firstText
        }

        //将分类压缩为json格式
        val content = gson.toJson(draftEditorBlockList)

        // New notes get the current user's UID, a random UUID as ID and an empty objID. The three
        // boolean flags are false, and the label, weather and time come from this screen's fields.
        val note = Note(
            getUID(),
            UUID.randomUUID().toString(),
            "",
            false,
            false,
            false,
            labelName,
            labelColor,
            noteTitle,
            brief,
            imagePath,
            "",
            time,
            weatherDesc,
            weatherIndex,
            content = content
        )

        //保存日记到数据库
        if(DataManager.addData(note)){
            // The event carries the new note, the screen's note (null in create mode) and the
            // block list. The activity finishes whether or not the save succeeded.
            ToastUtils.show("保存成功")
            //发送保存事件
            EventBus.getDefault().post(
                OnNoteChangeEvent(
                    APPEND,
                    note,
                    this.note,draftEditorBlockList
                )
            )
        }else{
            ToastUtils.show("保存失败")
        }
        //关闭页面
        finish()
    }

    private fun openQqContact() {
        try {
            // Any exception from startActivity, such as no app handling the chat link, is caught
            // and shown as a toast.
            val intent = Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show("没有安装QQ")
        }
    }

    //更新日记
    private  fun updateNoteData(){
        // Derives the brief, title, list image and JSON the same way as createNote. It keeps the
        // note's UID, ID, objID, flags, label, weather and time. It reuses the stored objectId so
        // that DataManager.updateData targets the same record.
        val note = note ?: return ToastUtils.show("更新失败!")
        val text = binding.richEditText.text
        if(text.isNullOrEmpty()){
            ToastUtils.show("日记内容不能为空")
            return
        }
        //转成Json
        val richEditorBlockList = binding.richEditText.content

        val draftEditorBlockList = NoteHelper.toDraftBlocks(richEditorBlockList)

        //取第一张图片的路径作为Note的图片，没有则为空字符串，作为列表显示
        val imageList:List<String?> = draftEditorBlockList.filter { it.image != null }.map { it.image?.localPath }
        val textList:List<String?> = draftEditorBlockList.filter { it.text != null }.map { it.text }

        val imagePath = if(imageList.isEmpty()) "" else imageList[0]!!

        //取文本前100个字作为内容显示
        val firstText = textList.firstOrNull()
        val brief = if(textList.isNullOrEmpty() || firstText.isNullOrBlank()) "心情日记 ${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())}" else textList.joinToString("\n").take(100)

        // 处理标题：优先用用户输入，为空则取内容前10个字作为标题
        var noteTitle = binding.title.text.toString()
        if (noteTitle.isBlank()) {
            noteTitle = if (textList.isNullOrEmpty() || firstText.isNullOrBlank()) "心情日记" else if (firstText.length > 10) firstText.substring(0, 10) else firstText
        }

        //将分类压缩为json格式
        val content = gson.toJson(draftEditorBlockList)

        val newNote = Note(
            note.UID,
            note.ID,
            note.objID,
            note.isTop,
            note.isCategoryTop,
            note.isSynchronized,
            note.label,
            note.labelColor,
            noteTitle,
            brief,
            imagePath,
            "",
            note.time,
            note.weather,
            note.weatherIndex,
            content
        )
        //更新日记到数据库
        newNote.objectId = note.objectId
        // The event carries both the new and the previous note. The activity finishes after
        // success or failure alike.
        val isSuccess = DataManager.updateData(newNote)
        if(isSuccess){
            // Images no longer referenced by the edited content are removed by comparison with
            // imageList, once the edit is stored.
            NoteHelper.deleteImages(note, imageList)
            ToastUtils.show("更新成功")
            //发送保存事件
            EventBus.getDefault().post(
                OnNoteChangeEvent(
                    UPDATE,
                    newNote,
                    note,draftEditorBlockList
                )
            )
        }else{
            ToastUtils.show("更新失败")
        }
        finish()
    }

    /**
     * Mode must be known before anything reads it, so setupTitleBar runs first. The counters and
     * the first-use flag come from MMKV. One RecognizerDialog is created here and shared by every
     * audio tap.
     */
    override fun initialization() {
        setupTitleBar()
        firstRecord = MMKV.defaultMMKV().decodeBool("isFirstRecord",true)
        todayRecordCount = MMKV.defaultMMKV().decodeInt(todayKey(), 0)
        audioRecordCount = MMKV.defaultMMKV().decodeInt(audioKey(), 0)
        NoteHelper.initToolbar(binding)
        /**
         * 语音听写对象
         */
        val mIatDialog = RecognizerDialog(this) { }.also {
            // Closing the dictation dialog without a final result still needs the microphone icon
            // reset, and onRecognizerDismiss does that.
            it.setOnDismissListener {  di ->
                onRecognizerDismiss(di)
            }
        }

        //添加图片
        binding.addImage.setSafeClickListener { _ ->
            if (binding.title.isFocused) {
                return@setSafeClickListener
            }

            //获取当前日记的内容
            val richEditorBlockList = binding.richEditText.content
            // The image count comes from the editor's current blocks, so images that were removed
            // no longer count.
            val currentBlocks = NoteHelper.toDraftBlocks(richEditorBlockList)

            //获取图片数量
            val imageList:List<String?> = currentBlocks.filter { it.image != null }.map { it.image?.localPath }
            //如果图片数量达到20张，提示用户
            if(imageList.size >= 20){
                // The 20-image limit holds for every user. Below it, non-VIP users are also held
                // to maxImagesPerNote. For example, a non-VIP note with 10 images gets the dialog,
                // while a VIP note with 19 images may add one more.
                ToastUtils.show("每篇日记最多只能插入20张图片")
                return@setSafeClickListener
            }else{
                //判断是否是VIP用户
                if (BmobUser.isLogin() && BmobUser.getCurrentUser(User::class.java).isVip) {
                    // VIP用户不受免费图片数量限制
                    NoteHelper.pickImage(this) { compressPath ->
                        addBlockImageSpan(ImageVm(compressPath,""),false)
                    }
                } else {
                    // 免费用户限制图片数量
                    if (imageList.size < maxImagesPerNote) {
                        // 没有超过免费用户限制，正常添加
                        NoteHelper.pickImage(this) { compressPath ->
                            addBlockImageSpan(ImageVm(compressPath,""),false)
                        }
                    } else {
                        // 超过限制，提示升级
                        XPopup.Builder(this)
                            .asConfirm("提示","非VIP用户每篇最多只能上传${maxImagesPerNote}张图片，如需解除限制请联系客服"){ openQqContact() }
                            .show()
                    }
                }
            }
        }


        //分割线
        binding.addDivider.setSafeClickListener { _ ->
            if (binding.title.isFocused) {
                return@setSafeClickListener
            }
            addDivider()
        }

        //标题栏返回按钮
        binding.titlebar.titleBar?.leftView?.let { leftView ->
            leftView.setSafeClickListener { _ ->
                onBackPressed()
            }
        }

        //语音输入
        binding.audioInput.setSafeClickListener { _ ->
            if (binding.title.isFocused) {
                return@setSafeClickListener
            }
            // On first use, an explanation dialog leads to a permission notice, and only its
            // confirmation reaches the quota check. The flag is cleared and stored on this same
            // tap, so the dialogs appear only once even if they are dismissed.
            if (firstRecord) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .asConfirm("提示","该功能为语音转换功能，在您录完语音之后会自动将其转换成文本，最大支持60秒。","","我知道了", {
                        XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .asConfirm("权限申请","在您首次使用之前，需申请录音权限") {
                                //检查录音配额
                                checkRecognizeQuota(mIatDialog)
                            }
                            .show()
                    },{}, true)
                    .show()
            } else {
                //检查录音配额
                checkRecognizeQuota(mIatDialog)
            }
            firstRecord = false
            MMKV.defaultMMKV().encode("isFirstRecord",firstRecord)
        }

        //等待合适的时机编辑框发布事件后进行初始化数据
        binding.richEditText.post {
            // Runs after the editor is attached, so loadNote can insert blocks into a laid-out
            // view.
            onEditorPosted()
        }
    }

    //Umeng登录返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Login and share results are passed to UMShareAPI so that its callbacks can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * View mode leaves at once. Edit mode asks only when something changed. Create mode asks
     * whether to save unless there is nothing to save or the save would be refused.
     */
    override fun onBackPressed() {
        if (mode == 2) {
            super.onBackPressed()
        }else if(mode == 1){
            // The note as stored: the label, weather and time pickers write their choice into `note`.
            val note = DataManager.queryData().firstOrNull { it.ID == this.note?.ID }
            // If the note is no longer stored, there is nothing to compare with, and the screen
            // closes.
            if(note == null){
                super.onBackPressed()
                return
            }
            //转成Json
            val richEditorBlockList = binding.richEditText.content
            val blockList = NoteHelper.toDraftBlocks(richEditorBlockList)
            val contentJson = gson.toJson(blockList)

            // Content is compared as the same Gson JSON that updateNoteData would store. The
            // title, label name, weather index and time are compared too; label color and weather
            // description are not compared.
            if (
                note.content == contentJson &&
                note.title == binding.title.text.toString() &&
                note.label == labelName &&
                note.weatherIndex == weatherIndex &&
                note.time == time
            ) {
                super.onBackPressed()
            } else {
                // Choosing "更新" runs updateNoteData, which finishes the screen. Choosing "忽略"
                // leaves without storing anything.
                XPopup.Builder(this)
                    .asConfirm("提示",
                        "检测到内容已发生变化。",
                        "忽略","更新",
                        {updateNoteData()},
                        {super.onBackPressed()}, false)
                    .show()
            }
        } else {
            // Leaving without a prompt happens when the body is empty or blank, or when a non-VIP
            // user has already reached the daily note limit, since saving would then be refused anyway.
            if (binding.richEditText.text.isNullOrEmpty() || binding.richEditText.text.isNullOrBlank() ||
                (todayRecordCount >= maxDailyNotes && !(BmobUser.isLogin() && BmobUser.getCurrentUser(User::class.java).isVip))) {
                super.onBackPressed()
                return
            }
            // Choosing "保存" goes through the same quota check as the title bar button. Choosing
            // "舍弃" leaves without saving.
            XPopup.Builder(this)
                .asConfirm("提示","","舍弃", "保存",{ checkNoteQuotaAndSave() },{super.onBackPressed()}, false)
                .show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorChangeEvent(event: OnColorChangeEvent) {
        // Two fixed event values are matched first: one sets a gray tint and the other scrolls the
        // page to the top. Any other value is used directly as the tint color.
        when(event.color){
            20210730 -> binding.color.imageTintList = ColorStateList.valueOf(Color.parseColor("#666666"))
            20210820 -> binding.scrollview.scrollTo(0,0)
            else -> binding.color.imageTintList = ColorStateList.valueOf(event.color)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    // 语音识别结果处理
    fun handleRecognizeResult(results: RecognizerResult) {
        //解析语音识别的文字结果
        val text: String = JsonUtils.extractWords(results.resultString)
        // Each result's words are stored under its "sn" field. The full text is then rebuilt from
        // all stored pieces in order. For example, sn 1 "hello" and sn 2 "world" give
        // "helloworld", and a later sn 2 "there" gives "hellothere".
        val sn = JSONObject(results.resultString).optString("sn")
        result[sn] = text

        //将识别的语音文本添加到 StringBuffer 中
        val resultBuffer = StringBuffer()
        for (key in result.keys) {
            resultBuffer.append(result[key])
        }

        //更新全局正在识别的语音文本变量
        resultText = resultBuffer.toString()
    }
}
