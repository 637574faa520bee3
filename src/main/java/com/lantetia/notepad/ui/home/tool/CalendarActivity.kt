/*
 * Builds a scrolling calendar of the months that hold stored entries, marks each day that has one,
 * and opens that day's entries on tap. A background Runnable reads DataManager and turns each
 * entry time into a yyyy-MM-dd string. It groups those strings by month and appends one Values per
 * month, with Day cells padded so that, in rows of seven starting on Sunday, day one sits under
 * its weekday. When the Runnable finishes it messages a main-looper Handler, which calls setData
 * to attach nested adapters: an outer list of months, each holding an inner grid of day cells.
 * initialization must create the handler before starting the thread, and onDestroy clears it.
 */
package com.lantetia.notepad.ui.home.tool

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.databinding.ActivityCalendarBinding
import com.lantetia.notepad.ext.formatSimple
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.setting.ItemCategoryActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CalendarActivity : BaseActivity<ActivityCalendarBinding>(ActivityCalendarBinding::inflate) {

    /**
     * Filled on the worker thread and handed to the adapter only after the worker's message, so
     * the adapter reads a finished list.
     */
    private val listData: MutableList<Values> = mutableListOf()
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Fixed when the activity is created and compared against built "year-month-day" strings, so
     * both must keep the zero-padded yyyy-MM-dd shape.
     */
    private val today = simpleDateFormat.format(Date())
    private var handler: Handler? = null
    /**
     * True when DataManager returned no entries; openItemCategory then ignores taps.
     */
    var isEmpty = false

    /**
     * Returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday; a string not in
     * yyyy-MM-dd form makes parse throw.
     */
    private fun dayForWeek(date: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.time = format.parse(date)
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * month is 1-based and Calendar's is 0-based, hence the minus one; rolling day 1 back by one
     * wraps to the last day of the same month without changing the month, so month 4 gives 30 and
     * month 2 of a leap year gives 29.
     */
    private fun getMonthLastDay(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DATE, 1)
        calendar.roll(Calendar.DATE, -1)
        return calendar.get(Calendar.DATE)
    }

    private val task = Runnable {
        val dataList = DataManager.queryData()
        val list = dataList.map {
            // Replaces the 年 and 月 markers with dashes and drops 日, then keeps the first ten
            // characters, the date part; a stored time shorter than that after replacement throws
            // StringIndexOutOfBoundsException.
            it.time.replace("年", "-").replace("月", "-").replace("日", "").substring(0, 10)
        }.toMutableList()
        isEmpty = list.isEmpty()
        // Without entries, one current-time string is added so that at least one month grid is
        // still built.
        if (isEmpty) list.add(System.currentTimeMillis().formatSimple())
        val map = HashMap<String, MutableList<String>>()
        list.forEach {
            // Groups by the yyyy-MM prefix; several entries on one date are simply repeated, which
            // does not change the later contains checks.
            val key = it.substring(0, 7)
            if (!map.containsKey(key)) {
                map[key] = mutableListOf(it)
            } else {
                map[key]!!.add(it)
            }
        }
        val listKey = mutableListOf<String>()
        map.keys.forEach {
            listKey.add("$it-01")
        }
        // The "-01" suffix lets dayForWeek find the weekday of the month's first day, and since
        // every field is zero-padded a descending string sort lists the latest month first.
        listKey.sortedDescending().forEachIndexed { index, item ->
            val year = item.split("-")[0]
            val month = item.split("-")[1]
            val days = getMonthLastDay(year.toInt(), month.toInt())
            // Leading "0" entries pad the grid so the first day falls under its weekday column
            when (dayForWeek(item)) {
                // Sunday needs no padding; each later weekday adds one more "0", so a month
                // starting on Wednesday (4) gets three blanks before "01".
                1 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    val list2 = list1.map {
                        // A padding cell yields a nine-character key such as "yyyy-MM-0", which
                        // never equals a ten-character stored date, so padding is never selected.
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                2 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                3 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0", "0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                4 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0", "0", "0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                5 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0", "0", "0", "0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                6 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0", "0", "0", "0", "0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                7 -> {
                    val list1 = mutableListOf<String>()
                    for (i in 1..days) {
                        list1.add(if (i < 10) "0$i" else "$i")
                    }
                    list1.addAll(0, listOf("0", "0", "0", "0", "0", "0"))
                    val list2 = list1.map {
                        Day(it, list.contains("$year-$month-$it"))
                    }.toMutableList()
                    listData.add(Values(year, month, list2))
                }
                else -> {
                    listData.add(Values("0", "0", mutableListOf()))
                }
            }
        }
        // Sent only after listData is complete; if onDestroy has already nulled the handler,
        // nothing is sent and setData never runs.
        handler?.sendEmptyMessage(0)
    }

    private fun setData() {
        binding.recyclerView.adapter =
            object : BaseQuickAdapter<Values, BaseViewHolder>(R.layout.item_calendar, listData) {
                override fun convert(holder: BaseViewHolder, values: Values) {
                    val recyclerView: RecyclerView = holder.getView(R.id.rvCalendar)
                    holder.setText(R.id.year, values.year)
                    holder.setText(R.id.month, values.month)
                    val list = values.days
                    // A fresh inner adapter is set on every bind, so a recycled month row shows
                    // the days of the month now bound to it.
                    recyclerView.adapter =
                        object : BaseQuickAdapter<Day, BaseViewHolder>(
                            R.layout.item_calendar_text, list
                        ) {
                            private fun openItemCategory(
                                activity: CalendarActivity, values: Values, item: Day, view: View
                            ) {
                                // With no entries the grid comes from the placeholder date, so a
                                // tap opens nothing.
                                if (activity.isEmpty) return
                                // Rebuilds the 年/月/日 form that the worker stripped, keeping the
                                // two-digit day such as "05".
                                val date = "${values.year}年${values.month}月${item.day}日"
                                activity.startActivity(
                                    Intent(activity, ItemCategoryActivity::class.java).putExtras(
                                        "fromCalendar" to true, "date" to date,
                                    )
                                )
                            }

                            override fun convert(holder: BaseViewHolder, item: Day) {
                                // Padding cells are hidden but keep their slot, so later days stay
                                // in the right column.
                                holder.setVisible(R.id.text, item.day != "0")
                                // Today's style wins over the selected style, which wins over the
                                // Sunday colour.
                                if ("${values.year}-${values.month}-${item.day}" == today) {
                                    holder.setTextColor(R.id.text, android.graphics.Color.WHITE)
                                    holder.setBackgroundResource(R.id.text, R.drawable.shape_2)
                                } else if (item.select) {
                                    holder.setTextColor(R.id.text, android.graphics.Color.WHITE)
                                    holder.setBackgroundResource(R.id.text, R.drawable.shape_3)
                                } else if (holder.bindingAdapterPosition % 7 == 0) {
                                    holder.setTextColor(
                                        R.id.text, android.graphics.Color.parseColor("#EA5E3C")
                                    )
                                } else {
                                    holder.setTextColor(
                                        R.id.text, android.graphics.Color.parseColor("#3a3a3a")
                                    )
                                }
                                // The listener is cleared otherwise because holders are recycled
                                // and would keep a listener from a selected day.
                                if (item.select) {
                                    holder.itemView.setOnClickListener {
                                        openItemCategory(this@CalendarActivity, values, item, it)
                                    }
                                } else {
                                    holder.itemView.setOnClickListener(null)
                                }
                                // Converting through Int drops the leading zero, so "05" shows as
                                // 5.
                                holder.setText(R.id.text, item.day.toInt().toString())
                            }
                        }
                }
            }
    }

    override fun initialization() {
        // Bound to the main looper so setData touches views on the UI thread; it is assigned
        // before the thread starts so the worker's message has a target.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                setData()
            }
        }
        Thread(task).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending message, and the handler for one the worker posts later, so setData does
        // not run after the activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * One calendar month: zero-padded year and month strings, and day cells including leading
     * padding.
     */
    data class Values(var year: String, var month: String, var days: MutableList<Day>)

    /**
     * day is a two-digit day or "0" for padding; select is true when a stored entry falls on that
     * date.
     */
    data class Day(val day: String, val select: Boolean)
}
