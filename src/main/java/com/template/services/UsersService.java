/*
 * Declares the service contract for Users records, relying entirely on the inherited MyBatis-Plus
 * CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.Users;

public interface UsersService extends IService<Users> {
}
