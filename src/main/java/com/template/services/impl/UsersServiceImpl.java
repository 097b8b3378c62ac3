package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.UsersMapper;
import com.template.model.pojo.Users;
import com.template.services.UsersService;

import org.springframework.stereotype.Service;

/**
 * Spring bean whose behaviour all comes from ServiceImpl over UsersMapper.
 */
@Service
public class UsersServiceImpl extends ServiceImpl<UsersMapper, Users> implements UsersService {
}
