/*
 * Calls a remote door-lock service. Each method builds a parameter map, serialises it to JSON and
 * sends it through queryData. queryData AES-encrypts the body with the configured app secret,
 * signs the request and posts it to the service host. Password, card and fingerprint results
 * become Unlocking records with lock status "1", "2" and "3", holding the lock user id the service
 * returns. deleteLockUser later needs that id to revoke the credential. Most methods print
 * exceptions and return null on failure, so callers must check for null. deleteLockUser throws
 * instead.
 */
package com.template.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.template.common.utils.AesUtils;
import com.template.common.utils.HttpClientHelper;
import com.template.common.utils.MD5;
import com.template.config.DoorLockConfig;
import com.template.model.dto.CardInfoDto;
import com.template.model.dto.FingerprintDataDto;
import com.template.model.dto.PasswordDto;
import com.template.model.enumModel.PasswordUrlEnum;
import com.template.model.pojo.Unlocking;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PasswordIssController {

    @Autowired
    DoorLockConfig doorLockConfig;

    /**
     * Sends a sample temporary-password request for a fixed lock id and prints only a mask. As in
     * addPassword, the returned password is decrypted with the lock id as the AES key.
     */
    public void test(){
        HashMap<String, Object> map = new HashMap<>();

        /** [必填,String] 【门锁id】*/
        map.put("luid","047863CA78E0");
        map.put("categoryId",doorLockConfig.getCategoryId());

        map.put("startTime","1701424953000");
        map.put("endTime","1701428553000");
        map.put("userName","13000000000");
        map.put("type",4);

        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            // A null from queryData makes the next line throw NullPointerException, which the
            // catch below only prints.
            jsonObject = queryData(jsonContent, PasswordUrlEnum.Password.getUrl());
            JSONObject data = jsonObject.getJSONObject("data");
            String temporaryPassword = data.getString("temporaryPassword");
            String passWord = AesUtils.decrypt(temporaryPassword,"047863CA78E0");
            //获取到密码
            System.out.println("passWord = " + (passWord != null ? "******" : null));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /** 【必填,String】 【门锁id】*/
    public String getDeviceInfo(String luid){
        // Returns the battery value exactly as the service sends it in data.battery, or null when
        // the request or parsing fails.
        HashMap<String, String> map = new HashMap<>();

        /** [必填,String] 【类别id】*/
        map.put("categoryId",doorLockConfig.getCategoryId());
        /** [必填,String] 【门锁id】*/
        map.put("luid",luid);

        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            jsonObject = queryData(jsonContent, PasswordUrlEnum.Device_Info.getUrl());
            JSONObject data = jsonObject.getJSONObject("data");
            String battery = data.getString("battery");
            //返回电量
            return battery;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Registers a card on the lock. The id the service returns in data becomes the record's
     * lockUserId, and null is returned on any failure.
     */
    public Unlocking addCardInfo(CardInfoDto ciq){
        HashMap<String, Object> map = new HashMap<>();

        /** [必填,String] 【门锁id】*/
        map.put("luid",ciq.getLuid());
        /**必填【类别id】*/
        map.put("categoryId",doorLockConfig.getCategoryId());
        /**[必填,String] 【卡编号 】*/
        map.put("card",ciq.getCard());
        /**[必填,int] 【卡类型 】*/
        map.put("cardType",ciq.getCardType());
        /**必填 固定为【手机号】*/
        map.put("userName","13000000000");
        /**[必填,int] 【生效方式(4:立即生效)】*/
        map.put("type",4);
        /**[非必填,long]  【[type=0,2,3]生效时间(13位时间戳) 】*/
        map.put("startTime",ciq.getStartTime());
        /**[非必填,long] 【[type=0,3]失效时间（13位时间戳）】*/
        map.put("endTime", ciq.getEndTime());

        // Null start or end times stay in the map, but fastjson's toJSONString leaves null values
        // out by default, so the service receives no such key.
        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            jsonObject = queryData(jsonContent, PasswordUrlEnum.Card_Info.getUrl());
            JSONObject data = jsonObject.getJSONObject("data");
            Unlocking unlocking = new Unlocking();
            String id = data.getString("id");
            unlocking.setLockUserId(id);
            unlocking.setLockStatus("2");
            unlocking.setLuid(ciq.getLuid());
            // House number and order number are read as public fields of the DTO and copied onto
            // the record.
            unlocking.setHouseNumberId(ciq.houseNumberId);
            unlocking.setOrderNumber(ciq.orderNumber);
            return unlocking;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }





    /**
     * Follows the same flow as addCardInfo, but for fingerprint data, and gives lock status "3".
     */
    public Unlocking addFingerprintData(FingerprintDataDto fd){
        HashMap<String, Object> map = new HashMap<>();

        /** [必填,String] 【门锁id】*/
        map.put("luid",fd.getLuid());
        /**必填【类别id】*/
        map.put("categoryId",doorLockConfig.getCategoryId());
        /**必填 固定为【手机号】*/
        map.put("userName","13000000000");
        /**[必填,String] 【指纹录入数据 】*/
        map.put("fingerprintData",fd.getFingerprintData());
        /**[必填,int] 【生效方式(4:立即生效)】*/
        map.put("type",4);
        /**[非必填,long]  【[type=0,2,3]生效时间(13位时间戳) 】*/
        map.put("startTime",fd.getStartTime());
        /**[非必填,long] 【[type=0,3]失效时间（13位时间戳）】*/
        map.put("endTime", fd.getEndTime());

        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            jsonObject = queryData(jsonContent, PasswordUrlEnum.Fingerprint_Data.getUrl());
            JSONObject data = jsonObject.getJSONObject("data");
            Unlocking unlocking = new Unlocking();
            String id = data.getString("id");
            unlocking.setLockUserId(id);
            unlocking.setLockStatus("3");
            unlocking.setLuid(fd.getLuid());
            unlocking.setHouseNumberId(fd.houseNumberId);
            unlocking.setOrderNumber(fd.orderNumber);
            return unlocking;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }





    /**
     * The service returns the temporary password AES-encrypted. It is decrypted with this lock's
     * id as the key and stored in the record.
     */
    public Unlocking addPassword(PasswordDto pr){
        HashMap<String, Object> map = new HashMap<>();

        /** [必填,String] 【门锁id】*/
        map.put("luid",pr.getLuid());
        System.out.println("doorLockConfig = " + doorLockConfig);
        map.put("categoryId",doorLockConfig.getCategoryId());
        map.put("startTime",pr.getStartTime());
        map.put("endTime",pr.getEndTime());
        map.put("userName","13000000000");
        map.put("type",4);

        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            jsonObject = queryData(jsonContent, PasswordUrlEnum.Password.getUrl());
            JSONObject data = jsonObject.getJSONObject("data");
            String temporaryPassword = data.getString("temporaryPassword");
            String passWord = AesUtils.decrypt(temporaryPassword,pr.getLuid());
            //获取到密码
            Unlocking unlocking = new Unlocking();
            unlocking.setPassWord(passWord);
            String id = data.getString("id");
            unlocking.setLockUserId(id);
            unlocking.setLockStatus("1");
            unlocking.setLuid(pr.getLuid());
            unlocking.setHouseNumberId(pr.houseNumberId);
            unlocking.setOrderNumber(pr.orderNumber);
            return unlocking;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * id is a lockUserId stored by one of the add methods. A missing response, a caught exception
     * or any code other than 0 ends in IllegalStateException.
     */
    public void deleteLockUser(String luid,String id){
        HashMap<String, Object> map = new HashMap<>();

        /**[必填,String]【类别id】*/
        map.put("categoryId",doorLockConfig.getCategoryId());
        /**[必填,String] 【门锁id】*/
        map.put("luid",luid);
        /** [必填,String] 【锁用户ID】*/
        map.put("id",id);

        String jsonContent = JSONObject.toJSONString(map);

        JSONObject jsonObject = null;
        try {
            // Exceptions from queryData are only printed and leave jsonObject null, and the check
            // below turns that into the exception.
            jsonObject = queryData(jsonContent, PasswordUrlEnum.DeleteLockUser.getUrl());
            System.out.println("jsonObject = " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除失败时告知调用方，旧凭证可能仍能开门
        if (jsonObject == null || jsonObject.getIntValue("code") != 0) {
            throw new IllegalStateException("删除门锁用户失败");
        }


    }





    /**
     * The sign is the MD5 of appId followed by appSecret, so it is the same for every request and
     * does not depend on the body. Encryption, HTTP and JSON parsing errors reach the caller as
     * exceptions.
     */
    public JSONObject queryData(String content,String path) throws Exception{
        //签名
        String sign = MD5.getMD5(doorLockConfig.getAppId() + doorLockConfig.getAppSecret());
        String appId = doorLockConfig.getAppId();
        //JSON请求，参数加密
        String jsonStr = AesUtils.encrypt(content,doorLockConfig.getAppSecret());

        HttpClientHelper instance = HttpClientHelper.getInstance();
        // A path without a leading slash gets one, so "lock/info" and "/lock/info" both go to
        // serviceHost + "/lock/info".
        String result = instance.doPostJson(doorLockConfig.getServiceHost()+(path.startsWith("/")?path : "/"+path),jsonStr,sign,appId);

        // A null or empty response body gives null rather than an exception, and callers treat
        // that as failure.
        if (ObjectUtils.isEmpty(result)){
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        System.out.println("jsonObject = " + jsonObject);
        return jsonObject;
    }


}
