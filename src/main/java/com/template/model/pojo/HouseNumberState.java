/*
 * One room's occupancy over a start-end span for an order; HouseNumberStateMapper queries these
 * rows for booking conflicts and overdue check-outs.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 房间状态表（某房间在某时间段的占用）
 */
@Data
public class HouseNumberState {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 房号ID
    private String houseNumberId;
    // 状态
    private Integer status;
    // 开始时间
    private String startTime;
    // 结束时间
    private String endTime;
    // 订单号
    private String orderNumber;
}
