/*
 * Exercises front-desk check-in, check-out and room change through the order endpoints, giving
 * every room its own lock. Each test sets up houses and orders through the API, then reads the
 * database directly to check orders, room states, lock credentials and residents. The spied lock
 * and notice beans are used to verify calls or force failures.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSONObject;
import com.template.model.enumModel.PasswordUrlEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FrontDeskTest extends ApiTest {

    /** 房型 大床房（日租 100）的房间，各配一把同名门锁（门锁ID在 equipment_state） */
    private int houseWithLocks(String... rooms) {
        // The house goes in through the API first, because room() needs the room rows that call
        // creates.
        int id = house("大床房", 1, "100", rooms);
        for (String room : rooms) {
            // The lock's device id, e.g. LOCK-101, later appears as luid in unlocking.
            jdbc.update("INSERT INTO house_lock (house_number_id, equipment_type, equipment_state) VALUES (?, '门锁', ?)", room(room), "LOCK-" + room);
        }
        return id;
    }

    private JSONObject checkIdCard(int houseId, String room, String lockStatus, String liveTime, String leaveTime, String payPrice, String orderNumber) {
        // Map.of takes at most ten pairs and is immutable, so the fifteen fields are split between
        // a mutable HashMap copy and putAll.
        Map<String, Object> dto = new HashMap<>(Map.of("adminId", "1", "houseId", String.valueOf(houseId), "houseNumberId", String.valueOf(room(room)),
                "liveName", "张三", "phone", "13800000000", "idCard", "110101199001011234", "cardNumber", "CARD-1", "liveTime", liveTime,
                "leaveTime", leaveTime, "payPrice", payPrice));
        // orderNumber is either empty or the number of a booked order to be checked in.
        dto.putAll(Map.of("liveDay", 1, "lockStatus", lockStatus, "fingerprint", "FP-DATA", "idCardInformation", "IC-DATA", "orderNumber", orderNumber));
        return post("/auto/house-order/checkIdCard", dto);
    }

    private JSONObject roomChange(String from, String to, String orderNumber) {
        return post("/auto/house-order/roomChange", Map.of("adminId", 1, "initialHouseNumberId", String.valueOf(room(from)), "houseNumberId", String.valueOf(room(to)), "orderNumber", orderNumber));
    }

    private String orderNumberOfRoom(String room) {
        // Compares the column exactly, so it finds single-room orders only, and it throws unless
        // exactly one order is in that room.
        return jdbc.queryForObject("SELECT order_number FROM house_order WHERE house_number_id = ?", String.class, String.valueOf(room(room)));
    }

    @Test
    void checkIdCardChecksInWithPasswordCardOrFingerprint() {
        int id = houseWithLocks("101", "102", "103");
        String live = day(0) + " 14:00:00";
        String leave = day(1) + " 12:00:00";
        // One night at 100 (today 14:00 to tomorrow 12:00), so a payment of 90 is refused.
        assertFail("需付金额异常", checkIdCard(id, "101", "1", live, leave, "90", ""));
        // 下发凭证失败时入住人信息不留存
        doThrow(new IllegalStateException()).doCallRealMethod().when(passwordIssController).addPassword(any());
        // The stub above throws on the first addPassword call only and runs the real method
        // afterwards, so this attempt fails and the next one succeeds.
        assertFail("操作失败", checkIdCard(id, "101", "1", live, leave, "100", ""));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM users", Integer.class));

        assertOk(checkIdCard(id, "101", "1", live, leave, "100", ""));
        // lock_status 1 is the password method, and its credential is a six-digit code.
        String password = jdbc.queryForObject("SELECT pass_word FROM unlocking WHERE lock_status = '1'", String.class);
        assertTrue(password.matches("\\d{6}"), password);
        // The notice goes to the card number, its text carries the room number and the same
        // password, and the last argument is null.
        verify(weiXiaoComponent).sendNotice(eq(List.of("CARD-1")), eq("公寓办理入住成功"), eq("办理入住成功"), contains("您的房间号为:101,密码是:" + password), isNull());
        Map<String, Object> order = jdbc.queryForMap("SELECT * FROM house_order");
        assertEquals("4", order.get("order_status"));
        assertEquals("2", order.get("order_channel"));
        assertEquals(4, jdbc.queryForObject("SELECT status FROM house_number_state", Integer.class));
        assertEquals("1", jdbc.queryForObject("SELECT electric_type FROM house_number WHERE room_number = '101'", String.class));
        // The same room cannot be checked into again for the same period.
        assertFail("该时间段无法预定", checkIdCard(id, "101", "1", live, leave, "100", ""));

        assertOk(checkIdCard(id, "102", "2", live, leave, "100", ""));
        assertOk(checkIdCard(id, "103", "3", live, leave, "100", ""));
        // Card (2) and fingerprint (3) check-ins write credentials, each with a lock user id, to
        // their own room's lock.
        assertEquals(List.of("LOCK-102", "LOCK-103"), jdbc.queryForList("SELECT luid FROM unlocking WHERE lock_status IN ('2', '3') AND lock_user_id IS NOT NULL ORDER BY lock_status", String.class));
        // All three check-ins use one ID card, and only one resident row exists, holding the
        // fingerprint that was sent.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM users", Integer.class));
        assertEquals("FP-DATA", jdbc.queryForObject("SELECT fingerprint FROM users", String.class));
    }

    @Test
    void checkIdCardChecksInABookedOrderInItsOwnRoom() {
        int id = houseWithLocks("101", "102");
        String live = day(3) + " 14:00:00";
        String leave = day(4) + " 12:00:00";
        // Two bookings for the same days take both rooms.
        assertOk(post("/auto/house-order/establishOrder", OrderTest.order(id, 1, 3, 4, "100", "李四")));
        assertOk(post("/auto/house-order/establishOrder", OrderTest.order(id, 1, 3, 4, "100", "王五")));
        Map<String, Object> booked = jdbc.queryForMap("SELECT id, order_number FROM house_order WHERE reserve_name = '李四'");
        String orderNumber = (String) booked.get("order_number");
        // The first booking is held in 101, so checking it into 102, which is held by the second
        // booking, is refused.
        assertFail("该时间段无法预定", checkIdCard(id, "102", "1", live, leave, "100", orderNumber));

        assertOk(checkIdCard(id, "101", "1", live, leave, "100", orderNumber));
        // DATE_FORMAT renders the times in the request's format, so they compare as equal strings.
        Map<String, Object> order = jdbc.queryForMap("SELECT id, order_status, live_name, DATE_FORMAT(live_time, '%Y-%m-%d %H:%i:%s') AS live, "
                + "DATE_FORMAT(leave_time, '%Y-%m-%d %H:%i:%s') AS leave_at FROM house_order WHERE order_number = ?", orderNumber);
        // Check-in reuses the booked order: the same id, with the new status, the resident's name
        // and the times that were sent.
        assertEquals(List.of(booked.get("id"), "4", "张三", live, leave), List.of(order.get("id"), order.get("order_status"), order.get("live_name"), order.get("live"), order.get("leave_at")));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM house_order", Integer.class));
        // The booking keeps a single room state, now with status 4.
        assertEquals(List.of(4), jdbc.queryForList("SELECT status FROM house_number_state WHERE order_number = ?", Integer.class, orderNumber));
        assertTrue(jdbc.queryForObject("SELECT pass_word FROM unlocking WHERE order_number = ? AND lock_status = '1' AND luid = 'LOCK-101'", String.class, orderNumber).matches("\\d{6}"));
    }

    @Test
    void checkOutDuringTheStayFreesTheRoomAndAfterItKeepsTheReservedTime() {
        int id = houseWithLocks("101", "102");
        // The stay began at midnight, so the current time falls inside it at check-out.
        assertOk(checkIdCard(id, "101", "1", day(0) + " 00:00:00", day(1) + " 12:00:00", "100", ""));
        String orderNumber = orderNumberOfRoom("101");
        assertOk(post("/auto/house-order/checkOut", Map.of("adminId", 1, "houseNumberId", String.valueOf(room("101")), "orderNumber", orderNumber)));
        // now_left is 1 when leave_time was moved to within the last minute, i.e. to the check-out
        // moment.
        Map<String, Object> order = jdbc.queryForMap("SELECT order_status, leave_time > NOW() - INTERVAL 1 MINUTE AS now_left FROM house_order");
        assertEquals("8", order.get("order_status"));
        assertEquals(1L, ((Number) order.get("now_left")).longValue());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM house_number_state WHERE end_time <= NOW()", Integer.class));
        assertEquals(2, jdbc.queryForObject("SELECT house_status FROM house_number WHERE room_number = '101'", Integer.class));

        // A stay from three days ago to noon yesterday is two nights at 100, hence 200.
        assertOk(checkIdCard(id, "102", "1", day(-3) + " 14:00:00", day(-1) + " 12:00:00", "200", ""));
        JSONObject late = post("/auto/house-order/checkOut", Map.of("adminId", 1, "houseNumberId", String.valueOf(room("102")), "orderNumber", orderNumberOfRoom("102")));
        assertEquals("该时间段已超过退房时间，已修改其订单状态", late.getString("msg"));
        // leave_time keeps the reserved time instead of the check-out moment.
        assertEquals(day(-1) + " 12:00:00", jdbc.queryForObject("SELECT DATE_FORMAT(leave_time, '%Y-%m-%d %H:%i:%s') FROM house_order WHERE order_number = ?", String.class, orderNumberOfRoom("102")));
        assertEquals("8", jdbc.queryForObject("SELECT order_status FROM house_order WHERE order_number = ?", String.class, orderNumberOfRoom("102")));
    }

    @Test
    void roomChangeMovesTheOrderAndItsLockCredential() throws Exception {
        int id = houseWithLocks("101", "102", "201", "202", "301", "302", "401");
        String live = day(0) + " 00:00:00";
        String leave = day(2) + " 12:00:00";
        // Each pass uses password, card and then fingerprint, moving from room X01 to X02, e.g.
        // 101 to 102.
        for (String lockStatus : List.of("1", "2", "3")) {
            String from = lockStatus + "01";
            String to = lockStatus + "02";
            assertOk(checkIdCard(id, from, lockStatus, live, leave, "200", ""));
            String orderNumber = orderNumberOfRoom(from);
            // The old credential is read before the change so its deletion can be verified.
            Map<String, Object> old = jdbc.queryForMap("SELECT luid, lock_user_id FROM unlocking WHERE order_number = ?", orderNumber);
            assertOk(roomChange(from, to, orderNumber));

            verify(passwordIssController).deleteLockUser((String) old.get("luid"), (String) old.get("lock_user_id"));
            assertEquals(String.valueOf(room(to)), jdbc.queryForObject("SELECT house_number_id FROM house_order WHERE order_number = ?", String.class, orderNumber));
            // A new credential of the same method is written to the target room's lock.
            assertEquals(lockStatus, jdbc.queryForObject("SELECT lock_status FROM unlocking WHERE order_number = ? AND luid = ?", String.class, orderNumber, "LOCK-" + to));
            assertEquals(2, jdbc.queryForObject("SELECT house_status FROM house_number WHERE room_number = ?", Integer.class, from));
            // The old room's state is closed as of now.
            assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM house_number_state WHERE order_number = ? AND end_time <= NOW()", Integer.class, orderNumber));
        }
        // Room 202 holds the card order moved in the second pass, so it cannot take 102's order.
        assertFail("此时间段内，该房间已被使用", roomChange("102", "202", orderNumberOfRoom("102")));
        // 门锁平台删除旧凭证失败：换房不生效
        doThrow(new IOException()).when(passwordIssController).queryData(any(), eq(PasswordUrlEnum.DeleteLockUser.getUrl()));
        // With the delete call forced to throw an IOException, the request fails with the generic
        // message.
        assertFail("操作失败", roomChange("102", "401", orderNumberOfRoom("102")));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM house_number_state WHERE house_number_id = ?", Integer.class, String.valueOf(room("401"))));

        // 未入住的两间房预定订单按预定入住时间换房，只换其中一间
        assertOk(post("/auto/house-order/establishOrder", OrderTest.order(id, 2, 3, 4, "200", "李四")));
        assertOk(roomChange("102", "401", jdbc.queryForObject("SELECT order_number FROM house_order WHERE reserve_name = '李四'", String.class)));
        // The booking held 102 and 202; 401 takes 102's place at the same position in the id list.
        assertEquals(room("401") + "," + room("202"), jdbc.queryForObject("SELECT house_number_id FROM house_order WHERE reserve_name = '李四'", String.class));
        // The new state starts at the booked check-in time, day 3 at 14:00.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM house_number_state WHERE house_number_id = ? AND start_time = ?", Integer.class,
                String.valueOf(room("401")), day(3) + " 14:00:00"));
    }
}
