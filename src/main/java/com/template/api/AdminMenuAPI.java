/*
 * Declares the HTTP contract under /auto/admin-menu for adding top-level and child role entries
 * and for listing all roles. Both add operations read a JSON body, every call answers with a
 * CommonResult, and AdminMenuController supplies the behaviour by implementing these mappings.
 */
package com.template.api;

import com.template.model.dto.SaveParentDto;
import com.template.model.dto.SaveSecondaryDto;
import com.template.model.result.CommonResult;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/auto/admin-menu")
public interface AdminMenuAPI {

    /*------------------------------------后台用户 start---------------------------------------------------*/

    @PostMapping("/saveParent")
    @ApiOperation(value = "添加一级用户", notes = "添加一级用户", httpMethod = "POST")
    CommonResult saveParent(@RequestBody SaveParentDto saveParentDto);

    @PostMapping("/saveSecondary")
    @ApiOperation(value = "添加次级用户", notes = "添加次级用户", httpMethod = "POST")
    CommonResult saveSecondary(@RequestBody SaveSecondaryDto saveSecondaryDto);

    /**
     * Takes no parameters; the implementation returns every stored AdminMenu row without
     * filtering.
     */
    @GetMapping("/getRole")
    @ApiOperation(value = "角色列表", notes = "角色列表", httpMethod = "GET")
    CommonResult getRole();
    /*------------------------------------后台用户 end---------------------------------------------------*/

}
