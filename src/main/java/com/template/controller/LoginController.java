/*
 * Signs admins in by account and BCrypt-hashed password and issues a JWT, and lets an admin change
 * their own password. Login looks up the Admin by account, checks the raw password against the
 * stored hash, and returns the token with its lifetime, the admin's name and id. A password change
 * takes the admin id from the "user_head" header. It refuses frozen accounts and a wrong old
 * password, then stores a new hash.
 */
package com.template.controller;

import com.repair.model.request.changePasswordRequest;
import com.template.annotation.PassToken;
import com.template.api.LoginControllerAPI;
import com.template.common.utils.JWTUtil;
import com.template.common.utils.paramUtils;
import com.template.model.enumModel.eStatu;
import com.template.model.pojo.Admin;
import com.template.model.request.loginRequest;
import com.template.model.result.CommonResult;
import com.template.model.vo.LoginVO;
import com.template.services.AdminService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户API层
 *
 */
@RestController
public class LoginController implements LoginControllerAPI {

    @Autowired
    private AdminService adminService;

    /** 密码以 BCrypt 散列保存与比对 */
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * <b>点击登陆</b>
     * 点击登陆生产令牌
     */
    @Override
    @PassToken
    public CommonResult Login(@RequestBody loginRequest loginRequest, BindingResult bindingResult) {
        if (loginRequest == null) {
            return CommonResult.fail("请传递参数");
        }
        // Field validation errors are reported before any database access, as one message built by
        // paramUtils.
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        Admin result = adminService.getAdminByAccount(loginRequest.getAccount());
        if (result==null) {
            return CommonResult.fail("账号或密码错误");
        }
        // matches hashes the raw password with the salt held inside the stored BCrypt hash. A
        // stored value that is not a BCrypt hash never matches.
        if (!PASSWORD_ENCODER.matches(loginRequest.getPassword(), result.getPassWord())) {
            return CommonResult.fail("密码错误");
        }
        String token = JWTUtil.getAdminToken(result);
        LoginVO login = new LoginVO();
        login.setToken(token);
        login.setTokenTtl(JWTUtil.getExpired());
        login.setUserName(result.getName());
        login.setId(result.getId());
        return CommonResult.ok("登录成功",login);
    }


    /**
     * <b>修改密码</b>
     *
     */

    @Override
    public CommonResult ChangePassword(changePasswordRequest cpr, BindingResult bindingResult, @RequestHeader("user_head") String userhead) {
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }

        // 1. 判断 确认密码 == 新密码 不为空
        if (!cpr.getNewPassword().equals(cpr.getConfirmPassword())) {
            // The new and confirm passwords must be equal, and this is checked before the admin is
            // loaded.
            return CommonResult.fail("确认密码和新密码不一致！");
        }
        // 2. 查找当前操作的userid
        Admin operateData = adminService.getById(userhead);
        // 2.1 操作用户存在
        if (operateData == null) {
            return CommonResult.fail("当前账号不合法！");
        }

        // 2.2 查看当前账号是不是已冻结
        if (operateData.getStatu() == eStatu.Freeze.getValue()){
            return CommonResult.fail("该账号已被冻结");
        }
        if (!PASSWORD_ENCODER.matches(cpr.getOldPassword(), operateData.getPassWord())) {
            return CommonResult.fail("原密码错误！");
        }
        // 3.执行更新操作
        Admin ra = new Admin();
        // Only the id and the new hash are set, and updateById skips null fields by default, so
        // just the password column changes.
        ra.setId(operateData.getId());
        // encode picks a fresh random salt each time, so the same password gives a different hash
        // on every change.
        ra.setPassWord(PASSWORD_ENCODER.encode(cpr.getNewPassword()));
        boolean result = adminService.updateById(ra);
        return result ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }


}
