package com.template.controller;

import com.template.api.UsersMenuAPI;

import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 员工权限表（关键字段-编号-管工到栋的关系 例如：张三管1，2，N栋 ） 前端控制器
 * </p>
 *
 */
@RestController
public class UsersMenuController implements UsersMenuAPI {

}
