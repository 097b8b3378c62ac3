package com.template.model.dto;

import com.template.model.pojo.House;

import java.util.List;

import lombok.Data;

/**
 * 房型及其房间号
 */
@Data
public class HouseDto {

    // 管理员ID
    private Integer adminId;
    // 房型
    private House house;
    // 房间号
    private List<String> roomNumbers;
}
