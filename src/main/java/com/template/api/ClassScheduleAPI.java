/*
 * Declares one endpoint under /auto/class-schedule taking a class id plus start and end time as
 * plain request values, answering with a CommonResult.
 */
package com.template.api;

import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/class-schedule")
public interface ClassScheduleAPI {


    @GetMapping("/schedule")
    @ApiOperation(value = "创建课表", notes = "创建课表", httpMethod = "POST")
    CommonResult schedule(String classId, String startTime, String endTime);
}
