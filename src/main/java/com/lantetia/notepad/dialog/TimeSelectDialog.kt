/*
 * Bottom sheet that combines a date wheel with two YearWheelView wheels reused for hour and
 * minute, all preset to the current moment. The date range runs from the current day and time in
 * 2000 to the same day and time ten years ahead. Pressing ok builds the text from the wheel
 * selections, hands it to listener and then dismisses; cancel dismisses without calling it.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.ext.day
import com.lantetia.notepad.ext.format
import com.lantetia.notepad.ext.hour
import com.lantetia.notepad.ext.min
import com.lantetia.notepad.ext.month
import com.lantetia.notepad.ext.year
import com.lantetia.notepad.widget.YearWheelView
import com.zyyoona7.picker.DatePickerView
import java.util.Calendar

/**
 * Date and time picker; the listener receives text like "2024年03月05日 09:07", every field after the
 * year zero-padded.
 */
open class TimeSelectDialog(context: Context, val listener: (String) -> Unit) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_time
    }

    override fun onCreate() {
        super.onCreate()
        val defaultDpv = findViewById<DatePickerView>(R.id.dpv_default)
        defaultDpv.setTextSize(20f, true)
        defaultDpv.setLabelTextSize(18.0f)
        defaultDpv.setCurved(true)
        defaultDpv.setVisibleItems(5)
        // Cyclic wheels wrap around, so scrolling past the last item returns to the first.
        defaultDpv.setCyclic(true)
        // Calendar.getInstance starts at now and only YEAR is changed. In 2024 the max is this
        // same moment in 2034, and the min below is this moment in 2000.
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.YEAR, System.currentTimeMillis().format().year() + 10)
        defaultDpv.setMaxDate(maxDate)
        val minDate = Calendar.getInstance()
        minDate.set(Calendar.YEAR, 2000)
        defaultDpv.setMinDate(minDate)
        defaultDpv.selectedYear = System.currentTimeMillis().format().year()
        defaultDpv.selectedMonth = System.currentTimeMillis().format().month()
        defaultDpv.selectedDay = System.currentTimeMillis().format().day()
        defaultDpv.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        defaultDpv.setLabelTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )
        // selectedYear serves as the plain selected value of each wheel: the hour on dpv_year and
        // the minute on dpv_year_2.
        val hour = findViewById<YearWheelView>(R.id.dpv_year)
        hour.selectedYear = System.currentTimeMillis().format().hour()
        val minute = findViewById<YearWheelView>(R.id.dpv_year_2)
        minute.selectedYear = System.currentTimeMillis().format().min()
        findViewById<View>(R.id.ok).setOnClickListener {
            listener.invoke(
                "${defaultDpv.selectedYear}年${defaultDpv.selectedMonth.formatTwoDigits()}月${defaultDpv.selectedDay.formatTwoDigits()}日 ${hour.selectedYear.formatTwoDigits()}:${minute.selectedYear.formatTwoDigits()}"
            )
            dismiss()
        }
        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Pads single digits: 7 becomes "07", while 12 stays "12".
     */
    private fun Int.formatTwoDigits(): String {
        if (this < 10) return "0$this"
        return this.toString()
    }

}
