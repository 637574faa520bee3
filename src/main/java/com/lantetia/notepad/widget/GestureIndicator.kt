package com.lantetia.notepad.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A small 3x3 preview of a gesture pattern: the points of the pattern ('1' to '9', row by row)
 * are drawn filled, the others as rings.
 */
class GestureIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var path = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        strokeWidth = resources.displayMetrics.density
    }

    /** Shows [path], a pattern as GestureLine reports it. */
    fun setPath(path: String) {
        this.path = path
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The cell comes from the shorter side so the 3x3 grid fits a view that is not square.
        // Point i sits in column i % 3 and row i / 3.
        val cell = minOf(width, height) / 3f
        for (i in 0 until 9) {
            // A point is filled when its digit appears anywhere in path, so order and repeats make
            // no difference. An empty path draws nine rings.
            paint.style = if (('1' + i) in path) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 4, paint)
        }
    }
}
