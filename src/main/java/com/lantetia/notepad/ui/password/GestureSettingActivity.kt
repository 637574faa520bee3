package com.lantetia.notepad.ui.password

import com.hjq.toast.ToastUtils
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.databinding.ActivityPasswordSettingBinding
import com.lantetia.notepad.widget.GestureLine
import com.lantetia.notepad.widget.GestureView
import com.tencent.mmkv.MMKV

/**
 * 设置手势密码: a pattern is drawn, shown in the indicator, and drawn again to confirm; the
 * confirmed pattern is stored under "password". Reset forgets the first drawing.
 */
class GestureSettingActivity :
    BaseActivity<ActivityPasswordSettingBinding>(ActivityPasswordSettingBinding::inflate) {

    /** The first drawing, waiting to be confirmed; null until drawn. */
    private var firstPattern: String? = null

    override fun initialization() {
        // No password to check against: only the drawn pattern is used here.
        val gestureView = GestureView(this, null)
        gestureView.setParentView(binding.flGestureSettingContainer)
        gestureView.setOnGestureVerifyListener(object : GestureLine.OnGestureVerifyListener {
            override fun onVerifySuccess() {}

            override fun onVerifyFailure() {}

            override fun onGestureDrawn(pattern: String) {
                // The line clears after 500 ms whatever the outcome.
                gestureView.removeLineDelayed(500)
                when (firstPattern) {
                    null -> {
                        firstPattern = pattern
                        binding.LockIndicatorGestureSettingPreview.setPath(pattern)
                        binding.tvGestureSettingTip.text = "再次绘制解锁图案"
                    }
                    // A value, not a new name: this branch runs when the drawing equals
                    // firstPattern.
                    pattern -> {
                        MMKV.defaultMMKV().encode("password", pattern)
                        ToastUtils.show("设置成功")
                        // The screen closes only on a confirmed match; until then it can be drawn
                        // again any number of times.
                        finish()
                    }
                    // The first drawing stays; the confirmation is asked for again.
                    else -> binding.tvGestureSettingTip.text = "与上次绘制不一致，请再次绘制"
                }
            }
        })
        binding.tvGestureSettingReset.setOnClickListener {
            // The next drawing then counts as a first one again.
            firstPattern = null
            binding.LockIndicatorGestureSettingPreview.setPath("")
            binding.tvGestureSettingTip.text = "绘制解锁图案"
        }
    }
}
