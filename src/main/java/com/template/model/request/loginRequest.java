/*
 * Login body; when validated, each field fails on null, empty or whitespace-only text.
 */
package com.template.model.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 登录参数
 */
@Data
public class loginRequest {

    @NotBlank(message = "账号不能为空")
    private String account;

    @NotBlank(message = "密码不能为空")
    private String password;
}
