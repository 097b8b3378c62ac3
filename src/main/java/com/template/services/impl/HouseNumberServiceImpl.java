/*
 * Implements HouseNumberService by wrapping the caller's page number and size in a MyBatis-Plus
 * Page, passing it to the matching custom HouseNumberMapper query and wrapping the filled result
 * in PageUtils. The two methods differ only in whether a date reaches the mapper.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HouseNumberMapper;
import com.template.model.pojo.HouseNumber;
import com.template.model.result.PageUtils;
import com.template.model.vo.CalendarPageVo;
import com.template.model.vo.HouseStateVo;
import com.template.services.HouseNumberService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HouseNumberServiceImpl extends ServiceImpl<HouseNumberMapper, HouseNumber> implements HouseNumberService {

    /**
     * Both paging methods call custom queries on this mapper, as ServiceImpl has no such methods.
     */
    @Autowired
    HouseNumberMapper houseNumberMapper;


    @Override
    public PageUtils<HouseStateVo> houseStatePage(String keyWord, String houseType, int page, int size, Date date) {
        // In MyBatis-Plus the page number starts at 1, so page 2 with size 10 asks for rows 11 to
        // 20.
        Page<HouseStateVo> pageVo = new Page<>(page, size);
        // The Page goes in as the first argument so MyBatis-Plus can page the query and return the
        // records and total in the same object.
        IPage<HouseStateVo> result = houseNumberMapper.houseStatePage(pageVo, keyWord, houseType, date);
        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<CalendarPageVo> houseStateCalendarPage(String keyWord, String houseType, int page, int size) {
        // Built the same way as in houseStatePage, but the mapper call receives no date.
        Page<CalendarPageVo> pageVo = new Page<>(page, size);
        IPage<CalendarPageVo> result = houseNumberMapper.houseStateCalendarPage(pageVo, keyWord, houseType);
        return new PageUtils<>(result);
    }
}
