package com.template.model.vo;

import lombok.Data;

/**
 * 房态：房间及其在某时刻的状态
 */
@Data
public class HouseStateVo {

    // 房号ID
    private Integer houseNumberId;
    // 房间号
    private String roomNumber;
    // 房型ID
    private Integer houseId;
    // 房型名称
    private String houseName;
    // 房型类型
    private Integer houseType;
    // 房间状态（无则为空）
    private Integer status;
    // 订单号
    private String orderNumber;
}
