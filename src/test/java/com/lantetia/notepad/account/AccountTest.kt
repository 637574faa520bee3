/*
 * Tests the account flow against the file-backed server under bmob.data.dir: sign-in through the
 * login dialog, profile edits, sign-out and account deletion. Each test starts with
 * TestSupport.startApp and drives the screens by clicking views. It then checks the server's JSON
 * tables, read through Steps.rows, together with the local DataManager data. Work that finishes on
 * other threads is awaited with TestSupport.waitFor instead of a single idle.
 */
package com.lantetia.notepad.account

import android.net.Uri
import android.view.View
import android.widget.ImageView
import cn.bmob.v3.BmobUser
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import org.json.JSONArray
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.setting.UserSettingActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The avatar on the user page opens the settings page; follow fails unless the started intent
     * targets UserSettingActivity.
     */
    private fun settings(main: MainActivity): UserSettingActivity {
        main.findViewById<View>(R.id.user_icon).performClick()
        return TestSupport.follow(main, UserSettingActivity::class.java)
    }

    /**
     * Takes the first _User row, so it names the right account only while that account's row is
     * the only one.
     */
    private fun user() = Steps.rows("_User")[0]

    @Test
    fun signInNeedsTheAgreementThenGivesThePlatformProfileAndSyncs() {
        TestSupport.startApp()
        val main = Steps.userPage()
        main.findViewById<View>(R.id.user_icon).performClick()
        val login = TestSupport.dialog()
        // QQ is clicked with the agreement box unticked: the dialog must stay up, a toast must
        // appear, and nobody may be signed in.
        login.findViewById<View>(R.id.qq).performClick()
        TestSupport.idle(1)
        assertEquals("请阅读并同意隐私政策和用户协议后再登录", Steps.toast())
        assertTrue(login.isShowing)
        assertFalse(BmobUser.isLogin())
        login.dismiss()

        // Steps.signIn ticks the box and passes the uid, name and icon through system properties,
        // and these come back as the user row's nickname and usericon.
        Steps.signIn(main, "qq-1", "小明")
        val user = user()
        assertEquals("小明", user.getString("nickname"))
        assertEquals("file:///icons/qq-1.png", user.getString("usericon"))
        // The category field holds a JSON array as a string; its names must equal the local
        // categories in the same order.
        val categories = JSONArray(user.getString("category"))
        assertEquals(CategoryManager.queryData().map { it.name }, (0 until categories.length()).map { categories.getJSONObject(it).getString("name") })
        // The welcome note is uploaded off the main thread, so this polls until the only Note
        // row's UID equals the user's objectId.
        TestSupport.waitFor("welcome note uploaded") { Steps.rows("Note").singleOrNull()?.getString("UID") == user.getString("objectId") }
    }

    @Test
    fun avatarNicknameAndSignOutThenAnotherAccount() {
        TestSupport.startApp()
        // The controller is kept so the home page can later be stopped and brought back with a new
        // intent.
        val phone = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = Steps.userPage(phone.get())
        Steps.signIn(main, "qq-a", "小明", Uri.fromFile(Steps.picture("qq-a")).toString())
        TestSupport.waitFor("welcome note synced") { DataManager.queryData().all { it.isSynchronized } }
        val icon = main.findViewById<ImageView>(R.id.user_icon)
        // Waits until the icon is no longer the not-signed-in resource, which shows the avatar has
        // loaded.
        TestSupport.waitFor("avatar shown") { shadowOf(icon.drawable).createdFromResId != R.mipmap.icon_wdl }
        val page = settings(main)
        phone.pause().stop()
        assertEquals("小明", Steps.text(page, R.id.name))

        val avatar = Steps.picture("avatar")
        // pick clicks the avatar and feeds the file to the gallery's result listener. The upload
        // then replaces usericon with a /files/ URL whose stored bytes match the picked file.
        Steps.pick(page.findViewById<View>(R.id.avatar), avatar)
        assertTrue(shadowOf(page).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
        TestSupport.waitFor("avatar") { user().getString("usericon").contains("/files/") }
        assertTrue(Steps.stored(user().getString("usericon")).readBytes().contentEquals(avatar.readBytes()))
        assertEquals("更新成功", Steps.toast())

        // Confirming the name dialog with an empty field must be refused with a toast.
        page.findViewById<View>(R.id.ll_name).performClick()
        TestSupport.clickInDialog("确定")
        assertEquals("昵称不能为空", Steps.toast())
        page.findViewById<View>(R.id.ll_name).performClick()
        Steps.input(TestSupport.dialog(), "小红")
        TestSupport.clickInDialog("确定")
        assertEquals("小红", Steps.text(page, R.id.name))
        assertEquals("小红", user().getString("nickname"))

        // With no active network, sign-out is refused. online(true) restores the NetworkInfo that
        // online(false) saved.
        Steps.online(false)
        page.findViewById<View>(R.id.exitLogin).performClick()
        assertEquals("网络不通,请稍候再试!", Steps.toast())
        Steps.online(true)
        page.findViewById<View>(R.id.exitLogin).performClick()
        TestSupport.clickInDialog("确定")
        assertFalse(BmobUser.isLogin())
        assertEquals("您已退出登录", Steps.toast())
        assertTrue(page.isFinishing)
        // Once signed out, the same button only reports that no one is signed in.
        page.findViewById<View>(R.id.exitLogin).performClick()
        assertEquals("用户未登录!", Steps.toast())

        // the page comes back (singleTask) without the avatar; a note is written; another account
        // signs in: the notes synced for the first go
        phone.newIntent(shadowOf(page).nextStartedActivity).restart().resume()
        TestSupport.idle()
        // After coming back, the home page shows the not-signed-in icon again.
        assertEquals(R.mipmap.icon_wdl, shadowOf(icon.drawable).createdFromResId)
        Steps.writeNote(main, "本机笔记")
        main.findViewById<View>(R.id.person).performClick()
        Steps.signIn(main, "qq-b", "小刚")
        // The server holds two Note rows, while locally only the note written after signing out is
        // left.
        TestSupport.waitFor("synced for b") { Steps.rows("Note").size == 2 }
        assertEquals(listOf("本机笔记"), DataManager.queryData().map { it.title })
    }

    @Test
    fun deleteAccountRemovesServerAndLocalData() {
        TestSupport.startApp()
        val main = Steps.userPage()
        Steps.signIn(main, "qq-del")
        val picture = Steps.picture("del")
        // The note's picture and the avatar uploaded below are the two files the server folder
        // must hold.
        Steps.writeNote(main, "带图笔记", picture)
        TestSupport.waitFor("note uploaded") { Steps.rows("Note").size == 2 }
        val page = settings(main)
        Steps.pick(page.findViewById<View>(R.id.avatar), Steps.picture("avatar"))
        TestSupport.waitFor("avatar") { user().getString("usericon").contains("/files/") }
        val files = File(System.getProperty("bmob.data.dir"), "files")
        assertEquals(2, files.list()!!.size)

        // Deleting the account must empty both tables and the files folder, remove the local
        // picture, clear local notes, sign out, and restart MainActivity while both pages finish.
        page.findViewById<View>(R.id.cancellation).performClick()
        TestSupport.clickInDialog("确定")
        TestSupport.waitFor("deleted") { Steps.toast() == "注销成功!" }
        assertEquals(0, Steps.rows("Note").size)
        assertEquals(0, Steps.rows("_User").size)
        assertEquals(0, files.list()!!.size)
        assertFalse(picture.exists())
        assertTrue(DataManager.queryData().isEmpty())
        assertFalse(BmobUser.isLogin())
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing && main.isFinishing)
    }
}
