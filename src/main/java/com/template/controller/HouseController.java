/*
 * Manages room types (House rows) and their individual rooms (HouseNumber rows) for admin callers.
 * Each write first loads the caller's PermissionSetting by adminId and reads its
 * houseTypeManagement code: "0" passes create, update and delete, while "1", "2" and "3" pass only
 * create, update and delete respectively. Create and update check that the declared room count
 * matches the submitted room numbers and that those numbers are distinct, then write the type and
 * its rooms in one transaction. A room counts as in use while a HouseNumberState for it ends now
 * or later, which blocks its removal in update and delete.
 */
package com.template.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.template.annotation.Encrypt;
import com.template.api.HouseAPI;
import com.template.model.dto.HouseDto;
import com.template.model.pojo.House;
import com.template.model.pojo.HouseNumber;
import com.template.model.pojo.HouseNumberState;
import com.template.model.pojo.PermissionSetting;
import com.template.model.result.CommonResult;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseVo;
import com.template.model.vo.HousedetailsVo;
import com.template.services.HouseNumberService;
import com.template.services.HouseNumberStateService;
import com.template.services.HouseService;
import com.template.services.PermissionSettingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HouseController implements HouseAPI {

    @Autowired
    HouseService houseService;

    @Autowired
    HouseNumberService houseNumberService;

    @Autowired
    HouseNumberStateService houseNumberStateService;

    @Autowired
    PermissionSettingService permissionSettingService;

    @Override
    @Encrypt
    @Transactional(rollbackFor = Exception.class)
    public CommonResult save(@RequestBody HouseDto houseDto) {
        // isEmpty treats an empty list like null, so a type submitted with zero room numbers is
        // rejected here.
        if (ObjectUtils.isEmpty(houseDto)||ObjectUtils.isEmpty(houseDto.getRoomNumbers())||ObjectUtils.isEmpty(houseDto.getAdminId())){
            return CommonResult.fail("参数异常");
        }
        // The permission row is fetched by primary key using the caller's adminId; no row means
        // the caller is refused outright.
        PermissionSetting permissionSetting = permissionSettingService.getById(houseDto.getAdminId());
        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        if (!"0".equals(houseTypeManagement) && !"1".equals(houseTypeManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }
        House house = houseDto.getHouse();
        List<String> roomNumbers = houseDto.getRoomNumbers();
        Integer number = house.getNumber();
        // number is an Integer unboxed for the comparison with the list size; e.g. number 3 with
        // two room numbers fails as a count mismatch.
        if (number!=roomNumbers.size()){
            return CommonResult.fail("房间数量不一致");
        }
        // Counting distinct values catches repeats inside the request: ["101","101"] has size 2
        // but distinct count 1.
        long count = roomNumbers.stream().distinct().count();
        if (count!=roomNumbers.size()){
            return CommonResult.fail("房间号不可重复");
        }
        LambdaQueryWrapper<House>wrapper =new LambdaQueryWrapper<>();
        // A type is identified by room name and room type together; only a match on both counts as
        // a duplicate.
        wrapper.eq(House::getRoomName,house.getRoomName()).eq(House::getRoomType,house.getRoomType());
        House one = houseService.getOne(wrapper);
        if (ObjectUtils.isNotEmpty(one)){
            return CommonResult.fail("该房型已存在");
        }
        LambdaQueryWrapper<HouseNumber>wrapperHn =new LambdaQueryWrapper<>();
        // The IN query has no house filter, so room numbers must be unique across all types; any
        // stored match rejects the whole request.
        wrapperHn.in(HouseNumber::getRoomNumber,roomNumbers);
        List<HouseNumber> list = houseNumberService.list(wrapperHn);
        if (ObjectUtils.isNotEmpty(list)&&list.size()>0){
            return CommonResult.fail("该房间号已存在");
        }
        try {
            // Saving the House first gives it the id that each new room row then stores, converted
            // to a string, in houseId.
            houseService.saveOrUpdate(house);
            ArrayList<HouseNumber> houseNumbers = new ArrayList<>();
            for (String roomNumber : roomNumbers) {
                HouseNumber houseNumber = new HouseNumber();
                houseNumber.setRoomNumber(roomNumber);
                houseNumber.setHouseId(house.getId() +"");
                // Every new room starts with house status 1 and electric type "2"; update creates
                // its rooms with the same values.
                houseNumber.setHouseStatus(1);
                houseNumber.setElectricType("2");
                houseNumbers.add(houseNumber);
            }
            // A false batch result leaves the try block and reaches the generic failure at the
            // end.
            boolean b = houseNumberService.saveOrUpdateBatch(houseNumbers);
            if (b){
                return CommonResult.ok();
            }
        }catch (Exception e){
            // The swallowed exception would otherwise let the transaction commit, so rollback-only
            // discards the House write along with any room rows already written.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }
        return CommonResult.fail();

    }

    @Override
    public CommonResult getPage(int page, int size, int type, String keyWord){
        // page and size are primitive ints, so isEmpty never matches them and only the
        // non-positive check applies; e.g. page 0 becomes 1 and size -5 becomes 10.
        if (ObjectUtils.isEmpty(page)||page<=0){
            page=1;
        }
        if (ObjectUtils.isEmpty(size)||size<=0){
            size=10;
        }
        // type and keyWord pass through unchanged; filtering and paging happen inside
        // HouseService.getPage.
        PageUtils<HouseVo> pageDto = houseService.getPage(page, size, type, keyWord);
        return CommonResult.ok(pageDto);
    }

    @Override
    public CommonResult details(String houseId) {
        // isEmpty is true for null and for an empty string, so either gives the parameter error.
        if (ObjectUtils.isEmpty(houseId)) {
            return CommonResult.fail("参数异常");
        }
        HousedetailsVo housedetailsVo = houseService.details(houseId);
        return CommonResult.ok(housedetailsVo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult update(HouseDto houseDto) {
        // Besides the create checks, the House inside the DTO must carry an id, because update
        // works on an existing row.
        if (ObjectUtils.isEmpty(houseDto)||ObjectUtils.isEmpty(houseDto.getRoomNumbers())||ObjectUtils.isEmpty(houseDto.getHouse().getId())||ObjectUtils.isEmpty(houseDto.getAdminId())){
            return CommonResult.fail("参数异常");
        }
        PermissionSetting permissionSetting = permissionSettingService.getById(houseDto.getAdminId());
        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        if (!"0".equals(houseTypeManagement) && !"2".equals(houseTypeManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }
        House house = houseDto.getHouse();
        List<String> roomNumbers = houseDto.getRoomNumbers();
        Integer number = house.getNumber();
        if (number!=roomNumbers.size()){
            return CommonResult.fail("房间数量不一致");
        }
        long count = roomNumbers.stream().distinct().count();
        if (count!=roomNumbers.size()){
            return CommonResult.fail("房间号不可重复");
        }
        // The name/type clash check runs only when either value changed, so resubmitting a type
        // with its own name and type is not mistaken for a duplicate of itself.
        House byId = houseService.getById(house.getId());
        if (!Objects.equals(house.getRoomName(), byId.getRoomName())||!Objects.equals(house.getRoomType(), byId.getRoomType())) {
            LambdaQueryWrapper<House> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(House::getRoomName, house.getRoomName()).eq(House::getRoomType, house.getRoomType());
            House one = houseService.getOne(wrapper);
            if (ObjectUtils.isNotEmpty(one)) {
                return CommonResult.fail("该房型已存在");
            }
        }
        try {
            LambdaQueryWrapper<HouseNumber>wrapperHn =new LambdaQueryWrapper<>();
            // Loads every room attached to this type so each can be kept, or removed when absent
            // from the request.
            wrapperHn.eq(HouseNumber::getHouseId,house.getId());
            List<HouseNumber> list = houseNumberService.list(wrapperHn);
            for (HouseNumber houseNumber : list) {
                String roomNumber = houseNumber.getRoomNumber();
                // A stored room missing from the request is removed, but only when no
                // HouseNumberState for it has an end time at or after now.
                if (!roomNumbers.contains(roomNumber)){
                    LambdaQueryWrapper<HouseNumberState>wrapperHNS =new LambdaQueryWrapper<>();
                    wrapperHNS.eq(HouseNumberState::getHouseNumberId, houseNumber.getId()).ge(HouseNumberState::getEndTime,new Date());
                    List<HouseNumberState> houseNumberStates = houseNumberStateService.list(wrapperHNS);
                    if (ObjectUtils.isNotEmpty(houseNumberStates)&&houseNumberStates.size()>0){
                        // Earlier iterations may already have deleted rooms in this transaction;
                        // rollback-only undoes them before the in-use error is returned.
                        TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                        return CommonResult.fail(roomNumber+"房间在使用");
                    }
                    houseNumberService.removeById(houseNumber);
                }else {
                    // Removing a kept number from the request list leaves only numbers with no row
                    // yet; e.g. stored 101,102 with request 102,103 deletes 101, keeps 102 and
                    // leaves 103 to create.
                    roomNumbers.remove(roomNumber);
                }
            }
            houseService.updateById(house);
            // Only rows for the leftover numbers are inserted; if every requested number was
            // already stored, nothing is added.
            if (ObjectUtils.isNotEmpty(roomNumbers)&&roomNumbers.size()>0){
                ArrayList<HouseNumber> houseNumbers = new ArrayList<>();
                for (String roomNumber : roomNumbers) {
                    HouseNumber houseNumber = new HouseNumber();
                    houseNumber.setRoomNumber(roomNumber);
                    houseNumber.setHouseId(house.getId() +"");
                    houseNumber.setHouseStatus(1);
                    houseNumber.setElectricType("2");
                    houseNumbers.add(houseNumber);
                }
                houseNumberService.saveOrUpdateBatch(houseNumbers);
            }
            return CommonResult.ok();
        }catch (Exception e){
            e.printStackTrace();
            // As in save, the swallowed exception needs rollback-only so room deletions and the
            // House update are discarded together.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult delete(String houseId, int adminId) {
        // adminId is a primitive int, so only an empty houseId makes this check fail.
        if (ObjectUtils.isEmpty(houseId)||ObjectUtils.isEmpty(adminId)){
            return CommonResult.fail();
        }
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);
        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        if (!"0".equals(houseTypeManagement) && !"3".equals(houseTypeManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }
        LambdaQueryWrapper<HouseNumber>wrapperHn =new LambdaQueryWrapper<>();
        wrapperHn.eq(HouseNumber::getHouseId,houseId);
        List<HouseNumber> list = houseNumberService.list(wrapperHn);
        // The in-use check covers every room before anything is removed, so one busy room blocks
        // the whole deletion and names that room in the message.
        for (HouseNumber houseNumber : list) {
            LambdaQueryWrapper<HouseNumberState>wrapperHNS =new LambdaQueryWrapper<>();
            wrapperHNS.eq(HouseNumberState::getHouseNumberId, houseNumber.getId()).ge(HouseNumberState::getEndTime,new Date());
            List<HouseNumberState> houseNumberStates = houseNumberStateService.list(wrapperHNS);
            if (ObjectUtils.isNotEmpty(houseNumberStates)&&houseNumberStates.size()>0){
                return CommonResult.fail(houseNumber.getRoomNumber()+"房间在使用,无法删除");
            }
        }
        try {
            // Rooms are removed using the entities fetched above, then the House row by its id.
            houseNumberService.removeByIds(list);
            houseService.removeById(houseId);
            return CommonResult.ok();
        }catch (Exception e){
            // Rollback-only here restores the removed rooms when the House delete throws, since
            // the exception is caught and never reaches the transaction proxy.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }

    }


}
