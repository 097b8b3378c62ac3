/*
 * Builds the response envelope through static factories. Each ok or fail variant supplies a
 * default or given message and optional data, and all of them go through one private builder.
 */
package com.template.model.result;

import lombok.Data;

/**
 * 统一返回结果：code 200 成功，500 失败
 */
@Data
public class CommonResult {

    // 状态码
    private int code;
    // 提示信息
    private String msg;
    // 数据
    private Object data;

    public static CommonResult ok() {
        return result(200, "操作成功", null);
    }

    public static CommonResult ok(String msg) {
        return result(200, msg, null);
    }

    /**
     * A literal null argument resolves to ok(String), the more specific overload, so it sets the
     * message rather than the data.
     */
    public static CommonResult ok(Object data) {
        return result(200, "操作成功", data);
    }

    public static CommonResult ok(String msg, Object data) {
        return result(200, msg, data);
    }

    public static CommonResult fail() {
        return result(500, "操作失败", null);
    }

    public static CommonResult fail(String msg) {
        return result(500, msg, null);
    }

    /**
     * Every call creates a new instance, so no two callers ever share one result object.
     */
    private static CommonResult result(int code, String msg, Object data) {
        CommonResult commonResult = new CommonResult();
        commonResult.setCode(code);
        commonResult.setMsg(msg);
        commonResult.setData(data);
        return commonResult;
    }
}
