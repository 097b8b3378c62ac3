/*
 * Individual room of a room type; houseId stores the parent House id as text, and houseStatus and
 * electricType track its current state.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 房号表
 */
@Data
public class HouseNumber {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 房间号
    private String roomNumber;
    // 房型ID
    private String houseId;
    // 房间状态
    private Integer houseStatus;
    // 通电状态
    private String electricType;
}
