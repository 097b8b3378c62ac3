/*
 * Serves room types and per-day room prices. It groups room types by booking mode, saves batches
 * of price changes, lists and exports change records, and builds a 21-day price calendar for each
 * room on a page. The change, list and export paths first load the caller's PermissionSetting by
 * admin id and check its houseTypeManagement code. Price changes are stored as HousePrice rows
 * that hold the house id as a string and a comma-joined date range. The calendar reads those rows
 * back and replaces a day's base room price when the day falls inside a range.
 */
package com.template.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.template.api.HousePriceAPI;
import com.template.common.utils.DateUtil;
import com.template.common.utils.ExcelUtils;
import com.template.model.dto.AlterDto;
import com.template.model.dto.AlterPriceDto;
import com.template.model.pojo.House;
import com.template.model.pojo.HousePrice;
import com.template.model.pojo.PermissionSetting;
import com.template.model.result.CommonResult;
import com.template.model.result.PageUtils;
import com.template.model.vo.AlterPriceRecordVo;
import com.template.model.vo.HousePricePageVo;
import com.template.model.vo.HousePriceVo;
import com.template.model.vo.RoomTypeVo;
import com.template.services.HousePriceService;
import com.template.services.HouseService;
import com.template.services.PermissionSettingService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HousePriceController implements HousePriceAPI {

    @Autowired
    HouseService houseService;

    @Autowired
    PermissionSettingService permissionSettingService;
    @Autowired
    HousePriceService housePriceService;


    /**
     * Splits the room types into lists under the keys "day" and "hour". A roomType of exactly "1"
     * goes to day, and any other value, null included, goes to hour. Both keys are present even
     * when a list is empty.
     */
    @Override
    public CommonResult roomType() {
        List<RoomTypeVo> roomTypeList = houseService.roomType();
        ArrayList<RoomTypeVo> day = new ArrayList<>();
        ArrayList<RoomTypeVo> hour = new ArrayList<>();
        for (RoomTypeVo roomTypeVo : roomTypeList) {
            String roomType = roomTypeVo.getRoomType();
            if ("1".equals(roomType)){
                day.add(roomTypeVo);
            }else {
                hour.add(roomTypeVo);
            }
        }
        HashMap<String, List<RoomTypeVo>> map = new HashMap<>();
        map.put("day",day);
        map.put("hour",hour);
        return CommonResult.ok(map);
    }


    @Override
    public CommonResult alterPrice( AlterPriceDto alterPriceDto) {
        if (ObjectUtils.isEmpty(alterPriceDto) || ObjectUtils.isEmpty(alterPriceDto.getAdminId())){
            return CommonResult.fail();
        }
        int adminId = alterPriceDto.getAdminId();
        // The admin id is used as the primary key of the permission table, and no row means the
        // caller is turned away with a failure message.
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);
        if (ObjectUtils.isEmpty(permissionSetting)){
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        // Only codes "0" and "4" may change prices, so a code of "5" is refused here even though
        // it can read and export the change records.
        if (!"0".equals(houseTypeManagement)&&!"4".equals(houseTypeManagement)){
            return CommonResult.fail("此账号暂无该权限");
        }
        ArrayList<HousePrice> housePrices = new ArrayList<>();

        List<AlterDto> list = alterPriceDto.getAlterDtoList();
        for (AlterDto alterDto : list) {
            int type = alterDto.getType();
            String name = alterDto.getName();
            LambdaQueryWrapper<House> wrapper = new LambdaQueryWrapper<>();
            // A room is matched on both its type and its name. An entry that matches no house is
            // dropped without notice, so the saved batch can be shorter than the request list.
            wrapper.eq(House::getRoomType,type)
                .eq(House::getRoomName,name);
            House house = houseService.getOne(wrapper);
            if (ObjectUtils.isNotEmpty(house)){
                BigDecimal roomPrice = house.getRoomPrice();
                HousePrice housePrice = new HousePrice();
                BigDecimal price = alterDto.getPrice();
                housePrice.setPrice(price);
                // The room's current base price is kept as originalPrice so that each record shows
                // the price before and after the change, and the house row itself is not updated.
                housePrice.setOriginalPrice(roomPrice);
                // housePricePage finds a room's changes by comparing this string with
                // house.getId()+"", so both sides must use the same format.
                housePrice.setHouseId(house.getId()+"");
                // The range is stored as given. housePricePage later splits it on a comma into a
                // start date and an end date, so it must have the form "start,end".
                housePrice.setSetDate(alterDto.getDate());
                housePrice.setAdminId(adminId);
                housePrices.add(housePrice);
            }
        }

        boolean b = housePriceService.saveBatch(housePrices);
        if (b){
            return CommonResult.ok();
        }
        return CommonResult.fail();
    }

    @Override
    public CommonResult alterPriceRecord(int adminId,String type, String houseName, String operatingTime, String priceTime,String operatingName, int page, int size) {
        if (ObjectUtils.isEmpty(adminId)){
            return CommonResult.fail();
        }
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);
        if (ObjectUtils.isEmpty(permissionSetting)){
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        // Reading records needs code "0" or "5", so a code of "4" can change prices but cannot
        // read them.
        if (!"0".equals(houseTypeManagement)&&!"5".equals(houseTypeManagement)){
            return CommonResult.fail("此账号暂无该权限");
        }
        // Out-of-range paging falls back to defaults. For example, page=0 and size=-5 become page
        // 1 and size 10.
        if (ObjectUtils.isEmpty(page)||page<=0){
            page = 1;
        }
        if (ObjectUtils.isEmpty(size)||size<=0){
            size = 10;
        }
        // Each range filter, when given, must split on commas into exactly two parts. "a,b"
        // passes, while "a" and "a,b,c" fail. "a," also fails, because String.split drops the
        // trailing empty part and leaves one element. The contents of the parts are not checked.
        if (ObjectUtils.isNotEmpty(operatingTime)){
            String[] split = operatingTime.split(",");
            if (split.length!=2){
                return CommonResult.fail("参数异常");
            }
        }
        if (ObjectUtils.isNotEmpty(priceTime)){
            String[] split = priceTime.split(",");
            if (split.length!=2){
                return CommonResult.fail("参数异常");
            }
        }

        PageUtils<AlterPriceRecordVo> voPageUtils = housePriceService.alterPriceRecord(type,houseName,operatingTime,priceTime,operatingName,page,size);
        return CommonResult.ok(voPageUtils);
    }

    @Override
    public CommonResult housePricePage(String date,String houseName,String houseType, int page, int size) {
        //页码 > 0
        if (ObjectUtils.isEmpty(page)||page<=0){
            page = 1;
        }
        //条数 > 0
        if (ObjectUtils.isEmpty(size)||size<=0){
            size = 10;
        }

        //日期格式
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        //传入日期 - 当前日期
        LocalDateTime localDate;
        // The same pattern parses the optional start and formats every returned date, so a caller
        // must send a date and a time to the second, separated by a space. Any other format makes
        // parse throw DateTimeParseException, and this method does not catch it.
        if (ObjectUtils.isEmpty(date)){
            //传入时间为空 默认为当前时间
            localDate = LocalDateTime.now();
        }else {
            localDate = LocalDateTime.parse(date,dateTimeFormatter);
        }


        //传入日期 + 20 结束日期
        LocalDateTime endLocalDate = localDate.plusDays(20);

        HashMap<String, Object> map = new HashMap<>();
        //返回的日期集合
        ArrayList<String> list = new ArrayList<>();
        // The start's time of day carries into every entry, so a start at 14:30:00 gives 21
        // strings that all end in 14:30:00. The price query's end is the start plus 20 days, which
        // covers the same 21 days.
        for (int i = 0 ; i < 21;i++){
            //当前日期加i天
            LocalDateTime day = localDate.plusDays(i);
            //转为指定格式的字符串
            String format = day.format(dateTimeFormatter);
            list.add(format);
        }
        //日期赋值
        map.put("dateTime",list);


        LambdaQueryWrapper<House> wrapper = new LambdaQueryWrapper<>();
        // Each filter applies only when it is non-empty, so with neither filter every house is
        // paged.
        wrapper.eq(ObjectUtils.isNotEmpty(houseName),House::getRoomName,houseName)
            .eq(ObjectUtils.isNotEmpty(houseType),House::getRoomType,houseType);
        // 房型分页信息
        IPage<House> houseIPage = houseService.page(new Page(page,size), wrapper);
        //当前分页数据
        List<House> houseList = houseIPage.getRecords();

        //为空时直接返回分页信息
        if (ObjectUtils.isEmpty(houseList) && houseList.size() <= 0){
            // With no houses on this page, the result holds only the date list and the raw house
            // page.
            map.put("page",houseIPage);
            return CommonResult.ok(map);
        }
        //房型id
        String ids = "";
        // The page's house ids are joined with commas, so houses 3, 7 and 9 give "3,7,9". That
        // string and the window are used to fetch every price change for these rooms.
        for (int i = 0; i < houseList.size(); i++) {
            String id = houseList.get(i).getId()+"";
            if (i==0){
                ids += id;
            }else {
                ids += "," + id;
            }
        }

        System.out.println("ids = " + ids);

        //改价信息
        List<HousePrice> housePrices = housePriceService.housePrice(localDate, endLocalDate, ids);


        //返回的房型价格分页数据
        ArrayList<HousePricePageVo> housePricePageVos = new ArrayList<>();
        // Each house gets 21 daily entries. Each entry starts at the base room price and is
        // replaced by any change row whose range covers that day.
        for (House house : houseList) {
            HousePricePageVo housePricePageVo = new HousePricePageVo();
            housePricePageVo.setHouseName(house.getRoomName());
            housePricePageVo.setHouseType(house.getRoomType());
            //房型改价记录
            ArrayList<HousePriceVo> housePriceVos = new ArrayList<>();
            //循环21天 每一天房型的价格
            for (int i = 0 ; i < 21;i++){
                HousePriceVo housePriceVo = new HousePriceVo();
                //当前日期加i天
                LocalDateTime day = localDate.plusDays(i);
                //日期格式化
                String format = day.format(dateTimeFormatter);
                //日期赋值
                housePriceVo.setDate(format);
                //原价
                housePriceVo.setPrice(house.getRoomPrice());
                //循环改价信息 找到当前房型当前日期的信息
                for (HousePrice housePrice : housePrices) {
                    //找到对应房型
                    if (housePrice.getHouseId().equals(house.getId() + "")){
                        // Both halves of setDate are parsed as dates only, while dayDate keeps the
                        // window's time of day. When several rows for the same house cover one
                        // day, each match overwrites the one before, so the last such row in
                        // housePrices sets the price.
                        String setDate = housePrice.getSetDate();
                        String[] split = setDate.split(",");
                        //获取日期范围
                        //开始时间
                        Date startDate = DateUtil.parseDateOnly(split[0]);
                        //结束时间
                        Date endDate = DateUtil.parseDateOnly(split[1]);
                        //当前时间
                        Date dayDate = Date.from(day.atZone(ZoneId.systemDefault()).toInstant());
                        assert startDate != null;
                        boolean effectiveDate = DateUtil.isEffectiveDate(dayDate, startDate, endDate);
                        if (effectiveDate){
                            //价格
                            BigDecimal price = housePrice.getPrice();
                            housePriceVo.setPrice(price);
                        }
                    }
                }
                housePriceVos.add(housePriceVo);
            }
            housePricePageVo.setHousePriceVos(housePriceVos);
            housePricePageVos.add(housePricePageVo);
        }

        // 创建一个新的IPage对象，使用从house表中查询到的分页信息
            IPage<HousePricePageVo> housePricePageVoIPage = new Page<>();

            // 将houseIPage的属性复制到housePricePageVoIPage对象中
            BeanUtils.copyProperties(houseIPage, housePricePageVoIPage);

            // 将records属性设置为查询到的分页数据
            housePricePageVoIPage.setRecords(housePricePageVos);

            // 将房型价格分页数据放入HashMap中
            map.put("page", housePricePageVoIPage);

        // "page" is a new page whose paging fields are copied from the house page by
        // BeanUtils.copyProperties. Its records are replaced by the per-house price rows.
        return CommonResult.ok(map);
    }

    /**
     * Exports the same records as alterPriceRecord, without paging or range-format checks, as an
     * .xlsx file written straight into the response. A permission failure returns a JSON result
     * instead of a file. Success returns null.
     */
    @Override
    public CommonResult queryExport( HttpServletResponse response, int adminId, String type, String houseName, String operatingTime, String priceTime,String operatingName) {
        // 与改价记录相同的权限
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);
        if (ObjectUtils.isEmpty(permissionSetting)){
            return CommonResult.fail("非法进入");
        }
        String houseTypeManagement = permissionSetting.getHouseTypeManagement();
        if (!"0".equals(houseTypeManagement)&&!"5".equals(houseTypeManagement)){
            return CommonResult.fail("此账号暂无该权限");
        }
        List<AlterPriceRecordVo> vos = housePriceService.queryExport(type, houseName, operatingTime, priceTime,operatingName);
        // 创建一个Excel工作簿
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("改价记录表");

        // 创建表头
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("类型");
        headerRow.createCell(1).setCellValue("房型名称");
        headerRow.createCell(2).setCellValue("价格设置日期");
        headerRow.createCell(3).setCellValue("修改后价格");
        headerRow.createCell(4).setCellValue("原价");
        headerRow.createCell(5).setCellValue("操作人");
        headerRow.createCell(6).setCellValue("操作时间");

        // 将查询到的数据填充到Excel

        if (ObjectUtils.isNotEmpty(vos)&&vos.size()>0){
            for (int i = 0 ; i<vos.size();i++){
                AlterPriceRecordVo vo = vos.get(i);
                // Record i goes to row i+1 because row 0 holds the seven headers, which line up
                // with cells 0 to 6.
                Row dataRow = sheet.createRow(i+1);
                dataRow.createCell(0).setCellValue(vo.getHouseType());
                dataRow.createCell(1).setCellValue(vo.getHouseName());
                dataRow.createCell(2).setCellValue(vo.getSetDate());
                // Prices are written as text through BigDecimal.toString, so 199.50 becomes the
                // string cell "199.50" rather than a numeric cell.
                dataRow.createCell(3).setCellValue(vo.getAlterPrice().toString());
                dataRow.createCell(4).setCellValue(vo.getOriginalPrice().toString());
                dataRow.createCell(5).setCellValue(vo.getName());
                dataRow.createCell(6).setCellValue(vo.getDate());
            }
        }

        // 使用Excel下载工具类下载Excel
        ExcelUtils.excelDownload(workbook,"改价记录表.xlsx",response);
        // 文件已写入响应，不再返回结果
        return null;
    }

}
