/*
 * Calls HouseNumberService directly, not over HTTP, to check two pages: the room state page at a
 * given moment, and the calendar page that lists every state of each room. The BeforeEach method
 * seeds three rooms in two room types and three state rows placed around a single now. Both tests
 * therefore read the states against the same clock value.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.template.model.result.PageUtils;
import com.template.model.vo.CalendarPageVo;
import com.template.model.vo.HouseStateVo;
import com.template.services.HouseNumberService;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HouseStateTest extends ApiTest {

    @Autowired
    HouseNumberService houseNumberService;

    /**
     * Taken once per test instance so the seeded rows and the queried moments share one instant,
     * with nanos zeroed before it is written to the timestamp columns.
     */
    private final LocalDateTime now = LocalDateTime.now().withNano(0);

    @BeforeEach
    void rooms() {
        house("大床房", 1, "100", "101", "102");
        house("钟点房", 2, "50", "201");
        String insert = "INSERT INTO house_number_state (house_number_id, status, start_time, end_time, order_number) VALUES (?, ?, ?, ?, ?)";
        // Room 101 has status 4 spanning now (order A) and status 3 three to four days ahead
        // (order B). Room 201 only has a state that ended two days ago, and 102 has none.
        jdbc.update(insert, room("101"), 4, now.minusDays(1), now.plusDays(1), "A");
        jdbc.update(insert, room("101"), 3, now.plusDays(3), now.plusDays(4), "B");
        jdbc.update(insert, room("201"), 3, now.minusDays(3), now.minusDays(2), "C");
    }

    @Test
    void houseStatePageGivesEachRoomItsStateAtTheDate() {
        // Null filters list all three rooms, and only 101 has a state covering now, so the other
        // two rooms come back with a null status.
        PageUtils<HouseStateVo> page = houseNumberService.houseStatePage(null, null, 1, 10, Timestamp.valueOf(now));
        assertEquals(3, page.getTotal());
        HouseStateVo first = page.getList().get(0);
        assertEquals("101", first.getRoomNumber());
        assertEquals("大床房", first.getHouseName());
        assertEquals(1, first.getHouseType());
        assertEquals(4, first.getStatus());
        assertEquals("A", first.getOrderNumber());
        assertNull(page.getList().get(1).getStatus());
        assertNull(page.getList().get(2).getStatus());

        // Moving the moment one hour into B's window picks B instead, and empty strings act like
        // null filters.
        assertEquals("B", houseNumberService.houseStatePage("", "", 1, 10, Timestamp.valueOf(now.plusDays(3).plusHours(1))).getList().get(0).getOrderNumber());
        // The first filter matches the room-type name here and the room number in the next call,
        // while the second filter narrows to type 1.
        assertEquals(List.of("201"), houseNumberService.houseStatePage("钟点", null, 1, 10, Timestamp.valueOf(now)).getList().stream().map(HouseStateVo::getRoomNumber).toList());
        assertEquals(List.of("102"), houseNumberService.houseStatePage("102", "1", 1, 10, Timestamp.valueOf(now)).getList().stream().map(HouseStateVo::getRoomNumber).toList());
        // Page 2 of size 1 among the two type-1 rooms yields the second one, 102.
        PageUtils<HouseStateVo> second = houseNumberService.houseStatePage(null, "1", 2, 1, Timestamp.valueOf(now));
        assertEquals(2, second.getTotal());
        assertEquals("102", second.getList().get(0).getRoomNumber());
    }

    @Test
    void houseStateCalendarPageGivesEachRoomAllItsStates() {
        // States are not tied to a moment here: room 101 lists both A and B in start order, and
        // the next room gets an empty list rather than null.
        PageUtils<CalendarPageVo> page = houseNumberService.houseStateCalendarPage(null, null, 1, 2);
        assertEquals(3, page.getTotal());
        assertEquals(2, page.getList().size());
        CalendarPageVo first = page.getList().get(0);
        assertEquals("101", first.getRoomNumber());
        assertEquals("大床房", first.getHouseName());
        assertEquals(List.of("A", "B"), first.getStates().stream().map(s -> s.getOrderNumber()).toList());
        assertEquals(0, page.getList().get(1).getStates().size());

        // Filtering to type 2 leaves room 201 with its past state C, which the moment-based page
        // omitted.
        List<CalendarPageVo> hour = houseNumberService.houseStateCalendarPage("", "2", 1, 10).getList();
        assertEquals(1, hour.size());
        assertEquals("C", hour.get(0).getStates().get(0).getOrderNumber());
        assertEquals(1, houseNumberService.houseStateCalendarPage("102", null, 1, 10).getTotal());
    }
}
