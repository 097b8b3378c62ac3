/*
 * Service contract for Admin records that adds a lookup by account to the inherited MyBatis-Plus
 * CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.Admin;

public interface AdminService extends IService<Admin> {


    /**
     * 用账号从数据库获取admin数据对象
     */
    Admin getAdminByAccount(String Account);
}
