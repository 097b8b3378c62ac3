package com.template.api;

import com.repair.model.request.changePasswordRequest;
import com.template.model.request.loginRequest;
import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/login")
public interface LoginControllerAPI {

    @PostMapping("/Login")
    @ApiOperation(value = "登录", notes = "账号密码登录，返回令牌", httpMethod = "POST")
    CommonResult Login(@RequestBody @Validated loginRequest loginRequest, BindingResult bindingResult);

    /**
     * The user_head header is required by default, so a request without it is rejected before the
     * method runs.
     */
    @PostMapping("/ChangePassword")
    @ApiOperation(value = "修改密码", notes = "请求头 user_head 为管理员ID", httpMethod = "POST")
    CommonResult ChangePassword(@RequestBody @Validated changePasswordRequest cpr, BindingResult bindingResult, @RequestHeader("user_head") String userhead);
}
