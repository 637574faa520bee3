package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import com.lantetia.notepad.R
import com.lantetia.notepad.databinding.DialogGuideBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * First-start guide over the home page; a tap on it or on its ok image closes it.
 */
class GuideFullScreenPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_guide
    }

    /**
     * The views exist only after super.onCreate has run.
     */
    override fun onCreate() {
        super.onCreate()
        // Throws if dialog_guide has no view with id container.
        val binding = DialogGuideBinding.bind(findViewById<View>(R.id.container)!!)
        binding.container.setOnClickListener { dismiss() }
        binding.okImage.setOnClickListener { dismiss() }
    }
}
