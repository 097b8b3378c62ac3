/*
 * MD5 digest of UTF-8 text, exposed as raw bytes inside the package and as lowercase hex publicly.
 */
package com.template.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * 小写十六进制的 MD5
     */
    public static String getMD5(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(str)) {
            // %02x pads to two digits and prints each byte unsigned, e.g. -1 becomes ff, so the
            // result is always 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] digest(String str) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
