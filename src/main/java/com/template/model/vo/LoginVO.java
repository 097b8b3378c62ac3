package com.template.model.vo;

import lombok.Data;

/**
 * 登录返回
 */
@Data
public class LoginVO {

    // 令牌
    private String token;
    // 令牌有效时长（毫秒）
    private long tokenTtl;
    // 管理员姓名
    private String userName;
    // 管理员ID
    private Integer id;
}
