/*
 * Issues admin tokens signed with HMAC-SHA256: the audience holds the admin id as text, an account
 * claim holds the login number, and expiry falls seven days after issue.
 */
package com.template.common.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.template.model.pojo.Admin;

import java.util.Date;

/**
 * 令牌工具
 */
public class JWTUtil {

    // 令牌有效时长：7天（毫秒）
    private static final long EXPIRED = 7L * 24 * 60 * 60 * 1000;

    private static final String SECRET = "template-admin-token";

    /**
     * 为管理员生成令牌
     */
    public static String getAdminToken(Admin admin) {
        return JWT.create()
                .withAudience(String.valueOf(admin.getId()))
                .withClaim("account", admin.getUserNumber())
                .withExpiresAt(new Date(System.currentTimeMillis() + EXPIRED))
                .sign(Algorithm.HMAC256(SECRET));
    }

    /**
     * Same duration in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public static long getExpired() {
        return EXPIRED;
    }
}
