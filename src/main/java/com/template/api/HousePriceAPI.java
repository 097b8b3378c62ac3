package com.template.api;

import com.template.model.dto.AlterPriceDto;
import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Declares the price-management endpoints under /auto/house-price: room-type kinds, batch price
 * changes, the change log with its export, and the per-day price grid. Only alterPrice reads a
 * JSON body; the rest bind query parameters by name, and being primitive ints makes page, size and
 * adminId mandatory.
 */
@RequestMapping("/auto/house-price")
public interface HousePriceAPI {

    @GetMapping("/roomType")
    @ApiOperation(value = "房价管理-房型类型", notes = "房型分为日租与钟点", httpMethod = "GET")
    CommonResult roomType();

    @PostMapping("/alterPrice")
    @ApiOperation(value = "房价管理-改价", notes = "批量改价", httpMethod = "POST")
    CommonResult alterPrice(@RequestBody AlterPriceDto alterPriceDto);

    @GetMapping("/alterPriceRecord")
    @ApiOperation(value = "房价管理-改价记录", notes = "分页获取改价记录", httpMethod = "GET")
    CommonResult alterPriceRecord(int adminId, String type, String houseName, String operatingTime, String priceTime, String operatingName, int page, int size);

    @GetMapping("/housePricePage")
    @ApiOperation(value = "房价管理-房价页面", notes = "21天内各房型每天的价格", httpMethod = "GET")
    CommonResult housePricePage(String date, String houseName, String houseType, int page, int size);

    /**
     * Spring injects the servlet response instead of binding it from the request, so the
     * implementation can stream the export file into it; the filters mirror alterPriceRecord
     * without paging.
     */
    @GetMapping("/queryExport")
    @ApiOperation(value = "房价管理-改价记录导出", notes = "改价记录导出", httpMethod = "GET")
    CommonResult queryExport(HttpServletResponse response, int adminId, String type, String houseName, String operatingTime, String priceTime, String operatingName);
}
