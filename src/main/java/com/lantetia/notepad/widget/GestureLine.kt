package com.lantetia.notepad.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

/**
 * Lies over a GestureView's 3x3 points, the same size: a touch within a third of a cell of a
 * point's centre joins that point; the lines between joined points and on to the finger are drawn.
 * When the finger lifts, the joined points ('1' to '9', row by row) form the pattern, which is
 * compared with [password].
 */
class GestureLine(context: Context) : View(context) {

    interface OnGestureVerifyListener {
        fun onVerifySuccess()
        fun onVerifyFailure()

        /** Every finished pattern, before it is checked; the setting screen reads it here. */
        fun onGestureDrawn(pattern: String) {}
    }

    var password: String? = null
    var listener: OnGestureVerifyListener? = null
    private val chosen = mutableListOf<Int>()
    private var fingerX = 0f
    private var fingerY = 0f
    private var drawing = false
    private val clear = Runnable {
        chosen.clear()
        invalidate()
    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        strokeWidth = 4 * resources.displayMetrics.density
    }

    /**
     * A later ACTION_DOWN removes this pending clear. Calling this twice posts the clear twice.
     */
    fun removeLineDelayed(delayMillis: Long) {
        postDelayed(clear, delayMillis)
    }

    private fun centerX(i: Int) = (i % 3 + 0.5f) * width / 3
    /**
     * Rows are spaced by width as well, so the view must be square. GestureView lays it out side
     * by side.
     */
    private fun centerY(i: Int) = (i / 3 + 0.5f) * width / 3

    override fun onTouchEvent(event: MotionEvent): Boolean {
        fingerX = event.x
        fingerY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A clear still pending from the last attempt is dropped here, so it cannot wipe
                // the pattern that is now starting.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    removeCallbacks(clear)
                    chosen.clear()
                }
                drawing = true
                // Reach is a third of a cell. For example, width 900 gives cells of 300, and a
                // point joins within 100 px of its centre. Centres are a full cell apart, so at
                // most one point is in reach at a time.
                val reach = width / 9f
                for (i in 0 until 9) {
                    val dx = fingerX - centerX(i)
                    val dy = fingerY - centerY(i)
                    // A point joins only once; points keep the order in which they were first
                    // reached.
                    if (i !in chosen && dx * dx + dy * dy < reach * reach) chosen.add(i)
                }
            }
            MotionEvent.ACTION_UP -> {
                drawing = false
                // If the finger lifts without reaching any point, nothing is reported.
                if (chosen.isNotEmpty()) {
                    // Indices 0..8 become digits 1..9. For example, chosen [0, 4, 8] gives "159".
                    val pattern = chosen.joinToString("") { (it + 1).toString() }
                    // Listeners hear the pattern before the verdict. With a null password the
                    // verdict is always failure.
                    listener?.onGestureDrawn(pattern)
                    if (pattern == password) listener?.onVerifySuccess() else listener?.onVerifyFailure()
                }
            }
            // A cancelled touch drops the pattern without reporting it.
            MotionEvent.ACTION_CANCEL -> {
                drawing = false
                chosen.clear()
            }
        }
        invalidate()
        // Taking every event keeps the MOVE and UP events coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (n in chosen.indices) {
            val i = chosen[n]
            // The dot radius is width / 36, a twelfth of a cell.
            canvas.drawCircle(centerX(i), centerY(i), width / 36f, paint)
            if (n > 0) canvas.drawLine(centerX(chosen[n - 1]), centerY(chosen[n - 1]), centerX(i), centerY(i), paint)
        }
        // The line that follows the finger is drawn only while the finger is down.
        if (drawing && chosen.isNotEmpty()) {
            canvas.drawLine(centerX(chosen.last()), centerY(chosen.last()), fingerX, fingerY, paint)
        }
    }
}
