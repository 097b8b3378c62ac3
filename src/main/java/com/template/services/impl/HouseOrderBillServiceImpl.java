/*
 * Implements HouseOrderBillService through ServiceImpl, so all operations go straight to
 * HouseOrderBillMapper with no extra logic.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HouseOrderBillMapper;
import com.template.model.pojo.HouseOrderBill;
import com.template.services.HouseOrderBillService;

import org.springframework.stereotype.Service;

/**
 * Registering it as a Spring bean makes it injectable as HouseOrderBillService.
 */
@Service
public class HouseOrderBillServiceImpl extends ServiceImpl<HouseOrderBillMapper, HouseOrderBill> implements HouseOrderBillService {
}
