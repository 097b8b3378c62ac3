/*
 * Holds one price change for a house type: the new and original price, the "start,end" date range
 * it covers and the admin who made it.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 房型改价表
 */
@Data
public class HousePrice {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 房型ID
    private String houseId;
    // 修改后价格
    private BigDecimal price;
    // 原价
    private BigDecimal originalPrice;
    // 价格设置日期 yyyy-MM-dd,yyyy-MM-dd
    private String setDate;
    // 操作人（管理员ID）
    private Integer adminId;
}
