/*
 * Account status codes as stored in Admin.statu: Normal is 0 and Freeze is 1.
 */
package com.template.model.enumModel;

/**
 * 账号状态
 */
public enum eStatu {

    // 正常
    Normal(0),
    // 冻结
    Freeze(1);

    private final int value;

    eStatu(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
