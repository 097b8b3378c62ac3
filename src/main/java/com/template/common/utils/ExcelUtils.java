/*
 * Sends a POI workbook to the browser as an .xlsx attachment, closing both the workbook and the
 * response stream when done.
 */
package com.template.common.utils;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 下载工具
 */
public class ExcelUtils {

    /**
     * 将工作簿以 .xlsx 附件写入响应并结束响应
     */
    public static void excelDownload(Workbook workbook, String fileName, HttpServletResponse response) {
        try (Workbook wb = workbook; OutputStream out = response.getOutputStream()) {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // The name is URL-encoded so non-ASCII characters survive the header; URLEncoder turns
            // spaces into plus signs.
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()));
            wb.write(out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
