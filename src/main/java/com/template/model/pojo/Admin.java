/*
 * Admin table row mapped by MyBatis-Plus; JWTUtil puts its id and userNumber into issued tokens.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 管理员表
 */
@Data
public class Admin {

    /**
     * Database auto-increment id, filled in on the object after insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    // 姓名
    private String name;
    // 登录账号
    private String userNumber;
    // 密码
    private String passWord;
    // 账号状态（见 eStatu）
    private Integer statu;
}
