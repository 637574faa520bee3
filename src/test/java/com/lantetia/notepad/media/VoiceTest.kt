package com.lantetia.notepad.media

import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager
import android.provider.Settings
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.ui.RecognizerDialog
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.publish.NoteActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Voice input in a note: NoteActivity's microphone button, XXPermissions, the recognizer dialog, the daily limits. */
@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The per-day key the app counts dictations under. The test seeds and reads it directly.
     */
    private val audioKey = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date()) + ".audio" // today's count

    /** One result of the speech service, in the JSON shape JsonUtils.extractWords reads. */
    private fun words(sn: Int, vararg w: String) =
        RecognizerResult("""{"sn":$sn,"ls":false,"ws":[${w.joinToString(",") { """{"bg":0,"cw":[{"sc":0,"w":"$it"}]}""" }}]}""")

    /**
     * The mipmap the microphone icon was last set from. icon_yy_pre is shown while dictating.
     */
    private fun icon(note: NoteActivity) = shadowOf(note.binding.audioInput.drawable).createdFromResId

    /** The recognizer dialog if it is the latest dialog and showing. */
    private fun recognizer() = (ShadowDialog.getLatestDialog() as? RecognizerDialog)?.takeIf { it.isShowing }

    /** Answers the permission request the activity made last, as the system's permission screen would. */
    private fun answerPermission(note: NoteActivity, grant: Boolean) {
        val request = shadowOf(note).lastRequestedPermission
        // The request must be for the microphone alone.
        assertEquals(listOf(RECORD_AUDIO), request.requestedPermissions.toList())
        if (grant) shadowOf(app).grantPermissions(RECORD_AUDIO) else shadowOf(app).denyPermissions(RECORD_AUDIO)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Robolectric does not deliver the result itself. The shadow's grant state is set first so
        // any re-check by the activity agrees with the callback.
        note.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        TestSupport.idle()
    }

    /** Taps the microphone, past the first-use explanation and permission dialogs. */
    private fun firstTap(note: NoteActivity) {
        note.binding.audioInput.performClick()
        assertTrue(TestSupport.dialogTexts().contains("该功能为语音转换功能，在您录完语音之后会自动将其转换成文本，最大支持60秒。"))
        TestSupport.clickInDialog("我知道了")
        assertEquals("权限申请", TestSupport.dialogTexts()[0])
        TestSupport.clickInDialog("确定")
    }

    @Test
    fun spokenTextLandsInNoteAndIsSaved() {
        TestSupport.startApp()
        val note = TestSupport.launch(NoteActivity::class.java)
        // Existing text, so the check shows dictation appends rather than replaces.
        note.binding.richEditText.setText("早上：")
        firstTap(note)
        answerPermission(note, grant = true)
        assertEquals(R.mipmap.icon_yy_pre, icon(note))
        val dialog = recognizer()!!
        dialog.deliver(words(1, "今天", "天气"), false)
        dialog.deliver(words(2, "不错"), false)
        dialog.deliver(words(2, "很好"), false) // the same sn again replaces its text
        // Partial results write nothing. Only the last one (true) inserts the collected words.
        assertEquals("早上：", note.binding.richEditText.text.toString())
        dialog.deliver(words(3, "。"), true)
        // "很好" took the place of "不错" under sn 2.
        assertEquals("早上：今天天气很好。", note.binding.richEditText.text.toString())
        assertEquals(R.mipmap.icon_yy, icon(note))

        // a second dictation: no first-use dialogs or request any more, and only its own words are added
        Thread.sleep(510) // the button takes one tap per 500 ms of wall-clock time
        note.binding.audioInput.performClick()
        recognizer()!!.deliver(words(1, "出门"), true)
        // Earlier results are not written again.
        assertEquals("早上：今天天气很好。出门", note.binding.richEditText.text.toString())

        note.binding.titlebar.titleBar.rightView.performClick()
        assertTrue(DataManager.queryData().single().content.contains("早上：今天天气很好。出门"))
    }

    @Test
    fun deniedPermissionToastsAndDeniedForGoodOpensSettings() {
        TestSupport.startApp()
        val note = TestSupport.launch(NoteActivity::class.java)
        firstTap(note)
        // Rationale true means denied but askable again, which gives the plain toast.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        answerPermission(note, grant = false)
        assertEquals("录音权限获取失败", ShadowToast.getTextOfLatestToast())
        assertNull(recognizer())
        assertEquals(R.mipmap.icon_yy, icon(note))

        // the explanation shows on first use only; this time "don't ask again" was chosen
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false)
        // A new activity whose tap goes straight to the permission request, since the first-use
        // explanation is already done.
        val again = TestSupport.launch(NoteActivity::class.java)
        again.binding.audioInput.performClick()
        answerPermission(again, grant = false)
        assertEquals("录音权限被永久拒绝授权，请手动授予", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(again).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings page of this app's own package.
        assertEquals("package:${app.packageName}", settings.dataString)
        assertNull(recognizer())
    }

    @Test
    fun fiftyTapsADayWithoutVipAndHundredWithVip() {
        TestSupport.startApp()
        val mmkv = MMKV.defaultMMKV()
        // Skips the explanation, and the permission is granted ahead, so a tap opens the
        // recognizer at once.
        mmkv.encode("isFirstRecord", false)
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // 49 used, so this tap is the 50th, the last allowed without VIP.
        mmkv.encode(audioKey, 49)
        val note = TestSupport.launch(NoteActivity::class.java)
        note.binding.audioInput.performClick()
        assertEquals(R.mipmap.icon_yy_pre, icon(note))
        recognizer()!!.dismiss() // closed with nothing said: the icon is restored
        TestSupport.idle()
        assertEquals(R.mipmap.icon_yy, icon(note))
        Thread.sleep(510)
        note.binding.audioInput.performClick() // the 51st
        assertTrue(TestSupport.dialogTexts().contains("非VIP用户每天只能使用50次，解锁限制请联系客服"))
        // A refused tap still counts: 49 + 2 = 51.
        assertEquals(51, mmkv.decodeInt(audioKey, 0))
        // while the title has focus the button does nothing
        TestSupport.dialog().dismiss()
        note.binding.title.requestFocus()
        Thread.sleep(510)
        note.binding.audioInput.performClick()
        assertFalse(TestSupport.dialog().isShowing)
        // No tap is counted while the button is inert.
        assertEquals(51, mmkv.decodeInt(audioKey, 0))

        TestSupport.signInVip()
        // Two more taps reach 100, the VIP limit. The one after is refused with a toast, not a
        // dialog.
        mmkv.encode(audioKey, 98)
        val vip = TestSupport.launch(NoteActivity::class.java)
        vip.binding.audioInput.performClick()
        recognizer()!!.dismiss()
        Thread.sleep(510)
        vip.binding.audioInput.performClick() // the 100th
        recognizer()!!.dismiss()
        assertEquals(100, mmkv.decodeInt(audioKey, 0))
        Thread.sleep(510)
        vip.binding.audioInput.performClick()
        assertEquals("语音转换功能每天最多只能使用100次", ShadowToast.getTextOfLatestToast())
        assertNull(recognizer())
    }
}
