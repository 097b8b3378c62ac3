/*
 * Password-change request body; bean validation rejects any field that is null, empty or
 * whitespace only, reporting that field's message.
 */
package com.repair.model.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 修改密码参数
 */
@Data
public class changePasswordRequest {

    @NotBlank(message = "原密码不能为空")
    private String oldPassword;

    @NotBlank(message = "新密码不能为空")
    private String newPassword;

    @NotBlank(message = "确认密码不能为空")
    private String confirmPassword;
}
