/*
 * Covers the room-type endpoints: saving a type with its room numbers, paging and filtering types,
 * reading details, updating the room list and deleting. The save helper builds the body for both
 * save and update, adding an id only for update. A room is marked in use by inserting a
 * house_number_state row directly, which is how the update and delete refusals are triggered.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HouseTest extends ApiTest {

    /**
     * Map.of rejects null values, so the id key is left out when id is null instead of being set
     * to null. roomType and roomPrice are fixed, and number is the declared room count checked
     * against roomNumbers.
     */
    private JSONObject save(String url, int adminId, Integer id, String name, int number, String... rooms) {
        Map<String, Object> house = id == null ? Map.of("roomName", name, "roomType", 1, "number", number, "roomPrice", "100")
                : Map.of("id", id, "roomName", name, "roomType", 1, "number", number, "roomPrice", "100");
        return post(url, Map.of("adminId", adminId, "house", house, "roomNumbers", List.of(rooms)));
    }

    @Test
    void saveRefusesBadRoomsExistingTypesAndAdminsWithoutTheRight() {
        int id = house("大床房", 1, "100", "101", "102");
        // The house helper stores one house_number row per room number passed, here two.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM house_number WHERE house_id = ?", Integer.class, id));

        // Each refusal hits a different rule: a count of 3 with only two rooms, a repeated room
        // number, an existing type name, and a room number already used by another type.
        assertFail("房间数量不一致", save("/auto/house/save", 1, null, "双床房", 3, "201", "202"));
        assertFail("房间号不可重复", save("/auto/house/save", 1, null, "双床房", 2, "201", "201"));
        assertFail("该房型已存在", save("/auto/house/save", 1, null, "大床房", 1, "201"));
        assertFail("该房间号已存在", save("/auto/house/save", 1, null, "双床房", 1, "101"));
        restrictedAdmin();
        assertFail("此账号暂无该权限", save("/auto/house/save", 2, null, "双床房", 1, "201"));
        // Admin 9 is unknown and gets a different refusal from the restricted admin 2.
        assertFail("非法进入", save("/auto/house/save", 9, null, "双床房", 1, "201"));
    }

    @Test
    void getPageFiltersByTypeAndKeywordAndDetailsListRooms() {
        int big = house("大床房", 1, "100", "101", "102");
        house("钟点房", 2, "50", "301");
        house("大套房", 1, "300", "401");

        // Type 1 with keyword 大 matches 大床房 and 大套房 but not the hour room, so the total is 2 while
        // size=1 returns a single item.
        JSONObject page = get("/auto/house/getPage?page=1&size=1&type=1&keyWord=大").getJSONObject("data");
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals(1, get("/auto/house/getPage?page=1&size=10&type=2&keyWord=").getJSONObject("data").getIntValue("total"));
        // Zero for page, size and type still returns all three types.
        assertEquals(3, get("/auto/house/getPage?page=0&size=0&type=0&keyWord=").getJSONObject("data").getIntValue("total"));

        JSONObject details = get("/auto/house/details?houseId={id}", big).getJSONObject("data");
        assertEquals("大床房", details.getString("roomName"));
        assertEquals(List.of("101", "102"), details.getJSONArray("roomNumbers").toJavaList(String.class));
    }

    @Test
    void updateAddsAndRemovesRoomsButKeepsRoomsInUse() {
        int id = house("大床房", 1, "100", "101", "102");
        // Update replaces the room list: 102 is dropped, 103 is added and 101 stays.
        assertOk(save("/auto/house/update", 1, id, "大床房", 2, "101", "103"));
        assertEquals(List.of("101", "103"), jdbc.queryForList("SELECT room_number FROM house_number WHERE house_id = ? ORDER BY room_number", String.class, id));

        // This state row runs from now to a day later, so room 103 is in use. The next update
        // would remove it, so it is refused and the room list is left unchanged.
        jdbc.update("INSERT INTO house_number_state (house_number_id, status, start_time, end_time) VALUES (?, 3, NOW(), NOW() + INTERVAL 1 DAY)", room("103"));
        assertFail("103房间在使用", save("/auto/house/update", 1, id, "大床房", 1, "104"));
        assertEquals(List.of("101", "103"), jdbc.queryForList("SELECT room_number FROM house_number WHERE house_id = ? ORDER BY room_number", String.class, id));
        house("双床房", 1, "100", "201");
        // A name already held by another type is refused on update as on save.
        assertFail("该房型已存在", save("/auto/house/update", 1, id, "双床房", 2, "101", "103"));
    }

    @Test
    void deleteRemovesTheTypeAndRoomsUnlessARoomIsInUse() {
        int id = house("大床房", 1, "100", "101", "102");
        // Status 4 running from now to a day later keeps room 102 in use, so the delete is
        // refused.
        jdbc.update("INSERT INTO house_number_state (house_number_id, status, start_time, end_time) VALUES (?, 4, NOW(), NOW() + INTERVAL 1 DAY)", room("102"));
        assertFail("102房间在使用,无法删除", post("/auto/house/delete?houseId={id}&adminId=1", null, id));
        // Moving every end_time an hour into the past ends the state, so the same delete then
        // succeeds and removes both the rooms and the type.
        jdbc.update("UPDATE house_number_state SET end_time = NOW() - INTERVAL 1 HOUR");
        assertOk(post("/auto/house/delete?houseId={id}&adminId=1", null, id));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM house_number", Integer.class));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM house", Integer.class));
    }
}
