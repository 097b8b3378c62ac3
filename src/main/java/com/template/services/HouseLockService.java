package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HouseLock;

import java.util.List;

/**
 * 房间门锁
 */
public interface HouseLockService extends IService<HouseLock> {

    /**
     * 获取与房间（逗号分隔的ID）绑定的锁
     */
    List<HouseLock> getHouseNumberId(String houseNumberIds);
}
