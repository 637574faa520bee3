/*
 * Shows a gesture-pattern screen that checks the drawn pattern against one saved in MMKV. It
 * either unlocks the app or, when the launching intent carries a verify extra, authorises changing
 * or deleting that pattern. initialization reads the mode, then initData loads the failure count
 * and saved pattern and builds the GestureView, and only then does setupListeners attach the
 * verify callbacks. The failure count lives both in errorCount and under the MMKV key errorCount,
 * so it survives restarts. Reaching ten failures replaces the stored pattern with the
 * defaultpassword resource.
 */
package com.lantetia.notepad.ui.password

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import cn.bmob.v3.BmobUser
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.ActivityGestureVerifyBinding
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.widget.GestureLine
import com.lantetia.notepad.widget.GestureView
import com.tencent.mmkv.MMKV

class GestureVerifyActivity :
    BaseActivity<ActivityGestureVerifyBinding>(ActivityGestureVerifyBinding::inflate) {

    private var gestureView: GestureView? = null
    /**
     * Failed unlock attempts, loaded from MMKV in initData; verify-mode failures never change it.
     */
    private var errorCount = 0
    private lateinit var mmkv: MMKV
    /**
     * True when the intent has a verify extra with any value; it selects the branch each callback
     * takes.
     */
    private var verifyMode = false
    private var password: String? = ""

    override fun initialization() {
        verifyMode = intent.hasExtra("verify")
        initData()
        setupListeners()
    }

    private fun setupListeners() {
        // 绑定点击事件
        with(binding) {
            forgetText.setOnClickListener {
                openQqChat(it)
            }
        }

        // 设置手势验证监听器
        gestureView?.setOnGestureVerifyListener(object : GestureLine.OnGestureVerifyListener {
            @SuppressLint("SetTextI18n")
            override fun onVerifyFailure() {
                gestureView?.removeLineDelayed(1500)
                shakePasswordText()
                // 是否是验证手势密码
                if (verifyMode) {
                    binding.tipText.text = "密码错误"
                } else {
                    // 错误次数加一
                    mmkv.encode("errorCount", ++errorCount)
                    // The pre-increment means the first failure stores 1 and shows 9 chances,
                    // while the tenth stores 10 and falls into the lock branch.
                    if (errorCount < 10) {
                        binding.tipText.visibility = View.VISIBLE
                        binding.tipText.text = "密码错误，还有${10 - errorCount} 次机会 "
                    } else {
                        // 密码错误10次 需要找回密码
                        binding.accountText.text = "您的账户已经被锁定,请点击 [忘记手势密码] 找回"
                        // The stored pattern, the in-memory copy and the view's pattern all become
                        // the defaultpassword resource, so the user's own pattern no longer
                        // matches.
                        mmkv.encode("password", getString(R.string.defaultpassword))
                        password = getString(R.string.defaultpassword)
                        gestureView?.setPassword(password)
                        binding.tipText.text = ""
                        ToastUtils.show("可重试次数已达最大,请点击忘记密码找回")
                    }
                }
            }

            override fun onVerifySuccess() {
                gestureView?.removeLineDelayed(0)
                // 是否是验证手势密码
                if (verifyMode) {
                    // A value of 1 opens GestureSettingActivity to change the pattern and 2 clears
                    // it; any other value does nothing and the activity stays open.
                    when (intent.getIntExtra("verify", 0)) {
                        1 -> {
                            // 验证成功  去修改手势密码
                            startActivity(
                                Intent(this@GestureVerifyActivity, GestureSettingActivity::class.java)
                                    .putExtras("modify" to 0)
                            )
                            finish()
                        }

                        2 -> {
                            // 删除密码
                            mmkv.encode("errorCount", 0)
                            // Deleting resets the failure count in storage and in memory, then
                            // stores an empty pattern.
                            errorCount = 0
                            mmkv.encode("password", "")
                            ToastUtils.show("删除成功")
                            finish()
                        }
                    }
                } else {
                    // A successful unlock clears the failure count left by earlier misses.
                    mmkv.encode("errorCount", 0)
                    errorCount = 0
                    // If the lock had swapped in the defaultpassword resource, matching it clears
                    // the stored pattern so a new one must be set.
                    if (password == getString(R.string.defaultpassword)) {
                        mmkv.encode("password", "")
                        ToastUtils.show("验证成功,请重新设置密码")
                    }
                    startActivity(
                        Intent(this@GestureVerifyActivity, MainActivity::class.java).putExtras()
                    )
                    finish()
                }
            }
        })
    }

    // 打开QQ聊天
    private fun openQqChat(view: View?) {
        try {
            val qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show("没有安装QQ")
        }
    }

    private fun initData() {
        if (BmobUser.isLogin()) {
            val user: User = BmobUser.getCurrentUser(User::class.java)
            Glide.with(this)
                .load(user.usericon)
                .placeholder(R.drawable.ic_launcher)
                .into(binding.gestureLogo)
        }

        // 获取失败次数和已保存的手势密码
        mmkv = MMKV.defaultMMKV()!!
        errorCount = mmkv.decodeInt("errorCount", 0)

        // 显示提示文本
        if (errorCount >= 10) {
            binding.accountText.text = "您的账户已经被锁定,请点击 [忘记手势密码] 找回"
            // This write happens before the pattern is read below, so a locked state is applied
            // again on every launch.
            mmkv.encode("password", getString(R.string.defaultpassword))
        } else {
            binding.accountText.text = "验证手势密码"
        }

        password = mmkv.decodeString("password", "")
        // The view must exist before setupListeners runs, because gestureView?. would otherwise
        // attach no listener.
        gestureView = GestureView(this, password)
        gestureView?.setParentView(binding.gestureContainer)
    }

    // 触发View左右摇晃的动画
    private fun shakePasswordText() {
        val shake: Animation =
            AnimationUtils.loadAnimation(this, R.anim.translate_shake_horizontal)
        binding.tipText.startAnimation(shake)
    }
}
