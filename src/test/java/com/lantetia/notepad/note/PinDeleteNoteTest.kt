/*
 * Robolectric tests cover the home list's swipe menu and first start. One test pins and unpins a
 * row, then deletes a note that has a picture, checking row order, pinned styling, isTop and the
 * picture file. The other follows a first start through the guide, the welcome note and the
 * empty-list text, then checks that a relaunch repeats neither.
 */
package com.lantetia.notepad.note

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.home.index.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PinDeleteNoteTest {

    /**
     * Builds the stored JSON: one text block and, when a path is given, an image block after it.
     */
    private fun content(text: String, image: String? = null) =
        """[{"blockType":"block_normal_text","inlineStyleEntities":[],"text":"$text"}""" +
            (image?.let { """,{"blockType":"image","image":{"localPath":"$it","remotePath":""}}""" } ?: "") + "]"

    @Test
    fun swipeMenuPinsToTheTopAndDeletesWithItsImagesAfterAConfirm() {
        TestSupport.startApp()
        // Marking the first add as done keeps the welcome note out, so the list holds only the two
        // notes below.
        MMKV.defaultMMKV().encode("isFirstAdd", true)
        // Only the file's existence is checked, so any bytes will do.
        val image = File(RuntimeEnvironment.getApplication().filesDir, "photo.jpg").apply { writeText("jpg") }
        DataManager.addData(Note(ID = "old", title = "旧的", time = "2024年05月01日 10:00", content = content("旧的")))
        DataManager.addData(Note(ID = "new", title = "新的", time = "2024年05月02日 10:00",
            previewLocalPath = image.path, content = content("新的", image.path)))
        val main = openHome()
        assertEquals("新的", main.row(0).text(R.id.title))

        // Pinning the second row moves it to the top with a tinted background and a pinned marker.
        // Its button then reads 取消.
        main.row(1).findViewById<View>(R.id.top).performClick()
        TestSupport.idle()
        assertEquals("旧的", main.row(0).text(R.id.title))
        assertEquals(Color.parseColor("#e2f8ff"), (main.row(0).findViewById<View>(R.id.content).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, main.row(0).findViewById<View>(R.id.tv_top).visibility)
        assertEquals("取消", main.row(0).text(R.id.top))
        assertTrue(stored().single { it.ID == "old" }.isTop)
        // Unpinning restores the earlier order and clears isTop on every note.
        main.row(0).findViewById<View>(R.id.top).performClick()
        TestSupport.idle()
        assertEquals("新的", main.row(0).text(R.id.title))
        assertEquals("置顶", main.row(1).text(R.id.top))
        assertFalse(stored().any { it.isTop })

        // Deleting the picture note after confirming also removes its image file.
        main.row(0).findViewById<View>(R.id.delete).performClick()
        TestSupport.idle()
        TestSupport.clickInDialog("确定")
        assertEquals(listOf("old"), stored().map { it.ID })
        assertFalse(image.exists())
        assertEquals(1, main.list().adapter!!.itemCount)
        assertEquals("旧的", main.row(0).text(R.id.title))
    }

    @Test
    fun firstStartAddsTheWelcomeNoteAndGuideOnceAndAnEmptyListShowsItsText() {
        TestSupport.startApp()
        val first = TestSupport.launch(MainActivity::class.java)
        TestSupport.idle()
        assertTrue(TestSupport.dialog().isShowing)
        TestSupport.dialog().findViewById<View>(R.id.ok).performClick()
        TestSupport.idle()
        assertEquals("欢迎使用青禾日记本记事", stored().single().title)
        assertEquals(View.GONE, first.findViewById<View>(R.id.tv_empty).visibility)
        first.row(0).findViewById<View>(R.id.delete).performClick()
        TestSupport.idle()
        TestSupport.clickInDialog("确定")
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_empty).visibility)

        val again = TestSupport.launch(MainActivity::class.java)
        TestSupport.idle()
        assertEquals(0, again.list().adapter!!.itemCount)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_empty).visibility)
        // Counts every dialog shown in this test that has the ok button. One means the second
        // launch showed no guide.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.ok) != null })
        assertTrue(stored().isEmpty())
    }
}
