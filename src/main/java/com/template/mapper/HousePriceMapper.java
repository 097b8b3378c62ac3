/*
 * Price-change mapper: housePrice lists the changes in effect for given room types over a date
 * range, ordered by when each change was made, so applying them in list order leaves the latest
 * change in force for each day. alterPriceRecord pages the change log and queryExport returns it
 * unpaged under the same seven filters.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.template.model.pojo.HousePrice;
import com.template.model.vo.AlterPriceRecordVo;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Room-type ids for housePrice are passed as one comma-separated string.
 */
@Mapper
public interface HousePriceMapper extends BaseMapper<HousePrice> {

    // 获取房型（逗号分隔的ID）在该日期范围内生效的改价，按改价先后排序
    List<HousePrice> housePrice(@Param("startDate") LocalDate startDate, @Param("endDate") LocalDate endDate, @Param("ids") String ids);

    // 分页获取改价记录
    IPage<AlterPriceRecordVo> alterPriceRecord(Page<AlterPriceRecordVo> page, @Param("type") String type, @Param("houseName") String houseName,
                                               @Param("operatingStart") String operatingStart, @Param("operatingEnd") String operatingEnd,
                                               @Param("priceStart") String priceStart, @Param("priceEnd") String priceEnd, @Param("operatingName") String operatingName);

    // 获取导出的改价记录
    List<AlterPriceRecordVo> queryExport(@Param("type") String type, @Param("houseName") String houseName,
                                         @Param("operatingStart") String operatingStart, @Param("operatingEnd") String operatingEnd,
                                         @Param("priceStart") String priceStart, @Param("priceEnd") String priceEnd, @Param("operatingName") String operatingName);
}
