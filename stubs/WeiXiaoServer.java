// 本地替身 / stand-in for the WeiXiao notice service（微校消息通知）：收到 POST /notice 就打印通知内容，应答 {"code":0,"msg":"ok"}
// 运行：java stubs/WeiXiaoServer.java [port]，默认 18082
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiXiaoServer {

    static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    static final String STR = "\"((?:[^\"\\\\]|\\\\.)*)\"";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18082;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/notice", WeiXiaoServer::notice);
        server.start();
        out.println("WeiXiaoServer listening on 127.0.0.1:" + port);
    }

    static void notice(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "{\"code\":405,\"msg\":\"只支持 POST\"}");
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> cards = new ArrayList<>();
        Matcher list = Pattern.compile("\"cardNumbers\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
        if (list.find()) {
            Matcher item = Pattern.compile(STR + "|(-?\\d+)").matcher(list.group(1));
            while (item.find()) cards.add(item.group(1) != null ? unescape(item.group(1)) : item.group(2));
        }
        out.println("通知 → 卡号 " + cards + "\n  标题: " + field(body, "title") + "\n  副标题: " + field(body, "subTitle")
                + "\n  内容: " + field(body, "content") + "\n  链接: " + field(body, "url"));
        reply(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    // 取 JSON 里某个字符串字段的值，没有则为 null
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*" + STR).matcher(json);
        return m.find() ? unescape(m.group(1)) : null;
    }

    static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) { sb.append(c); continue; }
            char n = s.charAt(++i);
            switch (n) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: sb.append(n);
            }
        }
        return sb.toString();
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
