/*
 * Stores the house-type and order permission codes granted to one role, keyed by a
 * database-generated id.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 权限设置表（"0" 为全部权限）
 */
@Data
public class PermissionSetting {

    /**
     * Left null before insert, then filled by the database.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    // 角色ID
    private Integer adminMenuId;
    // 房型管理权限
    private String houseTypeManagement;
    // 订单管理权限
    private String houseOrderManagement;
}
