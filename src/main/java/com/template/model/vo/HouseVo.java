/*
 * Row of the paged house-type listing returned by HouseService.getPage.
 */
package com.template.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 房型分页数据
 */
@Data
public class HouseVo {

    /**
     * Id of the house type this row describes.
     */
    private Integer id;
    // 房型名称
    private String roomName;
    // 房型类型
    private Integer roomType;
    // 房间数量
    private Integer number;
    // 房间价格
    private BigDecimal roomPrice;
}
