/*
 * Room-lock mapper: besides inherited CRUD, getHouseNumberId fetches the locks bound to rooms
 * whose ids arrive as one comma-separated string rather than a list.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.template.model.pojo.HouseLock;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface HouseLockMapper extends BaseMapper<HouseLock> {

    // 获取与房间（逗号分隔的ID）绑定的锁
    List<HouseLock> getHouseNumberId(@Param("ids") String ids);
}
