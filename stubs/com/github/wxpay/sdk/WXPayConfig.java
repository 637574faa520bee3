// Stand-in for the WeChat Pay server SDK's WXPayConfig: the merchant's app id, merchant id and API key.
package com.github.wxpay.sdk;

public interface WXPayConfig {
    String getAppID();

    String getMchID();

    String getKey();
}
