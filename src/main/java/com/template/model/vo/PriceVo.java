package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 订单金额
 */
@Data
public class PriceVo {

    // 总价
    private BigDecimal totalPrice;
    // 单价
    private BigDecimal price;
}
