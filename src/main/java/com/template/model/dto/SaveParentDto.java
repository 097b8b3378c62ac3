package com.template.model.dto;

import lombok.Data;

/**
 * 添加一级角色及其权限
 */
@Data
public class SaveParentDto {

    // 角色名称
    private String name;
    // 房型管理权限
    private String houseTypeManagement;
    // 订单管理权限
    private String houseOrderManagement;
}
