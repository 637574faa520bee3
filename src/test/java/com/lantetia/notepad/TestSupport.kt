package com.lantetia.notepad

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import app.account.NoteRepository
import com.lantetia.notepad.app.App
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** What the tests share: a clean state per test, and the app started past its consent. */
object TestSupport {
    // Kotlin objects outlive a test in one Robolectric sandbox: these are put back each time.
    private val defaultCategories = CategoryManager.defaultCategory.map { it.copy() }

    /** Fresh server folder, default categories, no leftover EventBus subscribers; consent given. */
    fun startApp(consent: Boolean = true): App {
        System.setProperty("bmob.data.dir", Files.createTempDirectory("bmob").toString())
        CategoryManager.defaultCategory = defaultCategories.map { it.copy() }.toMutableList()
        NoteRepository.getNotes().clear()
        DataManager.removeAll() // its cached list outlives the test's fresh MMKV
        WaitingProcessManager.deleteAllTasks()
        val bus = EventBus.getDefault()
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
        val app = RuntimeEnvironment.getApplication() as App
        if (consent) {
            App.mmkv.encode("privacy", true)
            app.initSdks()
        }
        return app
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The activity that [from] started last, created and shown. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        check(next.component?.className == type.name) { "expected ${type.name}, got $next" }
        return launch(type, next)
    }
}
