package com.template.model.vo;

import com.template.model.pojo.HouseNumberState;

import java.util.List;

import lombok.Data;

/**
 * 房态日历：房间及其全部状态
 */
@Data
public class CalendarPageVo {

    // 房号ID
    private Integer houseNumberId;
    // 房间号
    private String roomNumber;
    // 房型ID
    private Integer houseId;
    // 房型名称
    private String houseName;
    // 房型类型
    private Integer houseType;
    // 房间状态
    private List<HouseNumberState> states;
}
