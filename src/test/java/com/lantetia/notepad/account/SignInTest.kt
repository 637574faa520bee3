package com.lantetia.notepad.account

import android.view.View
import cn.bmob.v3.BmobUser
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.manager.CategoryManager
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun signInNeedsTheAgreementThenGivesThePlatformProfileAndSyncs() {
        TestSupport.startApp()
        val main = Steps.userPage()
        main.findViewById<View>(R.id.user_icon).performClick()
        val login = TestSupport.dialog()
        login.findViewById<View>(R.id.qq).performClick()
        TestSupport.idle(1)
        assertEquals("请阅读并同意隐私政策和用户协议后再登录", Steps.toast())
        assertTrue(login.isShowing)
        assertFalse(BmobUser.isLogin())
        login.dismiss()

        Steps.signIn(main, "qq-1", "小明")
        val user = Steps.rows("_User").single()
        assertEquals("小明", user.getString("nickname"))
        assertEquals("file:///icons/qq-1.png", user.getString("usericon"))
        val categories = JSONArray(user.getString("category"))
        assertEquals(CategoryManager.queryData().map { it.name }, (0 until categories.length()).map { categories.getJSONObject(it).getString("name") })
        TestSupport.waitFor("welcome note uploaded") { Steps.rows("Note").singleOrNull()?.getString("UID") == user.getString("objectId") }
    }
}
