/*
 * Declares the service contract for UsersMenu records, relying entirely on the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.UsersMenu;

public interface UsersMenuService extends IService<UsersMenu> {
}
