/*
 * Declares the service contract for Unlocking records, relying entirely on the inherited
 * MyBatis-Plus CRUD methods.
 */
package com.template.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.template.model.pojo.Unlocking;

public interface UnlockingService extends IService<Unlocking> {
}
