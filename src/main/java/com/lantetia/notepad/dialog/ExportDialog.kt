/*
 * A centered popup with two buttons. Each button closes the popup and then passes a fixed integer
 * to the callback: the qq button passes 1 and the wx button passes 2.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.lantetia.notepad.R

class ExportDialog(context: Context,val consumer:(Int)->Unit) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_export
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.qq).setOnClickListener {
            dismiss()
            consumer(1)
        }
        findViewById<View>(R.id.wx).setOnClickListener {
            dismiss()
            consumer(2)
        }
    }
}
