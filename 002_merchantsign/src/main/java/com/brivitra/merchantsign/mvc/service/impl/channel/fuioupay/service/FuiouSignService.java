package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouUpdateReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouElecContractResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouMerchantInfoResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.WebankWechatConfigResDto;

import java.util.List;

/**
 * 富友业务service
 *
 */
public interface FuiouSignService {

    /**
     * 富友商户进件业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean fuiouRegister(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 富友商户信息修改业务
     * @param updateReq
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean updateMerchantInfo(FuiouUpdateReqDto updateReq, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 进件时校验商户名称富友之前是否使用过
     * @param merchantName 商户名称
     * @return
     */
    boolean merchantNameCheck(String merchantName, FuiouPayIsv isv);

    /**
     * 电子协议业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    FuiouElecContractResDto getElecContract(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 电子协议签订业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean signElecContract(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 进件上传进件影像业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean uploadMchntImage(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 进件附件确认业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean attachConfirm(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 商户配置微信渠道业务
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean wechatConfigSet(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 商户微信配置状态查询业务
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean wechatConfigStatus(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 富友微信渠道-微信子商户号查询
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    WebankWechatConfigResDto wechatConfigGet(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 富友商户配置信息查询
     * @param dataList
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean chnlMchntGet(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 富友微信子商户号查询
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    boolean chnlSubMchIdQuery(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);

    /**
     * 富友接口-获取商户基本信息及签约配置信息
     * @param isv
     * @param autoMsMerchantSign
     * @return
     */
    FuiouMerchantInfoResDto getMchntInfAndConfig(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign);
}
