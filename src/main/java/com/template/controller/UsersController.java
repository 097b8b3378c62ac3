package com.template.controller;

import com.template.api.UsersAPI;

import org.springframework.web.bind.annotation.RestController;

/**
 * 用户API层
 *
 */
@RestController
public class UsersController implements UsersAPI {

}
