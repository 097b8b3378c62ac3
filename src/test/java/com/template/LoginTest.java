/*
 * Checks login and password change against the seeded admin account, id 1 with password 123456.
 * changePassword sends the admin id in the user_head header rather than in the body.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

class LoginTest extends ApiTest {

    private JSONObject login(String account, String password) {
        return post("/auto/login/Login", Map.of("account", account, "password", password));
    }

    private JSONObject changePassword(String adminId, String oldPassword, String newPassword, String confirmPassword) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("user_head", adminId);
        Map<String, String> body = Map.of("oldPassword", oldPassword, "newPassword", newPassword, "confirmPassword", confirmPassword);
        return post("/auto/login/ChangePassword", new HttpEntity<>(body, headers));
    }

    @Test
    void loginGivesTokenOrRefuses() {
        JSONObject data = login("admin", "123456").getJSONObject("data");
        assertFalse(data.getString("token").isEmpty());
        // The token lifetime is seven days in milliseconds: 7*24*3600*1000 = 604800000.
        assertEquals(7L * 24 * 3600 * 1000, data.getLongValue("tokenTtl"));
        assertEquals("管理员", data.getString("userName"));
        assertEquals(1, data.getIntValue("id"));

        // A known account with a wrong password and an unknown account produce different messages.
        assertFail("密码错误", login("admin", "wrong"));
        assertFail("账号或密码错误", login("nobody", "123456"));
        assertFail("账号不能为空", login("", "123456"));
    }

    @Test
    void changePasswordThenLoginTakesOnlyTheNewOne() {
        // None of these refused calls changes the password, so 123456 still works for the
        // successful call that follows.
        assertFail("确认密码和新密码不一致！", changePassword("1", "123456", "abc", "abd"));
        assertFail("原密码错误！", changePassword("1", "bad", "abc", "abc"));
        assertFail("当前账号不合法！", changePassword("99", "123456", "abc", "abc"));
        assertFail("原密码不能为空", changePassword("1", "", "abc", "abc"));

        assertOk(changePassword("1", "123456", "abc", "abc"));
        // The stored value starts with $2a$, the BCrypt prefix, so the new password is kept hashed
        // rather than as plain text.
        assertTrue(jdbc.queryForObject("SELECT pass_word FROM admin", String.class).startsWith("$2a$"));
        assertOk(login("admin", "abc"));
        assertFail("密码错误", login("admin", "123456"));

        // Setting statu to 1 freezes the account, which blocks a change even with the correct
        // current password abc.
        jdbc.update("UPDATE admin SET statu = 1 WHERE id = 1");
        assertFail("该账号已被冻结", changePassword("1", "abc", "xyz", "xyz"));
    }
}
