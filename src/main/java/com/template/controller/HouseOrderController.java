/*
 * Handles the hotel order lifecycle as a REST controller. It quotes prices and creates orders that
 * reserve free rooms by writing HouseNumberState rows. It confirms payment through
 * weiXinPayClient, runs guest and front-desk check-in, issues lock credentials through
 * passwordIssController and records them as Unlocking rows, and handles cancel, check-out, refund,
 * room change, listing, detail and Excel export, plus a daily noon auto check-out. Order status is
 * a string code: 1 pending payment, 2 paid, 4 checked in, 6 refunding, 7 refunded, 8 checked out,
 * 9 cancelled. HouseOrder, HouseNumberState and Unlocking rows are linked by orderNumber and house
 * number id. Admin endpoints check PermissionSetting.houseOrderManagement, where "0" passes every
 * check and each endpoint accepts one other code.
 */
package com.template.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.template.api.HouseOrderAPI;
import com.template.common.utils.ExcelUtils;
import com.template.common.utils.weixin.WeiXinPayClient;
import com.template.component.WeiXiaoComponent;
import com.template.model.dto.CancelDto;
import com.template.model.dto.CardInfoDto;
import com.template.model.dto.CheckIdCardDto;
import com.template.model.dto.CheckOutDto;
import com.template.model.dto.EstablishOrderDto;
import com.template.model.dto.FingerprintDataDto;
import com.template.model.dto.PasswordDto;
import com.template.model.dto.RoomChangeDto;
import com.template.model.pojo.House;
import com.template.model.pojo.HouseLock;
import com.template.model.pojo.HouseNumber;
import com.template.model.pojo.HouseNumberState;
import com.template.model.pojo.HouseOrder;
import com.template.model.pojo.PermissionSetting;
import com.template.model.pojo.Unlocking;
import com.template.model.pojo.Users;
import com.template.model.result.CommonResult;
import com.template.model.result.PageUtils;
import com.template.model.vo.HouseOrderPageListVo;
import com.template.model.vo.PriceVo;
import com.template.model.vo.QueryExportVo;
import com.template.services.ClassScheduleService;
import com.template.services.HouseLockService;
import com.template.services.HouseNumberService;
import com.template.services.HouseNumberStateService;
import com.template.services.HouseOrderService;
import com.template.services.HousePriceService;
import com.template.services.HouseService;
import com.template.services.PermissionSettingService;
import com.template.services.UnlockingService;
import com.template.services.UsersService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 订单信息表 前端控制器
 * </p>
 *
 */
@RestController
public class HouseOrderController implements HouseOrderAPI {

    @Autowired
    HouseOrderService houseOrderService;
    @Autowired
    HouseService houseService;
    @Autowired
    HouseNumberService houseNumberService;
    @Autowired
    HouseNumberStateService houseNumberStateService;
    @Autowired
    ClassScheduleService classScheduleService;
    @Autowired
    HousePriceService housePriceService;
    @Autowired
    UsersService usersService;
    @Autowired
    HouseLockService houseLockService;
    /**
     * Sends notices addressed by a list of card numbers; check-in and room change send the room
     * number and the generated password through it.
     */
    @Autowired
    private WeiXiaoComponent weiXiaoComponent;
    @Autowired
    UnlockingService unlockingService;
    /**
     * Another controller, injected so its methods can be called directly: addPassword, addCardInfo
     * and addFingerprintData each return an Unlocking record that this class saves, and
     * deleteLockUser removes a credential from a lock.
     */
    @Autowired
    PasswordIssController passwordIssController;
    @Autowired
    PermissionSettingService permissionSettingService;
    /**
     * Asked whether an order number has been paid (payOrder) and asked to refund an amount for an
     * order number (refund); both calls return a boolean that decides whether the order status
     * changes.
     */
    @Autowired
    WeiXinPayClient weiXinPayClient;

    /**
     * 获取订单金额
     * @param houseOrderNumber 房间数量
     * @param userId           用户Id
     * @param houseId          房型id
     * @param liveTime         入住时间
     * @param leaveTime        离店时间
     * @return
     */
    @Override
    public CommonResult getHouseOrderPrice(int houseOrderNumber, String userId, String houseId, String liveTime, String leaveTime) {

        // All four strings must be non-empty and the room count at least 1, otherwise a bare fail
        // is returned before any database lookup.
        if (ObjectUtils.isEmpty(userId) || ObjectUtils.isEmpty(houseId) || ObjectUtils.isEmpty(liveTime) || ObjectUtils.isEmpty(leaveTime)
                || houseOrderNumber <= 0) {
            return CommonResult.fail();
        }

        // houseId is checked against the House table so that an unknown room type gets a readable
        // message instead of being priced.
        House house = houseService.getById(houseId);
        if (house == null) {
            return CommonResult.fail("无此房间，请重新查询");
        }

        // Pricing is left to houseOrderService.getHouseOrderPrice, the same call establishOrder
        // makes to check the client's payPrice, so a quote returned here is exactly what
        // establishOrder will expect for the same arguments.
        BigDecimal totalPrice = houseOrderService.getHouseOrderPrice(houseOrderNumber, userId, houseId, liveTime, leaveTime);
        return CommonResult.ok(totalPrice);
    }

    /**
     * 创建订单
     * @param establishOrderDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult establishOrder(EstablishOrderDto establishOrderDto) {

        // 数据校验
        if (ObjectUtils.isEmpty(establishOrderDto)) {
            return CommonResult.fail();
        }
        // The same userId is later written as liveUsersId, createUser and updateUser, so checkIn
        // only accepts this order from the user who created it.
        String userId = establishOrderDto.getUserId();
        String houseId = establishOrderDto.getHouseId();
        House house = houseService.getById(houseId);
        if (house == null) {
            return CommonResult.fail("无此房间，请重新查询");
        }

        // 判断数量是否超出该房型限定
        if (house.getNumber() < establishOrderDto.getHouseOrderNumber()) {
            // house.getNumber() is the cap on how many rooms of this type one order may ask for;
            // this check runs before any availability query.
            return CommonResult.fail("超出限定房间数量");
        }

        // 获取所有该房型的房间
        LambdaQueryWrapper<HouseNumber> wrapperHn = new LambdaQueryWrapper<>();
        // Only rooms of this type whose houseStatus is 1 are candidates; checkOut, roomChange and
        // getOrder set houseStatus to 2, which removes those rooms from this query.
        wrapperHn.eq(HouseNumber::getHouseId, houseId);
        wrapperHn.eq(HouseNumber::getHouseStatus, 1);
        List<HouseNumber> houseNumberList = houseNumberService.list(wrapperHn);
        // Builds the comma-separated id list that beBooked takes, e.g. rooms 5, 7 and 9 give
        // "5,7,9"; with no candidate rooms the string stays "".
        String ids = "";
        for (int i = 0; i < houseNumberList.size(); i++) {
            HouseNumber houseNumber = houseNumberList.get(i);
            String id = houseNumber.getId() + "";
            if (i == 0) {
                ids = id;
            } else {
                ids = ids + "," + id;
            }
        }

        String reserveLiveTime = establishOrderDto.getReserveLiveTime();
        String reserveLeaveTime = establishOrderDto.getReserveLeaveTime();

        // 获取该时间段已被预定的房间状态
        List<HouseNumberState> houseNumberStateList = houseNumberStateService.beBooked(ids, reserveLiveTime, reserveLeaveTime);
        // A room is free when none of the HouseNumberState rows returned for the requested window
        // carry its id; ids are compared as strings, so the numeric id is turned into text first.
        ArrayList<HouseNumber> list = new ArrayList<>();

        for (HouseNumber houseNumber : houseNumberList) {
            String id = houseNumber.getId() + "";
            // Each room scans the whole state list, so the work grows with rooms times overlapping
            // states.
            if (!houseNumberStateList.stream().anyMatch(state -> state.getHouseNumberId().equals(id))) {
                list.add(houseNumber);
            }
        }

        // Example: four rooms requested while only three are free for the window gives this
        // failure, and nothing has been written yet.
        if (list.size() < establishOrderDto.getHouseOrderNumber()) {
            return CommonResult.fail("超出可订购房间数量");
        }

        // The order object is built here but saved only after every check below passes.
        HouseOrder houseOrder = new HouseOrder();
        // The total is recomputed on the server from the same inputs the quote used, and the
        // client's payPrice must match it.
        BigDecimal totalPrice = houseOrderService.getHouseOrderPrice(establishOrderDto.getHouseOrderNumber(), userId, houseId, establishOrderDto.getReserveLiveTime(), establishOrderDto.getReserveLeaveTime());
        BigDecimal payPrice = establishOrderDto.getPayPrice();
        // compareTo ignores scale, so 300.0 and 300.00 are treated as equal, while any real
        // difference rejects the order.
        if (payPrice.compareTo(totalPrice) != 0) {
            return CommonResult.fail("需付金额异常");
        }

        // A random UUID with its hyphens removed leaves 32 hex characters; this orderNumber is the
        // key that ties the order to its state rows and later Unlocking records.
        String orderNumber = UUID.randomUUID().toString();
        orderNumber = orderNumber.replace("-", "");

        houseOrder.setOrderNumber(orderNumber);

        ArrayList<HouseNumberState> houseNumberStates = new ArrayList<>();
        int houseOrderNumber = establishOrderDto.getHouseOrderNumber();
        String houseNumberIds = "";

        // The first houseOrderNumber entries of the free list are taken in query order; each gets
        // a status-3 state row covering the reserved window and carrying the order number.
        for (int i = 0; i < houseOrderNumber; i++) {
            HouseNumber houseNumber = list.get(i);
            String id = houseNumber.getId() + "";
            if (i == 0) {
                houseNumberIds = id;
            } else {
                houseNumberIds = houseNumberIds + "," + id;
            }
            HouseNumberState houseNumberState = new HouseNumberState();
            houseNumberState.setHouseNumberId(id);
            houseNumberState.setStatus(3);
            houseNumberState.setStartTime(establishOrderDto.getReserveLiveTime());
            houseNumberState.setEndTime(establishOrderDto.getReserveLeaveTime());
            houseNumberState.setOrderNumber(orderNumber);
            houseNumberStates.add(houseNumberState);

        }

        // Status "1" is pending payment, the only status payOrder and cancel accept.
        houseOrder.setOrderStatus("1");
        houseOrder.setHouseId(houseId);
        // Stores the chosen rooms as a comma list such as "5,7"; roomChange and getOrder split
        // this value on commas.
        houseOrder.setHouseNumberId(houseNumberIds);
        houseOrder.setReserveName(establishOrderDto.getReserveName());
        houseOrder.setReservePhone(establishOrderDto.getReservePhone());
        houseOrder.setReserveLiveTime(establishOrderDto.getReserveLiveTime());
        houseOrder.setReserveLeaveTime(establishOrderDto.getReserveLeaveTime());

        BigDecimal price;
        Integer roomType = house.getRoomType();
        // 按实付金额计算单价
        if (roomType == 1) {
            // For roomType 1 the unit price is per room per day: 600.00 paid for 2 rooms over 3
            // days gives 600/2 = 300.00, then 300/3 = 100.00, each step rounded half-up to 2
            // decimals; other types divide by rooms only, giving 300.00. A liveDay of zero throws
            // ArithmeticException here, before anything is saved.
            price = payPrice.divide(new BigDecimal(houseOrderNumber), 2, BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(establishOrderDto.getLiveDay()), 2, BigDecimal.ROUND_HALF_UP);
        } else {
            price = payPrice.divide(new BigDecimal(houseOrderNumber), 2, BigDecimal.ROUND_HALF_UP);
        }

        houseOrder.setPrice(price);
        houseOrder.setHouseOrderNumber(houseOrderNumber);
        houseOrder.setLiveDay(establishOrderDto.getLiveDay());
        houseOrder.setPayPrice(payPrice);
        houseOrder.setLiveUsersId(userId);
        houseOrder.setCreateUser(userId);
        houseOrder.setUpdateUser(userId);
        // Channel "1" is shown as online in the export; checkIdCard writes "2" for front-desk
        // orders.
        houseOrder.setOrderChannel("1");

        // The order and its state rows are saved together; if either save throws, the transaction
        // is marked rollback-only so neither persists, and the caller gets a fail result instead
        // of the exception.
        try {
            houseOrderService.save(houseOrder);
            houseNumberStateService.saveBatch(houseNumberStates);
            System.out.println("创建订单成功");
            return CommonResult.ok(houseOrder);

        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail("创建订单异常");
        }

    }

    /**
     * 订单支付：向微信支付查询该订单，已支付则改为已支付
     * @param houseOrderId 订单id
     * @return
     */
    @Override
    public CommonResult payOrder(String houseOrderId) {

        // Looks the order up by primary key, while the admin endpoints below look orders up by
        // orderNumber.
        HouseOrder houseOrder = houseOrderService.getById(houseOrderId);
        if (ObjectUtils.isEmpty(houseOrder)) {
            return CommonResult.fail("无该订单");
        }
        // Only pending-payment orders can move to paid; calling this again after success returns
        // this failure instead of updating twice.
        if (!"1".equals(houseOrder.getOrderStatus())) {
            return CommonResult.fail("该订单不是待支付");
        }
        // The payment client is asked by orderNumber; when it reports unpaid the order is left
        // untouched, so the call can simply be repeated later.
        if (!weiXinPayClient.orderPaid(houseOrder.getOrderNumber())) {
            return CommonResult.fail("该订单未支付");
        }
        // Status 2 is paid; payType "1" is shown as WeChat Pay in the export, and payTime is the
        // moment of this check, not of the payment.
        houseOrder.setOrderStatus("2");
        houseOrder.setPayType("1");
        houseOrder.setPayTime(new Date());
        houseOrderService.updateById(houseOrder);
        return CommonResult.ok(houseOrder);
    }

    /**
     * 入住
     * @param houseOrderId 订单id
     * @param userId       用户Id
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult checkIn(String houseOrderId, String userId) {

        // Only the order id is required up front; userId is compared with the stored owner below.
        if (ObjectUtils.isEmpty(houseOrderId)) {
            return CommonResult.fail();
        }

        // A wrong owner gets the same "no such order" message as a missing order.
        HouseOrder houseOrder = houseOrderService.getById(houseOrderId);
        // 只能为自己的订单办理入住
        if (ObjectUtils.isEmpty(houseOrder) || !Objects.equals(houseOrder.getLiveUsersId(), userId)) {
            return CommonResult.fail("无该订单");
        }
        String reserveName = houseOrder.getReserveName();
        houseOrder.setLiveName(reserveName);
        // This timestamp is both the recorded check-in time and the start of every lock credential
        // issued below.
        Date date = new Date();
        houseOrder.setLiveTime(date);

        String reserveLeaveTime = houseOrder.getReserveLeaveTime();

        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // reserveLeaveTime must be in the form "yyyy-MM-dd HH:mm:ss"; it is read in the server's
        // default zone and becomes the end of credential validity. A parse failure here happens
        // outside the try block and propagates to the caller.
        Date leaveTime = Date.from(LocalDateTime.parse(reserveLeaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());
        // For a multi-room order this is the comma list, e.g. "5,7", and it is passed unchanged to
        // the lock lookup.
        String houseNumberId = houseOrder.getHouseNumberId();

        // 获取与该房间绑定的锁
        List<HouseLock> houseLocks = houseLockService.getHouseNumberId(houseNumberId);

        try {
            // Credential validity is passed as epoch milliseconds in string form, from now until
            // the reserved leave time.
            long start = date.getTime();
            long end = leaveTime.getTime();
            // Each lock is handled separately: one password, one saved Unlocking row, one notice
            // and one room update per lock, so a room with two locks produces two passwords and
            // two notices.
            for (int i = 0; i < houseLocks.size(); i++) {
                HouseLock houseLock = houseLocks.get(i);
                String equipmentState = houseLock.getEquipmentState();

                // 添加门锁用户  产生密码保存到数据库
                PasswordDto pr = new PasswordDto();
                // The lock's equipmentState value is what passwordIssController receives as luid.
                pr.setLuid(equipmentState);
                pr.setStartTime(String.valueOf(start));
                pr.setEndTime(String.valueOf(end));
                pr.setHouseNumberId(houseLock.getHouseNumberId() + "");
                pr.setOrderNumber(houseOrder.getOrderNumber());
                // addPassword returns an Unlocking carrying the generated password; saving it with
                // orderNumber and houseNumberId lets roomChange find and delete it later.
                Unlocking unlocking = passwordIssController.addPassword(pr);
                String passWord = unlocking.getPassWord();
                unlockingService.save(unlocking);

                // 发送入住通知
                HouseNumber houseNumber = houseNumberService.getById(houseLock.getHouseNumberId());
                String roomNumber = houseNumber.getRoomNumber();
                // The guest's card number is the notice address; the notice text includes the room
                // number, the password and the reserved leave time.
                Users users = usersService.getById(userId);
                String cardNumber = users.getCardNumber();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(cardNumber);
                weiXiaoComponent.sendNotice(strings, "公寓办理入住成功", "办理入住成功", "您的房间号为:" + roomNumber + ",密码是:" + passWord + "离店时间为:" + reserveLeaveTime + ",欢迎您入住李华酒店，我们全体员工很荣幸能为您服务，如有任何需要请致电李华，期待为你服务。祝你生活愉快！", null);

                // 修改房间状态
                HouseNumber number = houseNumberService.getById(houseLock.getHouseNumberId());
                number.setElectricType("2");
                houseNumberService.updateById(number);

            }
            // 修改订单状态
            houseOrder.setOrderStatus("4");
            // Status 4 is checked in, the status getOrder looks for when it checks guests out
            // automatically.
            houseOrderService.updateById(houseOrder);

            // 修改房间状态
            LambdaQueryWrapper<HouseNumberState> wrapperHns = new LambdaQueryWrapper<>();
            // Every state row of the order, for every room in it, is moved to status 4 in a single
            // batch update.
            wrapperHns.eq(HouseNumberState::getOrderNumber, houseOrder.getOrderNumber());
            List<HouseNumberState> list = houseNumberStateService.list(wrapperHns);

            ArrayList<HouseNumberState> houseNumberStates = new ArrayList<>();
            for (HouseNumberState houseNumberState : list) {
                houseNumberState.setStatus(4);
                houseNumberStates.add(houseNumberState);
            }

            houseNumberStateService.updateBatchById(houseNumberStates);

            return CommonResult.ok();
        } catch (Exception e) {
            // A failure anywhere in the loop or the updates marks the transaction rollback-only,
            // which undoes the database writes; calls already made through passwordIssController
            // and weiXiaoComponent are not reversed by this code.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }

    }

    /**
     * 订单列表
     * @param adminId           管理员id
     * @param page              页码
     * @param size              每页条数
     * @param keyWord           关键字
     * @param houseType         房型
     * @param orderStatus       订单状态
     * @param payPriceStartTime 订单金额起始时间
     * @param payPriceEndTime   订单金额结束时间
     * @param refundStartTime   退款起始时间
     * @param refundEndTime     退款结束时间
     * @param cancelStartTime   取消起始时间
     * @param cancelEndTime     取消结束时间
     * @param liveStartTime     入住起始时间
     * @param liveEndTime       入住结束时间
     * @param leaveStartTime    退房起始时间
     * @param leaveEndTime      退房结束时间
     * @return
     */
    @Override
    public CommonResult pageList(int adminId, int page, int size, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime) {

        // adminId is used as the PermissionSetting primary key; a missing row is rejected before
        // any other check.
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        // The list is open to code "0" and code "6".
        if (!"0".equals(houseOrderManagement) && !"6".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        // A page below 1 becomes 1 and a size below 1 becomes 10, so a zero or negative value
        // never reaches the query.
        if (ObjectUtils.isEmpty(page) || page <= 0) {
            page = 1;
        }

        if (ObjectUtils.isEmpty(size) || size <= 0) {
            size = 10;
        }

        // 获取列表
        PageUtils<HouseOrderPageListVo> pageList = houseOrderService.pageList(page, size, keyWord, houseType, orderStatus, payPriceStartTime, payPriceEndTime, refundStartTime, refundEndTime, cancelStartTime, cancelEndTime, liveStartTime, liveEndTime, leaveStartTime, leaveEndTime);
        List<HouseOrderPageListVo> list = pageList.getList();

        // Sets each row's choiceBox, a comma list of codes chosen by order status: status 1 gives
        // "1,6", 2 gives "2,6", 3 gives "2,3,6", 4 gives "2,4,5,6", and 5 to 9 give "6"; a null or
        // unknown status leaves "".
        for (int i = 0; i < list.size(); i++) {
            HouseOrderPageListVo houseOrderPageListVo = list.get(i);
            String orderStart = houseOrderPageListVo.getOrderStart();
            String choiceBox = "";

            // 获取可选项
            if ("1".equals(orderStart)) {
                choiceBox = "1,6";
            } else if ("2".equals(orderStart)) {
                choiceBox = "2,6";
            } else if ("3".equals(orderStart)) {
                choiceBox = "2,3,6";
            } else if ("4".equals(orderStart)) {
                choiceBox = "2,4,5,6";
            } else if ("5".equals(orderStart)) {
                choiceBox = "6";
            } else if ("6".equals(orderStart)) {
                choiceBox = "6";
            } else if ("7".equals(orderStart)) {
                choiceBox = "6";
            } else if ("8".equals(orderStart)) {
                choiceBox = "6";
            } else if ("9".equals(orderStart)) {
                choiceBox = "6";
            }
            houseOrderPageListVo.setChoiceBox(choiceBox);
        }

        // The rows were changed in place, so this puts the same list back on the page object.
        pageList.setList(list);
        return CommonResult.ok(pageList);
    }

    /**
     * 取消订单
     * @param cancelDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult cancel(CancelDto cancelDto) {

        // The admin id is read before anything else, and the cancel code is "1" besides "0".
        int adminId = cancelDto.getAdminId();
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        if (!"0".equals(houseOrderManagement) && !"1".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        String houseNumberId = cancelDto.getHouseNumberId();
        String orderNumber = cancelDto.getOrderNumber();

        // The request fails only when both identifiers are empty; one of them is enough to get
        // past this check.
        if (ObjectUtils.isEmpty(houseNumberId) && ObjectUtils.isEmpty(orderNumber)) {
            return CommonResult.fail();
        }

        try {
            LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
            // The order is found by orderNumber alone; houseNumberId is used only to pick the
            // state row below.
            wrapperHo.eq(HouseOrder::getOrderNumber, orderNumber);
            HouseOrder houseOrder = houseOrderService.getOne(wrapperHo);

            String orderStatus = houseOrder.getOrderStatus();
            // Only pending-payment orders can be cancelled; paid, checked-in and later orders are
            // refused with no change.
            if (!"1".equals(orderStatus)) {
                return CommonResult.fail("该订单不是待支付，不能直接取消");
            }
            // Status 9 is cancelled; cancelTime is the moment of this call.
            houseOrder.setOrderStatus("9");
            houseOrder.setCancelTime(new Date());

            LambdaQueryWrapper<HouseNumberState> wrapperHns = new LambdaQueryWrapper<>();
            // One state row is picked by room and order, so in a multi-room order only the given
            // room's reservation is shortened. MyBatis-Plus getOne throws when more than one row
            // matches, which leads to the rollback below.
            wrapperHns.eq(HouseNumberState::getHouseNumberId, houseNumberId).eq(HouseNumberState::getOrderNumber, orderNumber);
            HouseNumberState houseNumberState = houseNumberStateService.getOne(wrapperHns);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The state row is kept, and its end time is set to now instead of the row being
            // deleted.
            houseNumberState.setEndTime(sdf.format(new Date()));

            // The order and the state row are updated in the same transaction, so both change or
            // neither does.
            houseOrderService.updateById(houseOrder);
            houseNumberStateService.updateById(houseNumberState);

            return CommonResult.ok();
        } catch (Exception e) {
            // Any exception, including a lookup that found nothing, marks rollback-only and
            // returns a bare fail.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }

    }

    /**
     * 订单详情
     * @param orderNumber 订单
     * @param adminId     管理员id
     * @return
     */
    @Override
    public CommonResult particulars(String orderNumber, int adminId) {

        // Order detail is open to permission code "2" besides "0".
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        if (!"0".equals(houseOrderManagement) && !"2".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        if (ObjectUtils.isEmpty(orderNumber)) {
            return CommonResult.fail();
        }

        // Returns the full HouseOrder entity found by orderNumber, or "no such order" when nothing
        // matches.
        LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
        wrapperHo.eq(HouseOrder::getOrderNumber, orderNumber);
        HouseOrder houseOrder = houseOrderService.getOne(wrapperHo);

        if (ObjectUtils.isEmpty(houseOrder)) {
            return CommonResult.fail("无该订单");
        }

        return CommonResult.ok(houseOrder);

    }

    /**
     * 证件核验并办理入住
     * @param checkIdCardDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult checkIdCard(CheckIdCardDto checkIdCardDto) {

        // 数据校验
        if (ObjectUtils.isEmpty(checkIdCardDto)) {
            return CommonResult.fail();
        }

        // Here the admin id arrives as a string, unlike the int in the other admin DTOs; the
        // check-in code is "3".
        String adminId = checkIdCardDto.getAdminId();
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        // The front-desk check-in path is refused unless the permission is "0" or "3".
        if (!"0".equals(houseOrderManagement) && !"3".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        String houseNumberId = checkIdCardDto.getHouseNumberId();
        String cardNumber = checkIdCardDto.getCardNumber();
        String houseId = checkIdCardDto.getHouseId();
        String liveTime = checkIdCardDto.getLiveTime();
        String leaveTime = checkIdCardDto.getLeaveTime();
        // 获取订单金额
        PriceVo priceVo = houseOrderService.reservePrice(houseId, cardNumber, liveTime, leaveTime);

        // reservePrice gives both a unit price and a total for this room type, card number and
        // window; the client's payPrice must equal the total by compareTo.
        BigDecimal totalPrice = priceVo.getTotalPrice();
        BigDecimal payPrice = checkIdCardDto.getPayPrice();

        if (payPrice.compareTo(totalPrice) != 0) {

            return CommonResult.fail("需付金额异常");
        }

        // 判断所选时间段内房间可用
        List<HouseNumberState> houseNumberStateList = houseNumberStateService.beBooked(houseNumberId, liveTime, leaveTime);
        // 该订单自己预定的房间状态不算占用
        houseNumberStateList.removeIf(state -> state.getOrderNumber() != null && state.getOrderNumber().equals(checkIdCardDto.getOrderNumber()));
        // Rows belonging to this same order are removed before this test, so a room reserved
        // through establishOrder does not block its own check-in, while any other overlapping row
        // rejects the request.
        if (ObjectUtils.isNotEmpty(houseNumberStateList) && houseNumberStateList.size() > 0) {

            return CommonResult.fail("该时间段无法预定");
        }

        // The submitted name, phone, fingerprint and ID data are stored on the guest record and
        // fed to the lock.
        String liveName = checkIdCardDto.getLiveName();
        String phone = checkIdCardDto.getPhone();
        String fingerprint = checkIdCardDto.getFingerprint();
        String idCard = checkIdCardDto.getIdCard();
        String idCardInformation = checkIdCardDto.getIdCardInformation();

        try {
            // 查询入住人信息
            LambdaQueryWrapper<Users> wrapperU = new LambdaQueryWrapper<>();
            // The guest is matched by name and phone, plus card number only when one was supplied;
            // getOne throws if several users match, which ends in the rollback below.
            wrapperU.eq(Users::getUserName, liveName).eq(Users::getPhone, phone).eq(ObjectUtils.isNotEmpty(cardNumber), Users::getCardNumber, cardNumber);
            Users users = usersService.getOne(wrapperU);
            String orderNumber = checkIdCardDto.getOrderNumber();
            LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
            wrapperHo.eq(HouseOrder::getOrderNumber, orderNumber);
            // An existing order with this orderNumber is a prior booking; when none matches, a
            // walk-in order is built instead.
            HouseOrder bookedHouseOrder = houseOrderService.getOne(wrapperHo);

            // When a booked order is copied in, its id comes along, so saveOrUpdate at the end
            // updates that row instead of inserting a new one.
            HouseOrder houseOrder = new HouseOrder();

            // 生成订单
            if (ObjectUtils.isEmpty(bookedHouseOrder)) {

                // A walk-in order always covers exactly one room, takes its prices from priceVo
                // and uses channel "2", shown as offline in the export.
                String newOrderNumber = UUID.randomUUID().toString();
                newOrderNumber = newOrderNumber.replace("-", "");
                houseOrder.setOrderNumber(newOrderNumber);
                houseOrder.setHouseId(houseId);
                houseOrder.setHouseNumberId(houseNumberId);
                houseOrder.setReserveName(liveName);
                houseOrder.setReservePhone(phone);
                houseOrder.setReserveLiveTime(liveTime);
                houseOrder.setReserveLeaveTime(leaveTime);
                houseOrder.setPrice(priceVo.getPrice());
                houseOrder.setPayPrice(priceVo.getTotalPrice());
                houseOrder.setHouseOrderNumber(1);
                houseOrder.setLiveDay(checkIdCardDto.getLiveDay() + "");
                houseOrder.setOrderChannel("2");

            } else {
                // A booked order keeps its own room list, reserved times and prices; only the
                // fields set below change.
                BeanUtils.copyProperties(bookedHouseOrder, houseOrder);
            }

            // An unknown guest is created with userMenuId "1"; liveUsersId is taken from the new
            // user's id after the save.
            if (ObjectUtils.isEmpty(users)) {
                Users newUsers = new Users();
                newUsers.setUserName(liveName);
                newUsers.setPhone(phone);
                newUsers.setCardNumber(cardNumber);
                newUsers.setFingerprint(fingerprint);
                newUsers.setIdCard(idCard);
                newUsers.setIdCardInformation(idCardInformation);
                newUsers.setUserMenuId("1");
                usersService.save(newUsers);
                houseOrder.setLiveUsersId(newUsers.getId() + "");
            } else {
                // For a known guest, the card, fingerprint and ID fields are overwritten with what
                // was submitted now.
                users.setCardNumber(cardNumber);
                users.setFingerprint(fingerprint);
                users.setIdCard(idCard);
                users.setIdCardInformation(idCardInformation);
                usersService.updateById(users);
                houseOrder.setLiveUsersId(users.getId() + "");
            }

            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Both times use the "yyyy-MM-dd HH:mm:ss" format; here the leave time is written onto
            // the order at check-in, while checkIn leaves leaveTime unset.
            Date liveDate = Date.from(LocalDateTime.parse(liveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());
            Date leaveDate = Date.from(LocalDateTime.parse(leaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());

            // The order goes straight to status 4, whatever status a booked order had before.
            houseOrder.setOrderStatus("4");
            houseOrder.setLiveTime(liveDate);
            houseOrder.setLeaveTime(leaveDate);
            houseOrder.setLiveName(liveName);

            LambdaQueryWrapper<HouseNumberState> wrapperHns = new LambdaQueryWrapper<>();
            wrapperHns.eq(HouseNumberState::getOrderNumber, houseOrder.getOrderNumber()).eq(HouseNumberState::getHouseNumberId, houseNumberId);
            // This looks for the state row of this order and room; a copied row keeps its id, so
            // saveOrUpdate updates it, while a new row is inserted.
            HouseNumberState bookedHouseNumberState = houseNumberStateService.getOne(wrapperHns);

            HouseNumberState houseNumberState = new HouseNumberState();
            // 生成房间状态
            if (ObjectUtils.isEmpty(bookedHouseNumberState)) {
                houseNumberState.setHouseNumberId(houseNumberId);
                houseNumberState.setEndTime(leaveTime);
                houseNumberState.setOrderNumber(houseOrder.getOrderNumber());
            } else {
                BeanUtils.copyProperties(bookedHouseNumberState, houseNumberState);
            }

            // Both cases get status 4 and the actual check-in time as start; only a new row takes
            // leaveTime as its end, so a booked row keeps its original end.
            houseNumberState.setStatus(4);
            houseNumberState.setStartTime(liveTime);

            LambdaQueryWrapper<HouseLock> wrapperHl = new LambdaQueryWrapper<>();
            wrapperHl.eq(HouseLock::getHouseNumberId, houseNumberId);
            // Exactly one lock per room is expected here through getOne, unlike checkIn, which
            // handles a list of locks.
            HouseLock houseLock = houseLockService.getOne(wrapperHl);
            String equipmentState = houseLock.getEquipmentState();
            HouseNumber houseNumber = houseNumberService.getById(houseNumberId);
            // The room's electricType is set to "1" in memory and saved at the end together with
            // the order.
            houseNumber.setElectricType("1");
            String roomNumber = houseNumber.getRoomNumber();

            // 下发密码
            String start = String.valueOf(liveDate.getTime());
            String end = String.valueOf(leaveDate.getTime());
            // lockStatus picks the credential: "1" issues a password and sends it in a notice, "2"
            // registers idCardInformation as a card with cardType 1, and "3" registers the
            // fingerprint. Any other value issues no credential, but the order is still saved.
            String lockStatus = checkIdCardDto.getLockStatus();

            if ("1".equals(lockStatus)) {
                PasswordDto pr = new PasswordDto();
                pr.setLuid(equipmentState);
                pr.setStartTime(start);
                pr.setEndTime(end);
                pr.setHouseNumberId(houseNumberId);
                pr.setOrderNumber(houseOrder.getOrderNumber());
                // The password is issued for this single room, and the saved Unlocking row is what
                // roomChange later looks up by order and room.
                Unlocking unlocking = passwordIssController.addPassword(pr);
                unlockingService.save(unlocking);
                String passWord = unlocking.getPassWord();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(cardNumber);
                weiXiaoComponent.sendNotice(strings, "公寓办理入住成功", "办理入住成功", "您的房间号为:" + roomNumber + ",密码是:" + passWord + "离店时间为:" + leaveTime + ",欢迎您入住李华酒店，我们全体员工很荣幸能为您服务，如有任何需要请致电李华，期待为你服务。祝你生活愉快！", null);

            } else if ("2".equals(lockStatus)) {

                CardInfoDto cid = new CardInfoDto();
                cid.setCard(idCardInformation);
                cid.setLuid(equipmentState);
                cid.setCardType(1);
                cid.setStartTime(start);
                cid.setEndTime(end);
                cid.setHouseNumberId(houseNumberId);
                cid.setOrderNumber(houseOrder.getOrderNumber());
                // No notice is sent for a card credential; only the Unlocking row is saved.
                Unlocking unlocking = passwordIssController.addCardInfo(cid);
                unlockingService.save(unlocking);

            } else if ("3".equals(lockStatus)) {
                FingerprintDataDto fd = new FingerprintDataDto();
                fd.setLuid(equipmentState);
                fd.setHouseNumberId(houseNumberId);
                fd.setOrderNumber(houseOrder.getOrderNumber());
                fd.setStartTime(start);
                fd.setEndTime(end);
                fd.setFingerprintData(fingerprint);
                // The fingerprint string passed to the lock is the same one just stored on the
                // guest record.
                Unlocking unlocking = passwordIssController.addFingerprintData(fd);
                unlockingService.save(unlocking);
            }

            // The three writes come last, after the credential has been issued; an exception in
            // any of them is caught below and undoes every database change in this method.
            houseOrderService.saveOrUpdate(houseOrder);
            houseNumberStateService.saveOrUpdate(houseNumberState);
            houseNumberService.updateById(houseNumber);
            return CommonResult.ok();

        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }
    }

    /**
     * 办理退房
     * @param checkOutDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult checkOut(CheckOutDto checkOutDto) {

        // Check-out needs permission "5" or "0".
        int adminId = checkOutDto.getAdminId();
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        if (!"0".equals(houseOrderManagement) && !"5".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        String houseNumberId = checkOutDto.getHouseNumberId();
        String orderNumber = checkOutDto.getOrderNumber();

        // As in cancel, either the room id or the order number may be empty, but not both.
        if (ObjectUtils.isEmpty(houseNumberId) && ObjectUtils.isEmpty(orderNumber)) {
            return CommonResult.fail();
        }
        LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
        wrapperHo.eq(HouseOrder::getOrderNumber, orderNumber);
        // The order is found by orderNumber; the room id is used only for the state checks that
        // follow.
        HouseOrder houseOrder = houseOrderService.getOne(wrapperHo);

        if (ObjectUtils.isEmpty(houseOrder)) {
            return CommonResult.fail("无该订单");
        }

        try {
            // Status 8 is checked out; it is set before branching, and both success paths below
            // save it.
            houseOrder.setOrderStatus("8");
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String reserveLeaveTime = houseOrder.getReserveLeaveTime();
            // When getData returns a row for now and this room, the order is saved with leaveTime
            // set to the reserved leave time and the method returns at once, leaving the state row
            // and the room unchanged.
            HouseNumberState houseNumberStateData = houseNumberStateService.getData(new Date(), houseNumberId);

            if (ObjectUtils.isNotEmpty(houseNumberStateData)) {

                houseOrder.setLeaveTime(Date.from(LocalDateTime.parse(reserveLeaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant()));
                houseOrderService.updateById(houseOrder);
                return CommonResult.ok("该时间段已超过退房时间，已修改其订单状态");
            }
            // Otherwise the actual leave time is now, and the state row and the room are updated
            // as well.
            houseOrder.setLeaveTime(new Date());
            LambdaQueryWrapper<HouseNumberState> wrapperHns = new LambdaQueryWrapper<>();
            wrapperHns.eq(HouseNumberState::getOrderNumber, orderNumber);
            wrapperHns.eq(HouseNumberState::getHouseNumberId, houseNumberId);
            HouseNumberState houseNumberState = houseNumberStateService.getOne(wrapperHns);

            // Nothing has been written yet at this point, so returning a fail leaves the order
            // unchanged in the database.
            if (ObjectUtils.isEmpty(houseNumberState)) {
                return CommonResult.fail("房间号有误");
            }

            dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            // Ending the state row now records the actual end of the stay on the reservation row.
            houseNumberState.setEndTime(LocalDateTime.now().format(dateTimeFormatter));

            HouseNumber houseNumber = houseNumberService.getById(houseNumberId);
            // houseStatus 2 removes the room from establishOrder's candidate query, which only
            // takes houseStatus 1.
            houseNumber.setHouseStatus(2);
            // 修改订单状态和房间号状态
            houseOrderService.updateById(houseOrder);
            houseNumberStateService.updateById(houseNumberState);
            houseNumberService.updateById(houseNumber);

            return CommonResult.ok();
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }

    }

    /**
     * 退款：退款中的订单按支付金额向微信支付申请退款，成功则改为已退款
     * @return 已退款的订单号
     */
    @Override
    public CommonResult refund() {

        // Collects every order in status 6 and asks for a refund of each order's full payPrice,
        // keyed by orderNumber.
        LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
        wrapperHo.eq(HouseOrder::getOrderStatus, "6");
        ArrayList<String> orderNumbers = new ArrayList<>();
        for (HouseOrder houseOrder : houseOrderService.list(wrapperHo)) {
            if (weiXinPayClient.refund(houseOrder.getOrderNumber(), houseOrder.getPayPrice())) {
                // Only refunds the client reports as successful move the order to status 7 with a
                // refund time; failed ones stay in status 6 and are picked up again on the next
                // call.
                houseOrder.setOrderStatus("7");
                houseOrder.setRefundTime(new Date());
                houseOrderService.updateById(houseOrder);
                orderNumbers.add(houseOrder.getOrderNumber());
            }
        }
        // Returns only the order numbers refunded in this call, an empty list when there were
        // none.
        return CommonResult.ok(orderNumbers);
    }

    /**
     * 房间变更
     * @param roomChangeDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult roomChange(RoomChangeDto roomChangeDto) {

        // 数据校验
        if (ObjectUtils.isEmpty(roomChangeDto)) {
            return CommonResult.fail();
        }

        // Room change needs permission "8" or "0".
        int adminId = roomChangeDto.getAdminId();
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        if (!"0".equals(houseOrderManagement) && !"8".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        // 更改房间的前房间Id、更改的房间Id、订单号
        String initialHouseNumberId = roomChangeDto.getInitialHouseNumberId();
        // The target room id; initialHouseNumberId is the room being given up and orderNumber
        // selects the order.
        String houseNumberId = roomChangeDto.getHouseNumberId();
        String orderNumber = roomChangeDto.getOrderNumber();
        LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
        wrapperHo.eq(HouseOrder::getOrderNumber, orderNumber);
        // The order is found by orderNumber alone and must exist before any room is checked.
        HouseOrder houseOrder = houseOrderService.getOne(wrapperHo);

        if (ObjectUtils.isEmpty(houseOrder)) {
            return CommonResult.fail("无该订单");
        }

        // liveTime is null until the guest has checked in.
        Date liveTime = houseOrder.getLiveTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 未入住的订单按预定入住时间
        String format = liveTime != null ? sdf.format(liveTime) : houseOrder.getReserveLiveTime();
        // The target room is checked from that start to the reserved leave time; unlike
        // checkIdCard, rows of this same order are not removed, so any overlapping row blocks the
        // change.
        List<HouseNumberState> houseNumberStateList = houseNumberStateService.beBooked(houseNumberId, format, houseOrder.getReserveLeaveTime());

        if (ObjectUtils.isNotEmpty(houseNumberStateList) && houseNumberStateList.size() > 0) {
            return CommonResult.fail("此时间段内，该房间已被使用");
        }

        try {
            // 订单可含多个房间，只替换变更的房间
            houseOrder.setHouseNumberId(Arrays.stream(houseOrder.getHouseNumberId().split(",")).map(id -> id.equals(initialHouseNumberId) ? houseNumberId : id).collect(Collectors.joining(",")));
            // Only the changed id in the room list is replaced: "5,7,9" with 7 changed to 12
            // becomes "5,12,9"; if the old id is not in the list, the list is saved unchanged.
            houseOrderService.updateById(houseOrder);

            // The target room gets a new status-3 state row over the same window, tagged with this
            // order.
            HouseNumberState houseNumberState = new HouseNumberState();
            houseNumberState.setStatus(3);
            houseNumberState.setHouseNumberId(houseNumberId);
            houseNumberState.setStartTime(format);
            houseNumberState.setEndTime(houseOrder.getReserveLeaveTime());
            houseNumberState.setOrderNumber(orderNumber);
            houseNumberStateService.save(houseNumberState);

            LambdaQueryWrapper<HouseNumberState> wrapperHns = new LambdaQueryWrapper<>();
            wrapperHns.eq(HouseNumberState::getOrderNumber, orderNumber).eq(HouseNumberState::getHouseNumberId, initialHouseNumberId);
            // The old room's row for this order is ended at now; getOne expects exactly one such
            // row.
            HouseNumberState one = houseNumberStateService.getOne(wrapperHns);
            one.setEndTime(sdf.format(new Date()));
            houseNumberStateService.updateById(one);

            HouseNumber houseNumber = houseNumberService.getById(houseNumberId);
            // The new room's electricType becomes "1" and the old room's houseStatus becomes 2.
            houseNumber.setElectricType("1");
            houseNumberService.updateById(houseNumber);

            HouseNumber initialHouseNumber = houseNumberService.getById(initialHouseNumberId);
            initialHouseNumber.setHouseStatus(2);
            houseNumberService.updateById(initialHouseNumber);

            LambdaQueryWrapper<Unlocking> wrapperU = new LambdaQueryWrapper<>();
            wrapperU.eq(Unlocking::getOrderNumber, orderNumber).eq(Unlocking::getHouseNumberId, initialHouseNumberId);
            // The old room's Unlocking record for this order, when found, has its lock user
            // deleted, and its lockStatus decides which credential the new room receives; without
            // a record no credential is issued.
            Unlocking unlocking = unlockingService.getOne(wrapperU);

            if (ObjectUtils.isNotEmpty(unlocking)) {
                passwordIssController.deleteLockUser(unlocking.getLuid(), unlocking.getLockUserId());
            }

            LambdaQueryWrapper<HouseLock> wrapperHl = new LambdaQueryWrapper<>();
            wrapperHl.eq(HouseLock::getHouseNumberId, houseNumberId);
            // The new room's lock supplies the luid for the replacement credential.
            HouseLock houseLock = houseLockService.getOne(wrapperHl);
            String equipmentState = houseLock.getEquipmentState();

            String liveUsersId = houseOrder.getLiveUsersId();
            Users users = usersService.getById(liveUsersId);
            String lockStatus = ObjectUtils.isNotEmpty(unlocking) ? unlocking.getLockStatus() : null;

            // Credential validity runs from the recorded check-in time to the reserved leave time,
            // both as epoch milliseconds.
            if ("1".equals(lockStatus)) {
                PasswordDto pr = new PasswordDto();
                pr.setLuid(equipmentState);
                pr.setStartTime(String.valueOf(liveTime.getTime()));
                String reserveLeaveTime = houseOrder.getReserveLeaveTime();
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                Date leaveTime = Date.from(LocalDateTime.parse(reserveLeaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());
                pr.setEndTime(String.valueOf(leaveTime.getTime()));
                pr.setHouseNumberId(houseNumberId);
                pr.setOrderNumber(orderNumber);
                Unlocking newUnlocking = passwordIssController.addPassword(pr);
                unlockingService.save(newUnlocking);
                String passWord = newUnlocking.getPassWord();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(users.getCardNumber());
                // The guest gets the same check-in notice text, now carrying the new room number
                // and the new password.
                weiXiaoComponent.sendNotice(strings, "公寓办理入住成功", "办理入住成功", "您的房间号为:" + houseNumber.getRoomNumber() + ",密码是:" + passWord + "离店时间为:" + reserveLeaveTime + ",欢迎您入住李华酒店，我们全体员工很荣幸能为您服务，如有任何需要请致电李华，期待为你服务。祝你生活愉快！", null);

            } else if ("2".equals(lockStatus)) {

                CardInfoDto cid = new CardInfoDto();
                // The card credential uses the ID data stored on the guest record, which
                // checkIdCard writes there.
                cid.setCard(users.getIdCardInformation());
                cid.setLuid(equipmentState);
                cid.setCardType(1);
                cid.setStartTime(String.valueOf(liveTime.getTime()));
                String reserveLeaveTime = houseOrder.getReserveLeaveTime();
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                Date leaveTime = Date.from(LocalDateTime.parse(reserveLeaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());
                cid.setEndTime(String.valueOf(leaveTime.getTime()));
                cid.setHouseNumberId(houseNumberId);
                cid.setOrderNumber(houseOrder.getOrderNumber());
                Unlocking newUnlocking = passwordIssController.addCardInfo(cid);
                unlockingService.save(newUnlocking);

            } else if ("3".equals(lockStatus)) {
                FingerprintDataDto fd = new FingerprintDataDto();
                fd.setLuid(equipmentState);
                fd.setHouseNumberId(houseNumberId);
                fd.setOrderNumber(houseOrder.getOrderNumber());
                fd.setStartTime(String.valueOf(liveTime.getTime()));
                String reserveLeaveTime = houseOrder.getReserveLeaveTime();
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                Date leaveTime = Date.from(LocalDateTime.parse(reserveLeaveTime, dateTimeFormatter).atZone(ZoneId.systemDefault()).toInstant());
                fd.setEndTime(String.valueOf(leaveTime.getTime()));
                // The fingerprint comes from the guest record, not from the request.
                fd.setFingerprintData(users.getFingerprint());
                Unlocking newUnlocking = passwordIssController.addFingerprintData(fd);
                unlockingService.save(newUnlocking);
            }
            return CommonResult.ok();
        } catch (Exception e) {
            // A failure after the remote lock user was deleted still rolls back only the database
            // changes made in this method.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail();
        }

    }

    /**
     * 导出功能
     * @param adminId           管理员id
     * @param keyWord           关键字
     * @param houseType         房型
     * @param orderStatus       订单状态
     * @param payPriceStartTime 订单金额开始时间
     * @param payPriceEndTime   订单金额结束时间
     * @param refundStartTime   退款开始时间
     * @param refundEndTime     退款结束时间
     * @param cancelStartTime   取消开始时间
     * @param cancelEndTime     取消结束时间
     * @param liveStartTime     入住开始时间
     * @param liveEndTime       入住结束时间
     * @param leaveStartTime    离店开始时间
     * @param leaveEndTime      离店结束时间
     * @return
     */
    @Override
    public CommonResult queryExport(HttpServletResponse response, int adminId, String keyWord, String houseType, String orderStatus, String payPriceStartTime, String payPriceEndTime, String refundStartTime, String refundEndTime, String cancelStartTime, String cancelEndTime, String liveStartTime, String liveEndTime, String leaveStartTime, String leaveEndTime) {

        // Export needs permission "9" or "0".
        PermissionSetting permissionSetting = permissionSettingService.getById(adminId);

        if (ObjectUtils.isEmpty(permissionSetting)) {
            return CommonResult.fail("非法进入");
        }
        String houseOrderManagement = permissionSetting.getHouseOrderManagement();
        if (!"0".equals(houseOrderManagement) && !"9".equals(houseOrderManagement)) {
            return CommonResult.fail("此账号暂无该权限");
        }

        // 导出数据
        List<QueryExportVo> vos = houseOrderService.queryExport(keyWord, houseType, orderStatus, payPriceStartTime, payPriceEndTime, refundStartTime, refundEndTime, cancelStartTime, cancelEndTime, liveStartTime, liveEndTime, leaveStartTime, leaveEndTime);

        // 创建Excel工作簿
        Workbook workbook = new XSSFWorkbook();

        // 创建sheet
        Sheet sheet = workbook.createSheet("订单表");

        // Row 0 holds the headers; the record at list index i goes to row i + 1, e.g. the first
        // record is written to row 1.
        Row headerRow = sheet.createRow(0);

        // 表头
        headerRow.createCell(0).setCellValue("订单号");
        headerRow.createCell(1).setCellValue("入住时间");
        headerRow.createCell(2).setCellValue("离店时间");
        headerRow.createCell(3).setCellValue("用户人名称");
        headerRow.createCell(4).setCellValue("入住人名称");
        headerRow.createCell(5).setCellValue("手机号码");
        headerRow.createCell(6).setCellValue("房型");
        headerRow.createCell(7).setCellValue("房间号");
        headerRow.createCell(8).setCellValue("订单金额");
        headerRow.createCell(9).setCellValue("支付方式");
        headerRow.createCell(10).setCellValue("订单渠道");
        headerRow.createCell(11).setCellValue("订单状态");
        headerRow.createCell(12).setCellValue("支付时间");
        headerRow.createCell(13).setCellValue("退款时间");
        headerRow.createCell(14).setCellValue("取消时间");

        // With no matching records the file still contains the header row.
        if (ObjectUtils.isNotEmpty(vos) && vos.size() > 0) {
            // 填充表格数据
            for (int i = 0; i < vos.size(); i++) {
                QueryExportVo vo = vos.get(i);

                Row dataRow = sheet.createRow(i + 1);
                dataRow.createCell(0).setCellValue(vo.getOrderNumber());
                dataRow.createCell(1).setCellValue(vo.getLiveTime());
                dataRow.createCell(2).setCellValue(vo.getLeaveTime());
                dataRow.createCell(3).setCellValue(vo.getReserveName());
                dataRow.createCell(4).setCellValue(vo.getLiveName());
                dataRow.createCell(5).setCellValue(vo.getPhone());
                dataRow.createCell(6).setCellValue(vo.getHouseName());
                dataRow.createCell(7).setCellValue(vo.getHouseNumber());
                // A null amount is written as an empty cell; otherwise the BigDecimal is written
                // as text, e.g. "300.00".
                BigDecimal orderPrice = vo.getOrderPrice();
                String price = "";
                if (ObjectUtils.isNotEmpty(orderPrice)) {
                    price = orderPrice.toString();
                }
                dataRow.createCell(8).setCellValue(price);
                String payType = vo.getPayType();
                String payName = "";
                // Pay type codes map to labels: "1" WeChat Pay and "2" cash; any other code gives
                // an empty cell.
                if ("1".equals(payType)) {
                    payName = "微信支付";
                } else if ("2".equals(payType)) {
                    payName = "现金";
                }
                dataRow.createCell(9).setCellValue(payName);
                String orderChannelType = vo.getOrderChannelType();
                String orderChannelName = "";
                if ("1".equals(orderChannelType)) {
                    orderChannelName = "线上";
                } else if ("2".equals(orderChannelType)) {
                    orderChannelName = "线下";
                }
                dataRow.createCell(10).setCellValue(orderChannelName);
                // Status labels follow the same codes as the rest of the class, 1 pending payment
                // through 9 cancelled; unmatched codes give an empty cell.
                String orderStart = vo.getOrderStart();
                String orderName = "";
                if ("1".equals(orderStart)) {
                    orderName = "待支付";
                } else if ("2".equals(orderStart)) {
                    orderName = "已支付";
                } else if ("3".equals(orderStart)) {
                    orderName = "待入住";
                } else if ("4".equals(orderStart)) {
                    orderName = "已入住";
                } else if ("5".equals(orderStart)) {
                    orderName = "待结账";
                } else if ("6".equals(orderStart)) {
                    orderName = "退款中";
                } else if ("7".equals(orderStart)) {
                    orderName = "已退款";
                } else if ("8".equals(orderStart)) {
                    orderName = "已退房";
                } else if ("9".equals(orderStart)) {
                    orderName = "已取消";
                }
                dataRow.createCell(11).setCellValue(orderName);
                dataRow.createCell(12).setCellValue(vo.getPayTime());
                dataRow.createCell(13).setCellValue(vo.getRefundTime());
                dataRow.createCell(14).setCellValue(vo.getCancelTime());
            }
        }

        // 下载文件
        ExcelUtils.excelDownload(workbook, "订单表.xlsx", response);

        // 文件已写入响应，不再返回结果
        return null;
    }

    /**
     * 每天定时查询订单状态为已入住并且预计离店时间不晚于当前时间的订单
     * 并将订单状态改为已退房
     */
    @Scheduled(cron = "0 0 12 * * ? ")
    @Transactional(rollbackFor = Exception.class)
    public void getOrder() {

        // Runs daily at 12:00:00 server time; it selects orders in status 4 whose reserved leave
        // time is not after now.
        LambdaQueryWrapper<HouseOrder> wrapperHo = new LambdaQueryWrapper<>();
        wrapperHo.eq(HouseOrder::getOrderStatus, 4);
        wrapperHo.le(HouseOrder::getReserveLeaveTime, new Date());
        List<HouseOrder> list = houseOrderService.list(wrapperHo);

        try {
            // All changes are collected first and written in two batch updates at the end, so a
            // failure part way leaves the database unchanged.
            ArrayList<HouseOrder> houseOrders = new ArrayList<>();
            ArrayList<HouseNumber> houseNumbers = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(list) && list.size() > 0) {

                for (HouseOrder houseOrder : list) {
                    houseOrder.setOrderStatus("8");
                    // The recorded leave time is the moment of this run, not the reserved leave
                    // time.
                    houseOrder.setLeaveTime(new Date());
                    String houseNumberId = houseOrder.getHouseNumberId();
                    houseOrders.add(houseOrder);
                    // 订单可含多个房间，房间ID以逗号分隔
                    for (String id : houseNumberId.split(",")) {
                        // Every room in the order's comma list gets houseStatus 2, e.g. "5,7"
                        // updates rooms 5 and 7; a room id appearing in two orders is added twice.
                        HouseNumber houseNumber = houseNumberService.getById(id);
                        houseNumber.setHouseStatus(2);
                        houseNumbers.add(houseNumber);
                    }
                }
                houseOrderService.updateBatchById(houseOrders);
                houseNumberService.updateBatchById(houseNumbers);
            }

        } catch (Exception e) {
            // The exception is logged and swallowed after marking rollback-only, so the run ends
            // normally and the same orders are selected again at the next noon.
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

    }
}
