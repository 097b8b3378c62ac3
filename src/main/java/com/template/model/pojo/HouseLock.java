/*
 * Links a room to a lock device; equipmentState holds the lock's luid, the same id the door-lock
 * DTOs carry.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 房间门锁表
 */
@Data
public class HouseLock {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 房号ID
    private Integer houseNumberId;
    // 设备类型
    private String equipmentType;
    // 设备状态，即门锁ID（luid）
    private String equipmentState;
}
