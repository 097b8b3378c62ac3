/*
 * Spring service for price changes. It trims date-time bounds to dates for the per-house lookup
 * and splits each "start,end" filter into separate bounds before calling the paged or unpaged
 * mapper query.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HousePriceMapper;
import com.template.model.pojo.HousePrice;
import com.template.model.result.PageUtils;
import com.template.model.vo.AlterPriceRecordVo;
import com.template.services.HousePriceService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HousePriceServiceImpl extends ServiceImpl<HousePriceMapper, HousePrice> implements HousePriceService {

    @Override
    public List<HousePrice> housePrice(LocalDateTime start, LocalDateTime end, String houseIds) {
        // Only the dates reach the mapper, so the time of day in start and end has no effect.
        return baseMapper.housePrice(start.toLocalDate(), end.toLocalDate(), houseIds);
    }

    @Override
    public PageUtils<AlterPriceRecordVo> alterPriceRecord(String type, String houseName, String operatingTime, String priceTime, String operatingName, int page, int size) {
        // Each filter becomes a lower and an upper bound, passed to the mapper as separate
        // arguments.
        String[] operating = range(operatingTime);
        String[] price = range(priceTime);
        return new PageUtils<>(baseMapper.alterPriceRecord(new Page<>(page, size), type, houseName, operating[0], operating[1], price[0], price[1], operatingName));
    }

    @Override
    public List<AlterPriceRecordVo> queryExport(String type, String houseName, String operatingTime, String priceTime, String operatingName) {
        String[] operating = range(operatingTime);
        String[] price = range(priceTime);
        return baseMapper.queryExport(type, houseName, operating[0], operating[1], price[0], price[1], operatingName);
    }

    // "开始日期,结束日期" 拆分为两端，为空时两端都为 null
    private String[] range(String time) {
        // "2027-03-01,2027-03-05" passes through as its two ends, while a single date such as
        // "2027-03-01", or three parts, gives two null bounds.
        String[] split = time == null ? new String[0] : time.split(",");
        return split.length == 2 ? split : new String[2];
    }
}
