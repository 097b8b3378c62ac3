/*
 * Declares the service contract for AdminMenu records, taking all its CRUD operations from the
 * generic MyBatis-Plus IService.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.AdminMenu;

public interface AdminMenuService extends IService<AdminMenu> {
}
