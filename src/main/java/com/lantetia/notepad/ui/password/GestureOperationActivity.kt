package com.lantetia.notepad.ui.password

import android.content.Intent
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.databinding.ActivityPasswordOperationBinding
import com.lantetia.notepad.ext.putExtras

/**
 * 手势密码: 修改 or 删除, each after GestureVerifyActivity checks the current pattern. The
 * verify screen does the rest and finishes itself, so this menu closes as it hands over.
 */
class GestureOperationActivity :
    BaseActivity<ActivityPasswordOperationBinding>(ActivityPasswordOperationBinding::inflate) {

    override fun initialization() {
        // verify 1: then the setting screen; verify 2: then the password is cleared.
        binding.s1.setOnClickListener { verify(1) }
        binding.s2.setOnClickListener { verify(2) }
    }

    /**
     * Only 1 and 2 are sent, under the extra "verify".
     */
    private fun verify(mode: Int) {
        startActivity(Intent(this, GestureVerifyActivity::class.java).putExtras("verify" to mode))
        // The menu leaves the back stack, so back from the verify screen skips it.
        finish()
    }
}
