package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HouseNumberState;

import java.util.Date;
import java.util.List;

/**
 * 房间状态
 */
public interface HouseNumberStateService extends IService<HouseNumberState> {

    /**
     * 房间（逗号分隔的ID）中与 [startTime, endTime] 时间段重叠的状态，即已被预定
     */
    List<HouseNumberState> beBooked(String houseNumberIds, String startTime, String endTime);

    /**
     * 房间在 date 之前已结束、而订单仍为已入住的状态，没有则为 null
     */
    HouseNumberState getData(Date date, String houseNumberId);
}
