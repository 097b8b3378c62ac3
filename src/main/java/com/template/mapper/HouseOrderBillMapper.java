/*
 * MyBatis mapper for house order bills, using only the inherited BaseMapper CRUD methods.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.HouseOrderBill;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface HouseOrderBillMapper extends BaseMapper<HouseOrderBill>{

}
