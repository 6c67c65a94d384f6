package com.brivitra.formservice.mvc.service.condition;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: finds the forms that share a
 * form's bank card, licence or certificate number.
 */
@Data
public class FieldFormCondition {

    private Long formId;

    private Long accountBankNoFieldId;

    private Long businessLicenseNoFieldId;

    private Long principalCertNoFieldId;
}
