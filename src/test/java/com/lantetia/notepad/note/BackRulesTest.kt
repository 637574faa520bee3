/*
 * Robolectric tests check what the back key does in the note editor, starting from a list whose
 * only stored note is the welcome note. Back leaves at once when an edit changed nothing or a new
 * note is empty. Otherwise a dialog offers to drop or keep the change, and the stored notes show
 * which choice took effect.
 */
package com.lantetia.notepad.note

import android.view.View
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackRulesTest {

    @Test
    fun backFromAnEditLeavesWhenUnchangedAndOtherwiseAsksToIgnoreOrUpdate() {
        TestSupport.startApp()
        val main = openHome()
        val welcome = stored().single()
        val edit = main.row(0).findViewById<View>(R.id.edit)

        val unchanged = main.open(edit)
        unchanged.back()
        assertTrue(unchanged.isFinishing)

        val reweathered = main.open(edit)
        // Changing only the weather still counts as a change.
        pick(reweathered.binding.weather, 4, R.id.iv_weather)
        TestSupport.clickInDialog("确定")
        reweathered.back()
        assertFalse(reweathered.isFinishing)
        TestSupport.clickInDialog("忽略")
        assertTrue(reweathered.isFinishing)
        // 忽略 keeps the stored weather index at 0.
        assertEquals(0, stored().single().weatherIndex)

        val extended = main.open(edit)
        extended.binding.richEditText.type("再补一句")
        extended.back()
        TestSupport.clickInDialog("更新")
        assertTrue(extended.isFinishing)
        // 更新 stores the typed text after the existing preview, joined by a newline.
        assertEquals(welcome.previewContent + "\n再补一句", stored().single().previewContent)
    }

    @Test
    fun backFromANewNoteLeavesWhenEmptyAndWithTextAsksToDiscardOrSave() {
        TestSupport.startApp()
        val main = openHome()
        val empty = main.open()
        empty.back()
        assertTrue(empty.isFinishing)

        val discarded = main.open()
        discarded.binding.richEditText.type("草稿")
        discarded.back()
        assertFalse(discarded.isFinishing)
        TestSupport.clickInDialog("舍弃")
        assertTrue(discarded.isFinishing)
        assertEquals(1, stored().size)

        val kept = main.open()
        kept.binding.richEditText.type("要保存的")
        kept.back()
        TestSupport.clickInDialog("保存")
        assertTrue(kept.isFinishing)
        // The saved note comes before the welcome note in stored order.
        assertEquals(listOf("要保存的", "欢迎使用青禾日记本记事"), stored().map { it.title })
    }
}
