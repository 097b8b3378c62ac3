package com.template.model.dto;

import lombok.Data;

/**
 * 添加次级角色及其权限
 */
@Data
public class SaveSecondaryDto {

    // 上级角色ID
    private Integer parentId;
    // 角色名称
    private String name;
    // 房型管理权限
    private String houseTypeManagement;
    // 订单管理权限
    private String houseOrderManagement;
}
