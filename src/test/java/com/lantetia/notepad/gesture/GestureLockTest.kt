/*
 * Tests the gesture password: setting it from the user page, unlocking at start, locking after ten
 * wrong tries, and changing or removing it. draw() turns a digit pattern into touch events on the
 * pattern view, and the checks read screen texts and the "password" and "errorCount" values in the
 * default MMKV store. Native graphics mode lets the setting screen's indicator be drawn into a
 * bitmap so its pixels can be read.
 */
package com.lantetia.notepad.gesture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.ui.StartActivity
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.password.GestureOperationActivity
import com.lantetia.notepad.ui.password.GestureSettingActivity
import com.lantetia.notepad.ui.password.GestureVerifyActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The gesture lock, drawn with touch events on the 3x3 points. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GestureLockTest {

    /**
     * A getter, so each use fetches the default MMKV instance anew.
     */
    private val mmkv get() = MMKV.defaultMMKV()
    /**
     * The text the verify screen must show once the account is locked.
     */
    private val locked = "您的账户已经被锁定,请点击 [忘记手势密码] 找回"

    /** Draws [pattern] ('1'..'9', row by row) on the GestureView inside [parent]: DOWN, MOVEs, UP. */
    private fun draw(parent: ViewGroup, pattern: String) {
        // Expects the pattern view to be the container's first child, and square, since one cell
        // size serves both axes.
        val view = parent.getChildAt(0)
        val cell = view.width / 3f
        pattern.forEachIndexed { i, c ->
            val n = c - '1'
            // Digit c maps to n = c - '1', column n % 3 and row n / 3, touched at the cell centre;
            // for example '5' gives n 4, so x = left + 1.5 cells and y = top + 1.5 cells.
            val x = view.left + (n % 3 + 0.5f) * cell
            val y = view.top + (n / 3 + 0.5f) * cell
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            // UP is sent at the last point, right after its MOVE.
            if (i == pattern.lastIndex) parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        }
        TestSupport.idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private val Activity.box: ViewGroup get() = findViewById<ViewGroup>(R.id.gesture_container)!!
    /**
     * Class name of the next started activity, or null when none was started.
     */
    private fun next(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    private fun userPage() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().click(R.id.person)
        TestSupport.idle()
    }

    @Test
    fun setPatternFromUserPage() {
        TestSupport.startApp()
        val main = userPage()
        assertEquals("(未设置)", main.get().text(R.id.tv_setdesc))
        main.get().click(R.id.setingpassword)
        val set = TestSupport.follow(main.get(), GestureSettingActivity::class.java)
        val box = set.findViewById<ViewGroup>(R.id.fl_gesture_setting_container)!!
        draw(box, "1235")
        assertEquals("再次绘制解锁图案", set.text(R.id.tv_gesture_setting_tip))
        // the indicator fills the drawn points (1) and leaves the others as rings (9)
        val indicator = set.findViewById<View>(R.id.LockIndicator_gesture_setting_preview)
        val shot = Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(shot))
        val cell = indicator.width / 3
        // ushr 24 keeps the alpha byte: the top-left cell (point 1, drawn) is opaque at its
        // centre, while the bottom-right cell (point 9, not drawn) is transparent there.
        assertEquals(0xFF, shot.getPixel(cell / 2, cell / 2) ushr 24)
        assertEquals(0, shot.getPixel(cell * 5 / 2, cell * 5 / 2) ushr 24)
        // a different second drawing asks again; reset starts over
        draw(box, "1478")
        assertEquals("与上次绘制不一致，请再次绘制", set.text(R.id.tv_gesture_setting_tip))
        set.click(R.id.tv_gesture_setting_reset)
        draw(box, "2589")
        assertEquals("再次绘制解锁图案", set.text(R.id.tv_gesture_setting_tip))
        // After reset, a single drawing saves nothing yet.
        assertEquals("", mmkv.decodeString("password", ""))
        draw(box, "2589")
        // Two matching drawings store the digits and close the setting screen.
        assertEquals("2589", mmkv.decodeString("password"))
        assertTrue(set.isFinishing)
        // Pausing and resuming the user page makes it refresh its label.
        main.pause().resume()
        assertEquals("(已设置)", main.get().text(R.id.tv_setdesc))
    }

    @Test
    fun storedPatternUnlocksAtStart() {
        TestSupport.startApp()
        mmkv.encode("password", "2589")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // idle(1) gives the start screen time to move on to verification.
        TestSupport.idle(1)
        val verify = TestSupport.follow(start, GestureVerifyActivity::class.java)
        assertEquals("验证手势密码", verify.text(R.id.account_text))
        draw(verify.box, "258")
        // 258 differs from 2589, so nothing opens.
        assertNull(next(verify))
        draw(verify.box, "2589")
        assertEquals(MainActivity::class.java.name, next(verify))
        // A successful unlock leaves errorCount at 0.
        assertEquals(0, mmkv.decodeInt("errorCount", -1))
    }

    @Test
    fun tenWrongTriesLockUntilTheDefaultPatternIsDrawn() {
        val app = TestSupport.startApp()
        mmkv.encode("password", "2589")
        var verify = TestSupport.launch(GestureVerifyActivity::class.java)
        repeat(9) { draw(verify.box, "123") }
        // After nine wrong tries the tip shows one chance left.
        assertEquals("密码错误，还有1 次机会 ", verify.text(R.id.tip_text))
        draw(verify.box, "123")
        val default = app.getString(R.string.defaultpassword)
        assertEquals(locked, verify.text(R.id.account_text))
        // The tenth wrong try locks the account and replaces the stored pattern with the app's
        // defaultpassword string.
        assertEquals(default, mmkv.decodeString("password"))

        // the next start is still locked, and the old pattern no longer unlocks
        verify = TestSupport.launch(GestureVerifyActivity::class.java)
        assertEquals(locked, verify.text(R.id.account_text))
        draw(verify.box, "2589")
        // While locked, even the previous pattern opens nothing.
        assertNull(next(verify))
        // 忘记手势密码 opens the QQ chat, or says QQ is missing
        shadowOf(app).checkActivities(true)
        verify.click(R.id.forget_text)
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast())
        TestSupport.installAppFor("mqqwpa")
        verify.click(R.id.forget_text)
        assertEquals("mqqwpa", shadowOf(verify).nextStartedActivity.data!!.scheme)

        // the default pattern unlocks, clears the password and asks for a new one
        draw(verify.box, default)
        assertEquals(MainActivity::class.java.name, next(verify))
        // Unlocking with the default pattern also clears the stored password.
        assertEquals("", mmkv.decodeString("password"))
        assertEquals("验证成功,请重新设置密码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changeThenRemoveFromUserPage() {
        TestSupport.startApp()
        mmkv.encode("password", "2589")
        val main = userPage()
        assertEquals("(已设置)", main.get().text(R.id.tv_setdesc))

        fun verifyFromMenu(item: Int): GestureVerifyActivity {
            main.get().click(R.id.setingpassword)
            val menu = TestSupport.follow(main.get(), GestureOperationActivity::class.java)
            menu.click(item)
            return TestSupport.follow(menu, GestureVerifyActivity::class.java)
        }

        // 修改: a wrong pattern is refused without counting, the right one opens the setting screen
        var verify = verifyFromMenu(R.id.s1)
        // The change entry s1 opens verification with verify 1; the delete entry s2 below passes
        // 2.
        assertEquals(1, verify.intent.getIntExtra("verify", 0))
        draw(verify.box, "123")
        assertEquals("密码错误", verify.text(R.id.tip_text))
        // On this path a wrong pattern only shows the tip and leaves errorCount at 0.
        assertEquals(0, mmkv.decodeInt("errorCount", 0))
        draw(verify.box, "2589")
        val set = TestSupport.follow(verify, GestureSettingActivity::class.java)
        // Drawing 357 twice confirms it and replaces the stored pattern.
        repeat(2) { draw(set.findViewById<ViewGroup>(R.id.fl_gesture_setting_container)!!, "357") }
        assertEquals("357", mmkv.decodeString("password"))

        // 删除: the current pattern clears it
        main.pause().resume()
        verify = verifyFromMenu(R.id.s2)
        assertEquals(2, verify.intent.getIntExtra("verify", 0))
        draw(verify.box, "357")
        // Verifying the current pattern with verify 2 clears the password and shows the deletion
        // toast.
        assertEquals("", mmkv.decodeString("password"))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        main.pause().resume()
        // Once resumed, the user page shows the unset label again.
        assertEquals("(未设置)", main.get().text(R.id.tv_setdesc))
    }
}
