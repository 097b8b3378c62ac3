package com.template.model.dto;

import lombok.Data;

/**
 * 取消订单
 */
@Data
public class CancelDto {

    // 管理员ID
    private int adminId;
    // 房号ID
    private String houseNumberId;
    // 订单号
    private String orderNumber;
}
