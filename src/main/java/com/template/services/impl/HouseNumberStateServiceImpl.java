/*
 * Spring service for room states. Its two lookups, the overlap check that detects bookings and the
 * search for a state that has ended while its order is still checked in, pass their arguments to
 * the mapper unchanged.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HouseNumberStateMapper;
import com.template.model.pojo.HouseNumberState;
import com.template.services.HouseNumberStateService;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HouseNumberStateServiceImpl extends ServiceImpl<HouseNumberStateMapper, HouseNumberState> implements HouseNumberStateService {

    @Override
    public List<HouseNumberState> beBooked(String houseNumberIds, String startTime, String endTime) {
        return baseMapper.beBooked(houseNumberIds, startTime, endTime);
    }

    @Override
    public HouseNumberState getData(Date date, String houseNumberId) {
        // The result is null when no state matches, so callers must check it.
        return baseMapper.getData(date, houseNumberId);
    }
}
