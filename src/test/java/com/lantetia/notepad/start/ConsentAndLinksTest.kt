/*
 * Covers the consent dialog on first start, the agreement and privacy pages linked from it, the
 * about page, and the user page's share, rating and contact buttons. Screens are driven with
 * Robolectric and followed through the intents they start, and consent is read back as the privacy
 * flag in App.mmkv. With checkActivities(true), a start that no installed app can handle fails,
 * and the screens turn that into a toast. After TestSupport.installAppFor for the scheme, the same
 * tap starts the intent.
 */
package com.lantetia.notepad.start

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.app.App
import com.lantetia.notepad.ui.StartActivity
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.setting.AboutActivity
import com.lantetia.notepad.ui.setting.WebViewActivity
import com.lantetia.notepad.widget.TitleBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The consent on first start, the web pages, the about page, and sharing, rating and contact. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndLinksTest {

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Robolectric removes the intent it returns, so each call sees the next start, and null when
     * there is none.
     */
    private fun next(from: Activity) = shadowOf(from).nextStartedActivity

    /** Opens the web page [from] started; checks it shows [title] and loads [url]. */
    private fun page(from: Activity, title: String, url: String?): WebViewActivity {
        val web = TestSupport.follow(from, WebViewActivity::class.java)
        val bar = web.findViewById<TitleBarLayout>(R.id.title).titleBar
        // Child 1 of the title bar holds the title text.
        assertEquals(title, (bar.getChildAt(1) as TextView).text.toString())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        return web
    }

    /** Taps the link over [phrase] in the consent text. */
    private fun tapLink(desc: TextView, phrase: String) {
        val text = desc.text as Spanned
        // The phrase's last occurrence is used, and single() fails unless exactly one link
        // overlaps it.
        val at = text.toString().lastIndexOf(phrase)
        // The span is clicked directly rather than through a touch on the text.
        text.getSpans(at, at + phrase.length, ClickableSpan::class.java).single().onClick(desc)
    }

    @Test
    fun consentStaysUntilAgreedAndLaterStartsSkipIt() {
        TestSupport.startApp(consent = false)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = TestSupport.dialog()
        // Neither back nor a touch outside the dialog may close it before a choice.
        dialog.onBackPressed()
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10f, -10f, 0))
        assertTrue(dialog.isShowing)
        val desc = dialog.findViewById<TextView>(R.id.desc)!!
        tapLink(desc, "用户协议")
        page(start, "用户协议", "http://www.app-site.example/jishibenyonghu.html")
        tapLink(desc, "隐私政策")
        page(start, "隐私政策", "http://www.app-site.example/jishibenyinsi.html")

        dialog.findViewById<View>(R.id.agree).performClick()
        // The flag is stored at once, before MainActivity is started.
        assertTrue(App.mmkv.decodeBool("privacy", false))
        TestSupport.idle()
        // MainActivity is not started right away, only after the further step that
        // TestSupport.idle(1) runs.
        assertNull(next(start))
        TestSupport.idle(1)
        assertEquals(MainActivity::class.java.name, next(start).component!!.className)
        assertTrue(start.isFinishing)

        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // With privacy stored, the second start shows no new dialog: the latest is still the first
        // one.
        assertSame(dialog, TestSupport.dialog())
        TestSupport.idle(1)
        assertEquals(MainActivity::class.java.name, next(again).component!!.className)
    }

    @Test
    fun declineClosesEveryScreen() {
        TestSupport.startApp(consent = false)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = TestSupport.dialog()
        tapLink(dialog.findViewById(R.id.desc)!!, "隐私政策")
        val web = TestSupport.follow(start, WebViewActivity::class.java)
        dialog.findViewById<View>(R.id.cancel).performClick()
        // Read with true as the default, false shows the flag was written as false rather than
        // left unset.
        assertFalse(App.mmkv.decodeBool("privacy", true))
        assertTrue(start.isFinishing)
        // Declining also finishes the web page opened from the dialog.
        assertTrue(web.isFinishing)
    }

    @Test
    fun aboutPageAndWebPageWithoutTitle() {
        val app = TestSupport.startApp()
        val main = TestSupport.launch(MainActivity::class.java)
        main.click(R.id.person)
        TestSupport.idle()
        main.click(R.id.about)
        val about = TestSupport.follow(main, AboutActivity::class.java)
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.fourth_text).text.toString())
        about.click(R.id.first_text)
        page(about, "隐私政策", "http://www.notepad-docs.example/privacy.html")
        about.click(R.id.second_text)
        page(about, "用户协议", "http://www.notepad-docs.example/terms.html")
        about.click(R.id.fl_version)
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        // From here, a tap whose intent nothing handles fails, so contacting gives the no-QQ
        // toast.
        shadowOf(app).checkActivities(true)
        about.click(R.id.third_text)
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast())
        TestSupport.installAppFor("mqqwpa")
        about.click(R.id.third_text)
        assertEquals("mqqwpa", next(about).data!!.scheme)

        val url = "file:///android_asset/none.html"
        // Started with just a url extra and no title, the page shows the app's name as its title.
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("url", url)).setup().get()
        val bar = web.findViewById<TitleBarLayout>(R.id.title).titleBar
        assertEquals("随手便签", (bar.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun shareRateAndContactFromUserPage() {
        val app = TestSupport.startApp()
        val main = TestSupport.launch(MainActivity::class.java)
        main.click(R.id.person)
        TestSupport.idle()
        for ((button, pkg) in listOf(R.id.qq to "com.tencent.mobileqq", R.id.wx to "com.tencent.mm")) {
            main.click(R.id.share)
            TestSupport.dialog().findViewById<View>(button).performClick()
            TestSupport.idle()
            val sent = next(main)
            assertEquals(Intent.ACTION_SEND to pkg, sent.action to sent.`package`)
            // Each share sends text that ends with a link carrying the app's package name.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("simple.jsp?pkgname=com.lantetia.notepad"))
        }

        shadowOf(app).checkActivities(true)
        main.click(R.id.give_star)
        // Without a market handler, rating fails with a toast; with one, it opens the store page
        // for the package.
        assertEquals("无法打开应用市场", ShadowToast.getTextOfLatestToast())
        main.click(R.id.connect)
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast())
        TestSupport.installAppFor("market")
        TestSupport.installAppFor("mqqwpa")
        main.click(R.id.give_star)
        assertEquals("market://details?id=com.lantetia.notepad", next(main).dataString)
        main.click(R.id.connect)
        assertEquals("mqqwpa", next(main).data!!.scheme)
    }
}
