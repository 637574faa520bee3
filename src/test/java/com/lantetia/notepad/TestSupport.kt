package com.lantetia.notepad

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.UpdateListener
import org.json.JSONObject
import app.account.NoteRepository
import com.lantetia.notepad.app.App
import com.lantetia.notepad.data.User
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
        // Each start uses a new temp folder, so no server rows from an earlier test are seen
        // (Steps.rows reads this folder).
        System.setProperty("bmob.data.dir", Files.createTempDirectory("bmob").toString())
        // Copies are used so that a test changing categories leaves the saved defaults as they
        // were.
        CategoryManager.defaultCategory = defaultCategories.map { it.copy() }.toMutableList()
        NoteRepository.getNotes().clear()
        DataManager.removeAll() // cached lists outlive the test's fresh MMKV
        WaitingProcessManager.deleteAllTasks()
        val bus = EventBus.getDefault()
        // EventBus has no way to list its subscribers, so its private typesBySubscriber field is
        // read by reflection. The keys are copied to a list first, because unregister changes that
        // map.
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
        val app = RuntimeEnvironment.getApplication() as App
        // The app is set up as if consent had been given: privacy is set first, then the SDKs are
        // started.
        if (consent) {
            App.mmkv.encode("privacy", true)
            app.initSdks()
        }
        return app
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // After 100 rounds of about 50 ms (roughly 5 s plus idle time), the wait fails.
        repeat(100) {
            idle()
            if (condition()) return
            // idle() runs only the main-looper work that is due now. The sleep gives other threads
            // time to finish.
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * This throws if no dialog has been shown, because the return type is not nullable.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The texts of the latest dialog's views, in layout order (title, content, buttons). */
    fun dialogTexts(): List<String> = texts(dialog().window!!.decorView).map { it.text.toString() }

    /** Clicks the view of the latest dialog that shows [text]. */
    fun clickInDialog(text: String) {
        // first() throws if no view shows the text.
        texts(dialog().window!!.decorView).first { it.text.toString() == text }.performClick()
        idle()
    }

    /** The rows of [list], all laid out. */
    fun rows(list: RecyclerView): List<View> {
        idle()
        // Every row must be laid out: a row off screen has no view holder, and !! then fails.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Views are walked depth-first in child order. Buttons and EditTexts count, as they are
     * TextViews.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** Signs in a QQ user (the sign-in stand-in) and makes the account VIP on the server. */
    fun signInVip(): User {
        // The listeners ignore errors; the check at the end catches a sign-in or update that did
        // not happen.
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("qq", "token", "7200", "vip-openid"),
            object : LogInListener<JSONObject>() { override fun done(user: JSONObject, e: BmobException?) {} })
        BmobUser.getCurrentUser(User::class.java).apply { isVip = true }
            .update(object : UpdateListener() { override fun done(e: BmobException?) {} })
        idle()
        // The current user is read again after the idle, so the check sees what the update left.
        return BmobUser.getCurrentUser(User::class.java).also { check(it.isVip) }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The activity that [from] started last, created and shown. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        // This fails with both names if some other activity was started.
        check(next.component?.className == type.name) { "expected ${type.name}, got $next" }
        return launch(type, next)
    }

    /** Installs an app that opens [scheme] links (QQ chat, app market), so such an intent resolves. */
    fun installAppFor(scheme: String) {
        // The package is made from the scheme. For example, scheme "mqq" gives "app.mqq" and
        // "app.mqq.Main".
        val name = ComponentName("app.$scheme", "app.$scheme.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(name)
            addIntentFilterForActivity(name, IntentFilter(Intent.ACTION_VIEW).apply {
                // An implicit ACTION_VIEW intent matches only filters that declare
                // CATEGORY_DEFAULT.
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
    }
}
