/*
 * Robolectric tests open a stored note from the home list. A row tap shows it read-only, with
 * text, bold range and divider rebuilt from the block JSON and the header fields filled in. Its 编辑
 * button replaces that screen with an editable one. The swipe menu's edit saves changes back into
 * the same note.
 */
package com.lantetia.notepad.note

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.style.StyleSpan
import android.view.View
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.tencent.mmkv.MMKV
import com.yuruiyin.richeditor.span.BlockImageSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadEditNoteTest {

    /**
     * Bold at offset 2 with length 2 covers characters 2 to 4 of 晴 开心, the two after the space.
     * The divider block has no text.
     */
    private val content = """[{"blockType":"block_normal_text","inlineStyleEntities":[{"inlineType":"bold","offset":2,"length":2}],"text":"晴 开心"},""" +
        """{"blockType":"divider","divider":{}},{"blockType":"block_normal_text","inlineStyleEntities":[],"text":"第二段"}]"""

    private fun addNote() = Note(ID = "n1", label = "旅游", labelColor = Color.BLUE, title = "出游", previewContent = "晴 开心",
        time = "2024年05月01日 09:30", weather = "多云", weatherIndex = 2, content = content).also {
        // Setting isFirstAdd keeps the welcome note out, so this is the only stored note.
        MMKV.defaultMMKV().encode("isFirstAdd", true)
        DataManager.addData(it)
    }

    @Test
    fun tappingARowOpensTheNoteReadOnlyAnd编辑ReopensItForEditing() {
        TestSupport.startApp()
        addNote()
        val main = openHome()
        val read = main.open(main.row(0).findViewById(R.id.content))
        val b = read.binding
        assertEquals("编辑", b.titlebar.titleBar.rightView.text.toString())
        assertEquals(View.GONE, b.llBottom.visibility)
        val text = b.richEditText.text!!
        // Each block ends in a newline. The divider appears as U+FFFC, drawn by the one
        // BlockImageSpan counted below.
        assertEquals("晴 开心\n\uFFFC\n第二段\n", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals(2 to 4, text.getSpanStart(bold) to text.getSpanEnd(bold))
        assertEquals(1, text.getSpans(0, text.length, BlockImageSpan::class.java).size)
        assertFalse(b.richEditText.isEnabled)
        assertEquals("出游", b.title.text.toString())
        assertEquals("旅游", b.label.text.toString())
        assertEquals(Color.BLUE, (b.label.background as ColorDrawable).color)
        // weatherIndex 2 selects the icon_duoyun drawable.
        assertEquals(R.mipmap.icon_duoyun, shadowOf(b.weather.drawable).createdFromResId)
        assertEquals("2024年05月01日 09:30", b.time.text.toString())

        b.titlebar.titleBar.rightView.performClick()
        assertTrue(read.isFinishing)
        val edit = TestSupport.follow(read, NoteActivity::class.java)
        TestSupport.idle()
        assertEquals("保存并更改", edit.binding.titlebar.titleBar.rightView.text.toString())
        assertTrue(edit.binding.richEditText.isEnabled)
        assertEquals(text.toString(), edit.binding.richEditText.text.toString())
    }

    @Test
    fun swipeMenuEditSavesTheChangeUnderTheSameId() {
        TestSupport.startApp()
        addNote()
        val main = openHome()
        val edit = main.open(main.row(0).findViewById(R.id.edit))
        val b = edit.binding
        // With the title cleared, the saved title is taken from the first text line, 晴 开心.
        b.title.setText("")
        // The caret goes to the end, after 第二段 and its newline, so the typed text starts a new
        // line.
        b.richEditText.setSelection(b.richEditText.length())
        b.richEditText.type("晚上看电影，很好看")
        pick(b.weather, 8, R.id.iv_weather)
        TestSupport.clickInDialog("确定")
        edit.save()

        assertTrue(edit.isFinishing)
        val note = stored().single()
        assertEquals("n1", note.ID)
        assertEquals("晴 开心", note.title)
        // The preview joins the text lines with newlines and leaves out the divider.
        assertEquals("晴 开心\n第二段\n晚上看电影，很好看", note.previewContent)
        assertEquals(8, note.weatherIndex)
        assertEquals("旅游", note.label)
        assertTrue(note.content, note.content.contains("晚上看电影"))
        assertEquals("晴 开心", main.row(0).text(R.id.title))
        // Still one row: the edit updated the note instead of adding another.
        assertEquals(1, main.list().adapter!!.itemCount)
    }
}
