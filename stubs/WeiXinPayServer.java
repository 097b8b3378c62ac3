// 本地替身 / stand-in for WeChat Pay（微信支付 v2 XML 接口）：校验 sign，订单一律未支付——查单回 NOTPAY，退款回 TRADE_STATE_ERROR
// 运行：java stubs/WeiXinPayServer.java [port]，默认 18083；商户密钥取系统属性 weixin.pay.key 或环境变量 WEIXIN_PAY_KEY
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiXinPayServer {

    static final String KEY = setting("weixin.pay.key", "WEIXIN_PAY_KEY", "template-pay-key");
    static final Pattern ELEMENT = Pattern.compile("<(\\w+)>\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))\\s*</\\1>", Pattern.DOTALL);
    static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18083;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/orderquery", ex -> handle(ex, false));
        // WeChat Pay's refund endpoint requires the merchant API certificate over HTTPS, but this
        // stub serves plain HTTP and checks no certificate.
        server.createContext("/secapi/pay/refund", ex -> handle(ex, true));
        server.start();
        out.println("WeiXinPayServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex, boolean refund) throws IOException {
        Map<String, String> req = new HashMap<>();
        Matcher m = ELEMENT.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) req.put(m.group(1), m.group(2) != null ? m.group(2) : unescape(m.group(3)));
        String xml;
        // Both lists require out_trade_no, whereas WeChat Pay accepts transaction_id in its place
        // for both order query and refund.
        List<String> need = refund
                ? List.of("appid", "mch_id", "out_trade_no", "out_refund_no", "total_fee", "refund_fee", "nonce_str")
                : List.of("appid", "mch_id", "out_trade_no", "nonce_str");
        Optional<String> missing = need.stream().filter(k -> req.getOrDefault(k, "").isEmpty()).findFirst();
        if (req.get("sign") == null || !req.get("sign").equals(sign(req))) {
            xml = "<xml><return_code>FAIL</return_code><return_msg>签名错误</return_msg></xml>";
        } else if (missing.isPresent()) {
            xml = "<xml><return_code>FAIL</return_code><return_msg>缺少参数 " + missing.get() + "</return_msg></xml>";
        } else {
            Map<String, String> res = new LinkedHashMap<>();
            res.put("return_code", "SUCCESS");
            res.put("return_msg", "OK");
            res.put("appid", req.get("appid"));
            res.put("mch_id", req.get("mch_id"));
            res.put("nonce_str", Long.toHexString(random.nextLong()));
            if (refund) {
                res.put("result_code", "FAIL");
                res.put("err_code", "TRADE_STATE_ERROR");
                res.put("err_code_des", "订单未支付，无法退款");
                res.put("out_trade_no", req.get("out_trade_no"));
                res.put("out_refund_no", req.get("out_refund_no"));
            } else {
                res.put("result_code", "SUCCESS");
                res.put("out_trade_no", req.get("out_trade_no"));
                res.put("trade_state", "NOTPAY");
                res.put("trade_state_desc", "订单未支付");
            }
            res.put("sign", sign(res));
            StringBuilder sb = new StringBuilder("<xml>");
            res.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
            xml = sb.append("</xml>").toString();
        }
        out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " out_trade_no=" + req.get("out_trade_no") + " -> " + xml);
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // 除 sign 外值非空的参数按键名字典序拼成 k=v&...&key=KEY，取大写十六进制 MD5
    static String sign(Map<String, String> params) {
        // Only MD5 is computed and sign_type is treated as an ordinary parameter, unlike WeChat
        // Pay v2, which signs with HMAC-SHA256 when sign_type asks for it.
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.isEmpty()) sb.append(k).append('=').append(v).append('&');
        });
        sb.append("key=").append(KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String setting(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null) v = System.getenv(env);
        return v == null || v.isEmpty() ? def : v;
    }
}
