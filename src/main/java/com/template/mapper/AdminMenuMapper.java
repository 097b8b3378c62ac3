package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.AdminMenu;

import org.apache.ibatis.annotations.Mapper;

/**
 * AdminMenu has only the CRUD methods inherited from BaseMapper.
 */
@Mapper
public interface AdminMenuMapper extends BaseMapper<AdminMenu> {
}
