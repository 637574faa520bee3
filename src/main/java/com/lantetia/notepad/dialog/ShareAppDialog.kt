/*
 * Centered share picker: tapping qq reports 1 and tapping wx reports 2 to consumer, after
 * dismissing starts.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.lantetia.notepad.R

class ShareAppDialog(context: Context, val consumer: (Int) -> Unit) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.qq).setOnClickListener {
            // These codes differ from LoginDialog, which reports 1 for wx.
            dismiss()
            consumer.invoke(1)
        }
        findViewById<View>(R.id.wx).setOnClickListener {
            dismiss()
            consumer.invoke(2)
        }
    }

}
