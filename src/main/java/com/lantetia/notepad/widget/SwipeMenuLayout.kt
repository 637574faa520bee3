package com.lantetia.notepad.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A row whose first child is the content (full width) and whose other children are menu buttons
 * beside it, shown by a horizontal swipe or by smoothExpand. With left swipe the menu sits on the
 * right and opens by swiping left; otherwise it sits on the left and opens by swiping right.
 */
class SwipeMenuLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private var swipeEnable = true
    private var leftSwipe = true
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var animator: ValueAnimator? = null

    fun setSwipeEnable(swipeEnable: Boolean) {
        this.swipeEnable = swipeEnable
    }

    fun setLeftSwipe(leftSwipe: Boolean) {
        // The old offset points at the other side's menus, so scrolling is reset before the
        // switch.
        if (this.leftSwipe != leftSwipe) scrollTo(0, 0)
        this.leftSwipe = leftSwipe
        requestLayout()
    }

    /**
     * menuWidth is set in onLayout, so before the first layout this scrolls to 0.
     */
    fun smoothExpand() = smoothScrollTo(if (leftSwipe) menuWidth else -menuWidth)

    fun smoothClose() = smoothScrollTo(0)

    private fun smoothScrollTo(x: Int) {
        // The running animation is cancelled so two animators do not fight over scrollX.
        animator?.cancel()
        animator = ValueAnimator.ofInt(scrollX, x).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        // The content is measured with the parent's specs, and its width becomes this layout's
        // width.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            // menus as tall as the content when they ask to match the parent
            val heightSpec = if (menu.layoutParams.height == LayoutParams.MATCH_PARENT) {
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            } else heightMeasureSpec
            measureChild(menu, widthMeasureSpec, heightSpec)
        }
        // The layout is only as wide as the content. The menus lie outside its bounds and come
        // into view by scrolling.
        setMeasuredDimension(content.measuredWidth, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val content = getChildAt(0)
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        // With left swipe, the menus line up rightwards from the content's right edge. Otherwise
        // they line up leftwards from 0 into negative x.
        var x = if (leftSwipe) content.measuredWidth else 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            // A GONE menu takes no space and does not count towards menuWidth.
            if (menu.visibility == View.GONE) continue
            if (leftSwipe) {
                menu.layout(x, 0, x + menu.measuredWidth, menu.measuredHeight)
                x += menu.measuredWidth
            } else {
                menu.layout(x - menu.measuredWidth, 0, x, menu.measuredHeight)
                x -= menu.measuredWidth
            }
        }
        // menuWidth is the total width of the visible menus. For example, two menus of 80 px give
        // 160.
        menuWidth = abs(x - if (leftSwipe) content.measuredWidth else 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any snap, so the finger takes over from the current scroll.
                animator?.cancel()
                downX = ev.x
                downY = ev.y
                lastX = ev.x
            }
            // a horizontal drag beyond the slop is a swipe; a tap goes on to the child as a click
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)) {
                // Once a swipe has started, the list around the row must not take over the scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Starting here keeps the first move in onTouchEvent from jumping by the slop.
                lastX = ev.x
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When swiping is off, the row behaves as a plain view.
        if (!swipeEnable) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            // This is reached only when no child took the DOWN.
            MotionEvent.ACTION_DOWN -> lastX = ev.x
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger left makes lastX - ev.x positive, which scrolls towards the
                // right-hand menu.
                val x = scrollX + (lastX - ev.x).toInt()
                // The scroll is clamped so it never goes past the menu or towards the side that
                // has none.
                scrollTo(if (leftSwipe) x.coerceIn(0, menuWidth) else x.coerceIn(-menuWidth, 0), 0)
                lastX = ev.x
            }
            // snap to whichever end is nearer
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (abs(scrollX) > menuWidth / 2) smoothExpand() else smoothClose()
        }
        // Every event is taken so that the MOVE and UP events keep coming here.
        return true
    }
}
