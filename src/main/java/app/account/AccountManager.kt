/*
 * Drives the two ways a user leaves an account from a FragmentActivity: logging out and cancelling
 * the account. Both public entry points first require a network and a logged-in Bmob user, then
 * ask for confirmation in an XPopup dialog. Logout clears the local session state and restarts
 * MainActivity. Cancellation shows a blocking loading popup, fetches the cloud notes and hands
 * their batch deletion to DeleteAccountListener, which carries out the rest.
 */
package app.account

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.bmob.v3.BmobBatch
import cn.bmob.v3.BmobUser
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.msc.util.NetworkUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.home.index.MainActivity

object AccountManager {
    /**
     * One shared Gson instance, exposed through getGson so DeleteAccountListener parses note
     * content with the same parser.
     */
    private val gson = Gson()

    fun getGson() = gson

    /**
     * 退出应用内账户登陆
     */
    private fun logoutAndRestart(
        context: FragmentActivity
    ) {
        //bmob账号退出
        BmobUser.logOut()
        // The in-memory note list and pending tasks are cleared right after the Bmob logout, so
        // the restarted screen does not begin with the previous user's notes or queued tasks.
        NoteRepository.getNotes().clear()
        WaitingProcessManager.deleteAllTasks()
        context.startActivity(
            Intent(context, MainActivity::class.java).putExtras(
                "bottomIndex" to 0
            )
        )
        // Finishing this activity after starting MainActivity with bottomIndex 0 leaves the new
        // MainActivity as the visible screen.
        context.finish()
        ToastUtils.show("您已退出登录")
    }

    /**
     * 删除该用户云端的全部笔记
     */
    private fun deleteAllCloudNotes(
        view: LoadingPopupView,
        activity: FragmentActivity
    ) {
        // The popup is shown before the network query. It is dismissed later by
        // DeleteAccountListener on a batch failure, or by its nested SignOutListener at the end of
        // the chain.
        view.show()
        //向服务器查询云端笔记
        NoteRepository.fetchNotes {
            // All fetched notes are deleted in one batch request. The results go to
            // DeleteAccountListener together with the activity and the popup it needs to finish
            // the flow.
            BmobBatch().deleteBatch(it?.toList())
                .doBatch(DeleteAccountListener(activity, view))
        }
    }

    /**
     * 退出登录
     */
    fun confirmLogout(context: FragmentActivity) {
        // Each failed check returns early with a toast, so the confirm dialog opens only when the
        // device is online and a user is logged in.
        if (NetworkUtil.isNetworkAvailable(context).not()) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        if (BmobUser.isLogin().not()) {
            ToastUtils.show("用户未登录!")
            return
        }
        XPopup.Builder(context)
            .asConfirm(
                "退出登录",
                "退出登录后将无法同步您的操作，但本地数据仍会保留，是否继续？"
            ) {
                //退出登录
                logoutAndRestart(context)
            }.show()
    }

    /**
     * 注销账号
     */
    fun confirmCancelAccount(context: FragmentActivity) {
        if (NetworkUtil.isNetworkAvailable(context).not()) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        if (BmobUser.isLogin().not()) {
            ToastUtils.show("用户未登录!")
            return
        }
        // The loading popup is only built here and is shown only if the confirm button is pressed.
        // It ignores back press and outside touch, so the user must wait for the deletion chain to
        // end.
        val view = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).asLoading("正在注销")
        XPopup.Builder(context)
            .asConfirm(
                "注销账号",
                "注销将会清除您的全部数据,此操作不可撤销!"
            ) {
                //注销账号
                deleteAllCloudNotes(view, context)
            }
            .show()
    }
}
