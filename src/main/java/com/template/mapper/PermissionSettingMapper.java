package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.PermissionSetting;

import org.apache.ibatis.annotations.Mapper;

/**
 * PermissionSetting has only the CRUD methods inherited from BaseMapper.
 */
@Mapper
public interface PermissionSettingMapper extends BaseMapper<PermissionSetting> {
}
