/*
 * MyBatis mapper for house records, adding three read queries to the inherited CRUD: a paged list
 * filtered by type and keyword, one house's details by id, and all room types.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.template.model.pojo.House;
import com.template.model.vo.HouseVo;
import com.template.model.vo.HousedetailsVo;
import com.template.model.vo.RoomTypeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Passing the Page first lets MyBatis-Plus paginate getPage and fill the returned IPage.
 */
@Mapper
public interface HouseMapper extends BaseMapper<House> {

    // 分页获取房屋数据,可根据房屋类型及关键字搜索
    IPage<HouseVo> getPage(Page<HouseVo> page, @Param("type") int type, @Param("keyWord") String keyWord);

    // 根据id获取房屋详情
    HousedetailsVo details(String id);

    // 获取所有房屋类型
    List<RoomTypeVo> roomType();
}
