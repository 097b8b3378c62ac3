/*
 * One schedule entry per class and day; ClassScheduleController filters on classId and dateTime
 * and sorts by dateTime.
 */
package com.template.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDate;

import lombok.Data;

/**
 * 课表
 */
@Data
public class ClassSchedule {

    @TableId(type = IdType.AUTO)
    private Integer id;
    // 日期
    private LocalDate dateTime;
    // 教师姓名
    private String jsxm;
    // 班级ID
    private String classId;
    // 备注
    private String remarks;
}
