package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.PermissionSetting;

/**
 * PermissionSetting records use only the generic CRUD inherited from IService.
 */
public interface PermissionSettingService extends IService<PermissionSetting> {
}
