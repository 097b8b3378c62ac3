/*
 * Order mapper with two custom queries sharing the same thirteen filters: a keyword, room type,
 * order status, and start/end string pairs for pay, refund, cancel, check-in and check-out times.
 * pageList returns one page of list rows, while queryExport returns every matching export row
 * unpaged, so a filter change made to one query must be made to the other for the export to match
 * the list.
 */
package com.template.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.template.model.pojo.HouseOrder;
import com.template.model.vo.HouseOrderPageListVo;
import com.template.model.vo.QueryExportVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * pageList's Page argument is what the pagination interceptor reads to add the limit and a count
 * query; the returned IPage carries that page's records and the total.
 */
@Mapper
public interface HouseOrderMapper extends BaseMapper<HouseOrder> {

    // 分页获取订单列表
    IPage<HouseOrderPageListVo> pageList(Page<HouseOrderPageListVo> page, @Param("keyWord") String keyWord, @Param("houseType") String houseType, @Param("orderStatus") String orderStatus,
                                         @Param("payPriceStartTime") String payPriceStartTime, @Param("payPriceEndTime") String payPriceEndTime,
                                         @Param("refundStartTime") String refundStartTime, @Param("refundEndTime") String refundEndTime,
                                         @Param("cancelStartTime") String cancelStartTime, @Param("cancelEndTime") String cancelEndTime,
                                         @Param("liveStartTime") String liveStartTime, @Param("liveEndTime") String liveEndTime,
                                         @Param("leaveStartTime") String leaveStartTime, @Param("leaveEndTime") String leaveEndTime);

    // 获取导出的订单
    List<QueryExportVo> queryExport(@Param("keyWord") String keyWord, @Param("houseType") String houseType, @Param("orderStatus") String orderStatus,
                                    @Param("payPriceStartTime") String payPriceStartTime, @Param("payPriceEndTime") String payPriceEndTime,
                                    @Param("refundStartTime") String refundStartTime, @Param("refundEndTime") String refundEndTime,
                                    @Param("cancelStartTime") String cancelStartTime, @Param("cancelEndTime") String cancelEndTime,
                                    @Param("liveStartTime") String liveStartTime, @Param("liveEndTime") String liveEndTime,
                                    @Param("leaveStartTime") String leaveStartTime, @Param("leaveEndTime") String leaveEndTime);
}
