/*
 * Spring service for house types whose three queries go to the mapper; getPage wraps its page in
 * PageUtils, while details and roomType return the mapper's result unchanged.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.HouseMapper;
import com.template.model.pojo.House;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseVo;
import com.template.model.vo.HousedetailsVo;
import com.template.model.vo.RoomTypeVo;
import com.template.services.HouseService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class HouseServiceImpl extends ServiceImpl<HouseMapper, House> implements HouseService {

    @Override
    public PageUtils<HouseVo> getPage(int page, int size, int type, String keyWord) {
        // page is the MyBatis-Plus page number, starting at 1; a type of 0 disables the type
        // filter.
        return new PageUtils<>(baseMapper.getPage(new Page<>(page, size), type, keyWord));
    }

    @Override
    public HousedetailsVo details(String houseId) {
        return baseMapper.details(houseId);
    }

    @Override
    public List<RoomTypeVo> roomType() {
        return baseMapper.roomType();
    }
}
