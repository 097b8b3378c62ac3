/*
 * Keeps one resident's name, phone, card number, fingerprint, ID-card data and permission
 * reference under a database-generated id.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 用户（入住人）表
 */
@Data
public class Users {

    /**
     * Left null before insert; MyBatis-Plus writes the generated key back after saving.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    // 姓名
    private String userName;
    // 手机号
    private String phone;
    // 卡号
    private String cardNumber;
    // 指纹
    private String fingerprint;
    // 身份证号
    private String idCard;
    // 身份证信息
    private String idCardInformation;
    // 用户权限ID
    private String userMenuId;
}
