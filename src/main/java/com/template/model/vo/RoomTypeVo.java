package com.template.model.vo;

import lombok.Data;

/**
 * 房型类型
 */
@Data
public class RoomTypeVo {

    private Integer id;
    // 房型名称
    private String roomName;
    // 房型类型（1 日租，其他 钟点）
    private String roomType;
}
