/*
 * MyBatis mapper for room numbers, adding two paged queries filtered by keyword and house type to
 * the inherited CRUD: a room status list for one date and a room status calendar.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.template.model.pojo.HouseNumber;
import com.template.model.vo.CalendarPageVo;
import com.template.model.vo.HouseStateVo;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface HouseNumberMapper extends BaseMapper<HouseNumber> {

    // 分页获取房号列表显示数据
    IPage<HouseStateVo> houseStatePage(Page<HouseStateVo> page, @Param("keyWord")String keyWord, @Param("houseType")String houseType,@Param("date") Date date);

    // 分页获取房态日历数据
    IPage<CalendarPageVo> houseStateCalendarPage(Page<CalendarPageVo> page, @Param("keyWord")String keyWord, @Param("houseType")String houseType);


}
