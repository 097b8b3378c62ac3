/*
 * Prices stays and serves order listings. reservePrice loads the house, fetches the price changes
 * for the stay in one query, then walks the stay night by night, summing a price per night and
 * returning that sum with a rounded per-night average. getHouseOrderPrice scales the sum by the
 * number of rooms. pageList and queryExport pass the same filters to the mapper, one paged and one
 * unpaged.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.common.utils.DateUtil;
import com.template.mapper.HouseOrderMapper;
import com.template.model.pojo.House;
import com.template.model.pojo.HouseOrder;
import com.template.model.pojo.HousePrice;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseOrderPageListVo;
import com.template.model.vo.PriceVo;
import com.template.model.vo.QueryExportVo;
import com.template.services.HouseOrderService;
import com.template.services.HousePriceService;
import com.template.services.HouseService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HouseOrderServiceImpl extends ServiceImpl<HouseOrderMapper, HouseOrder> implements HouseOrderService {

    @Autowired
    HouseService houseService;

    @Autowired
    HousePriceService housePriceService;

    @Override
    public BigDecimal getHouseOrderPrice(int houseOrderNumber, String userId, String houseId, String liveTime, String leaveTime) {
        // Multiplies the one-room total by the room count; e.g. two nights at 100 for 3 rooms
        // gives 200 × 3 = 600.
        return reservePrice(houseId, null, liveTime, leaveTime).getTotalPrice().multiply(new BigDecimal(houseOrderNumber));
    }

    @Override
    public PriceVo reservePrice(String houseId, String cardNumber, String liveTime, String leaveTime) {
        // The id must match a house, since its type and base price are read below.
        House house = houseService.getById(houseId);
        // Only the leading yyyy-MM-dd is kept, so "2027-03-01 14:00:00" becomes 2027-03-01 and the
        // clock time never affects the price.
        LocalDate liveDate = LocalDate.parse(liveTime.substring(0, 10));
        LocalDate leaveDate = LocalDate.parse(leaveTime.substring(0, 10));
        // 日租房按晚计价：入住日至离店前一日，至少一晚；钟点房按入住当日价格
        int nights = house.getRoomType() == 1 ? (int) Math.max(1, ChronoUnit.DAYS.between(liveDate, leaveDate)) : 1;
        // Fetches the changes from check-in through the last charged night; e.g. 2027-03-01 to
        // 2027-03-03 gives 2 nights and the range 03-01 to 03-02, with the leave day excluded.
        List<HousePrice> housePrices = housePriceService.housePrice(liveDate.atStartOfDay(), liveDate.plusDays(nights - 1).atStartOfDay(), houseId);
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (int i = 0; i < nights; i++) {
            Date day = Date.from(liveDate.plusDays(i).atStartOfDay(ZoneId.systemDefault()).toInstant());
            // 当天价格：覆盖当天的最新改价，没有则为原价
            BigDecimal price = house.getRoomPrice();
            // Later matches overwrite earlier ones, so the last matching entry wins; the per-day
            // rule relies on housePrice returning changes in the order they were made.
            for (HousePrice housePrice : housePrices) {
                String[] split = housePrice.getSetDate().split(",");
                if (DateUtil.isEffectiveDate(day, DateUtil.parseDateOnly(split[0]), DateUtil.parseDateOnly(split[1]))) {
                    price = housePrice.getPrice();
                }
            }
            // e.g. base 100 with a change to 120 on the second night gives 220.
            totalPrice = totalPrice.add(price);
        }
        PriceVo priceVo = new PriceVo();
        priceVo.setTotalPrice(totalPrice);
        // Average per night to two decimals, half-up: 220 over 2 nights gives 110.00, and 302 over
        // 3 gives 100.67. nights is at least 1, so the divisor is never zero.
        priceVo.setPrice(totalPrice.divide(new BigDecimal(nights), 2, RoundingMode.HALF_UP));
        return priceVo;
    }

    @Override
    public PageUtils<HouseOrderPageListVo> pageList(int page, int size, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime) {
        return new PageUtils<>(baseMapper.pageList(new Page<>(page, size), keyWord, houseType, orderStatus, payPriceStartTime, payPriceEndTime, refundStartTime, refundEndTime, cancelStartTime, cancelEndTime, liveStartTime, liveEndTime, leaveStartTime, leaveEndTime));
    }

    @Override
    public List<QueryExportVo> queryExport(String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime) {
        // Same filters as pageList with no Page, so every matching row is returned.
        return baseMapper.queryExport(keyWord, houseType, orderStatus, payPriceStartTime, payPriceEndTime, refundStartTime, refundEndTime, cancelStartTime, cancelEndTime, liveStartTime, liveEndTime, leaveStartTime, leaveEndTime);
    }
}
