package com.lantetia.notepad.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.lantetia.notepad.R
import com.lantetia.notepad.app.App
import com.lantetia.notepad.dialog.PrivacyDialog
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.password.GestureVerifyActivity
import com.tencent.mmkv.MMKV
import com.lxj.xpopup.XPopup

class StartActivity : AppCompatActivity() {

    private lateinit var mmkv: MMKV
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Waits one second on the main looper, picks the next screen, then finishes so the splash is
     * not left in the back stack. A splash destroyed before then (recreated, say) drops its wait.
     */
    private fun delayGo() {
        handler.postDelayed({
            // A stored password means the gesture lock has to be passed first
            if (TextUtils.isEmpty(mmkv.decodeString("password", ""))) {
                startActivity(Intent(this, MainActivity::class.java).putExtras())
            } else {
                startActivity(Intent(this, GestureVerifyActivity::class.java).putExtras())
            }
            overridePendingTransition(R.anim.abc_tooltip_enter, R.anim.abc_tooltip_exit)
            finish()
        }, 1000L)
    }

    /**
     * Returning false for every key, including back, keeps the splash from being dismissed before
     * the delayed navigation runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mmkv = MMKV.defaultMMKV()!!
        // When the app is already running and this launcher activity is brought back to the front,
        // it closes at once so the splash and lock are not shown again over the open task.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        // The privacy flag is set only when the dialog is accepted, and the SDKs are started only
        // after that. Until then the dialog cannot be dismissed by back or outside touch.
        if (mmkv.decodeBool("privacy", false)) {
            delayGo()
        } else {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                PrivacyDialog(this) {
                    mmkv.encode("privacy", true)
                    App.getApp().initSdks()
                    delayGo()
                }
            ).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
