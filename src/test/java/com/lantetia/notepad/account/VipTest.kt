/*
 * Checks VIP purchase through the WeChat pay request stub: an order is placed from
 * OpenVIPActivity, optionally marked paid, and the app learns the outcome when WXPayEntryActivity
 * is launched. Each test then compares the local user, the server _User row and the texts and
 * toasts on the page. One test covers refusals (signed out, offline, unpaid), one covers how plan
 * lengths add up across purchases, and one covers expiry on restart.
 */
package com.lantetia.notepad.account

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.github.wxpay.sdk.WXPayRequest
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.ui.setting.OpenVIPActivity
import com.lantetia.notepad.ui.setting.WebViewActivity
import com.lantetia.notepad.wxapi.WXPayEntryActivity
import com.lantetia.notepad.ext.formatSpec
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /** Buys the plan [plan] (or the one chosen) on [page]; the order is paid, and WeChat returns to the app. */
    private fun buyPaid(page: OpenVIPActivity, plan: Int? = null) {
        // Counts orders before tapping so the wait below passes on exactly one new order, which
        // markPaid then settles before the return screen opens.
        val orders = WXPayRequest.orders().size
        // With no plan given, the page's preselected plan is bought.
        plan?.let { page.findViewById<View>(it).performClick() }
        page.findViewById<View>(R.id.s4).performClick()
        TestSupport.waitFor("order") { WXPayRequest.orders().size == orders + 1 }
        WXPayRequest.markPaid(WXPayRequest.orders().last())
        TestSupport.launch(WXPayEntryActivity::class.java)
    }

    /** A device with no mobile network, connected through Wi-Fi. */
    private fun wifiOnly() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // Mobile info is removed and Wi-Fi becomes the active network, so a check that needs the
        // mobile entry finds none.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        shadowOf(cm).setActiveNetworkInfo(wifi)
    }

    @Test
    fun unpaidOrOfflinePurchaseGrantsNothing() {
        TestSupport.startApp()
        val main = Steps.userPage()
        main.findViewById<View>(R.id.vip).performClick()
        TestSupport.idle()
        // Signed out, the VIP entry shows a dialog holding the qq sign-in view instead of opening
        // the purchase page.
        assertTrue(TestSupport.dialog().findViewById<View>(R.id.qq).isShown)
        TestSupport.dialog().dismiss()
        Steps.signIn(main, "qq-vip")
        main.findViewById<View>(R.id.vip).performClick()
        val page = TestSupport.follow(main, OpenVIPActivity::class.java)
        page.findViewById<View>(R.id.s3).performClick()
        // The tapped plan s3 takes shape_8 while the default s1 falls back to shape_7, so one plan
        // looks selected at a time.
        assertEquals(R.drawable.shape_8, shadowOf(page.findViewById<View>(R.id.s3).background).createdFromResId)
        assertEquals(R.drawable.shape_7, shadowOf(page.findViewById<View>(R.id.s1).background).createdFromResId)

        val orders = WXPayRequest.orders().size
        Steps.online(false)
        page.findViewById<View>(R.id.s4).performClick()
        assertEquals("网络不通,请稍候再试!", Steps.toast())
        // Offline, the buy button only shows the toast; no order is created.
        assertEquals(orders, WXPayRequest.orders().size)

        wifiOnly() // back online, on a device that has Wi-Fi alone
        page.findViewById<View>(R.id.s4).performClick()
        TestSupport.waitFor("order") { WXPayRequest.orders().size == orders + 1 }
        val entry = TestSupport.launch(WXPayEntryActivity::class.java)
        // The order is never marked paid, so the return screen only has to finish and close its
        // query dialog.
        TestSupport.waitFor("query") { entry.isFinishing && !TestSupport.dialog().isShowing } // 正在查询支付结果
        assertFalse(Steps.user().isVip)
        // An unpaid order leaves the server row's vipEndTime empty and the buy button's label
        // unchanged.
        assertEquals("", Steps.rows("_User")[0].getString("vipEndTime"))
        assertEquals("立即开通", Steps.text(page, R.id.s4))

        page.findViewById<View>(R.id.s5).performClick()
        // s5 opens WebViewActivity rather than buying anything.
        assertEquals(WebViewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun paidOrderGrantsThePlanDaysAndRenewalAddsToTheEnd() {
        TestSupport.startApp()
        val main = Steps.userPage()
        Steps.signIn(main, "qq-paid")
        main.findViewById<View>(R.id.vip).performClick()
        val page = TestSupport.follow(main, OpenVIPActivity::class.java)
        buyPaid(page) // the year plan is chosen at first
        TestSupport.waitFor("vip") { Steps.text(page, R.id.desc1).startsWith("VIP到期时间") }
        val start = Steps.user().vipStartTime.toLong()
        // The year plan lasts 366 days of 86400000 ms from vipStartTime; a start of 0 would give
        // an end of 31622400000.
        assertEquals(start + 366 * 86400000L, Steps.user().vipEndTime.toLong())
        assertEquals(Steps.user().vipEndTime, Steps.rows("_User")[0].getString("vipEndTime"))
        val date = Steps.user().vipEndTime.toLong().formatSpec()
        assertTrue(ShadowToast.showedToast("您已成功开通VIP会员，到期时间：$date"))
        assertEquals("VIP到期时间：$date", Steps.text(page, R.id.desc1))

        // a second purchase on the same page extends the first
        val first = Steps.user().vipEndTime.toLong()
        buyPaid(page, R.id.s3)
        TestSupport.waitFor("extension") { Steps.user().vipEndTime.toLong() != first }
        // s3 adds 31 days to the previous end, not to the current time, so purchases stack.
        assertEquals(first + 31 * 86400000L, Steps.user().vipEndTime.toLong())

        // renewal, opened as the note page opens it: closes when done
        val renew = TestSupport.launch(OpenVIPActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OpenVIPActivity::class.java).putExtra("isClose", true))
        // Opened with isClose, the page shows the renewal label and finishes itself once the
        // payment is confirmed.
        assertEquals("立即续费", Steps.text(renew, R.id.s4))
        val end = Steps.user().vipEndTime.toLong()
        buyPaid(renew, R.id.s2)
        TestSupport.waitFor("renewal") { renew.isFinishing }
        // s2 adds 122 days to the end left by the two earlier purchases.
        assertEquals(end + 122 * 86400000L, Steps.user().vipEndTime.toLong())
        assertTrue(ShadowToast.showedToast("您已成功续费VIP会员，到期时间：${Steps.user().vipEndTime.toLong().formatSpec()}"))
    }

    @Test
    fun expiredVipLosesVipOnTheUserPage() {
        TestSupport.startApp()
        Steps.signIn(Steps.userPage(), "qq-old")
        // A vipEndTime of "1000" is one second after the epoch, so the stored membership is
        // already expired when the page reloads.
        Steps.store(Steps.user().apply { isVip = true; vipEndTime = "1000" })
        var main = Steps.userPage() // the app started again
        TestSupport.waitFor("expiry") { Steps.text(main, R.id.vip_tips) == "您的VIP会员已经到期" }
        assertFalse(Steps.user().isVip)
        // Expiry must reach the server row as well as the local user.
        assertFalse(Steps.rows("_User")[0].getBoolean("isVip"))
        main = Steps.userPage() // and once more: the page still says so
        // The tip stays visible on a later start, after isVip is already false.
        assertTrue(main.findViewById<View>(R.id.vip_tips).isShown)
        assertEquals("您的VIP会员已经到期", Steps.text(main, R.id.vip_tips))
    }
}
