/*
 * Drives note sync end to end: each test signs in through the user page, changes notes online and
 * offline, then compares the server rows from Steps.rows, the local DataManager store and the
 * WaitingProcessManager queue. Background work is only checked after TestSupport.waitFor, which
 * polls until its condition holds. The first test carries one account over to a second install;
 * the second inspects the offline queue before the refresh and the server after it.
 */
package com.lantetia.notepad.account

import android.view.View
import android.widget.EditText
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.WaitingProcessManager
import android.content.Intent
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.ui.publish.NoteActivity
import org.junit.Assert.*
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Test
    fun notesReachASecondInstallWithOfflineEditAndDelete() {
        TestSupport.startApp()
        var main = Steps.userPage()
        Steps.signIn(main, "qq-sync")
        // Signing in alone is expected to put exactly one row on the server, so the two notes
        // written next bring the count to 3.
        TestSupport.waitFor("welcome note uploaded") { Steps.rows("Note").size == 1 }
        val picture = Steps.picture("p")
        Steps.writeNote(main, "甲笔记", picture)
        Steps.writeNote(main, "乙笔记")
        TestSupport.waitFor("notes uploaded") { Steps.rows("Note").size == 3 }
        val url = Steps.note("甲笔记").getString("previewRemotePath")
        // The picture's remote URL must be an http address that also appears inside an uploaded
        // note's content, tying the uploaded file to the note body.
        assertTrue(url, url.startsWith("http://") && Steps.rows("Note").any { it.getString("content").contains(url) })

        Steps.row(main, "甲笔记").findViewById<View>(R.id.top).performClick()
        TestSupport.waitFor("pinned") { Steps.note("甲笔记").getBoolean("isTop") }
        assertEquals("置顶成功", Steps.toast())
        Steps.store(Steps.user().apply { category = "[{\"name\":\"工作\",\"color\":1}]" })

        // Until online(true) the server must not change: the edit and delete below are held
        // locally, as the unchanged count of 3 rows asserts.
        Steps.online(false)
        val edit = Steps.edit(main, "甲笔记")
        edit.findViewById<EditText>(R.id.richEditText).text.append("改")
        Steps.save(edit)
        Steps.delete(main, "乙笔记")
        assertEquals(3, Steps.rows("Note").size)

        Steps.online(true)
        main.findViewById<View>(R.id.refresh).performClick()
        TestSupport.waitFor("sync") { Steps.rows("Note").size == 2 && Steps.rows("Note").any { it.getString("content").contains("改") } }
        assertEquals("同步完成", Steps.toast())

        Steps.newInstall()
        main = Steps.userPage()
        // Deleting the welcome note leaves this install empty, so the wait for exactly 2 notes
        // passes only once both server notes have been fetched.
        Steps.delete(main, "欢迎使用青禾日记本记事") // a device with no notes
        Steps.signIn(main, "qq-sync")
        TestSupport.waitFor("notes fetched") { DataManager.queryData().size == 2 }
        val local = DataManager.queryData().first { it.title == "甲笔记" }
        assertTrue(local.content.contains("改") && local.content.contains(url))
        assertTrue(DataManager.queryData().none { it.title == "乙笔记" })
        // The category list must come from the JSON string stored on the user earlier, not from
        // the defaults.
        assertEquals(listOf("工作"), CategoryManager.queryData().map { it.name })

        picture.delete() // the new device has only the server's copy: opening the note fetches it
        TestSupport.launch(NoteActivity::class.java, Intent(main, NoteActivity::class.java).putExtras("note" to local, "disable" to true))
        TestSupport.waitFor("picture fetched") { !DataManager.queryData().first { it.title == "甲笔记" }.content.contains(picture.path) }
        // Takes the first localPath value in the content; the wait above guarantees it no longer
        // names the deleted file.
        val path = Regex("\"localPath\":\"([^\"]+)\"").find(DataManager.queryData().first { it.title == "甲笔记" }.content)!!.groupValues[1]
        assertTrue(File(path).readBytes().contentEquals(Steps.stored(url).readBytes()))
    }

    @Test
    fun offlineQueueCancelsAddThenDeleteAndSendsReplacedPictureDeletes() {
        TestSupport.startApp()
        val main = Steps.userPage()
        Steps.signIn(main, "qq-queue")
        Steps.writeNote(main, "甲笔记", Steps.picture("old"))
        TestSupport.waitFor("uploaded") { Steps.rows("Note").size == 2 }
        val old = Steps.note("甲笔记").getString("previewRemotePath")

        Steps.online(false)
        // Written and deleted while offline, so by the test name the two are expected to cancel
        // out in the queue.
        Steps.writeNote(main, "丙笔记")
        Steps.delete(main, "丙笔记")
        Steps.delete(main, "欢迎使用青禾日记本记事")
        val edit = Steps.edit(main, "甲笔记")
        edit.findViewById<EditText>(R.id.richEditText).setText("甲笔记")
        Steps.pick(edit.findViewById<View>(R.id.ivAddImage), Steps.picture("new"))
        Steps.save(edit)
        // Replacing the picture must queue the old picture's remote URL, and only that one.
        assertEquals(listOf(old), WaitingProcessManager.queryRemoteUrls())
        // The exact sequence of operationModel values the queue must hold after the offline steps
        // above: four entries in this order.
        assertEquals(listOf(1, 3, 3, 2), WaitingProcessManager.queryData().map { it.operationModel })

        Steps.online(true)
        main.findViewById<View>(R.id.refresh).performClick()
        TestSupport.waitFor("sync") { WaitingProcessManager.queryData().isEmpty() && WaitingProcessManager.queryRemoteUrls().isEmpty() }
        // The server update can land after the queue empties, hence a second wait for the old URL
        // to leave the content.
        TestSupport.waitFor("update") { !Steps.rows("Note")[0].getString("content").contains(old) }
        assertEquals(listOf("甲笔记"), Steps.rows("Note").map { it.getString("title") })
        // The old stored picture must be gone, while the new previewRemotePath exists in storage
        // and appears in the note content.
        assertFalse(Steps.stored(old).exists())
        val now = Steps.rows("Note")[0].getString("previewRemotePath")
        assertTrue(Steps.stored(now).exists() && Steps.rows("Note")[0].getString("content").contains(now))
    }
}
