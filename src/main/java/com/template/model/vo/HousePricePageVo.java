package com.template.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 房价页面：一个房型21天的价格
 */
@Data
public class HousePricePageVo {

    // 房型名称
    private String houseName;
    // 房型类型
    private Integer houseType;
    // 每天的价格
    private List<HousePriceVo> housePriceVos;
}
