// 本地替身 / stand-in for the door-lock cloud（门锁云平台）：校验 appId/sign，AES 解密请求，下发密码/卡片/指纹，删除锁用户，查询电量
// 运行：java stubs/DoorLockServer.java [port]，默认 18081；appId/appSecret 取系统属性 doorLock.appId/doorLock.appSecret 或环境变量 DOOR_LOCK_APP_ID/DOOR_LOCK_APP_SECRET
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DoorLockServer {

    static final String APP_ID = setting("doorLock.appId", "DOOR_LOCK_APP_ID", "template-app");
    static final String APP_SECRET = setting("doorLock.appSecret", "DOOR_LOCK_APP_SECRET", "template-secret");
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[\\w.+-]+))");
    static final Map<String, String> lockUsers = new ConcurrentHashMap<>();   // 锁用户 id → luid
    static final Map<String, Integer> battery = new ConcurrentHashMap<>();    // luid → 电量
    static final AtomicLong nextId = new AtomicLong(1000);
    static final SecureRandom random = new SecureRandom();
    static final java.io.PrintStream out = new java.io.PrintStream(System.out, true, StandardCharsets.UTF_8);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DoorLockServer::handle);
        server.start();
        out.println("DoorLockServer listening on 127.0.0.1:" + port);
    }

    static synchronized void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath(), reply;
        String sign = ex.getRequestHeaders().getFirst("sign"), appId = ex.getRequestHeaders().getFirst("appId");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!APP_ID.equals(appId) || !md5Hex(APP_ID + APP_SECRET).equals(sign)) {
            reply = "{\"code\":401,\"msg\":\"签名错误\"}";
        } else {
            Map<String, String> p = null;
            try {
                if (body.length() > 1 && body.startsWith("\"") && body.endsWith("\"")) body = body.substring(1, body.length() - 1);
                p = parse(new String(aes(Cipher.DECRYPT_MODE, APP_SECRET, Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
            } catch (Exception e) { /* 解密失败 */ }
            reply = p == null ? "{\"code\":400,\"msg\":\"参数错误\"}" : route(path, p);
        }
        out.println(ex.getRequestMethod() + " " + path + " appId=" + appId + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String route(String path, Map<String, String> p) {
        String luid = p.get("luid");
        if (luid == null || luid.isEmpty()) return "{\"code\":400,\"msg\":\"参数错误\"}";
        switch (path) {
            case "/lock/password": {
                String password = String.format("%06d", random.nextInt(1_000_000));
                String enc = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, luid, password.getBytes(StandardCharsets.UTF_8)));
                return "{\"code\":0,\"data\":{\"temporaryPassword\":\"" + enc + "\",\"id\":\"" + issue(luid) + "\"}}";
            }
            case "/lock/card":
            case "/lock/fingerprint":
                return "{\"code\":0,\"data\":{\"id\":\"" + issue(luid) + "\"}}";
            case "/lock/deleteLockUser":
                String id = p.get("id");
                if (id == null || !lockUsers.remove(id, luid)) return "{\"code\":404,\"msg\":\"锁用户不存在\"}";
                return "{\"code\":0,\"data\":{}}";
            case "/lock/deviceInfo":
                return "{\"code\":0,\"data\":{\"luid\":\"" + esc(luid) + "\",\"battery\":" + battery.getOrDefault(luid, 100) + "}}";
            default:
                return "{\"code\":404,\"msg\":\"接口不存在\"}";
        }
    }

    // 发放一个凭证：新锁用户 id，该锁电量减 1
    static String issue(String luid) {
        String id = String.valueOf(nextId.incrementAndGet());
        lockUsers.put(id, luid);
        battery.merge(luid, 99, (old, x) -> Math.max(0, old - 1));
        return id;
    }

    // 只解析扁平 JSON 对象里的字符串与数字值
    static Map<String, String> parse(String json) {
        if (!json.trim().startsWith("{")) return null;
        Map<String, String> m = new HashMap<>();
        Matcher mt = FIELD.matcher(json);
        while (mt.find()) {
            String v = mt.group(2) != null ? mt.group(2).replaceAll("\\\\(.)", "$1") : mt.group(3);
            if (!"null".equals(mt.group(3))) m.put(mt.group(1), v);
        }
        return m;
    }

    static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(md5(key), "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    // UTF-8 字节的 MD5 摘要（16 字节）：AES 密钥与 sign 都由它而来
    static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(s)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String esc(String s) { return s.replace("\\", "\\\\").replace("\"", "\\\""); }

    static String setting(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null) v = System.getenv(env);
        return v == null || v.isEmpty() ? def : v;
    }
}
