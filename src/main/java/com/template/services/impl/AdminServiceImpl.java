/*
 * Implements AdminService: generic CRUD comes from ServiceImpl, and the account lookup builds a
 * single equality query and runs it through AdminMapper.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.AdminMapper;
import com.template.model.pojo.Admin;
import com.template.services.AdminService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdminServiceImpl extends ServiceImpl<AdminMapper, Admin> implements AdminService {

    /**
     * Injected on its own, alongside the AdminMapper that ServiceImpl already holds as its base
     * mapper.
     */
    @Autowired
    private AdminMapper adminMapper;


    /**
     * 用账号从数据库获取admin数据对象
     */
    @Override
    public Admin getAdminByAccount(String Account) {
        QueryWrapper<Admin> queryWrapper = new QueryWrapper<>();
        // Matches the raw column name user_number, so renaming that column means updating this
        // string.
        queryWrapper.eq("user_number", Account);
        // Returns null when no admin row has that account number.
        Admin result = adminMapper.selectOne(queryWrapper);
        return result;
    }
}
