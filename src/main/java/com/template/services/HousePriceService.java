package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HousePrice;
import com.template.model.result.PageUtils;
import com.template.model.vo.AlterPriceRecordVo;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 房型改价
 */
public interface HousePriceService extends IService<HousePrice> {

    /**
     * 房型（逗号分隔的ID）在 start 至 end 的日期内生效的改价，按改价先后排序
     */
    List<HousePrice> housePrice(LocalDateTime start, LocalDateTime end, String houseIds);

    /**
     * 分页获取改价记录，operatingTime 与 priceTime 为 "开始日期,结束日期"
     */
    PageUtils<AlterPriceRecordVo> alterPriceRecord(String type, String houseName, String operatingTime, String priceTime, String operatingName, int page, int size);

    /**
     * 导出的改价记录，筛选同 alterPriceRecord
     */
    List<AlterPriceRecordVo> queryExport(String type, String houseName, String operatingTime, String priceTime, String operatingName);
}
