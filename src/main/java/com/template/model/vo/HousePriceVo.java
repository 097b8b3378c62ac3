package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 某一天的房价
 */
@Data
public class HousePriceVo {

    // 日期
    private String date;
    // 价格
    private BigDecimal price;
}
