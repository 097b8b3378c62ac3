/*
 * Joins the default message of every validation error, in BindingResult order, into one
 * comma-separated string; no errors gives an empty string.
 */
package com.template.common.utils;

import java.util.stream.Collectors;

import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 * 参数校验工具
 */
public class paramUtils {

    /**
     * 拼接参数校验的错误信息
     */
    public static String getParamError(BindingResult bindingResult) {
        return bindingResult.getAllErrors().stream()
                .map(ObjectError::getDefaultMessage)
                .collect(Collectors.joining(","));
    }
}
