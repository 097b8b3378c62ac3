package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 订单开锁表
 */
@Data
public class Unlocking {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 订单号
    private String orderNumber;
    // 房号ID
    private String houseNumberId;
    // 门锁ID
    private String luid;
    // 锁用户ID
    private String lockUserId;
    // 开锁方式 1 密码 2 卡 3 指纹
    private String lockStatus;
    // 密码
    private String passWord;
}
