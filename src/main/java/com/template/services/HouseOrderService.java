package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.HouseOrder;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseOrderPageListVo;
import com.template.model.vo.PriceVo;
import com.template.model.vo.QueryExportVo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单
 */
public interface HouseOrderService extends IService<HouseOrder> {

    /**
     * 订单总价：单间价格乘以房间数量
     */
    BigDecimal getHouseOrderPrice(int houseOrderNumber, String userId, String houseId, String liveTime, String leaveTime);

    /**
     * 单间的总价与单价
     */
    PriceVo reservePrice(String houseId, String cardNumber, String liveTime, String leaveTime);

    /**
     * 分页获取订单列表
     */
    PageUtils<HouseOrderPageListVo> pageList(int page, int size, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime);

    /**
     * 导出的订单，筛选同 pageList
     */
    List<QueryExportVo> queryExport(String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime);
}
