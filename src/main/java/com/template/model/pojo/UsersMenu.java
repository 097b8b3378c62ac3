/*
 * Maps a staff-permission record that so far carries only its auto-increment key.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 员工权限表
 */
@Data
public class UsersMenu {

    @TableId(type = IdType.AUTO)
    private Integer id;
}
