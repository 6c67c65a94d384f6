/*
 * Declares four operations on a merchant sign record: submitting it, refreshing its entry result,
 * applying new form field data as a modification, and refreshing that modification, the last two
 * each yielding a SignModifyDTO.
 */
package com.brivitra.merchantsign.mvc.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Path prefix that Spring MVC applies to any controller implementing this interface.
 */
@RequestMapping("/ms/test")
public interface QuickMerchantSignService {
    
    
    void merchantSign(AutoMsMerchantSign merchantSign);
    
    
    MchSignEntryResultDTO refresh(AutoMsMerchantSign merchantSign);
    
    
    SignModifyDTO modify(AutoMsMerchantSign merchantSign, List<FormFieldDataDTO> fieldDatas );
    
    
    SignModifyDTO modifyRefresh(AutoMsMerchantSign merchantSign);
}
