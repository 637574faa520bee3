/*
 * Bottom sheet that allows login only after the consent checkbox is ticked. Tapping wx reports 1
 * and tapping qq reports 0 to the listener, then the sheet closes. If cb is unchecked, a toast
 * asks the user to agree first and the sheet stays open. s1 opens the privacy policy and s2 the
 * user agreement in WebViewActivity. close dismisses without calling the listener.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.ui.setting.WebViewActivity

open class LoginDialog(context: Context, val listener: (Int) -> Unit) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_login
    }

    override fun onCreate() {
        super.onCreate()
        val cb = findViewById<CheckBox>(R.id.cb)
        val s1 = findViewById<TextView>(R.id.s1)
        val s2 = findViewById<TextView>(R.id.s2)
        val close = findViewById<ImageView>(R.id.close)
        val wx = findViewById<View>(R.id.wx)
        val qq = findViewById<View>(R.id.qq)
        // The page address goes in the "url" extra and the page title in "keytitle"; s2 below uses
        // the same keys.
        s1.setOnClickListener {
            //隐私政策
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("url", "http://www.app-site.example/jishibenyinsi.html")
            i.putExtra("keytitle", "隐私政策")
            context.startActivity(i)
        }
        s2.setOnClickListener {
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("url", "http://www.app-site.example/jishibenyonghu.html")
            i.putExtra("keytitle", "用户协议")
            context.startActivity(i)
        }
        close.setOnClickListener {
            dismiss()
        }
        wx.setOnClickListener {
            // An unchecked box skips both the listener call and the dismiss, so the user can tick
            // it and tap again.
            if (!cb.isChecked) {
                ToastUtils.show("请阅读并同意隐私政策和用户协议后再登录")
            } else {
                listener.invoke(1)
                dismiss()
            }
        }
        qq.setOnClickListener {
            if (!cb.isChecked) {
                ToastUtils.show("请阅读并同意隐私政策和用户协议后再登录")
            } else {
                listener.invoke(0)
                dismiss()
            }
        }
    }

}
