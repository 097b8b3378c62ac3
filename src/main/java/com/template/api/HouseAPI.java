/*
 * Declares the room-type management endpoints under /auto/house, which an implementing controller
 * inherits along with their mappings. Save and update read the whole HouseDto from a JSON body,
 * while the other operations bind query or form parameters by name.
 */
package com.template.api;

import com.template.model.dto.HouseDto;
import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/house")
public interface HouseAPI {

    @PostMapping("/save")
    @ApiOperation(value = "房型管理-添加房型", notes = "添加房型及其房间号", httpMethod = "POST")
    CommonResult save(@RequestBody HouseDto houseDto);

    /**
     * page, size and type are primitive ints, so a request that omits any of them cannot be bound
     * and fails before the method runs.
     */
    @GetMapping("/getPage")
    @ApiOperation(value = "房型管理-房型列表", notes = "按类型及关键字分页获取房型", httpMethod = "GET")
    CommonResult getPage(int page, int size, int type, String keyWord);

    @GetMapping("/details")
    @ApiOperation(value = "房型管理-房型详情", notes = "房型详情及其房间号", httpMethod = "GET")
    CommonResult details(String houseId);

    @PostMapping("/update")
    @ApiOperation(value = "房型管理-修改房型", notes = "修改房型及其房间号", httpMethod = "POST")
    CommonResult update(@RequestBody HouseDto houseDto);

    @PostMapping("/delete")
    @ApiOperation(value = "房型管理-删除房型", notes = "删除房型及其房间号", httpMethod = "POST")
    CommonResult delete(String houseId, int adminId);
}
