/*
 * Service contract for HouseNumber records that adds two paged room-state queries to the generic
 * MyBatis-Plus CRUD methods. Both take a keyword, a house type, a page number and a page size.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HouseNumber;
import com.template.model.result.PageUtils;
import com.template.model.vo.CalendarPageVo;
import com.template.model.vo.HouseStateVo;

import java.util.Date;

public interface HouseNumberService extends IService<HouseNumber> {
    /**
     * Pages room states as of the given date, filtered by keyword and house type.
     */
    PageUtils<HouseStateVo> houseStatePage(String keyWord, String houseType, int page, int size, Date date);

    /**
     * Same filters as houseStatePage but without a date, producing calendar rows instead of
     * single-day states.
     */
    PageUtils<CalendarPageVo> houseStateCalendarPage(String keyWord, String houseType, int page, int size);
}
