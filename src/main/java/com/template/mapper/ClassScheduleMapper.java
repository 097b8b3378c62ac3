/*
 * MyBatis mapper for class schedule records, adding to the inherited CRUD a query that returns one
 * remark string for a date and teacher name.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.ClassSchedule;

import java.time.LocalDate;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ClassScheduleMapper extends BaseMapper<ClassSchedule> {

    // 根据日期和老师姓名获取该老师的备注
    String remarks(@Param("localDate") LocalDate localDate, @Param("teacherName") String teacherName);
}
