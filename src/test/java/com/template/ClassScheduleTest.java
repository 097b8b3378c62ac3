/*
 * Tests the class-schedule service and its endpoint against four fixed rows: three for class C1 on
 * three dates, and one for C2 on the first date.
 */
package com.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.template.model.pojo.ClassSchedule;
import com.template.model.vo.ClassListVo;
import com.template.services.ClassScheduleService;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ClassScheduleTest extends ApiTest {

    @Autowired
    ClassScheduleService classScheduleService;

    /**
     * Runs after the base class reset, so these rows are present in every test.
     */
    @BeforeEach
    void schedule() {
        String insert = "INSERT INTO class_schedule (date_time, jsxm, class_id, remarks) VALUES (?, ?, ?, ?)";
        jdbc.update(insert, "2027-03-01", "王老师", "C1", "带教材");
        jdbc.update(insert, "2027-03-01", "李老师", "C2", null);
        jdbc.update(insert, "2027-03-02", "王老师", "C1", "考试");
        jdbc.update(insert, "2027-03-05", "王老师", "C1", null);
    }

    @Test
    void classListGivesOneDayWithTheTeachersRemarks() {
        // A partial teacher name still limits the result to C1 but yields no remark; only the full
        // name returns it.
        ClassListVo day = classScheduleService.classList(LocalDate.of(2027, 3, 1), "王");
        assertEquals(List.of("C1"), day.getList().stream().map(ClassSchedule::getClassId).toList());
        assertNull(day.getRemarks());
        assertEquals("带教材", classScheduleService.classList(LocalDate.of(2027, 3, 1), "王老师").getRemarks());
        // With no teacher name, both classes of that date are returned.
        assertEquals(2, classScheduleService.classList(LocalDate.of(2027, 3, 1), null).getList().size());
    }

    @Test
    void scheduleListsTheClassWithinTheRange() {
        // Both bounds are included: the 03-01 and 03-02 rows appear in date order, and the 03-05
        // row does not.
        JSONArray rows = get("/auto/class-schedule/schedule?classId=C1&startTime=2027-03-01&endTime=2027-03-02").getJSONArray("data");
        assertEquals(List.of("带教材", "考试"), rows.stream().map(row -> ((JSONObject) row).getString("remarks")).toList());
    }
}
