/*
 * Spring service for room locks; its one custom query passes the comma-separated room ids to the
 * mapper unchanged, and everything else is inherited CRUD.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HouseLockMapper;
import com.template.model.pojo.HouseLock;
import com.template.services.HouseLockService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HouseLockServiceImpl extends ServiceImpl<HouseLockMapper, HouseLock> implements HouseLockService {

    @Override
    public List<HouseLock> getHouseNumberId(String houseNumberIds) {
        return baseMapper.getHouseNumberId(houseNumberIds);
    }
}
