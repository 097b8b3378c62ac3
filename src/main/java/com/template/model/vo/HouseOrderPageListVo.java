package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单列表
 */
@Data
public class HouseOrderPageListVo {

    private Integer id;
    // 订单号
    private String orderNumber;
    // 订单状态
    private String orderStart;
    // 可选操作
    private String choiceBox;
    // 房型名称
    private String houseName;
    // 房间号
    private String houseNumber;
    // 预约人姓名
    private String reserveName;
    // 入住人姓名
    private String liveName;
    // 手机号
    private String phone;
    // 预约入住时间
    private String reserveLiveTime;
    // 预约离开时间
    private String reserveLeaveTime;
    // 入住时间
    private String liveTime;
    // 离店时间
    private String leaveTime;
    // 订单金额
    private BigDecimal orderPrice;
    // 支付方式
    private String payType;
    // 订单渠道
    private String orderChannelType;
    // 支付时间
    private String payTime;
    // 退款时间
    private String refundTime;
    // 取消时间
    private String cancelTime;
}
