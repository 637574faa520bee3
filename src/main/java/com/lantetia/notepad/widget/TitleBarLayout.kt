package com.lantetia.notepad.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Root of most screens: a vertical layout whose first child is a title bar (a back view on the
 * left, the title in the centre, a text action on the right); the children from XML follow below
 * it. In XML, android:title gives the title and android:text the right action's text.
 */
class TitleBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Read as `titleBar` and as `getTitleBar()` by the screens, so the property's JVM getter is
    // renamed and the function keeps the Java name.
    @get:JvmName("titleBarView")
    val titleBar: TitleBar = TitleBar(context)

    init {
        orientation = VERTICAL
        // android:text and android:title, in ascending attribute id order
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.title))
        // A missing attribute gives null, which leaves that text empty. Index 0 is text and index
        // 1 is title, following the array order.
        titleBar.setRightTitle(a.getText(0))
        titleBar.setTitle(a.getText(1))
        a.recycle()
        // The bar is added in the constructor, before the XML children are added, so it is always
        // the first child. It is 48 dp tall, for example 96 px at xhdpi.
        addView(titleBar, LinearLayout.LayoutParams(MATCH_PARENT, (48 * resources.displayMetrics.density).toInt()))
    }

    /**
     * This returns the same object as titleBar and is never null here.
     */
    fun getTitleBar(): TitleBar? = titleBar

    fun setTitle(title: CharSequence?) = titleBar.setTitle(title)

    class TitleBar(context: Context) : FrameLayout(context) {
        // The padding is 16 dp on both sides of the back view and the right action.
        private val padding = (16 * resources.displayMetrics.density).toInt()

        /** Goes back as the back key does, unless a screen sets its own listener. */
        val leftView = TextView(context).apply {
            text = "<"
            textSize = 22f
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            // This works only when the context is an Activity; otherwise the click does nothing.
            setOnClickListener { (context as? Activity)?.onBackPressed() }
        }
        private val titleView = TextView(context).apply { textSize = 18f }
        val rightView = TextView(context).apply {
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
        }

        init {
            addView(leftView, FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.START))
            // The title is centred in the whole bar, not in the space between the side views.
            addView(titleView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(rightView, FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT, Gravity.END))
        }

        fun setTitle(title: CharSequence?) {
            titleView.text = title
        }

        fun setRightTitle(title: CharSequence?) {
            rightView.text = title
        }
    }
}
