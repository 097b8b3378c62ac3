/*
 * Creates role entries and lists them, pairing each new AdminMenu row with a PermissionSetting row
 * that copies the request's matching fields. Both create paths run one sequence inside a
 * transaction: reject an empty body, reject a name already stored, insert the menu row, then
 * insert the permission row pointing at the menu row's generated id. A caught failure marks the
 * transaction rollback-only so neither row survives alone.
 */
package com.template.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.template.api.AdminMenuAPI;
import com.template.model.dto.SaveParentDto;
import com.template.model.dto.SaveSecondaryDto;
import com.template.model.pojo.AdminMenu;
import com.template.model.pojo.PermissionSetting;
import com.template.model.result.CommonResult;
import com.template.services.AdminMenuService;
import com.template.services.PermissionSettingService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdminMenuController implements AdminMenuAPI {

    @Autowired
    AdminMenuService adminMenuService;


    @Autowired
    PermissionSettingService permissionSettingService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult saveParent(SaveParentDto saveParentDto) {
        // isEmpty is true for a null body, so a missing payload fails before any query runs.
        if (ObjectUtils.isEmpty(saveParentDto)) {
            return CommonResult.fail();
        }
        String name = saveParentDto.getName();
        LambdaQueryWrapper<AdminMenu> wrapperAm = new LambdaQueryWrapper<>();
        // The lookup filters only on name, so names must be unique across top-level and child
        // entries alike; a match returns the duplicate-role message without writing.
        wrapperAm.eq(AdminMenu::getName, name);
        AdminMenu one = adminMenuService.getOne(wrapperAm);
        if (ObjectUtils.isNotEmpty(one)) {
            return CommonResult.fail("已有该角色");
        }
        try {
            AdminMenu adminMenu = new AdminMenu();
            // Top-level entries always get parent id 0, where saveSecondary stores the caller's
            // parent id instead.
            adminMenu.setParentId(0);
            adminMenu.setName(name);
            adminMenuService.save(adminMenu);
            PermissionSetting permissionSetting = new PermissionSetting();
            // copyProperties fills each PermissionSetting property whose name and type match a DTO
            // getter, so the permission fields travel from request to row without per-field code.
            BeanUtils.copyProperties(saveParentDto, permissionSetting);
            // Must come after the menu insert, because the id read here is the one that insert
            // produced; read earlier it would not exist yet.
            permissionSetting.setAdminMenuId(adminMenu.getId());
            permissionSettingService.save(permissionSetting);
            return CommonResult.ok();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is swallowed, so the @Transactional proxy never sees it; marking
            // rollback-only is what undoes the menu insert when the permission insert fails.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult saveSecondary(SaveSecondaryDto saveSecondaryDto) {
        if (ObjectUtils.isEmpty(saveSecondaryDto)) {
            return CommonResult.fail();
        }
        String name = saveSecondaryDto.getName();
        LambdaQueryWrapper<AdminMenu> wrapperAm = new LambdaQueryWrapper<>();
        wrapperAm.eq(AdminMenu::getName, name);
        AdminMenu one = adminMenuService.getOne(wrapperAm);
        if (ObjectUtils.isNotEmpty(one)) {
            return CommonResult.fail("已有该角色");
        }
        try {
            AdminMenu adminMenu = new AdminMenu();
            adminMenu.setParentId(saveSecondaryDto.getParentId());
            adminMenu.setName(name);
            adminMenuService.save(adminMenu);
            PermissionSetting permissionSetting = new PermissionSetting();
            BeanUtils.copyProperties(saveSecondaryDto, permissionSetting);
            permissionSetting.setAdminMenuId(adminMenu.getId());
            permissionSettingService.save(permissionSetting);
            return CommonResult.ok();
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }
    }

    @Override
    public CommonResult getRole() {
        // An empty wrapper adds no conditions, so parents and children come back together in one
        // list.
        Wrapper<AdminMenu> wrapper = new LambdaQueryWrapper<>();
        List<AdminMenu> list = adminMenuService.list(wrapper);
        return CommonResult.ok(list);
    }


}
