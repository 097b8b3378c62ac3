/*
 * MyBatis mapper for unlocking records, limited to the inherited BaseMapper CRUD methods.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.Unlocking;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnlockingMapper extends BaseMapper<Unlocking> {
}
