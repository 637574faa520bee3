/*
 * Runs a WeChat Pay app payment for an order and later checks whether it was paid. pay shows a
 * loading popup and asks Bmob for the server time. PayQueryListener then picks a device IP,
 * creates a new trade number and starts a thread that places a unified order, signs a PayReq and
 * sends it to the WeChat app. When the user comes back, onReturnFromWeChat queries that order on
 * another thread and reports the result. Trade number, timestamp and both listeners live in this
 * object and are replaced by each pay, so only the latest order can be checked, and
 * onReturnFromWeChat must follow pay.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import cn.bmob.v3.Bmob
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.github.wxpay.sdk.WXPayRequest
import com.github.wxpay.sdk.WXPayUtil
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.msc.util.NetworkUtil
import com.lxj.xpopup.core.BasePopupView
import com.lantetia.notepad.data.OrderBean
import com.lantetia.notepad.ext.MyConfig
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.statistics.common.DeviceConfig
import org.apache.http.conn.util.InetAddressUtils
import com.lxj.xpopup.XPopup
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

object WeChatPay {

    /**
     * 微信支付
     * 服务器时间戳
     */
    private var timestamp: Long = 0L
    /**
     * Trade number of the current order. It is set in PayQueryListener before the order is placed
     * and reused by queryPayResult.
     */
    private var outTradeNo: String = ""
    /**
     * Receives the payment time in milliseconds on success and 0 otherwise, and it is called on
     * the query thread.
     */
    private var resultListener: ((Long) -> Unit)? = null
    /**
     * Called at the start of onReturnFromWeChat, before the result query begins.
     */
    private var queryListener: (() -> Unit)? = null

    fun pay(
        context: Context,
        orderBean: OrderBean,
        resultListener: (Long) -> Unit,
        queryListener: () -> Unit
    ) {
        // Listeners are stored before the network check, so a payment that stops at the check
        // still replaces those of any earlier payment.
        this.resultListener = resultListener
        this.queryListener = queryListener
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        val popupview =
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asLoading("正在跳转微信支付")
                .show()
        // The handler ignores the message contents. Any message posted by the order thread
        // dismisses the loading popup on the main thread.
        val queryBmobTime = Handler(Looper.getMainLooper()) { msg ->
            popupview.dismiss()
            true
        }
        Bmob.getServerTime(PayQueryListener(popupview, context, orderBean, queryBmobTime))
    }

    /**
     * 从微信支付返回后查询支付结果
     */
    fun onReturnFromWeChat(context: Activity) {
        // queryListener runs on the calling thread. The query does network I/O on a new thread,
        // which finishes the activity when it is done.
        queryListener?.let { it() }
        Thread {
            //检查付款结果
            queryPayResult(context)
        }.start()
    }

    class PayQueryListener(
        private val popupView: BasePopupView,
        private val context: Context,
        private val orderBean: OrderBean,
        private val handler: Handler
    ) : QueryListener<Long>() {

        /**
         * Goes ahead only when Bmob returns a time. Otherwise the popup is closed and no order is
         * sent.
         */
        override fun done(serverTime: Long?, e: BmobException?) {
            if (e == null && serverTime != null) {
                popupView.show()
                val localIpAddress = resolveIpAddress(context = context)
                // The IP falls back to DeviceConfig when resolveIpAddress finds no connected
                // mobile or Wi-Fi network.
                val ip = localIpAddress ?: DeviceConfig.getIPAddress(context)
                outTradeNo = WXPayUtil.getUUIDStr()
                // Server seconds become milliseconds, so 1700000000 becomes 1700000000000. That
                // value is passed to resultListener on success, while the order itself is signed
                // with the seconds value.
                timestamp = 1000L * serverTime
                sendOrder(
                    context,
                    orderBean,
                    serverTime,
                    ip,
                    handler
                )
            } else {
                ToastUtils.show("服务器连接失败，请稍候再试~")
                popupView.dismiss()
            }
        }

    }

    private fun sendOrder(
        context: Context,
        orderBean: OrderBean,
        serverTime: Long,
        ip: String?,
        handler: Handler
    ) {
        // Places the order off the main thread. Any exception, including one from a null ip, is
        // caught, and both outcomes post a handler message so the popup closes.
        Thread {
            try {
                sendOrder(
                    context,
                    orderBean,
                    serverTime.toString(),
                    outTradeNo,
                    ip!!
                ) {
                    handler.sendEmptyMessage(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("支付遇到问题")
                handler.sendEmptyMessage(0)
            }
        }.start()
    }

    /**
     * 检查支付结果
     */
    private fun queryPayResult(context: Activity) {
        // Builds a signed query for the stored trade number. It relies on pay having run first, so
        // that outTradeNo and the listeners belong to the same order.
        val myConfig = MyConfig()
        val map = HashMap<String, String>()
        map["appid"] = myConfig.appID
        map["mch_id"] = myConfig.mchID
        map["out_trade_no"] = outTradeNo
        val nonceStr = WXPayUtil.generateNonceStr()
        map["nonce_str"] = nonceStr
        try {
            val sign =
                WXPayUtil.generateSignature(map, myConfig.key)
            map["sign"] = sign
            val xmlStr: String = WXPayUtil
                .mapToXml(map)
            val wxPayRequest = WXPayRequest(myConfig)
            val reString = wxPayRequest
                .requestWithoutCert(
                    "/pay/orderquery",
                    System.currentTimeMillis().toString(),
                    xmlStr,
                    false
                )
            val re = WXPayUtil.xmlToMap(reString)
            //该笔订单已支付
            if (re != null && re["return_code"].toString()
                    .contains("SUCCESS") && re["result_code"].toString().contains(
                    "SUCCESS"
                ) && re["trade_state"].toString().contains(
                    "SUCCESS"
                )
            ) {
                // Every branch, including the exception path, ends by finishing the activity
                // passed to onReturnFromWeChat.
                resultListener?.let { it(timestamp) }
                ToastUtils.show("支付成功")
                context.finish()
            } else {
                resultListener?.let { it(0L) }
                context.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("支付遇到问题")
            resultListener?.let { it(0L) }
            context.finish()
        }
    }

    private fun sendOrder(
        context: Context,
        orderBean: OrderBean,
        timestamp: String,
        outTradeNo: String,
        ip: String,
        inlineConsumer: () -> Unit
    ) {
        val myConfig = MyConfig()
        val iwxapi = WXAPIFactory.createWXAPI(
            context,
            myConfig.appID,
            false
        )
        // Unified order fields, with total_fee taken from orderBean.amount as given. The sign
        // entry is added after all the other fields, so the signature covers each of them.
        val map = LinkedHashMap<String, String>()
        map["appid"] = myConfig.appID
        map["mch_id"] = myConfig.mchID
        val nonceStr = WXPayUtil.generateNonceStr()
        map["nonce_str"] = nonceStr
        map["body"] = orderBean.desc
        map["out_trade_no"] = outTradeNo
        map["total_fee"] = orderBean.amount
        map["spbill_create_ip"] = ip
        map["notify_url"] =
            "http://www.pay-notify.example/"

        map["trade_type"] = "APP"
        val sign =
            WXPayUtil.generateSignature(map, myConfig.key)
        map["sign"] = sign
        val xmlStr: String = WXPayUtil.mapToXml(map)
        val wxPayRequest = WXPayRequest(myConfig)
        // Calls the unified order endpoint with a fresh UUID as the request id, whereas the query
        // passes the current time.
        val reString = wxPayRequest
            .requestWithoutCert(
                "/pay/unifiedorder",
                WXPayUtil.getUUIDStr(),
                xmlStr,
                false
            )
        val re = WXPayUtil.xmlToMap(reString)
        // Both codes must contain SUCCESS before prepay_id is read. Otherwise a toast is shown and
        // nothing is sent to WeChat.
        if (re != null && re["return_code"].toString()
                .contains("SUCCESS") && re["result_code"].toString().contains("SUCCESS")
        ) {
            val req = PayReq()
            req.appId = myConfig.appID
            req.partnerId = myConfig.mchID
            req.prepayId = re["prepay_id"]
            req.nonceStr = re["nonce_str"]
            req.packageValue = "Sign=WXPay"
            req.timeStamp = timestamp
            // The client request is signed again under its own key names: partnerid, prepayid,
            // noncestr, package and timestamp. It reuses the nonce returned by the server, not the
            // one that was sent.
            val signMap = LinkedHashMap<String, String>()
            signMap["appid"] = myConfig.appID
            signMap["partnerid"] = myConfig.mchID
            signMap["prepayid"] = re["prepay_id"].toString()
            signMap["package"] = "Sign=WXPay"
            signMap["noncestr"] = re["nonce_str"].toString()
            signMap["timestamp"] = timestamp
            req.sign =
                WXPayUtil.generateSignature(signMap, myConfig.key)
            iwxapi.sendReq(req)
            // inlineConsumer runs once sendReq returns, not after payment, so the popup closes as
            // soon as WeChat is asked to open.
            inlineConsumer()
        } else {
            ToastUtils.show("支付遇到问题")
            inlineConsumer()
        }
    }

    /**
    * IP处理相关
    */
    private fun resolveIpAddress(context: Context): String? {
        // Mobile data is checked first and its IPv4 comes from scanning interfaces. Wi-Fi's
        // address comes from WifiManager, and with neither network connected the result is null.
        val connectManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobile = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

        return if (mobile?.isConnected == true) {
            getLocalIpv4()
        } else if (wifi?.isConnected == true) {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            formatIpAddress(wifiInfo.ipAddress)
        } else {
            null
        }
    }

    /***
     * 使用本机Ip
     */
    private fun getLocalIpv4(): String? {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order. IPv6 addresses are
            // skipped, and a SocketException leads to null.
            val netInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (netInterface in netInterfaces) {
                val addresses = Collections.list(netInterface.inetAddresses)
                for (inetAddress in addresses) {
                    if (!inetAddress.isLoopbackAddress) {
                        val addressIp = inetAddress.hostAddress
                        val isIpv4: Boolean = InetAddressUtils.isIPv4Address(addressIp)
                        if (isIpv4) {
                            return addressIp
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.toString()
        }
        return null
    }

    private fun formatIpAddress(ipAdress: Int): String {
        return (ipAdress and 0xFF).toString() + "." +
                (ipAdress shr 8 and 0xFF) + "." +
                (ipAdress shr 16 and 0xFF) + "." +
                (ipAdress shr 24 and 0xFF)
    }

}
