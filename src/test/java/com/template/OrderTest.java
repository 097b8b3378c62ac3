/*
 * Drives the order endpoints: pricing a stay, booking free rooms, check-in with a door-lock
 * password, listing, cancelling, lookup, export and the overdue sweep. The static order helper
 * builds the booking body that establish posts, so a stay from day 1 to day 3 covers two nights.
 * Tests then move orders between statuses with direct SQL to reach the state they need. Check-in
 * is tested with the mocked weiXiaoComponent made to fail once.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.template.controller.HouseOrderController;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class OrderTest extends ApiTest {

    @Autowired
    HouseOrderController houseOrderController;

    /**
     * Asks the server for the total price of the given number of rooms of houseId between the two
     * times, read from the data field as a number.
     */
    private BigDecimal price(int rooms, int houseId, String liveTime, String leaveTime) {
        return get("/auto/house-order/houseOrderPrice?houseOrderNumber={n}&userId=1&houseId={h}&liveTime={l}&leaveTime={e}",
                rooms, houseId, liveTime, leaveTime).getBigDecimal("data");
    }

    /** 创建订单：房型 houseId 的 rooms 间房，从第 from 天 14 点到第 to 天 12 点 */
    static Map<String, Object> order(int houseId, int rooms, int from, int to, String payPrice, String name) {
        // liveDay is the night count as text, so from 1 to 3 gives "2"; userId is fixed at 1.
        return Map.of("userId", "1", "houseId", houseId, "payPrice", payPrice, "houseOrderNumber", rooms, "liveDay", String.valueOf(to - from),
                "reserveLiveTime", day(from) + " 14:00:00", "reserveLeaveTime", day(to) + " 12:00:00", "reservePhone", "13800000000", "reserveName", name);
    }

    private JSONObject establish(int houseId, int rooms, int from, int to, String payPrice, String name) {
        return post("/auto/house-order/establishOrder", order(houseId, rooms, from, to, payPrice, name));
    }

    private JSONObject pageList(int adminId, String keyWord, String houseType, String orderStatus) {
        return get("/auto/house-order/pageList?adminId={a}&page=1&size=10&keyWord={k}&houseType={t}&orderStatus={s}", adminId, keyWord, houseType, orderStatus);
    }

    @Test
    void houseOrderPriceSumsTheNightsWithTheNewestPriceChange() {
        int day = house("大床房", 1, "100", "101", "102");
        int hour = house("钟点房", 2, "50", "201");
        // Three changes: 120 for the day type over days 1 to 3, a later 150 for day 2 alone, and
        // 60 for the hour type on day 1.
        jdbc.update("INSERT INTO house_price (house_id, price, set_date) VALUES (?, 120, ?), (?, 150, ?), (?, 60, ?)",
                day, day(1) + "," + day(3), day, day(2) + "," + day(2), hour, day(1) + "," + day(1));
        // 第1、3晚 120，第2晚取最新改价 150，离店当天不计
        assertEquals(0, new BigDecimal("780").compareTo(price(2, day, day(1) + " 14:00:00", day(4) + " 12:00:00")));
        // A same-day stay still costs one night at that day's 120.
        assertEquals(0, new BigDecimal("120").compareTo(price(1, day, day(1) + " 10:00:00", day(1) + " 18:00:00")));
        // Day 5 has no change, so the base price 100 applies.
        assertEquals(0, new BigDecimal("100").compareTo(price(1, day, day(5) + " 14:00:00", day(6) + " 12:00:00")));
        // The hour room on day 1 takes its changed price of 60 once.
        assertEquals(0, new BigDecimal("60").compareTo(price(1, hour, day(1) + " 10:00:00", day(1) + " 13:00:00")));
        // Empty times cannot be priced and produce a generic failure.
        assertFail("操作失败", get("/auto/house-order/houseOrderPrice?houseOrderNumber=1&userId=1&houseId={h}&liveTime=&leaveTime=", day));
    }

    @Test
    void establishOrderBooksFreeRoomsOnly() {
        int id = house("大床房", 1, "100", "101", "102");
        // Two nights at 100 need 200, so 150 is refused; three rooms exceed the two this type has.
        assertFail("需付金额异常", establish(id, 1, 1, 3, "150", "张三"));
        assertFail("超出限定房间数量", establish(id, 3, 1, 3, "600", "张三"));

        // A valid order starts at status 1, reports the nightly 100, and holds room 101 through a
        // status-3 state row under its order number.
        JSONObject order = establish(id, 1, 1, 3, "200", "张三").getJSONObject("data");
        assertEquals("1", order.getString("orderStatus"));
        assertEquals(0, new BigDecimal("100").compareTo(order.getBigDecimal("price")));
        Map<String, Object> state = jdbc.queryForMap("SELECT * FROM house_number_state WHERE order_number = ?", order.getString("orderNumber"));
        assertEquals(3, state.get("status"));
        assertEquals(String.valueOf(room("101")), state.get("house_number_id"));

        // Days 2 to 4 overlap the first order, but the second room is still free. A third booking
        // for days 2 to 3 finds both rooms taken, while days 5 to 6 leave both free again.
        assertOk(establish(id, 1, 2, 4, "200", "李四"));
        assertFail("超出可订购房间数量", establish(id, 1, 2, 3, "100", "王五"));
        assertOk(establish(id, 2, 5, 6, "200", "王五"));
    }

    @Test
    void checkInIssuesALockPasswordAndNoticesTheGuest() {
        int id = house("大床房", 1, "100", "101");
        jdbc.update("INSERT INTO house_lock (house_number_id, equipment_type, equipment_state) VALUES (?, '门锁', 'LOCK-101')", room("101"));
        jdbc.update("INSERT INTO users (id, user_name, card_number) VALUES (1, '张三', 'CARD-7')");
        JSONObject order = establish(id, 1, 0, 2, "200", "张三").getJSONObject("data");
        // The order belongs to user 1, so user 7 cannot check it in.
        assertFail("无该订单", get("/auto/house-order/checkIn?houseOrderId={o}&userId=7", order.getIntValue("id")));
        // 通知失败时已下发的密码不留存
        doThrow(new IllegalStateException()).doCallRealMethod().when(weiXiaoComponent).sendNotice(any(), any(), any(), any(), any());
        // The first notice call throws, so this check-in fails and leaves no unlocking row; the
        // next call runs the real method.
        assertFail("操作失败", get("/auto/house-order/checkIn?houseOrderId={o}&userId=1", order.getIntValue("id")));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM unlocking", Integer.class));

        assertOk(get("/auto/house-order/checkIn?houseOrderId={o}&userId=1", order.getIntValue("id")));
        Map<String, Object> unlocking = jdbc.queryForMap("SELECT * FROM unlocking");
        String password = (String) unlocking.get("pass_word");
        // The issued password is six digits, and the notice sent to the guest's card number
        // carries it along with room number 101.
        assertTrue(password.matches("\\d{6}"), password);
        assertNotNull(unlocking.get("lock_user_id"));
        assertEquals("LOCK-101", unlocking.get("luid"));
        // After check-in, looking up the lock id from house_lock returns a numeric device value.
        assertTrue(passwordIssController.getDeviceInfo("LOCK-101").matches("\\d+"));
        verify(weiXiaoComponent).sendNotice(eq(List.of("CARD-7")), eq("公寓办理入住成功"), eq("办理入住成功"), contains("您的房间号为:101,密码是:" + password), isNull());
        // Check-in moves the order to status 4, records the live name and sets the room state to
        // 4.
        assertEquals("4", jdbc.queryForObject("SELECT order_status FROM house_order", String.class));
        assertEquals("张三", jdbc.queryForObject("SELECT live_name FROM house_order", String.class));
        assertEquals(4, jdbc.queryForObject("SELECT status FROM house_number_state", Integer.class));
    }

    @Test
    void pageListFiltersOrdersAndOffersTheirChoices() {
        // 订单号是随机十六进制，房号带“号”，关键词才不会碰巧落在订单号里
        int day = house("大床房", 1, "100", "101号");
        int hour = house("钟点房", 2, "50", "201");
        establish(day, 1, 1, 2, "100", "张三");
        establish(hour, 1, 1, 1, "50", "李四");
        jdbc.update("UPDATE house_order SET order_status = '4' WHERE reserve_name = '李四'");

        // Newest first: the hour-room order, moved to status 4, offers choices 2,4,5,6, while the
        // status-1 order offers 1,6.
        JSONArray all = pageList(1, "", "", "").getJSONObject("data").getJSONArray("list");
        assertEquals(2, all.size());
        assertEquals("2,4,5,6", all.getJSONObject(0).getString("choiceBox"));
        assertEquals("201", all.getJSONObject(0).getString("houseNumber"));
        assertEquals("1,6", all.getJSONObject(1).getString("choiceBox"));
        assertEquals("张三", pageList(1, "101号", "", "").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("reserveName"));
        assertEquals(1, pageList(1, "", "2", "").getJSONObject("data").getIntValue("total"));
        // Keyword 张 with status 1 finds the unpaid order, and with status 4 it finds none.
        assertEquals(1, pageList(1, "张", "", "1").getJSONObject("data").getIntValue("total"));
        assertEquals(0, pageList(1, "张", "", "4").getJSONObject("data").getIntValue("total"));
        restrictedAdmin();
        assertFail("此账号暂无该权限", pageList(2, "", "", ""));
    }

    @Test
    void cancelEndsOnlyUnpaidOrdersAndFreesTheRoom() {
        int id = house("大床房", 1, "100", "101");
        String orderNumber = establish(id, 1, 1, 3, "200", "张三").getJSONObject("data").getString("orderNumber");
        Map<String, Object> cancel = Map.of("adminId", 1, "houseNumberId", String.valueOf(room("101")), "orderNumber", orderNumber);
        assertOk(post("/auto/house-order/cancel", cancel));
        // Cancel sets status 9 and a cancel time, and frees room 101 so the same dates can be
        // booked again.
        assertEquals("9", jdbc.queryForObject("SELECT order_status FROM house_order", String.class));
        assertNotNull(jdbc.queryForObject("SELECT cancel_time FROM house_order", Object.class));
        assertOk(establish(id, 1, 1, 3, "200", "李四"));
        // The order is no longer awaiting payment, so a second cancel is refused.
        assertFail("该订单不是待支付，不能直接取消", post("/auto/house-order/cancel", cancel));
    }

    @Test
    void particularsFindsTheOrderByNumber() {
        int id = house("大床房", 1, "100", "101");
        String orderNumber = establish(id, 1, 1, 3, "200", "张三").getJSONObject("data").getString("orderNumber");
        JSONObject order = get("/auto/house-order/particulars?orderNumber={o}&adminId=1", orderNumber).getJSONObject("data");
        assertEquals("张三", order.getString("reserveName"));
        // An unknown order number gives the not-found message instead of empty data.
        assertFail("无该订单", get("/auto/house-order/particulars?orderNumber=none&adminId=1"));
    }

    @Test
    void queryExportDownloadsTheOrdersInWords() throws Exception {
        int id = house("大床房", 1, "100", "101", "102");
        establish(id, 1, 1, 3, "200", "张三");
        establish(id, 1, 1, 3, "200", "李四");
        // Marking 李四's order paid with pay_type 1 makes the export show 微信支付, 线上 and 已支付 in place
        // of the stored codes.
        jdbc.update("UPDATE house_order SET order_status = '2', pay_type = '1' WHERE reserve_name = '李四'");
        byte[] file = rest.getForObject("/auto/house-order/queryExport?adminId=1&keyWord=&orderStatus=", byte[].class);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            Sheet sheet = workbook.getSheet("订单表");
            // Two data rows follow the header: 李四's paid order on room 102 comes first and 张三's
            // unpaid order second.
            assertEquals(2, sheet.getLastRowNum());
            Row row = sheet.getRow(1);
            assertEquals("李四", row.getCell(3).getStringCellValue());
            assertEquals("102", row.getCell(7).getStringCellValue());
            assertEquals("微信支付", row.getCell(9).getStringCellValue());
            assertEquals("线上", row.getCell(10).getStringCellValue());
            assertEquals("已支付", row.getCell(11).getStringCellValue());
            assertEquals("待支付", sheet.getRow(2).getCell(11).getStringCellValue());
        }
    }

    @Test
    void getOrderChecksOutOverdueOrders() {
        int id = house("大床房", 1, "100", "101", "102", "103");
        // 张三 takes two rooms and 李四 one, filling all three rooms.
        establish(id, 2, 1, 3, "400", "张三");
        establish(id, 1, 1, 3, "200", "李四");
        // Only 张三's order is checked in and already past its leave time.
        jdbc.update("UPDATE house_order SET order_status = '4', reserve_leave_time = NOW() - INTERVAL 1 HOUR WHERE reserve_name = '张三'");
        jdbc.update("UPDATE house_order SET order_status = '4' WHERE reserve_name = '李四'");
        houseOrderController.getOrder();
        // The overdue order becomes 8 and its two rooms get house_status 2, while 李四's order stays
        // 4 and the third room stays 1.
        assertEquals(List.of("8", "4"), jdbc.queryForList("SELECT order_status FROM house_order ORDER BY id", String.class));
        assertEquals(List.of(2, 2, 1), jdbc.queryForList("SELECT house_status FROM house_number ORDER BY id", Integer.class));
    }
}
