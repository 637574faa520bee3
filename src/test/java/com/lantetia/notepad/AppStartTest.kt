/*
 * Runs a first launch under Robolectric at a fixed phone size. StartActivity shows the consent
 * dialog, and agreeing stores the privacy flag. The activity started next is then built from that
 * same intent, and its home list must hold exactly one welcome note. Each stage is saved as a PNG
 * under target/screens.
 */
package com.lantetia.notepad

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lantetia.notepad.app.App
import com.lantetia.notepad.ui.StartActivity
import com.lantetia.notepad.ui.home.index.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** The app starts as a phone starts it: App, StartActivity, consent, then MainActivity's home page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    /**
     * Draws the dialog's window when one is given, otherwise the activity's, into a bitmap the
     * size of the laid-out decor view.
     */
    private fun screenshot(activity: android.app.Activity, name: String, dialog: android.app.Dialog? = null) {
        val root = (dialog?.window ?: activity.window).decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The folder is made on every call because outputStream cannot create a missing parent
        // directory.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $name -> target/screens/$name.png")
    }

    @Test
    fun firstStartShowsConsentThenHomeWithWelcomeNote() {
        // With consent = false the privacy flag stays unset and initSdks is not called, so
        // StartActivity has to ask for consent.
        TestSupport.startApp(consent = false)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        screenshot(start, "1-start-consent", consent)
        consent.findViewById<TextView>(R.id.agree).performClick()
        // Advances the main looper by two seconds so that work posted after the click with a delay
        // also runs, including starting the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(App.mmkv.decodeBool("privacy", false))

        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is built from the recorded intent, so it gets whatever StartActivity put in
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title)
        assertEquals("欢迎使用青禾日记本记事", title.text.toString())
        screenshot(main, "2-home-with-guide")
        // The latest dialog is now the one shown over the home page, and it is dismissed before
        // the last screenshot.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(main, "3-home")
    }
}
