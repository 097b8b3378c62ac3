package com.template.model.dto;

import lombok.Data;

/**
 * 退房
 */
@Data
public class CheckOutDto {

    // 管理员ID
    private int adminId;
    // 房号ID
    private String houseNumberId;
    // 订单号
    private String orderNumber;
}
