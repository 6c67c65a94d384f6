package com.brivitra.formservice.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the forms that hold the same bank
 * card, business licence or principal certificate number.
 */
@Data
public class FormIdDTO {

    private List<Long> bankNoFormIdList;

    private List<Long> businessLicenseNoFormIdList;

    private List<Long> principalCertNoFormIdList;
}
