package com.template.model.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Check-in data. Times arrive as strings, so the receiver must parse them. payPrice is BigDecimal
 * so money stays exact. liveDay is a primitive int, so an absent value reads as 0.
 */
@Data
public class CheckIdCardDto {

    // 管理员ID
    private String adminId;
    // 房屋ID
    private String houseId;
    // 房号ID
    private String houseNumberId;
    // 入住人姓名
    private String liveName;
    // 入住人手机号
    private String phone;
    // 入住人身份证号
    private String idCard;
    // 卡号
    private String cardNumber;
    // 入住时间
    private String liveTime;
    // 离开时间
    private String leaveTime;
    // 支付金额
    private BigDecimal payPrice;
    // 入住天数
    private int liveDay;
    // 开锁状态
    private String lockStatus;
    // 指纹
    private String fingerprint;
    // 身份证信息
    private String idCardInformation;
    // 订单号
    private String orderNumber;
}
