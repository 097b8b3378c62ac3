/*
 * Shared POST client: one eager singleton wraps a single JDK HttpClient with a 10-second connect
 * timeout, reused across calls. doPostJson and doPostXml only set the content type and optional
 * headers, then pass the builder to post, which adds a 30-second request timeout, sends
 * synchronously and returns the body as UTF-8 text whatever the status code.
 */
package com.template.common.utils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * HTTP 请求工具
 */
public class HttpClientHelper {

    private static final HttpClientHelper INSTANCE = new HttpClientHelper();

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public static HttpClientHelper getInstance() {
        return INSTANCE;
    }

    /**
     * POST JSON，sign 与 appId 不为空时作为请求头发送
     */
    public String doPostJson(String url, String json, String sign, String appId) throws Exception {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json;charset=UTF-8");
        // Both values must be non-null; if either is null, neither header is sent.
        if (sign != null && appId != null) {
            builder.header("sign", sign).header("appId", appId);
        }
        return post(builder, json);
    }

    /**
     * POST XML
     */
    public String doPostXml(String url, String xml) throws Exception {
        return post(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "text/xml;charset=UTF-8"), xml);
    }

    private String post(HttpRequest.Builder builder, String body) throws Exception {
        HttpRequest request = builder.timeout(Duration.ofSeconds(30))
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
