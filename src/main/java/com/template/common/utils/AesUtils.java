/*
 * Symmetric text encryption for the door-lock platform: encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it, both through one cipher factory.
 */
package com.template.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 门锁云平台的 AES 加解密：AES/ECB/PKCS5Padding，密钥为密钥串的 MD5 摘要，密文为 Base64
 */
public class AesUtils {

    public static String encrypt(String content, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String content, String key) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(content));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the MD5 digest of the key string, which is always 16 bytes, a valid AES-128
        // key length, so key strings of any length work.
        cipher.init(mode, new SecretKeySpec(MD5.digest(key), "AES"));
        return cipher;
    }
}
