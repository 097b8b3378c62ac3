/*
 * Drives the house-order pay and refund endpoints over HTTP and checks house_order rows through
 * JDBC, with the WeChat Pay client's answers set by Mockito doReturn. order() runs before each
 * test, creating one house and two orders and keeping the 张三 order's id. Each test first calls its
 * endpoint before any stub is set, then stubs the client for that order number and checks the
 * status change.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayTest extends ApiTest {

    private int orderId;

    @BeforeEach
    void order() {
        int id = house("大床房", 1, "100", "101", "102");
        // The second order (李四) is never moved to status 6, so the refund test's last row check
        // can show it stays at 1.
        post("/auto/house-order/establishOrder", OrderTest.order(id, 1, 1, 3, "200", "张三"));
        post("/auto/house-order/establishOrder", OrderTest.order(id, 1, 1, 3, "200", "李四"));
        orderId = jdbc.queryForObject("SELECT id FROM house_order WHERE reserve_name = '张三'", Integer.class);
    }

    @Test
    void payMarksTheOrderPaidOnlyWhenWeChatPaySaysSo() {
        assertFail("该订单未支付", get("/auto/house-order/pay?houseOrderId={id}", orderId));
        assertEquals("1", jdbc.queryForObject("SELECT order_status FROM house_order WHERE id = ?", String.class, orderId));
        assertFail("无该订单", get("/auto/house-order/pay?houseOrderId=999"));

        String orderNumber = jdbc.queryForObject("SELECT order_number FROM house_order WHERE id = ?", String.class, orderId);
        doReturn(true).when(weiXinPayClient).orderPaid(orderNumber);
        assertOk(get("/auto/house-order/pay?houseOrderId={id}", orderId));
        Map<String, Object> paid = jdbc.queryForMap("SELECT order_status, pay_type, pay_time IS NOT NULL AS has_time FROM house_order WHERE id = ?", orderId);
        // has_time goes through Number.intValue() because the Java type the driver returns for an
        // IS NOT NULL expression can vary, while Map equality needs an Integer 1.
        assertEquals(Map.of("order_status", "2", "pay_type", "1", "has_time", 1), Map.of("order_status", paid.get("order_status"),
                "pay_type", paid.get("pay_type"), "has_time", ((Number) paid.get("has_time")).intValue()));
        assertFail("该订单不是待支付", get("/auto/house-order/pay?houseOrderId={id}", orderId));
    }

    @Test
    void refundRefundsOrdersInRefundingWhenWeChatPayAccepts() {
        jdbc.update("UPDATE house_order SET order_status = '6' WHERE id = ?", orderId);
        assertEquals(List.of(), post("/auto/house-order/refund", null).getJSONArray("data"));
        assertEquals("6", jdbc.queryForObject("SELECT order_status FROM house_order WHERE id = ?", String.class, orderId));

        String orderNumber = jdbc.queryForObject("SELECT order_number FROM house_order WHERE id = ?", String.class, orderId);
        // any(BigDecimal.class) leaves the refund amount free, so only the order number has to
        // match.
        doReturn(true).when(weiXinPayClient).refund(eq(orderNumber), any(BigDecimal.class));
        assertEquals(List.of(orderNumber), post("/auto/house-order/refund", null).getJSONArray("data"));
        // Rows come back by id, so the 张三 order, created first, is now 7 and the 李四 order is still
        // 1.
        assertEquals(List.of("7", "1"), jdbc.queryForList("SELECT order_status FROM house_order ORDER BY id", String.class));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM house_order WHERE refund_time IS NOT NULL", Integer.class));
    }
}
