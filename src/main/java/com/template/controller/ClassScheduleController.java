/*
 * Returns a class's schedule rows for a date range, earliest first, by building a MyBatis-Plus
 * query over classId and dateTime and listing through the service.
 */
package com.template.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.template.api.ClassScheduleAPI;
import com.template.model.pojo.ClassSchedule;
import com.template.model.result.CommonResult;
import com.template.services.ClassScheduleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * 课表
 */
@RestController
public class ClassScheduleController implements ClassScheduleAPI {

    @Autowired
    ClassScheduleService classScheduleService;

    /**
     * 班级在日期范围（yyyy-MM-dd，两端都包含）内的课表
     */
    @Override
    public CommonResult schedule(String classId, String startTime, String endTime) {
        LambdaQueryWrapper<ClassSchedule> wrapper = new LambdaQueryWrapper<>();
        // SQL BETWEEN includes both ends, so passing one day as both start and end returns that
        // day's rows; a range with no rows gives an empty list.
        wrapper.eq(ClassSchedule::getClassId, classId)
                .between(ClassSchedule::getDateTime, startTime, endTime)
                .orderByAsc(ClassSchedule::getDateTime);
        return CommonResult.ok(classScheduleService.list(wrapper));
    }
}
