/*
 * Declares the HTTP contract under /auto/house-order for the booking life cycle: pricing a stay,
 * creating and paying an order, checking in from mobile or by ID card, and the admin side of
 * listing, detail, cancel, checkout, refund, room change and export. Operations that carry a DTO
 * read it from a JSON body, while the others bind each simple parameter from the request value of
 * the same name. Every operation answers with a CommonResult, and a controller that implements
 * this interface inherits the mappings.
 */
package com.template.api;

import com.template.model.dto.CancelDto;
import com.template.model.dto.CheckIdCardDto;
import com.template.model.dto.CheckOutDto;
import com.template.model.dto.EstablishOrderDto;
import com.template.model.dto.RoomChangeDto;
import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/house-order")
public interface HouseOrderAPI {

    @GetMapping("/houseOrderPrice")
    @ApiOperation(value = "订单金额", notes = "订单金额", httpMethod = "GET")
    CommonResult getHouseOrderPrice(int houseOrderNumber, String userId, String houseId, String liveTime, String leaveTime);

    @PostMapping("/establishOrder")
    @ApiOperation(value = "创建订单", notes = "创建订单", httpMethod = "POST")
    CommonResult establishOrder(@RequestBody EstablishOrderDto establishOrderDto);

    @GetMapping("/pay")
    @ApiOperation(value = "订单支付", notes = "订单支付", httpMethod = "GET")
    CommonResult payOrder(String houseOrderId);

    @GetMapping("/checkIn")
    @ApiOperation(value = "移动端入住", notes = "移动端入住", httpMethod = "GET")
    CommonResult checkIn(String houseOrderId, String userId);

    /**
     * Besides adminId and paging, the admin list takes a keyword, house type and order status, and
     * a start/end string pair for each of payment, refund, cancellation, check-in and leaving;
     * absent string filters arrive as null.
     */
    @GetMapping("/pageList")
    @ApiOperation(value = "订单管理-订单页面展示", notes = "订单管理-订单页面展示", httpMethod = "GET")
    CommonResult pageList(int adminId, int page, int size, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime);

    @PostMapping("/cancel")
    @ApiOperation(value = "订单管理-订单取消", notes = "订单管理-订单取消", httpMethod = "POST")
    CommonResult cancel(@RequestBody CancelDto cancelDto);

    @GetMapping("/particulars")
    @ApiOperation(value = "订单管理-订单详情", notes = "订单管理-订单详情", httpMethod = "GET")
    CommonResult particulars(String orderNumber,int adminId);

    @PostMapping("/checkIdCard")
    @ApiOperation(value = "订单管理-入住", notes = "订单管理-入住", httpMethod = "POST")
    CommonResult checkIdCard(@RequestBody CheckIdCardDto checkIdCardDto);

    @PostMapping("/checkOut")
    @ApiOperation(value = "订单管理-退房", notes = "订单管理-退房", httpMethod = "POST")
    CommonResult checkOut(@RequestBody CheckOutDto checkOutDto);

    @PostMapping("/refund")
    @ApiOperation(value = "订单管理-退款", notes = "订单管理-退款", httpMethod = "POST")
    CommonResult refund();

    @PostMapping("/roomChange")
    @ApiOperation(value = "订单管理-换房", notes = "订单管理-换房", httpMethod = "POST")
    CommonResult roomChange(@RequestBody RoomChangeDto roomChangeDto);

    /**
     * Takes the same filters as pageList without paging, and receives the servlet response so an
     * implementation can write the exported data straight into it.
     */
    @GetMapping("/queryExport")
    @ApiOperation(value = "订单管理-订单导出", notes = "订单管理-订单导出", httpMethod = "GET")
    CommonResult queryExport(HttpServletResponse response, int adminId, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime);

}
