/*
 * Room-occupancy mapper: beBooked finds states of the given comma-separated rooms already occupied
 * within a time window, and getData returns a room's state that ended before the given time while
 * its order is still checked in.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.HouseNumberState;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface HouseNumberStateMapper extends BaseMapper<HouseNumberState> {

    // 获取房间（逗号分隔的ID）在该时间段内已被占用的状态
    List<HouseNumberState> beBooked(@Param("ids") String ids, @Param("startTime") String startTime, @Param("endTime") String endTime);

    // 获取房间在该时间之前已结束、订单仍为已入住的状态
    HouseNumberState getData(@Param("date") Date date, @Param("houseNumberId") String houseNumberId);
}
