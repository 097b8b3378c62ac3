/*
 * Carries the fields of a reservation order request, with Lombok generating accessors, equals,
 * hashCode and toString.
 */
package com.template.model.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The stay length and dates arrive as strings, and nothing here parses or checks them.
 */
@Data
public class EstablishOrderDto {

    // 预约人ID
    private String userId;
    // 房屋ID
    private String houseId;
    // 预约金额
    private BigDecimal payPrice;
    // 房屋订单号
    private int houseOrderNumber;
    // 预约天数
    private String liveDay;
    // 预约入住时间
    private String reserveLiveTime;
    // 预约离开时间
    private String reserveLeaveTime;
    // 预约人手机号
    private String reservePhone;
    // 预约人姓名
    private String reserveName;
}
