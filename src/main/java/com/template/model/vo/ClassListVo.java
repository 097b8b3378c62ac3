package com.template.model.vo;

import com.template.model.pojo.ClassSchedule;

import java.util.List;

import lombok.Data;

/**
 * 某天的课表
 */
@Data
public class ClassListVo {

    // 课表
    private List<ClassSchedule> list;
    // 备注
    private String remarks;
}
