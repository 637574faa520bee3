/*
 * Centered consent dialog that shows the privacy text with two tappable phrases and saves the
 * user's choice in the default MMKV store under "privacy". Agreeing saves true and runs consumer
 * once the dismiss animation ends. Cancelling saves false and then exits the app through
 * ActivityTracker. Each phrase is linked by a LinkSpan that opens its page in WebViewActivity.
 */
package com.lantetia.notepad.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.base.ActivityTracker
import com.lxj.xpopup.core.CenterPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.ui.setting.WebViewActivity
import com.tencent.mmkv.MMKV

class PrivacyDialog(val activity: Activity, val consumer: () -> Unit) :
    CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    override fun onCreate() {
        super.onCreate()
        val privacyStr = context.getString(R.string.privacy_str)
        val spannableString = SpannableString(privacyStr)
        // privacy_str must contain both phrases. Each span covers the last occurrence and is four
        // characters long, the length of each phrase, so a match at index 10 gets the span from 10
        // to 14.
        spannableString.setSpan(
            LinkSpan(context, Color.parseColor("#4FACFE"), "http://www.app-site.example/jishibenyonghu.html", "用户协议"),
            privacyStr.lastIndexOf("用户协议"),
            privacyStr.lastIndexOf("用户协议") + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            LinkSpan(context, Color.parseColor("#4FACFE"), "http://www.app-site.example/jishibenyinsi.html", "隐私政策"),
            privacyStr.lastIndexOf("隐私政策"),
            privacyStr.lastIndexOf("隐私政策") + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val desc = findViewById<TextView>(R.id.desc)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans. The
        // transparent highlight set below hides the tap flash.
        desc.movementMethod = LinkMovementMethod.getInstance()
        desc.text = spannableString
        desc.highlightColor = resources.getColor(android.R.color.transparent)

        findViewById<View>(R.id.cancel).setOnClickListener {
            MMKV.defaultMMKV().encode("privacy", false)
            // dismissWith runs exitApp only after the popup has finished closing.
            dismissWith {
                exitApp()
            }
        }
        findViewById<View>(R.id.agree).setOnClickListener {
            MMKV.defaultMMKV().encode("privacy", true)
            dismissWith {
                consumer.invoke()
            }
        }
    }

    private fun exitApp() {
        ActivityTracker.exitApp()
    }

    /**
     * Link drawn in a fixed color with no underline. A tap opens WebViewActivity with the url and
     * title extras.
     */
    class LinkSpan(
        val context: Context,
        val color: Int,
        var url: String,
        var title: String
    ) :
        ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("url", url)
            i.putExtra("keytitle", title)
            context.startActivity(i)
        }
    }
}
