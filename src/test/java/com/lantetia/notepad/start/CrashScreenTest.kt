package com.lantetia.notepad.start

import android.os.Looper
import android.widget.Button
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import cat.ereza.customactivityoncrash.provider.CaocInitProvider
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.ui.StartActivity
import com.lantetia.notepad.ui.setting.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A crash in a screen brings up CustomActivityOnCrash's error screen, whose restart opens StartActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CrashScreenTest.ProcessEnd::class])
class CrashScreenTest {

    /** The library ends the process (System.exit) after a crash and a restart; here that does nothing. */
    @Implements(CustomActivityOnCrash::class)
    class ProcessEnd {
        companion object {
            @JvmStatic
            @Implementation
            fun killCurrentProcess() {
            }
        }
    }

    @Test
    fun crashShowsErrorScreenWhoseRestartOpensStart() {
        val app = TestSupport.startApp()
        // The library replaces the process-wide handler, so the old one is kept and restored in
        // finally, or it would carry into later tests.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // The system creates the library's init provider (declared in the manifest) as the process starts.
            Thread.setDefaultUncaughtExceptionHandler(null)
            Robolectric.setupContentProvider(CaocInitProvider::class.java)
            val screen = TestSupport.launch(AboutActivity::class.java)
            // Robolectric rethrows this from idle() instead of ending the process, so the test
            // catches it and passes it to the handler by hand.
            screen.window.decorView.post { throw IllegalStateException("boom") }
            val crash = runCatching { TestSupport.idle() }.exceptionOrNull()!!
            // what the runtime does with an exception nothing caught on the main thread
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Looper.getMainLooper().thread, crash)
            // The library's handler finishes the screen that crashed.
            assertTrue(screen.isFinishing)

            val error = TestSupport.follow(screen, DefaultErrorActivity::class.java)
            error.findViewById<Button>(cat.ereza.customactivityoncrash.R.id.customactivityoncrash_error_activity_restart_button).performClick()
            assertEquals(StartActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            // The restart also finishes the error screen.
            assertTrue(error.isFinishing)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
