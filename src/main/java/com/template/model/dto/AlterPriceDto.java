package com.template.model.dto;

import java.util.List;

import lombok.Data;

/**
 * 批量改价
 */
@Data
public class AlterPriceDto {

    // 管理员ID
    private int adminId;
    // 改价列表
    private List<AlterDto> alterDtoList;
}
