/*
 * Implements ClassScheduleService: classList runs two queries, a filtered list through the
 * inherited list method and a remarks lookup through a custom mapper method, then packs both into
 * one ClassListVo.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.ClassScheduleMapper;
import com.template.model.pojo.ClassSchedule;
import com.template.model.vo.ClassListVo;
import com.template.services.ClassScheduleService;

import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClassScheduleServiceImpl extends ServiceImpl<ClassScheduleMapper, ClassSchedule> implements ClassScheduleService {
    /**
     * Needed for the custom remarks query, which the inherited ServiceImpl methods do not offer.
     */
    @Autowired
    ClassScheduleMapper classScheduleMapper;

    @Override
    public ClassListVo classList(LocalDate localDate, String teacherName) {
        LambdaQueryWrapper<ClassSchedule> wrapper = new LambdaQueryWrapper<>();
        // The date filter always applies; the teacher filter is added only when teacherName is not
        // empty and uses a contains match, so "Li" matches "Li Ming".
        wrapper.eq(ClassSchedule::getDateTime, localDate)
                .like(ObjectUtils.isNotEmpty(teacherName), ClassSchedule::getJsxm, teacherName);
        List<ClassSchedule> list = this.list(wrapper);

        ClassListVo classListVo = new ClassListVo();
        classListVo.setList(list);
        // Remarks come from a separate mapper query that receives the same date and teacher name
        // as the list filter.
        String remarks = classScheduleMapper.remarks(localDate, teacherName);
        classListVo.setRemarks(remarks);
        return classListVo;
    }
}
