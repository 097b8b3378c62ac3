package com.template.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 订单开锁表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/auto/unlocking")
public class UnlockingController {

}
