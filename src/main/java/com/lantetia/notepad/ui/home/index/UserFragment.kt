/*
 * Shows the account page: it draws the cached Bmob user's nickname, avatar and VIP state, offers
 * QQ or WeChat login through a dialog, and runs a full note sync from a spinning refresh button.
 * The lifecycle sets the order. initialization opens the default MMKV store, onFirstResume wires
 * the click handlers once and checks VIP expiry, onStart redraws the user info, and onResume
 * relabels the gesture-password row. The rotating flag is shared by the animation listener and the
 * refresh click. Login, refresh and the VIP check each end by stopping the spin or calling
 * refreshUserInfo.
 */
package com.lantetia.notepad.ui.home.index

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FetchUserInfoListener
import cn.bmob.v3.listener.QueryListener
import cn.bmob.v3.listener.UpdateListener
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.impl.LoadingPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseFragment
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.FragmentUserBinding
import com.lantetia.notepad.dialog.LoginDialog
import com.lantetia.notepad.dialog.ShareAppDialog
import com.lantetia.notepad.ext.formatSpec
import com.lantetia.notepad.ext.isIntentSafe
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.password.GestureOperationActivity
import com.lantetia.notepad.ui.password.GestureSettingActivity
import com.lantetia.notepad.ui.setting.AboutActivity
import com.lantetia.notepad.ui.setting.CategoryManagerActivity
import com.lantetia.notepad.ui.setting.NotepadCategoryActivity
import com.lantetia.notepad.ui.setting.OpenVIPActivity
import com.lantetia.notepad.ui.setting.UserSettingActivity
import com.tencent.mmkv.MMKV
import com.umeng.socialize.bean.SHARE_MEDIA
import app.note.share.NoteHelper
import app.account.LoginHelper
import app.account.NoteSync
import app.account.ScreenshotUtils.setSafeClickListener
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

class UserFragment : BaseFragment<FragmentUserBinding>(FragmentUserBinding::inflate), View.OnClickListener {

    /**
     * Default MMKV store. It is read for the gesture password and for the account id stored under
     * keyuid.
     */
    private lateinit var mmkv: MMKV
    /**
     * Built anew each time the login dialog opens. It is dismissed only by the login success path
     * or by a login failure callback.
     */
    private var loadingPopup: LoadingPopupView?=null
    /**
     * Set true when the spin animation starts and false when it ends. startRotateAnimation and the
     * refresh click both check it before starting anything.
     */
    private var rotating = false

    //弹出登录对话框
    private fun showLoginDialog() {
        // Back press and outside taps cannot close this popup, so it stays up until a login
        // callback dismisses it.
        loadingPopup = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在登录")
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(
            LoginDialog(requireContext()) { position: Int ->
                loadingPopup?.show()
                // Position 0 logs in through QQ and position 1 through WeChat. Both pass the same
                // success and failure handling.
                when (position) {
                    0 -> LoginHelper.fetchPlatformInfo(
                        requireActivity(),
                        SHARE_MEDIA.QQ,
                        { loginSuccess() },
                        { loadingPopup?.dismiss() })

                    1 -> LoginHelper.fetchPlatformInfo(
                        requireActivity(),
                        SHARE_MEDIA.WEIXIN,
                        { loginSuccess() },
                        { loadingPopup?.dismiss() })
                }
            }).show()
    }

    //登录成功
    private fun loginSuccess() {
        // Shows the refresh button again, since refreshUserInfo hides it while logged out.
        binding.refresh.visibility = View.VISIBLE
        loadingPopup?.dismiss()
        ToastUtils.show("登录成功")
        val user = BmobUser.getCurrentUser(User::class.java)
        Glide.with(this)
            .load(user.usericon)
            .placeholder(R.mipmap.icon_wdl)
            .into(binding.userIcon)
        binding.nickname.text = user.nickname
        startRotateAnimation()
        // Compares the account id stored under keyuid with the new user's objectId. When nothing
        // is stored, no local data is cleared and the sync starts at once.
        val oldObjectId = mmkv.decodeString("keyuid")
        if (oldObjectId.isNullOrEmpty()) {
            NoteSync.syncAll(requireContext(),null){
                binding.refresh.clearAnimation()
            }
            return
        }
        //换了账号则清除本地待同步的数据
        if (oldObjectId != user.objectId) {
            DataManager.removeAllForSynchronized()
            WaitingProcessManager.deleteAllTasks()
        }
        // Both branches end in the same full sync, and its callback stops the spin started above.
        NoteSync.syncAll(requireContext(),null){
            binding.refresh.clearAnimation()
        }
    }

    //打开手势设置
    private fun openGestureSetting(view: View) {
        activity?.startActivity(Intent(activity, GestureSettingActivity::class.java).putExtras())
    }

    //打开手势操作
    private fun openGestureOperation(view: View) {
        activity?.startActivity(Intent(activity, GestureOperationActivity::class.java).putExtras())
    }

    //刷新用户信息
    private fun refreshUserInfo() {
        // The locally cached user. Null means logged out, and the else branch resets every view to
        // its signed-out look.
        val bmobUser = BmobUser.getCurrentUser(User::class.java)
        if (bmobUser != null) {
            // An empty nickname or icon leaves whatever the view already shows, rather than
            // blanking it.
            if (!TextUtils.isEmpty(bmobUser.nickname)) {
                binding.nickname.text = bmobUser.nickname
            }
            if (!TextUtils.isEmpty(bmobUser.usericon)) {
                Glide.with(this)
                    .load(bmobUser.usericon)
                    .placeholder(R.mipmap.icon_wdl)
                    .into(binding.userIcon)
            }
            // There are three VIP states. Active shows the formatted end time. Not VIP with a
            // non-empty vipEndTime means expired. Not VIP with an empty vipEndTime hides the tip.
            if (bmobUser.isVip) {
                binding.vipTips.visibility = View.VISIBLE
                binding.vipTips.text =
                    "您已开通VIP " + "到期时间：" + bmobUser.vipEndTime.toLong().formatSpec()
            } else if(bmobUser.vipEndTime.isNotEmpty()){
                binding.vipTips.text =
                    "您的VIP会员已经到期"
            }else{
                binding.vipTips.visibility = View.GONE
            }
            binding.refresh.visibility = View.VISIBLE
        } else {
            binding.nickname.text = "点击登录"
            // Cancels any pending Glide load for the avatar, so a late request cannot replace the
            // placeholder set on the next line.
            Glide.with(this).clear(binding.userIcon)
            binding.userIcon.setImageResource(R.mipmap.icon_wdl)
            binding.refresh.visibility = View.GONE
            binding.vipTips.visibility = View.GONE
        }
    }

    /**
     * Returns early while a spin is running, so repeated calls do not restart it.
     */
    private fun startRotateAnimation() {
        if (rotating){
            return
        }
        // The listener ties rotating to the animation's own start and end, not to the sync.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                rotating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                rotating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.refresh.setAnimation(animation)
        binding.refresh.startAnimation(animation)
    }

    //打开应用市场
    private fun openAppMarket() {
        // Builds a market link for this app's package name. The view intent is started only if
        // isIntentSafe accepts the uri; otherwise a toast reports that the market cannot be
        // opened.
        val uri = Uri.parse(String.format("market://details?id=%s", context?.packageName))
        if (isIntentSafe(requireActivity(), uri)) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
        } else {
            ToastUtils.show("无法打开应用市场")
        }
    }

    //按服务器时间检查VIP是否到期，到期则取消VIP
    private fun checkVipStatus() {
      // The check is skipped unless a user is logged in and the cached flag marks them as VIP.
      if (BmobUser.isLogin()){
          val user = BmobUser.getCurrentUser(User::class.java)
          if (user.isVip) {
              Bmob.getServerTime(object :QueryListener<Long>(){
                  override fun done(timestamp: Long, e: BmobException?) {
                      if (e==null){
                          val vipEndTime= user.vipEndTime.toLong()
                          // The server timestamp is multiplied by 1000 before it is compared with
                          // vipEndTime. For example, a timestamp of 5 becomes 5000.
                          val time = 1000L*timestamp
                          // serverTime is set on the local user object every time. It reaches the
                          // server only through the update below, which runs only when VIP has
                          // expired.
                          user.serverTime = time.toString()
                          // Equal times still count as valid. Only a strictly later server time
                          // ends VIP.
                          if (time>vipEndTime){
                              user.isVip = false
                              // The page is redrawn only after this update reports no error.
                              user.update(object :UpdateListener(){
                                  override fun done(error: BmobException?) {
                                      if( error == null){
                                          refreshUserInfo()
                                      }
                                  }
                              })
                          }
                      }
                  }
              })
          }
      }
    }

    /**
     * Runs once. It wires every click handler and then checks VIP expiry against server time.
     */
    override fun onFirstResume() {
        binding.userIcon.setOnClickListener(this)
        binding.nickname.setOnClickListener(this)
        binding.categoryManager.setOnClickListener(this)
        binding.notepadCategory.setOnClickListener(this)
        binding.giveStar.setOnClickListener { onRateClick(it) }
        // A click while the spin runs is ignored, so this button starts at most one sync at a
        // time.
        binding.refresh.setSafeClickListener {
            if (rotating){
                return@setSafeClickListener
            }
            startRotateAnimation()
            NoteSync.syncAll(requireContext(),null){
                // After the sync, a logged-in user is fetched again before the page redraws. The
                // toast and the stop of the spin happen whether the fetch failed or not.
                if (BmobUser.isLogin()) {
                    BmobUser.fetchUserInfo(object : FetchUserInfoListener<BmobUser?>() {
                        override fun done(bmobUser: BmobUser?, e: BmobException?) {
                            refreshUserInfo()
                            ToastUtils.show("同步完成")
                            binding.refresh.clearAnimation()
                        }
                    })
                }
            }
        }
        binding.connect.setOnClickListener { onQqContactClick(it) }
        binding.about.setOnClickListener { onAboutClick(it) }
        binding.share.setOnClickListener { onShareClick(it) }
        binding.vip.setOnClickListener { onVipClick(it) }
        checkVipStatus()
    }

    override fun initialization() {
        // mmkv is lateinit and is read by onResume and loginSuccess, so this must run before them.
        // The non-null assertion throws if no default instance is returned.
        mmkv = MMKV.defaultMMKV()!!
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Avatar and nickname share one action. A logged-in user gets settings opened with the
            // current nickname and icon as extras; anyone else gets the login dialog.
            R.id.user_icon, R.id.nickname -> {
                if (BmobUser.isLogin()) {
                    val user =  BmobUser.getCurrentUser(User::class.java)
                    val pairs = arrayOf(
                        "nickname" to user.nickname,
                        "usericon" to user.usericon
                    )
                    activity?.startActivity(Intent(activity, UserSettingActivity::class.java).putExtras(*pairs))
                } else {
                    showLoginDialog()
                }
            }
            R.id.category_manager ->
                activity?.startActivity(Intent(activity, CategoryManagerActivity::class.java).putExtras())
            R.id.notepad_category ->
                activity?.startActivity(Intent(activity, NotepadCategoryActivity::class.java).putExtras())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so the row follows a password set or removed in the
        // gesture screens. A missing or empty password leads to setting one; otherwise it leads to
        // the gesture operation screen.
        if (TextUtils.isEmpty(mmkv.decodeString("password", ""))) {
            binding.tvSetdesc.text = "(未设置)"
            binding.setingpassword.setOnClickListener {
                openGestureSetting(it)
            }
        } else {
            binding.tvSetdesc.text = "(已设置)"
            binding.setingpassword.setOnClickListener {
                openGestureOperation(it)
            }
        }
    }

    //应用市场
    private fun onRateClick(view: View) {
        openAppMarket()
    }

    //QQ联系我们
    private fun onQqContactClick(view: View) {
        // Starting the QQ chat link throws when no installed app handles the scheme, and the catch
        // turns that into a toast.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")
                )
            )
        } catch (e: Exception) {
            ToastUtils.show("没有安装QQ")
        }
    }

    //关于应用
    private fun onAboutClick(view: View?) {
        activity?.startActivity(Intent(activity, AboutActivity::class.java).putExtras())
    }

    //分享应用
    private fun onShareClick(view: View?) {
        XPopup.Builder(context)
            .asCustom(ShareAppDialog(requireContext()) { position: Int ->
                when (position) {
                    1 -> {
                        NoteHelper.shareWebLink(requireActivity(), SHARE_MEDIA.QQ)
                    }
                    2 -> {
                        NoteHelper.shareWebLink(requireActivity(), SHARE_MEDIA.WEIXIN)
                    }
                }
            }).show()
    }

    //开通VIP
    private fun onVipClick(view: View?) {
        // Opening VIP needs an account, so a logged-out user gets the login dialog instead.
        if (BmobUser.isLogin()) {
            activity?.startActivity(Intent(activity, OpenVIPActivity::class.java).putExtras())
        } else {
            showLoginDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Redraws each time the fragment starts, so the page matches the cached user whenever it
        // comes back into view.
        refreshUserInfo()
    }

}
