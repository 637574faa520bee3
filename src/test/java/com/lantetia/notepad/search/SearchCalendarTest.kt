/*
 * Seeds notes through DataManager, opens the search and calendar screens from the home page icons
 * and reads the rows of their lists. Search has to find words past the 100-character preview, open
 * a hit with its title disabled, and show the empty view when nothing matches. The calendar shows
 * the current month alone when there are no notes, and otherwise months with notes, latest first.
 * Days with notes, and today, are drawn white, and only a day with notes opens a list of them,
 * latest first.
 */
package com.lantetia.notepad.search

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.app.App
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.ext.formatSpecific
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.home.tool.CalendarActivity
import com.lantetia.notepad.ui.home.tool.SearchActivity
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.ui.setting.ItemCategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchCalendarTest {

    /**
     * A random ID keeps each seeded note distinct. previewContent keeps the first 100 characters,
     * content holds the whole text as one plain block, and time defaults to now in the app's
     * format.
     */
    private fun note(title: String, text: String = "", time: String = System.currentTimeMillis().formatSpecific()) =
        DataManager.addData(Note(ID = UUID.randomUUID().toString(), label = "日常", title = title,
            previewContent = text.take(100), time = time,
            content = "[{\"blockType\":\"block_normal_text\",\"inlineStyleEntities\":[],\"text\":\"$text\"}]"))

    /** The home page's icon [id], followed to the screen it starts. */
    private fun <T : android.app.Activity> fromHome(id: Int, type: Class<T>): T {
        App.mmkv.encode("isFirstAdd", true) // no welcome note
        val main = TestSupport.launch(MainActivity::class.java)
        TestSupport.idle()
        main.findViewById<View>(id).performClick()
        return TestSupport.follow(main, type)
    }

    private fun text(row: View, id: Int = R.id.text) = row.findViewById<TextView>(id)

    @Test
    fun searchListsNotesWithTheWordsAndOpensOneReadOnly() {
        TestSupport.startApp()
        note("超市购物", "牛奶")
        // 超市 starts at index 101, beyond the 100 characters kept as preview, so only content can
        // match it.
        note("读书", "读".repeat(100) + "去超市旁的书店") // past the brief
        note("跑步", "五公里")
        val search = fromHome(R.id.search, SearchActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        val empty = search.findViewById<View>(R.id.tv_empty)
        fun find(words: String): List<View> {
            search.findViewById<EditText>(R.id.edit_query).setText(words)
            search.findViewById<View>(R.id.start_search).performClick()
            return TestSupport.rows(list)
        }
        val found = find("超市")
        // Sorted, as the order of hits is not checked.
        assertEquals(listOf("读书", "超市购物"), found.map { text(it, R.id.title).text.toString() }.sorted())
        assertEquals(View.GONE, empty.visibility)
        val opened = text(found[0], R.id.title).text.toString()
        found[0].findViewById<View>(R.id.content).performClick()
        val note = TestSupport.follow(search, NoteActivity::class.java)
        TestSupport.idle()
        val title = note.findViewById<EditText>(R.id.title)
        assertEquals(opened, title.text.toString())
        // A disabled title marks the note as opened read-only.
        assertFalse(title.isEnabled)

        assertEquals(emptyList<View>(), find("游泳"))
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun calendarMarksAndOpensTheDaysOfNotes() {
        TestSupport.startApp()
        lateinit var calendar: CalendarActivity
        fun months(): List<View> {
            calendar = fromHome(R.id.monthCalendar, CalendarActivity::class.java)
            val list = calendar.findViewById<RecyclerView>(R.id.recyclerView)
            // The months appear later, so this polls until the list has an adapter.
            TestSupport.waitFor("the months") { list.adapter != null }
            return TestSupport.rows(list)
        }
        fun days(month: View) = TestSupport.rows(month.findViewById(R.id.rvCalendar))
        fun opened(day: View): ItemCategoryActivity? {
            day.performClick()
            // peek leaves the intent in place for follow to take, and null means the tap opened
            // nothing.
            shadowOf(calendar).peekNextStartedActivity() ?: return null
            return TestSupport.follow(calendar, ItemCategoryActivity::class.java)
        }

        // No notes: this month alone, today marked but opening nothing.
        val now = Calendar.getInstance()
        val only = months().single()
        assertEquals("${now.get(Calendar.YEAR)}", text(only, R.id.year).text.toString())
        assertEquals("%02d".format(now.get(Calendar.MONTH) + 1), text(only, R.id.month).text.toString())
        val date = now.get(Calendar.DATE)
        val firstWeekday = now.apply { set(Calendar.DATE, 1) }.get(Calendar.DAY_OF_WEEK) // 1 is Sunday
        // Leading blanks come first, firstWeekday - 1 cells, then day d sits at index blanks + d -
        // 1. For the March below, DAY_OF_WEEK 6 gives 5 blanks, so day 5 sits at index 9.
        val today = days(only)[firstWeekday - 1 + date - 1]
        assertEquals("$date", text(today).text.toString())
        assertEquals(Color.WHITE, text(today).currentTextColor)
        assertNull(opened(today))

        note("闰日", time = "2024年02月29日 09:00")
        note("早", time = "2024年03月05日 08:00")
        note("晚", time = "2024年03月05日 21:00")
        val (march, february) = months()
        assertEquals("2024 03 2024 02", listOf(march, february).joinToString(" ") { text(it, R.id.year).text.toString() + " " + text(it, R.id.month).text })
        // 1 March 2024 is a Friday, 1 February a Thursday: Sunday comes first.
        val marchDays = days(march)
        assertEquals(5 + 31, marchDays.size)
        assertEquals(View.INVISIBLE, text(marchDays[4]).visibility)
        assertEquals("1", text(marchDays[5]).text.toString())
        // Index 9 is the 5th, which has notes, so it is white; the 6th has none, so it is grey and
        // opens nothing.
        assertEquals(Color.WHITE, text(marchDays[9]).currentTextColor)
        assertEquals(Color.parseColor("#3a3a3a"), text(marchDays[10]).currentTextColor)
        assertNull(opened(marchDays[10]))
        val fifth = opened(marchDays[9])!!
        // The 21:00 note is listed before the 08:00 one.
        assertEquals(listOf("晚", "早"), TestSupport.rows(fifth.findViewById(R.id.recyclerView)).map { text(it, R.id.title).text.toString() })
        val februaryDays = days(february)
        // Thursday gives 4 blanks, plus the 29 days of a leap-year February, so the last cell is
        // the 29th.
        assertEquals(4 + 29, februaryDays.size)
        val leapDay = opened(februaryDays.last())!!
        assertEquals(listOf("闰日"), TestSupport.rows(leapDay.findViewById(R.id.recyclerView)).map { text(it, R.id.title).text.toString() })
    }
}
