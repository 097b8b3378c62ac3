/*
 * Calls the payment service configured under weixin.pay.* to check whether an order is paid and to
 * refund it in full. Both public methods fill a fresh map with their own fields and hand it to
 * request, which adds the app id, merchant id and a random nonce, signs the map, posts it as flat
 * XML and scans the reply into a name-to-text map. Transport errors are printed and leave that map
 * empty, so both methods then return false.
 */
package com.template.common.utils.weixin;

import com.template.common.utils.HttpClientHelper;
import com.template.common.utils.MD5;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 微信支付：查询订单与申请退款（weixin.pay.*）
 */
@Component
public class WeiXinPayClient {

    /**
     * Captures a tag name and the text up to the matching closing tag, dropping an optional CDATA
     * wrapper; DOTALL lets values span lines.
     */
    private static final Pattern XML_FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>", Pattern.DOTALL);

    @Value("${weixin.pay.host}")
    private String host;
    @Value("${weixin.pay.app-id}")
    private String appId;
    @Value("${weixin.pay.mch-id}")
    private String mchId;
    @Value("${weixin.pay.key}")
    private String key;

    /**
     * 查询订单是否已支付
     */
    public boolean orderPaid(String orderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", orderNumber);
        Map<String, String> result = request("/pay/orderquery", params);
        return "SUCCESS".equals(result.get("result_code")) && "SUCCESS".equals(result.get("trade_state"));
    }

    /**
     * 按支付金额全额退款，返回是否成功
     */
    public boolean refund(String orderNumber, BigDecimal payPrice) {
        // Shifts two decimal places and rounds half-up to a whole number, e.g. 12.345 → 1234.5 →
        // 1235.
        String fee = payPrice.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", orderNumber);
        // Deriving the refund number from the order number means a repeated refund of one order
        // reuses the same number.
        params.put("out_refund_no", "R" + orderNumber);
        params.put("total_fee", fee);
        params.put("refund_fee", fee);
        Map<String, String> result = request("/secapi/pay/refund", params);
        return "SUCCESS".equals(result.get("result_code"));
    }

    private Map<String, String> request(String path, Map<String, String> params) {
        params.put("appid", appId);
        params.put("mch_id", mchId);
        params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        // The sign must be computed last, after every other field is in the map, because the
        // signature covers all of them.
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        params.forEach((k, v) -> xml.append("<").append(k).append(">").append(v).append("</").append(k).append(">"));
        Map<String, String> result = new HashMap<>();
        try {
            Matcher matcher = XML_FIELD.matcher(HttpClientHelper.getInstance().doPostXml(host + path, xml.append("</xml>").toString()));
            while (matcher.find()) {
                result.put(matcher.group(1), matcher.group(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 签名：参数按字典序排列，拼接 k=v&...&key=KEY 后取 MD5 大写
     */
    private String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(new DictionaryCompare());
        sorted.putAll(params);
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.isEmpty()) {
                sb.append(k).append("=").append(v).append("&");
            }
        });
        sb.append("key=").append(key);
        return MD5.getMD5(sb.toString()).toUpperCase();
    }
}
