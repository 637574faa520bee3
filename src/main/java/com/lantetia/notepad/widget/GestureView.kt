package com.lantetia.notepad.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/**
 * The 3x3 gesture lock: nine round points in a square grid as wide as the screen (or as its parent
 * allows), with a GestureLine over them that follows the finger and checks the drawn pattern
 * against [password]. Points are numbered '1' to '9' row by row; point n's centre, in this view's
 * coordinates, is ((col + 0.5) * width / 3, (row + 0.5) * width / 3) with row = (n - 1) / 3 and
 * col = (n - 1) % 3.
 */
class GestureView(context: Context, password: String?) : ViewGroup(context) {

    /**
     * Points are children 0..8 and the line is child 9; the index loops below depend on this
     * order.
     */
    private val line = GestureLine(context).also { it.password = password }
    /**
     * The preferred side is the screen's width in pixels.
     */
    private val size = resources.displayMetrics.widthPixels

    init {
        repeat(9) {
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setStroke((2 * resources.displayMetrics.density).toInt(), Color.GRAY)
                }
            })
        }
        // The line is added last, so it is drawn over the points and receives touches before them.
        addView(line)
    }

    /** Shows the lock inside [parent]. */
    fun setParentView(parent: ViewGroup) {
        parent.addView(this, LayoutParams(size, size))
    }

    fun setPassword(password: String?) {
        line.password = password
    }

    fun setOnGestureVerifyListener(listener: GestureLine.OnGestureVerifyListener) {
        line.listener = listener
    }

    /** Clears the drawn lines after [delayMillis]. */
    fun removeLineDelayed(delayMillis: Long) = line.removeLineDelayed(delayMillis)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The smaller resolved size is used for both sides, so the lock stays square.
        val side = minOf(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
        // Each point is side / 9 across, a third of a cell. This matches the radius of side / 18
        // used in onLayout.
        val point = MeasureSpec.makeMeasureSpec(side / 9, MeasureSpec.EXACTLY)
        for (i in 0 until 9) getChildAt(i).measure(point, point)
        // The line is exactly as big as this view, so its centre formulas land on the points laid
        // out here.
        line.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY))
        setMeasuredDimension(side, side)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = (r - l) / 3f
        val radius = (r - l) / 18
        for (i in 0 until 9) {
            val cx = ((i % 3 + 0.5f) * cell).toInt()
            val cy = ((i / 3 + 0.5f) * cell).toInt()
            getChildAt(i).layout(cx - radius, cy - radius, cx + radius, cy + radius)
        }
        line.layout(0, 0, r - l, b - t)
    }
}
