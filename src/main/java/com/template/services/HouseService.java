package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.House;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseVo;
import com.template.model.vo.HousedetailsVo;
import com.template.model.vo.RoomTypeVo;

import java.util.List;

/**
 * 房型
 */
public interface HouseService extends IService<House> {

    /**
     * 分页获取房型，type 为 0 时不按类型筛选，keyWord 匹配房型名称
     */
    PageUtils<HouseVo> getPage(int page, int size, int type, String keyWord);

    /**
     * 房型详情及其房间号
     */
    HousedetailsVo details(String houseId);

    /**
     * 所有房型
     */
    List<RoomTypeVo> roomType();
}
