/*
 * Implements UnlockingService through ServiceImpl, passing every CRUD call to UnlockingMapper with
 * no extra logic.
 */
package com.template.services.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.template.mapper.UnlockingMapper;
import com.template.model.pojo.Unlocking;
import com.template.services.UnlockingService;

import org.springframework.stereotype.Service;

/**
 * Registering it as a Spring bean makes it injectable as UnlockingService.
 */
@Service
public class UnlockingServiceImpl extends ServiceImpl<UnlockingMapper, Unlocking> implements UnlockingService {
}
