/*
 * Declares the service contract for HouseOrderBill records, relying entirely on the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HouseOrderBill;

public interface HouseOrderBillService extends IService<HouseOrderBill> {
}
