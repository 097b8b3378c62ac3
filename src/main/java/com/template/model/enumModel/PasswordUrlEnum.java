/*
 * Relative paths for the door-lock platform's lock operations; each constant fixes its path at
 * construction and getUrl returns it unchanged.
 */
package com.template.model.enumModel;

/**
 * 门锁云平台接口地址
 */
public enum PasswordUrlEnum {

    // 添加密码
    Password("/lock/password"),
    // 添加卡片
    Card_Info("/lock/card"),
    // 添加指纹
    Fingerprint_Data("/lock/fingerprint"),
    // 删除锁用户
    DeleteLockUser("/lock/deleteLockUser"),
    // 门锁信息
    Device_Info("/lock/deviceInfo");

    private final String url;

    PasswordUrlEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
