/*
 * Carries out account cancellation once the batch deletion of cloud notes returns. On success it
 * walks every locally stored note, parses its content as editor blocks and deletes each block's
 * local image file and remote Bmob file. It then deletes the avatar, wipes local data, tasks and
 * categories, and releases the share API. Control then passes through a chain of listeners:
 * unlinking third-party auth, deleting the user record, then logging out and restarting
 * MainActivity, with the popup dismissed and a toast shown on either outcome.
 */
package app.account

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.base.ActivityTracker
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BatchResult
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListListener
import cn.bmob.v3.listener.UpdateListener
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.lantetia.notepad.data.User
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.ext.getNote
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.home.index.MainActivity
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import com.yuruiyin.richeditor.model.DraftEditorBlock
import org.greenrobot.eventbus.EventBus
import java.io.File

class DeleteAccountListener(
    private val activity: FragmentActivity,
    private val view: LoadingPopupView
) : QueryListListener<BatchResult>() {
    override fun done(results: List<BatchResult>?, e: BmobException?) {
        if (e == null) {
            // Each note's content is JSON for a list of DraftEditorBlock. EditorBlockListType
            // supplies the generic type, which Gson needs to build the element type correctly.
            DataManager.queryData().map {
                it.content
            }.forEach { content ->
                val localEditorBlockList = AccountManager.getGson().fromJson<List<DraftEditorBlock>>(
                    content,
                    EditorBlockListType().type
                )
                //删除本地图片
                localEditorBlockList.filter {
                    // Only blocks whose image has a non-empty local path pass, so blocks without
                    // an image, or with an empty local path, are skipped.
                    val image = it.image
                    image?.localPath.isNullOrEmpty().not()
                }.map {
                    it.image?.localPath
                }.forEach {
                    it?.let { path ->
                        val file = File(path)
                        // The existence check skips paths whose file is already gone.
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
                //删除云端图片
                localEditorBlockList.filter { draftEditorBlock ->
                    val image = draftEditorBlock.image
                    image?.remotePath.isNullOrEmpty().not()
                }.map {
                    it.image?.remotePath
                }.forEach {
                    it?.let {
                        // A new BmobFile given the stored URL is used to delete the remote file.
                        // The deletes are asynchronous, so the code below runs without waiting for
                        // their results.
                        val file: BmobFile = BmobFile()
                        file.setUrl(it)
                        file.delete(DeleteFileListener())
                    }
                }
            }
            // The avatar is deleted the same way, using the usericon URL of the current user read
            // as the app's User type.
            val file = BmobFile()
            val data = BmobUser.getCurrentUser(User::class.java)
            file.setUrl(data.usericon)
            file.delete(AvatarDeleteListener())
            //清除所有
            DataManager.removeAll()
            WaitingProcessManager.deleteAllTasks()
            EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
            //删除分类信息
            CategoryManager.defaultCategory = LoginHelper.categories
            CategoryManager.setData(LoginHelper.categories)
            UMShareAPI.get(activity).release()
            //解除登录时所用第三方平台的授权，默认qq
            BmobUser.dissociateAuthData(
                MMKV.defaultMMKV().decodeString("snsType", "qq"),
                DeleteUserListener(view, activity)
            )
        } else {
            // A failed batch delete ends the flow before any local data is touched.
            view.dismiss()
            ToastUtils.show("注销失败")
        }
    }

    class DeleteFileListener : EmptyUpdateListener()

    class AvatarDeleteListener : EmptyUpdateListener()

    class DeleteUserListener(
        private val view: LoadingPopupView,
        private val activity: FragmentActivity
    ) : UpdateListener() {
        /**
         * Runs on any unlink result, then deletes the current user by its objectId and passes the
         * outcome to SignOutListener.
         */
        override fun done(e: BmobException?) {
            val loginUser =
                BmobUser.getCurrentUser()
            loginUser.delete(
                loginUser.objectId,
                SignOutListener(view, activity)
            )
        }

        class SignOutListener(
            private val view: LoadingPopupView,
            private val activity: FragmentActivity
        ) : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e == null) {
                    // Logout happens only after the server delete succeeds. MainActivity is
                    // started with bottomIndex 1, ActivityTracker.finishAll is called, and then
                    // MainActivity is started again with no extras.
                    BmobUser.logOut()
                    view.dismiss()
                    ToastUtils.show("注销成功!")
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java).putExtras(
                            "bottomIndex" to 1
                        )
                    )
                    ActivityTracker.finishAll()
                    //重新启动
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java).putExtras()
                    )
                } else {
                    view.dismiss()
                    ToastUtils.show("注销失败")
                }
            }
        }
    }

    /**
     * Subclassing TypeToken keeps List<DraftEditorBlock> available at runtime for the fromJson
     * call above.
     */
    class EditorBlockListType : TypeToken<List<DraftEditorBlock>>()
}
