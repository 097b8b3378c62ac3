package com.template.model.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 单个房型的改价
 */
@Data
public class AlterDto {

    // 房型类型
    private int type;
    // 房型名称
    private String name;
    // 修改后价格
    private BigDecimal price;
    // 价格设置日期 yyyy-MM-dd,yyyy-MM-dd
    private String date;
}
