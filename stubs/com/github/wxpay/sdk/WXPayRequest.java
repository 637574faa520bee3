// Stand-in for the WeChat Pay server SDK's WXPayRequest, with the pay server in-process: orders are
// placed and answered unpaid (NOTPAY) unless a test's own call to markPaid says otherwise.
package com.github.wxpay.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WXPayRequest {
    private static final List<String> orders = new ArrayList<>();
    private static final Set<String> paid = new HashSet<>();
    private final WXPayConfig config;

    public WXPayRequest(WXPayConfig config) {
        this.config = config;
    }

    /** Test hook: the pay server records the order with this out_trade_no as paid. */
    public static synchronized void markPaid(String outTradeNo) {
        paid.add(outTradeNo);
    }

    /** Test hook: the out_trade_no of every order placed so far, oldest first. */
    public static synchronized List<String> orders() {
        return new ArrayList<>(orders);
    }

    public String requestWithoutCert(String urlSuffix, String uuid, String data, boolean autoReport) throws Exception {
        Map<String, String> req = WXPayUtil.xmlToMap(data);
        Map<String, String> resp = new HashMap<>();
        // Only an MD5 signature is checked and sign_type is ignored; the pay API also accepts
        // HMAC-SHA256 signatures.
        if (!WXPayUtil.generateSignature(req, config.getKey()).equals(req.get("sign"))) {
            resp.put("return_code", "FAIL");
            resp.put("return_msg", "签名错误");
            return WXPayUtil.mapToXml(resp);
        }
        resp.put("return_code", "SUCCESS");
        resp.put("return_msg", "OK");
        resp.put("appid", req.get("appid"));
        resp.put("mch_id", req.get("mch_id"));
        resp.put("nonce_str", WXPayUtil.generateNonceStr());
        resp.put("result_code", "SUCCESS");
        synchronized (WXPayRequest.class) {
            if (urlSuffix.equals("/pay/unifiedorder")) {
                orders.add(req.get("out_trade_no"));
                resp.put("trade_type", req.get("trade_type"));
                resp.put("prepay_id", "wx" + WXPayUtil.getUUIDStr());
            } else if (urlSuffix.equals("/pay/orderquery")) {
                resp.put("out_trade_no", req.get("out_trade_no"));
                resp.put("trade_state", paid.contains(req.get("out_trade_no")) ? "SUCCESS" : "NOTPAY");
            } else {
                resp.put("return_code", "FAIL");
                resp.put("return_msg", "unknown api " + urlSuffix);
            }
        }
        resp.put("sign", WXPayUtil.generateSignature(resp, config.getKey()));
        return WXPayUtil.mapToXml(resp);
    }
}
