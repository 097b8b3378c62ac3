package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.Admin;

import org.apache.ibatis.annotations.Mapper;

/**
 * Admin has only the CRUD methods inherited from BaseMapper.
 */
@Mapper
public interface AdminMapper extends BaseMapper<Admin> {
}
