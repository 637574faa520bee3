package com.lantetia.notepad.account

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.account.NoteRepository
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.lantetia.notepad.data.User
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.widget.TitleBarLayout
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The account tests' steps, taken as a user takes them. */
object Steps {
    /**
     * The network saved by online(false); online(true) puts it back, or null if online(false) was
     * never called.
     */
    private var network: NetworkInfo? = null

    /** The app started (guide closed), on the user page. */
    fun userPage(main: MainActivity = TestSupport.launch(MainActivity::class.java)): MainActivity {
        // The safe call is there because there is not always a guide dialog to close.
        ShadowDialog.getLatestDialog()?.dismiss()
        main.findViewById<View>(R.id.person).performClick()
        TestSupport.idle()
        return main
    }

    /** Signs in from the user page: agreement checked, QQ account [uid] with the avatar at [icon]. */
    fun signIn(main: MainActivity, uid: String, name: String = "小明", icon: String = "file:///icons/$uid.png") {
        // These properties are set before the click, so they hold this account when the QQ button
        // is pressed.
        System.setProperty("umeng.account.uid", uid)
        System.setProperty("umeng.account.name", name)
        System.setProperty("umeng.account.iconurl", icon)
        main.findViewById<View>(R.id.user_icon).performClick()
        TestSupport.idle()
        val login = TestSupport.dialog()
        // The agreement is checked first; without it, the sign-in is refused.
        login.findViewById<CheckBox>(R.id.cb).isChecked = true
        login.findViewById<View>(R.id.qq).performClick()
        // Sign-in ends in the background, so the test waits until the user page shows the name.
        TestSupport.waitFor("sign-in") { text(main, R.id.nickname) == name }
    }

    fun user(): User = BmobUser.getCurrentUser(User::class.java)

    /** Stores the user, as another device or an earlier time left it. */
    fun store(user: User) = user.update(object : UpdateListener() { override fun done(e: BmobException?) {} })

    fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is saved only when going offline.
        if (!on) network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(if (on) network else null)
    }

    /** A table of the stand-in server. */
    fun rows(table: String): List<JSONObject> {
        // Each table is one JSON file whose top-level values are its rows. A missing file gives no
        // rows.
        val file = File(System.getProperty("bmob.data.dir"), "$table.json")
        val all = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        return all.keys().asSequence().map { all.getJSONObject(it) }.toList()
    }

    /**
     * The search is depth-first and a parent is tried before its children; the first match wins.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = if (match(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /**
     * The first EditText in the dialog is used; the cast fails if there is none.
     */
    fun input(dialog: Dialog, text: String) = (find(dialog.window!!.decorView) { it is EditText } as EditText).setText(text)

    /**
     * A real 40x40 PNG is written, so its bytes can be compared after upload.
     */
    fun picture(name: String): File = File.createTempFile("pic-$name", ".png").apply {
        outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the gallery with [opener] and plays its part: [file] picked (after PictureSelector's 800 ms debounce). */
    fun pick(opener: View, file: File) {
        // This uses Thread.sleep, because the debounce counts wall-clock time, not looper time.
        Thread.sleep(810)
        opener.performClick()
        // The library's result listener, set by the opener's click, is called directly as if the
        // gallery had returned this file.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { compressPath = file.path; isCompressed = true }))
        TestSupport.idle(1)
    }

    /** Writes and saves a note on the note page the home page's record button opens. */
    fun writeNote(main: MainActivity, text: String, picture: File? = null) {
        Thread.sleep(510) // ClickProxy takes one click per 500 ms (wall clock)
        main.findViewById<View>(R.id.image_record).performClick()
        val page = TestSupport.follow(main, NoteActivity::class.java)
        page.findViewById<EditText>(R.id.richEditText).apply { setText(text); requestFocus() }
        if (picture != null) pick(page.findViewById<View>(R.id.ivAddImage), picture)
        save(page)
    }

    fun save(page: NoteActivity) {
        (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TitleBarLayout).titleBar.rightView.performClick()
        TestSupport.idle(1)
    }

    fun row(main: MainActivity, title: String): View {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The zero specs are UNSPECIFIED. Laying the list out at 1000x5000 gives every row a view
        // holder.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        // first() throws if no row shows the title.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.title).text == title }
    }

    /**
     * The first server row with this title is used.
     */
    fun note(title: String) = rows("Note").first { it.getString("title") == title }

    fun edit(main: MainActivity, title: String): NoteActivity {
        row(main, title).findViewById<View>(R.id.edit).performClick()
        return TestSupport.follow(main, NoteActivity::class.java).also { TestSupport.idle(1) }
    }

    /** Deletes a note from the home list. */
    fun delete(main: MainActivity, title: String) {
        row(main, title).findViewById<View>(R.id.delete).performClick()
        // Deleting asks for confirmation first.
        TestSupport.clickInDialog("确定")
    }

    /** The stand-in server's copy of an uploaded file. */
    fun stored(url: String) = File(File(System.getProperty("bmob.data.dir"), "files"), url.substringAfterLast('/'))

    /** A second install on the same server: no local data, nobody signed in. */
    fun newInstall() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes at once, before the next step reads these files.
        listOf("mmkv.default", "bmob_current_user").forEach { app.getSharedPreferences(it, 0).edit().clear().commit() }
        DataManager.removeAll()
        WaitingProcessManager.deleteAllTasks()
        NoteRepository.getNotes().clear()
    }
}
