package com.lantetia.notepad.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A number wheel whose value is read and set as [selectedYear]. Its range comes from the layout's
 * android:min and android:max (0 and 59 when absent), so dialog_time can use it for hours and
 * minutes.
 */
class YearWheelView(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    init {
        // android:max and android:min, in ascending attribute id order
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.max, android.R.attr.min))
        // These defaults, 59 and 0, apply only when the attribute is missing from the layout.
        maxValue = a.getInt(0, 59)
        minValue = a.getInt(1, 0)
        a.recycle()
    }

    var selectedYear: Int
        get() = value
        set(year) {
            // The year is passed straight to NumberPicker's value, within the range set above.
            value = year
        }
}
