/*
 * One house type plus its room numbers, as returned by HouseService.details.
 */
package com.template.model.vo;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 房型详情及其房间号
 */
@Data
public class HousedetailsVo {

    /**
     * Id of the house type whose rooms are listed in roomNumbers.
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
    // 房间号
    private List<String> roomNumbers;
}
