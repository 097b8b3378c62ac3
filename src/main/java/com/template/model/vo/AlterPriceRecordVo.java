/*
 * Row of the price-change listing and its export, joining each change to its house type and
 * operator.
 */
package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 改价记录
 */
@Data
public class AlterPriceRecordVo {

    /**
     * Key of the underlying price-change record.
     */
    private Integer id;
    // 房型类型
    private String houseType;
    // 房型名称
    private String houseName;
    // 价格设置日期
    private String setDate;
    // 修改后价格
    private BigDecimal alterPrice;
    // 原价
    private BigDecimal originalPrice;
    // 操作人
    private String name;
    // 操作时间
    private String date;
}
