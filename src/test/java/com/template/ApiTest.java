/*
 * Boots the full application on a random port for endpoint tests and supplies JSON request
 * helpers, result assertions, and fixtures for houses, rooms and relative dates. JUnit runs the
 * @BeforeEach of this base class before any subclass's own @BeforeEach, so rows a subclass inserts
 * survive the reset.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.template.common.utils.weixin.WeiXinPayClient;
import com.template.component.WeiXiaoComponent;
import com.template.controller.PasswordIssController;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * 接口测试基类：真实 MariaDB（template_test）与 stubs/ 下的替身，每个测试前清空数据并重新初始化管理员
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/template_test")
public abstract class ApiTest {

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    DataSource dataSource;
    /**
     * Spies wrap the real beans, so tests can verify calls or make a chosen call throw while the
     * others still run the real code.
     */
    @SpyBean
    protected WeiXiaoComponent weiXiaoComponent;
    @SpyBean
    protected WeiXinPayClient weiXinPayClient;
    @SpyBean
    protected PasswordIssController passwordIssController;

    @BeforeEach
    void resetData() {
        // Every table returned by SHOW TABLES is truncated, so no rows carry over between tests;
        // data.sql then restores the baseline rows.
        for (String table : jdbc.queryForList("SHOW TABLES", String.class)) {
            jdbc.execute("TRUNCATE TABLE " + table);
        }
        new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(dataSource);
    }

    protected JSONObject get(String url, Object... vars) {
        // vars fill the {} placeholders in url, and the raw body is parsed as a JSON object.
        return JSON.parseObject(rest.getForObject(url, String.class, vars));
    }

    protected JSONObject post(String url, Object body, Object... vars) {
        return JSON.parseObject(rest.postForObject(url, body, String.class, vars));
    }

    protected static void assertOk(JSONObject result) {
        // The server's msg becomes the failure text, so a failed check shows the server's reason.
        assertEquals(200, result.getIntValue("code"), result.getString("msg"));
    }

    protected static void assertFail(String msg, JSONObject result) {
        // Both the 500 code and the exact message must match.
        assertEquals(500, result.getIntValue("code"));
        assertEquals(msg, result.getString("msg"));
    }

    /** 管理员2：房型与订单都只有权限 "7"，即本测试涉及的操作都无权限 */
    protected void restrictedAdmin() {
        jdbc.update("INSERT INTO permission_setting (id, house_type_management, house_order_management) VALUES (2, '7', '7')");
    }

    /** 通过接口添加房型及其房间，返回房型ID */
    protected int house(String name, int roomType, String price, String... rooms) {
        // The room list also sets the house's number field through its length; adminId 1 refers to
        // the administrator loaded from data.sql.
        assertOk(post("/auto/house/save", Map.of("adminId", 1, "roomNumbers", List.of(rooms),
                "house", Map.of("roomName", name, "roomType", roomType, "number", rooms.length, "roomPrice", price))));
        // queryForObject throws unless exactly one house has this name, so names must be unique
        // within a test; the same applies to room numbers in room().
        return jdbc.queryForObject("SELECT id FROM house WHERE room_name = ?", Integer.class, name);
    }

    protected int room(String roomNumber) {
        return jdbc.queryForObject("SELECT id FROM house_number WHERE room_number = ?", Integer.class, roomNumber);
    }

    /** 今天起第 days 天的 yyyy-MM-dd */
    protected static String day(int days) {
        // Uses the JVM's default time zone; e.g. day(-1) is yesterday as yyyy-MM-dd.
        return LocalDate.now().plusDays(days).toString();
    }
}
