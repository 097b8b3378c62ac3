/*
 * Service contract for ClassSchedule records, adding a per-day class listing to the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.ClassSchedule;
import com.template.model.vo.ClassListVo;

import java.time.LocalDate;

public interface ClassScheduleService extends IService<ClassSchedule> {


    /**
     * Returns the entries for one date, optionally narrowed by teacher name, bundled with a
     * remarks string.
     */
    ClassListVo classList(LocalDate localDate, String teacherName);
}
