package com.lantetia.notepad.ext

import android.view.View

/**
 * Passes a click on to [origin] unless the previous one passed on came less than [interval] ms
 * before, so a double tap opens a screen only once.
 */
class ClickProxy(private val origin: View.OnClickListener) : View.OnClickListener {
    private val interval = 500L
    /**
     * Starting at 0 means the first click always passes.
     */
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Dropped clicks don't move lastClick. Example: clicks at 1000, 1300 and 1600 ms pass,
        // drop and pass, since 600 ms have gone by since 1000.
        if (now - lastClick >= interval) {
            lastClick = now
            origin.onClick(v)
        }
    }
}
