/*
 * Order row covering booking, payment and stay; houseNumberId lists the booked rooms
 * comma-separated, matching the comma-separated id strings the room mappers take. Reservation
 * times are strings, while actual check-in, check-out, payment, refund and cancel times are Dates.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 订单信息表
 */
@Data
public class HouseOrder {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 订单号
    private String orderNumber;
    // 订单状态
    private String orderStatus;
    // 房型ID
    private String houseId;
    // 房号ID，多个以逗号分隔
    private String houseNumberId;
    // 预约人姓名
    private String reserveName;
    // 预约人手机号
    private String reservePhone;
    // 预约入住时间
    private String reserveLiveTime;
    // 预约离开时间
    private String reserveLeaveTime;
    // 单价
    private BigDecimal price;
    // 房间数量
    private Integer houseOrderNumber;
    // 入住天数
    private String liveDay;
    // 支付金额
    private BigDecimal payPrice;
    // 支付方式
    private String payType;
    // 订单渠道
    private String orderChannel;
    // 入住人ID
    private String liveUsersId;
    // 入住人姓名
    private String liveName;
    // 入住时间
    private Date liveTime;
    // 离店时间
    private Date leaveTime;
    // 支付时间
    private Date payTime;
    // 退款时间
    private Date refundTime;
    // 取消时间
    private Date cancelTime;
    /**
     * createUser and updateUser carry no fill annotation, so they hold only what the code sets.
     */
    private String createUser;
    private String updateUser;
}
