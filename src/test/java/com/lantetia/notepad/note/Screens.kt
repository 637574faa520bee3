package com.lantetia.notepad.note

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.publish.NoteActivity
import com.tencent.mmkv.MMKV
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.robolectric.shadows.ShadowDialog

/** The home page as the app shows it after consent, its one-time guide closed. */
fun openHome(): MainActivity {
    val main = TestSupport.launch(MainActivity::class.java)
    TestSupport.idle()
    // Later launches show no dialog, so the click is made only when one is up.
    if (ShadowDialog.getLatestDialog()?.isShowing == true) TestSupport.dialog().findViewById<View>(R.id.ok).performClick()
    TestSupport.idle()
    return main
}

fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)!!

/**
 * This throws when row i is not laid out, because findViewHolderForAdapterPosition gives null
 * then.
 */
fun MainActivity.row(i: Int): View = list().findViewHolderForAdapterPosition(i)!!.itemView

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** A click that ClickProxy lets through even right after one on the same view: it drops those within 500 ms of wall-clock time. */
fun View.clickAgain() {
    // This is a real sleep, because the window counts wall-clock time and idling the looper would
    // not pass it.
    Thread.sleep(510)
    performClick()
}

/** The note screen that [button] (record, a row's edit) opens, its editor loaded. */
fun MainActivity.open(button: View = findViewById(R.id.image_record)): NoteActivity {
    button.clickAgain()
    return TestSupport.follow(this, NoteActivity::class.java).also { TestSupport.idle() }
}

/** Types as the keyboard does: at the cursor. */
fun EditText.type(s: String) {
    requestFocus()
    // Inserting at the cursor, not setting the text, keeps earlier text in place, as typing does.
    text.insert(selectionStart, s)
}

/** Clicks [v], then the row [i] of the list in the dialog it opened (by the view [id] in that row). */
fun pick(v: View, i: Int, id: Int) {
    v.performClick()
    TestSupport.idle()
    val list = TestSupport.dialog().findViewById<RecyclerView>(R.id.recyclerView)
    list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
    TestSupport.idle()
}

/** The notes as stored under the key `note`. */
fun stored(): List<Note> = Gson().fromJson(MMKV.defaultMMKV().decodeString("note") ?: "[]", object : TypeToken<List<Note>>() {}.type)

fun NoteActivity.back() {
    // The title bar's left view acts as back.
    binding.titlebar.titleBar.leftView.performClick()
    TestSupport.idle()
}

fun NoteActivity.save() {
    // The title bar's right view acts as save.
    binding.titlebar.titleBar.rightView.performClick()
    TestSupport.idle()
}
