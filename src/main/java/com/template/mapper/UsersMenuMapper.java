package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.UsersMenu;

import org.apache.ibatis.annotations.Mapper;

/**
 * UsersMenu has only the CRUD methods inherited from BaseMapper.
 */
@Mapper
public interface UsersMenuMapper extends BaseMapper<UsersMenu> {
}
