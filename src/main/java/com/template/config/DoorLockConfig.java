package com.template.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Data;

/**
 * 门锁云平台配置（door-lock.*）
 */
@Data
@Component
@ConfigurationProperties(prefix = "door-lock")
public class DoorLockConfig {

    // 平台地址
    private String serviceHost;
    // 应用ID
    private String appId;
    // 应用密钥
    private String appSecret;
    // 类别ID
    private String categoryId;
}
