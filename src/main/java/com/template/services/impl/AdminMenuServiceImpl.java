/*
 * Implements AdminMenuService by extending ServiceImpl, so every CRUD call goes through
 * AdminMenuMapper with no added logic.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.AdminMenuMapper;
import com.template.model.pojo.AdminMenu;
import com.template.services.AdminMenuService;

import org.springframework.stereotype.Service;

/**
 * Registering it as a Spring bean lets it be injected wherever AdminMenuService is requested.
 */
@Service
public class AdminMenuServiceImpl extends ServiceImpl<AdminMenuMapper, AdminMenu> implements AdminMenuService {
}
