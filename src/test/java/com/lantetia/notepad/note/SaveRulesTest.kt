/*
 * Drives the note screen's save button against a per-day counter that MMKV keeps under today's
 * date, and every save attempt raises it, refused ones too. An empty body is refused with a toast.
 * Without VIP the 50th save of the day still goes through, but the 51st stays unsaved and offers a
 * dialog whose confirm opens a QQ link. A user with the VIP flag and a future end time saves past
 * that count, and leaving a written note with back asks whether to save it.
 */
package com.lantetia.notepad.note

import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.UpdateListener
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.User
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SaveRulesTest {

    private val mmkv = MMKV.defaultMMKV()
    /**
     * The counter's key is today's date in yyyy.MM.dd form.
     */
    private val today = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())

    @Test
    fun emptyTextIsRefusedAndWithoutVipEveryAttemptCountsUpTo50ADay() {
        TestSupport.startApp()
        val main = openHome()
        val empty = main.open()
        empty.binding.title.type("只有标题")
        empty.save()
        assertEquals("日记内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)
        // One note is already stored before any save here, so the refused save added none.
        assertEquals(1, stored().size)
        assertEquals(1, mmkv.decodeInt(today, 0))
        empty.finish()

        // Seeding 49 makes the next save the 50th attempt of the day, the last one allowed without
        // VIP.
        mmkv.encode(today, 49)
        val fiftieth = main.open()
        fiftieth.binding.richEditText.type("第五十篇")
        fiftieth.save()
        assertTrue(fiftieth.isFinishing)
        // No title was typed, so the body text became the title, and the newest note sits at index
        // 0.
        assertEquals("第五十篇", stored()[0].title)
        assertEquals(50, mmkv.decodeInt(today, 0))

        val next = main.open()
        next.binding.richEditText.type("第五十一篇")
        next.save()
        assertFalse(next.isFinishing)
        // Still two notes, the one stored before and the 50th; the 51st attempt was counted but
        // saved nothing.
        assertEquals(2, stored().size)
        assertEquals(51, mmkv.decodeInt(today, 0))
        TestSupport.clickInDialog("确定")
        assertEquals("mqqwpa", shadowOf(next).nextStartedActivity.data!!.scheme)
    }

    @Test
    fun aVipUserSavesPastTheDailyLimit() {
        TestSupport.startApp()
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("qq", "token", "7200", "openid-1"),
            object : LogInListener<JSONObject>() { override fun done(user: JSONObject?, e: BmobException?) {} })
        BmobUser.getCurrentUser(User::class.java).apply {
            isVip = true
            // 86400000 ms is one day, so VIP ends 30 days from now.
            vipEndTime = (System.currentTimeMillis() + 86400000L * 30).toString()
        }
            .update(object : UpdateListener() { override fun done(e: BmobException?) {} })
        TestSupport.idle()
        val main = openHome()
        // 80 is past the limit of 50, so this save succeeds only because of VIP.
        mmkv.encode(today, 80)
        val screen = main.open()
        screen.binding.richEditText.type("会员的第八十一篇")
        screen.save()
        assertTrue(screen.isFinishing)
        assertTrue(stored().any { it.previewContent == "会员的第八十一篇" })

        // back from a written note still asks to save it
        val left = main.open()
        left.binding.richEditText.type("会员的第八十二篇")
        left.back()
        assertFalse(left.isFinishing)
        TestSupport.clickInDialog("保存")
        assertTrue(stored().any { it.previewContent == "会员的第八十二篇" })
    }
}
