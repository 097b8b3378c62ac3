/*
 * Room type row; roomType 1 means daily rental and any other value hourly, and roomPrice is a
 * BigDecimal to keep exact money values.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 房型表
 */
@Data
public class House {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 房型名称
    private String roomName;
    // 房型类型（1 日租，其他 钟点）
    private Integer roomType;
    // 房间数量
    private Integer number;
    // 房间价格
    private BigDecimal roomPrice;
}
