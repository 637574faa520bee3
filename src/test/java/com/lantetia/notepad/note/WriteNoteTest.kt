/*
 * Writes a note from the home page's record button with the bold, italic, colour and big-size
 * toggles, undo and redo, a divider and the label, weather and time pickers. It then checks the
 * JSON blocks and spans saved under the key note, and the order of the home list.
 */
package com.lantetia.notepad.note

import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.ext.getWeathers
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.widget.YearWheelView
import com.tencent.mmkv.MMKV
import com.zyyoona7.picker.DatePickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WriteNoteTest {

    @Test
    fun recordButtonWritesAStyledNoteShownAtOnceOnTheHomeList() {
        TestSupport.startApp()
        // Set to true, isFirstAdd keeps the welcome note out, so the list holds just the two notes
        // asserted at the end.
        MMKV.defaultMMKV().encode("isFirstAdd", true)
        DataManager.addData(Note(ID = "later", title = "晚上", time = "2025年12月21日 20:10",
            content = """[{"blockType":"block_normal_text","inlineStyleEntities":[],"text":"晚上"}]"""))
        val main = openHome()
        val screen = main.open()
        val b = screen.binding
        b.title.type("周末出游")
        b.richEditText.type("晴 ")
        // Bold wraps 开心 at offsets 2 to 3 of the first block, after 晴 and a space.
        b.bold.performClick()
        b.richEditText.type("开心")
        b.bold.performClick()
        b.italic.performClick()
        b.richEditText.type("!")
        // Undo drops the italic ! at offset 4 and redo puts it back, so the italic span asserted
        // below survives.
        b.undo.performClick()
        b.redo.performClick()
        b.italic.performClick()
        // The divider starts new blocks and offsets restart: in 第二段红大 the colour span covers 红 at
        // 3 and big size covers 大 at 4.
        b.addDivider.performClick()
        b.richEditText.type("第二段")
        b.color.performClick()
        b.richEditText.type("红")
        b.color.performClick()
        b.bigSize.performClick()
        b.richEditText.type("大")
        b.bigSize.performClick()

        pick(b.label, 1, R.id.text)
        TestSupport.clickInDialog("确定")
        assertEquals("旅游", b.label.text.toString())
        pick(b.weather, 2, R.id.iv_weather)
        TestSupport.clickInDialog("确定")
        b.time.performClick()
        TestSupport.idle()
        TestSupport.dialog().findViewById<DatePickerView>(R.id.dpv_default).apply { selectedYear = 2025; selectedMonth = 12; selectedDay = 21 }
        // These two wheels carry the hour and minute: 9 and 5 come out zero-padded as 09:05.
        TestSupport.dialog().findViewById<YearWheelView>(R.id.dpv_year).selectedYear = 9
        TestSupport.dialog().findViewById<YearWheelView>(R.id.dpv_year_2).selectedYear = 5
        TestSupport.clickInDialog("确定")
        assertEquals("2025年12月21日 09:05", b.time.text.toString())
        screen.save()

        assertTrue(screen.isFinishing)
        val note = stored().single { it.title == "周末出游" }
        assertEquals("晴 开心!\n第二段红大", note.previewContent)
        assertEquals("旅游", note.label)
        assertEquals(2, note.weatherIndex)
        assertEquals(getWeathers()[2].desc, note.weather)
        assertEquals("2025年12月21日 09:05", note.time)
        assertTrue(note.content, note.content.contains("\"blockType\":\"divider\""))
        assertTrue(note.content, note.content.contains("{\"inlineType\":\"bold\",\"offset\":2,\"length\":2}"))
        assertTrue(note.content, note.content.contains("{\"inlineType\":\"italic\",\"offset\":4,\"length\":1}"))
        assertTrue(note.content, note.content.contains("{\"inlineType\":\"color\",\"offset\":3,\"length\":1}"))
        assertTrue(note.content, note.content.contains("{\"inlineType\":\"big_size\",\"offset\":4,\"length\":1}"))
        // On the same day, the note at 20:10 is listed above the new one at 09:05.
        assertEquals("晚上", main.row(0).text(R.id.title))
        assertEquals("周末出游", main.row(1).text(R.id.title))
        assertEquals(2, main.list().adapter!!.itemCount)
    }
}
