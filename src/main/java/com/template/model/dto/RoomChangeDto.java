/*
 * Holds a room change request, and because adminId is an int it reads 0 when unset.
 */
package com.template.model.dto;

import lombok.Data;

@Data
public class RoomChangeDto {

    // 初始房间ID
    private String initialHouseNumberId;
    // 更换后的房间ID
    private String houseNumberId;
    // 订单号
    private String orderNumber;
    // 管理员ID
    private int adminId;
}
