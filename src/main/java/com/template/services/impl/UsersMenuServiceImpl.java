/*
 * Implements UsersMenuService through ServiceImpl, passing every CRUD call to UsersMenuMapper with
 * no extra logic.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.UsersMenuMapper;
import com.template.model.pojo.UsersMenu;
import com.template.services.UsersMenuService;

import org.springframework.stereotype.Service;

/**
 * Registering it as a Spring bean makes it injectable as UsersMenuService.
 */
@Service
public class UsersMenuServiceImpl extends ServiceImpl<UsersMenuMapper, UsersMenu> implements UsersMenuService {
}
