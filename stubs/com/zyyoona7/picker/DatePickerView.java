// Stands in for com.zyyoona7.picker.DatePickerView (wheel picker library, not served): year, month and day
// NumberPickers with labels, kept within a min and max date.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Unlike the wheel picker library, whose wheels can bend into a curve and show the number of rows
 * passed to setVisibleItems, this stub ignores both setCurved and setVisibleItems and leaves the
 * look to the platform NumberPicker.
 */
public class DatePickerView extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final TextView[] labels = new TextView[3];
    private Calendar minDate = new GregorianCalendar(1900, Calendar.JANUARY, 1);
    private Calendar maxDate = new GregorianCalendar(2100, Calendar.DECEMBER, 31);
    private boolean cyclic;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        year = addPicker("年", 0);
        month = addPicker("月", 1);
        day = addPicker("日", 2);
        year.setOnValueChangedListener((p, oldValue, newValue) -> updateRanges());
        month.setOnValueChangedListener((p, oldValue, newValue) -> updateRanges());
        Calendar today = Calendar.getInstance();
        updateRanges();
        setSelectedYear(today.get(Calendar.YEAR));
        setSelectedMonth(today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    public int getSelectedYear() { return year.getValue(); }
    public int getSelectedMonth() { return month.getValue(); }
    public int getSelectedDay() { return day.getValue(); }

    public void setSelectedYear(int value) {
        year.setValue(value);
        updateRanges();
    }

    /** Month from 1 to 12. */
    public void setSelectedMonth(int value) {
        month.setValue(value);
        updateRanges();
    }

    public void setSelectedDay(int value) {
        day.setValue(value);
    }

    public void setMinDate(Calendar calendar) {
        minDate = calendar;
        updateRanges();
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
        updateRanges();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateRanges();
    }

    public void setTextSize(float size, boolean isSp) {
        float px = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        year.setTextSize(px);
        month.setTextSize(px);
        day.setTextSize(px);
    }

    public void setSelectedItemTextColor(int color) {
        year.setTextColor(color);
        month.setTextColor(color);
        day.setTextColor(color);
    }

    /** Size in sp. */
    public void setLabelTextSize(float size) {
        for (TextView label : labels) label.setTextSize(size);
    }

    public void setLabelTextColor(int color) {
        for (TextView label : labels) label.setTextColor(color);
    }

    /** NumberPicker draws its wheel flat, so there is no curve to switch. */
    public void setCurved(boolean curved) {
    }

    /** NumberPicker always shows three rows. */
    public void setVisibleItems(int count) {
    }

    private NumberPicker addPicker(String label, int index) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels[index] = new TextView(getContext());
        labels[index].setText(label);
        addView(labels[index]);
        return picker;
    }

    /** Months of the first and last year, and days of the first and last month, stop at the min and max date. */
    private void updateRanges() {
        int minYear = minDate.get(Calendar.YEAR), maxYear = maxDate.get(Calendar.YEAR);
        setRange(year, minYear, maxYear);
        int y = year.getValue();
        int minMonth = y == minYear ? minDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = y == maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12;
        setRange(month, minMonth, maxMonth);
        int m = month.getValue();
        setRange(day, y == minYear && m == minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1,
                y == maxYear && m == maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH)
                        : new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // The minimum drops first so the range never turns over (min above max) on the way.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setWrapSelectorWheel(cyclic);
    }
}
