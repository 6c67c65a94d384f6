package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;

import java.util.List;

/**
 * 首展进件服务接口
 */
public interface FshowsSignService {

    /**
     * 首展商户入驻
     * @param formFieldDataDTO form表单数据
     * @param payIsv 首展开放接口账号信息
     * @param merchantSign 进件记录
     * @return
     */
    Boolean merchantSign(List<FormFieldDataDTO> formFieldDataDTO, FshowsPayIsv payIsv, AutoMsMerchantSign merchantSign);

    /**
     * 查询商户审核状态
     * @param payIsv 首展开放接口账号信息
     * @param merchantSign 进件记录
     * @return
     */
    MchSignEntryResultDTO queryMerchantSignStatus(FshowsPayIsv payIsv, AutoMsMerchantSign merchantSign);

    /**
     * 首展商户-修改费率
     * @param formFieldDataDTO
     * @param payIsv
     * @param merchantSign
     * @return
     */
    Boolean merchantFeeModify(List<FormFieldDataDTO> formFieldDataDTO, FshowsPayIsv payIsv, AutoMsMerchantSign merchantSign);

    /**
     * 首展商户-修改结算卡信息
     * @param formFieldDataDTO
     * @param payIsv
     * @param merchantSign
     * @return
     */
    Boolean merchantCardModify(List<FormFieldDataDTO> formFieldDataDTO, FshowsPayIsv payIsv, AutoMsMerchantSign merchantSign);

    /**
     * 查询子商户号
     *
     * @param msMchInfo       签约信息
     * @param fshowsPayIsv 服务商信息
     * @return
     */
    String getWechatSubMerNo(AutoMsMerchantSign msMchInfo, FshowsPayIsv fshowsPayIsv);
}
