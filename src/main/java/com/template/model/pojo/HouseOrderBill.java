/*
 * Maps an order-bill record that so far carries only its auto-increment key.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 订单账单表
 */
@Data
public class HouseOrderBill {

    @TableId(type = IdType.AUTO)
    private Integer id;
}
