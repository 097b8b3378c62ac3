/*
 * Flattens a MyBatis-Plus IPage into a serialisable page summary: total rows, page size, current
 * page, page count and the current page's records.
 */
package com.template.model.result;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PageUtils<T> {

    // 总条数
    private long total;
    // 每页条数
    private long size;
    // 当前页
    private long current;
    // 总页数
    private long pages;
    // 当前页数据
    private List<T> list;

    /**
     * The four counters are read once as primitives here, so later changes to the page do not
     * reach them.
     */
    public PageUtils(IPage<T> page) {
        this.total = page.getTotal();
        this.size = page.getSize();
        this.current = page.getCurrent();
        this.pages = page.getPages();
        this.list = page.getRecords();
    }
}
