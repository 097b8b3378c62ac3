package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单导出
 */
@Data
public class QueryExportVo {

    // 订单号
    private String orderNumber;
    // 入住时间
    private String liveTime;
    // 离店时间
    private String leaveTime;
    // 预约人姓名
    private String reserveName;
    // 入住人姓名
    private String liveName;
    // 手机号
    private String phone;
    // 房型名称
    private String houseName;
    // 房间号
    private String houseNumber;
    // 订单金额
    private BigDecimal orderPrice;
    // 支付方式
    private String payType;
    // 订单渠道
    private String orderChannelType;
    // 订单状态
    private String orderStart;
    // 支付时间
    private String payTime;
    // 退款时间
    private String refundTime;
    // 取消时间
    private String cancelTime;
}
