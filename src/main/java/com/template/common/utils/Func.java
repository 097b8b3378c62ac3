package com.template.common.utils;

/**
 * 通用转换工具
 */
public class Func {

    /**
     * 转为 int，空值或非数字为 0
     */
    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
