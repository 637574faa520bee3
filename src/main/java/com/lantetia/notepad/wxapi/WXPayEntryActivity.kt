package com.lantetia.notepad.wxapi

import android.app.Activity
import android.os.Bundle
import app.account.WeChatPay

/**
 * WeChat opens this after a payment. WeChatPay then asks for the order's state and finishes this
 * activity once it knows the outcome.
 */
class WXPayEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No content view is set; this activity only hands itself to WeChatPay.
        WeChatPay.onReturnFromWeChat(this)
    }
}
