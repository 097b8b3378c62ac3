package com.template.model.dto;

import lombok.Data;

/**
 * 门锁添加密码
 */
@Data
public class PasswordDto {

    // 门锁ID
    private String luid;
    // 生效时间（13位时间戳）
    private String startTime;
    // 失效时间（13位时间戳）
    private String endTime;
    // 房号ID
    public String houseNumberId;
    // 订单号
    public String orderNumber;
}
