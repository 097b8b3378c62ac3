/*
 * Role row forming a tree through parentId, where top-level roles use 0.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 后台角色表
 */
@Data
public class AdminMenu {

    /**
     * Database auto-increment id.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    // 上级角色ID，一级角色为0
    private Integer parentId;
    // 角色名称
    private String name;
}
