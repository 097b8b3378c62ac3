package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.PermissionSettingMapper;
import com.template.model.pojo.PermissionSetting;
import com.template.services.PermissionSettingService;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose behaviour all comes from ServiceImpl over PermissionSettingMapper.
 */
@Service
public class PermissionSettingServiceImpl extends ServiceImpl<PermissionSettingMapper, PermissionSetting> implements PermissionSettingService {
}
