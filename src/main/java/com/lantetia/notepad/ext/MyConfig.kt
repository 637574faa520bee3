package com.lantetia.notepad.ext

import com.github.wxpay.sdk.WXPayConfig
import com.lantetia.notepad.R
import com.lantetia.notepad.app.App

/**
 * 微信支付配置: the app id is the one registered with WeChat; the merchant id and API key are
 * placeholders.
 */
class MyConfig : WXPayConfig {
    /**
     * Read from resources on every call, through the App instance.
     */
    override fun getAppID(): String = App.getApp().getString(R.string.wx_app_id)

    override fun getMchID(): String = "local"

    override fun getKey(): String = "local"
}
