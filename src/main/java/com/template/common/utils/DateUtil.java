/*
 * Date helpers: strict yyyy-MM-dd parsing that reports bad input as null, and an inclusive
 * day-range test.
 */
package com.template.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 解析 yyyy-MM-dd，格式错误返回 null
     */
    public static Date parseDateOnly(String date) {
        // A null argument throws NullPointerException at trim, which is caught so it also returns
        // null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Non-lenient parsing rejects impossible dates such as February 30 instead of rolling
            // them into March.
            sdf.setLenient(false);
            return sdf.parse(date.trim());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * date 所在日期是否在 [startTime, endTime] 的日期范围内（按天比较，两端都包含）
     */
    public static boolean isEffectiveDate(Date date, Date startTime, Date endTime) {
        LocalDate day = toLocalDate(date);
        // Compared as calendar days, so 23:59 on endTime's day still counts while midnight of the
        // next day does not.
        return !day.isBefore(toLocalDate(startTime)) && !day.isAfter(toLocalDate(endTime));
    }

    private static LocalDate toLocalDate(Date date) {
        // Day boundaries follow the server's default time zone.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
