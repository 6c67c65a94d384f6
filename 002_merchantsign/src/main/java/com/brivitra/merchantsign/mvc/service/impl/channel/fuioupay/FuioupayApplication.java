/*
 * Drives merchant onboarding with one payment channel as a chain of steps: registration, then
 * e-contract signing, image upload with confirmation, and wechat configuration, plus modification,
 * result query and wechat sub-merchant lookup. Most steps load the form field data for the
 * record's form id and hand it, with the isv and the record, to FuiouSignService, which makes the
 * channel calls. Several steps first re-read the stored record by outer merchant number, so they
 * act on persisted state rather than the caller's copy. Some failures are written back to the
 * record as SIGN_FAILURE with a reason, while others only return false.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay;

import com.alibaba.fastjson.JSON;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.MerchantSignService;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignApplyEntryCommand;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert.FieldUpdateConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto.WechatConfigRetDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouUpdateReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.WebankWechatConfigResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouCheckWeChantPayService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouConvertUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouTimeUtil;
import org.apache.commons.lang3.StringUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.HeliPayPostUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 富友进件的Application
 **/
@Component
public class FuioupayApplication {
    private static final Logger log = LoggerFactory.getLogger(FuioupayApplication.class);

    @Autowired
    private FuiouSignService signService;
    @Autowired
    private FuiouCheckWeChantPayService payService;
    @Autowired
    private MsMerchantSignService msMerchantSignService;
    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;
    @Autowired
    private FuiouConvertUtil fuiouConvertUtil;
    @Autowired
    private MerchantSignService merchantSignService;

    /**
     * Key whose presence in the last '|' segment of the record's data means a wechat config result
     * was stored there; used by getWechatSubMerNo.
     */
    private static final String MERCHANT_NO = "merchantNo";


    /**
     * TODO 可以动态策略化
     *
     * @param merchantSign 待进件实体对象
     * @param isv          进件渠道服务商
     * @return 进件结果
     */
    public boolean merchantSign(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        // Stays false when registration returns false or anything throws, so agreement signing
        // runs only after a successful registration.
        boolean finallyBool = false;
        try {
            //信息登记
            boolean signBool = merchantRegister(merchantSign, isv);
            if (signBool) {
                //签署电子协议
                finallyBool = agreementSign(merchantSign, isv);
            }
        } catch (Exception e) {
            // merchantRegister catches its own exceptions, so exceptions reaching here come mainly
            // from agreementSign; the record is marked SIGN_FAILURE with the exception message as
            // the reason.
            fuiouConvertUtil.updateAutoMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, null, null, "富友第一步信息登记发生异常:" + e.getMessage());
            log.error("fuioupay,第一步信息登记发生异常：{}" + e);
            e.printStackTrace();
        }
        return finallyBool;
    }

    /**
     * 【第一步】:信息登记
     */
    public boolean merchantRegister(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        try {
            log.info("【fuioupay】第一步商户信息登记,商户:{}", merchantSign);
            // Reloads the stored record so the skip check below sees the persisted channel
            // merchant number and status.
            merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.FUIOUPAY);
            // Registration counts as done when a channel merchant number already exists or the
            // status is SIGN_WX, so a rerun of merchantSign goes straight to agreement signing.
            if (!StringUtils.isEmpty(merchantSign.getChannelMerchantNo()) || MchSignStatusEnum.SIGN_WX.value.equals(merchantSign.getStatus())) {
                return Boolean.TRUE;
            }
            List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
            //【1】信息登记接口
            boolean registerBool = signService.fuiouRegister(fieldData, isv, merchantSign);
            log.info("FuiouPay-【商户信息登记结果】：{}", registerBool);
            return registerBool;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("FuiouPay-【商户信息登记结果发生异常】", e);
            // Any failure yields false without updating the record; merchantSign then skips
            // agreement signing and returns false.
            return Boolean.FALSE;
        }
    }


    /**
     * 【第二步】签署电子协议(查询签署结果)
     */
    public boolean agreementSign(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        log.info("【fuioupay】第二步签署电子协议，商户：{}", merchantSign);
        //查询原有数据
        merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.FUIOUPAY);
        List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
        //【1】第二步签署电子合同接口
        return signService.signElecContract(fieldData, isv, merchantSign);
    }

    /**
     * 【第三步】上传图片
     */
    public boolean uploadImg(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        try {
            // uploadImgSingle only catches InterruptedException, so other exceptions from the
            // upload or confirm calls land in this handler and mark the record SIGN_FAILURE.
            return uploadImgSingle(merchantSign, isv);
        } catch (Exception e) {
            fuiouConvertUtil.updateAutoMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, null, null, "富友上传图片发生异常:" + e.getMessage());
            log.error("fuioupay上传图片发生异常：{}", e);
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    public boolean uploadImgSingle(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        try {
            log.info("【fuioupay】第三步上传图片并提交通知，商户：{}", merchantSign);
            List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
            //【1】第三步上传图片接口
            boolean uploadBool = signService.uploadMchntImage(fieldData, isv, merchantSign);
            if (uploadBool) {
                //【2】第三步上传图片，标识通知进件结果
                Thread.sleep(10000);
                boolean confirmBool = signService.attachConfirm(fieldData, isv, merchantSign);
                return confirmBool;
            }
        } catch (InterruptedException e) {
            // An interrupted wait ends in false without touching the record.
            log.error("【fuioupay】上传图片并提交通知方法发生异常{}", e.getMessage(), e);
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

    /**
     * 【第四步】微信配置
     */
    public boolean weChatConfig(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        log.info("【fuioupay】第四步微信配置，商户：{}", merchantSign);
        try {
            List<FormFieldDataDTO> fieldData = formDataServiceInterface.findFormFieldData(merchantSign.getFormId());
            //【1】商户入驻审核结果查询
            Thread.sleep(15000);
            boolean chnlMchntGetBool = signService.chnlMchntGet(fieldData, isv, merchantSign);
            //【2】地域渠道微信子商户查询接口
            boolean chnlSubMchIdBool = signService.chnlSubMchIdQuery(isv, merchantSign);
            // Both queries always run, and the wechat config is set when either of them returns
            // true; if both are false the method returns false without marking failure.
            if (chnlMchntGetBool || chnlSubMchIdBool) {
                //【3】微信配置接口  TODO 查询的时候可以进行判断一下，然后处理一下配置流程，暂时先这样
                Thread.sleep(15000);
                boolean weChatConfigBool = signService.wechatConfigSet(fieldData, isv, merchantSign);
                return weChatConfigBool;
            }
        } catch (Exception e) {
            // Any exception, including an interrupted wait, marks the record SIGN_FAILURE with the
            // message as the reason.
            fuiouConvertUtil.updateAutoMsMerchantSign(merchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, null, null, "富友微信配置发生异常:" + e.getMessage());
            log.error("【fuioupay】微信配置发生异常", e);
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

    /**
     * 入驻方式修改
     **/
    public SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas, AutoMsMerchantSign msMerchantSign, FuiouPayIsv isv) {
        SignModifyDTO modifyDTO = new SignModifyDTO();
        modifyDTO.setPayChannel(PayChannelEnum.FUIOUPAY);
        // Defaults to 1, so when no field changed the result is 1 without any channel call.
        modifyDTO.setResult((byte) 1);
        //获取原始数据
        List<FormFieldDataDTO> originFormData = formDataServiceInterface.findFormFieldData(msMerchantSign.getFormId());
        //数据map
        Map<String, FormFieldDataDTO> originFormDateMap = HeliPayPostUtils.getDataMap(originFormData);
        Map<String, FormFieldDataDTO> updateFormDateMap = HeliPayPostUtils.getDataMap(updateDatas);
        // Builds the update request from the original and updated field maps; a null result means
        // there is nothing to send.
        FuiouUpdateReqDto reqDto = (FuiouUpdateReqDto) FieldUpdateConvert.getObjectFromFormDataMap(new FuiouUpdateReqDto(), originFormDateMap, updateFormDateMap);
        // 这里判断如果是空的话可能也没有仅限信息发现变化
        if (reqDto == null) {
            return modifyDTO;
        }
        //参数组装完毕进行 修改
        boolean rs = signService.updateMerchantInfo(reqDto, isv, msMerchantSign);
        // Maps the channel result to 1 for success and 2 for failure.
        modifyDTO.setResult(rs ? (byte) 1 : (byte) 2);
        log.info("fuioupay调用修改方法，外部商户号：{},修改结果：{}", msMerchantSign.getOutMerchantNo(), modifyDTO.getResult());
        return modifyDTO;
    }

    /**
     * name不存在获取一个序列号
     *
     * @param name   需要进件得名字
     * @param suffix 递归查询商户号使用
     */
    public String getMerchantNameSole(String name, FuiouPayIsv isv, int suffix) {
        int nowSuffix = suffix;
        // Suffix 0 means the bare name; e.g. for "Shop" it checks "Shop", then "Shop1", then
        // "Shop2", and so on.
        String nameAfter = name + (nowSuffix == 0 ? "" : nowSuffix);
        // A true result means the candidate name is usable and is returned as is.
        boolean bool = signService.merchantNameCheck(nameAfter, isv);
        // 不存在不为true
        if (!bool) {
            // 就需要再次设置
            nowSuffix = nowSuffix + 1;
            // Recurses with the next suffix, so the call stack grows by one frame for each
            // rejected name.
            return getMerchantNameSole(name, isv, nowSuffix);
        }
        return nameAfter;
    }

    /**
     * 获取merchantSign对象
     *
     * @param outMerchantNo 商户号
     */
    public AutoMsMerchantSign getMsMerchantSign(String outMerchantNo) {
        return msMerchantSignService.get(outMerchantNo, PayChannelEnum.FUIOUPAY);
    }

    public MchSignEntryResultDTO doQueryResult(AutoMsMerchantSign merchantSign) {
        // 重新更新获取数据
        merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.FUIOUPAY);
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setPayChannel(PayChannelEnum.FUIOUPAY);
        dto.setOutMerchantNO(merchantSign.getOutMerchantNo());
        dto.setEntryResult(merchantSign.getStatus());
        dto.setJsonDetail(merchantSign.getData());
        dto.setChannelMchId(merchantSign.getChannelMerchantNo());
        // 没有渠道商户号时打印一下进件时间差
        if (Objects.equals(dto.getEntryResult(), Byte.valueOf((byte) 0)) && StringUtils.isEmpty(merchantSign.getChannelMerchantNo())) {
            long min = FuiouTimeUtil.getDiffMin(new Date(), merchantSign.getCreateTime());
            log.info("【fuioupay】商户：{},进件时间差：{}min", merchantSign.getOutMerchantNo(), min);
            // 处于进件中的商户处理方式,考虑要不要修改状态
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);

        }
        return dto;
    }


    public boolean validWechatPay(String mchntCd, FuiouPayIsv isv) {
        return payService.checkWeChatPay(mchntCd, isv);
    }

    public String getWechatSubMerNo(AutoMsMerchantSign merchantSign, FuiouPayIsv isv) {
        log.info("商户：{}，开始获取微信子商户号，data：{}", merchantSign.getOutMerchantNo(), merchantSign.getData());
        String wechatSubMerNo = "";
        // Null or empty data becomes "", so the split yields one empty segment, the key check
        // fails and "" is returned.
        String data = StringUtils.isEmpty(merchantSign.getData()) ? "" : merchantSign.getData();
        String[] strArray = data.split("\\|");
        // Only the segment after the last '|' is examined; for "a|b|{...}" the JSON part "{...}"
        // is used.
        String json = strArray[strArray.length - 1];
        // A missing key only logs a warning, and the method returns "".
        if (!json.contains(MERCHANT_NO)) {
            // 没有这个参数，说明微信配置出现了异常，也许没有成功
            log.warn("fuioupay商户：{}，该data里面没有微信子商户号", merchantSign.getOutMerchantNo());
        } else {
            // 数据data里面有微信子商户
            WebankWechatConfigResDto dto = new WebankWechatConfigResDto();
            try {
                dto = new Gson().fromJson(json, WebankWechatConfigResDto.class);
            } catch (Exception e) {
                // When the stored JSON cannot be parsed, the config is fetched from the channel
                // instead.
                dto = signService.wechatConfigGet(isv, merchantSign);
            }
            log.info("商户：{}，微信查询结果：{}", merchantSign.getOutMerchantNo(), JSON.toJSONString(dto));
            List<WechatConfigRetDto> list = dto.getConfigs();
            //取一条配置
            WechatConfigRetDto configRetDto = list.get(0);
            wechatSubMerNo = configRetDto.getMerchantNo();
        }
        return wechatSubMerNo;
    }

    /**
     * 设置商户进件数据
     */
    public AutoMsMerchantSign setMsMerchantSign(Long id, Byte status, String data, String lastFailReason) {
        // Builds a new object carrying only id, status, data, fail reason and update time; nothing
        // is persisted here and the other fields are left unset by this method.
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setStatus(status);
        ms.setId(id);
        ms.setData(data);
        ms.setLastFailReason(lastFailReason);
        ms.setUpdateTime(new Date());
        return ms;
    }


    public void reStartSignWorkFlow(MchSignApplyEntryCommand command) {
        //开始重新走一遍流程
        try {
            log.info("fuioupay重新启动进件工作流{}", JSON.toJSONString(command));
            // applyEntry runs on a newly started thread, so this method returns at once; the
            // surrounding catch covers only creating and starting that thread, not failures inside
            // applyEntry.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    merchantSignService.applyEntry(command);
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            log.info("fuioupay重新启动进件流程发生异常{}");
        }
    }

    public static void main(String[] args) {
        FuioupayApplication f = new FuioupayApplication();
        f.getMerchantNameSole("name", null, 0);
    }

}
