/*
 * Drives Fuiou merchant onboarding for one sign record. Each step builds a request from the form
 * fields, the ISV settings (institution code, sign key, WeChat app id) and the record's channel
 * merchant number, signs it and sends it as XML or JSON to FuiouConstant.API_URL. It then checks
 * the reply code. Steps that change the record either store returned values through
 * FuiouConvertUtil or, through fail, set SIGN_FAILURE with a step label plus Fuiou's message and
 * return false. Only register and image upload catch exceptions; all other methods let them
 * propagate. The query methods report status without writing the record.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.FuiouConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouChnlSubMchIdQueryReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouElecContractReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouElecContractSignReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouMchntGetReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouNameCheckReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouSignReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.request.FuiouUpdateReqDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.ChannelMerQueryResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouAttachConfirmResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouChnlSubMchIdQueryResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouElecContractResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouElecContractSignResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouMerchantInfoResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouNameCheckResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.FuiouSignResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response.WebankWechatConfigResDto;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service.FuiouSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouConvertUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouFileUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouFromDataUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouSendUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouSignUtil;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouTimeUtil;
import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 富友业务service实现：进件、修改、名称查重、电子协议、影像、附件确认、渠道查询与微信配置。
 * 进件各步被拒时记录置为进件失败，失败原因为富友返回的 ret_msg。
 */
@Service
public class FuiouSignServiceImpl implements FuiouSignService {
    private static final Logger log = LoggerFactory.getLogger(FuiouSignServiceImpl.class);

    /**
     * 进件、修改、名称查重接口的成功码
     */
    private static final String SUCCESS = "0000";
    /**
     * 协议、影像、附件、渠道与微信配置接口的成功码
     */
    private static final String SUCCESS_LONG = "000000";
    /**
     * 子商户号查询的成功标识
     */
    private static final String SUB_MCH_SUCCESS = "SUCCESS";

    @Autowired
    private FuiouFromDataUtil fuiouFromDataUtil;
    @Autowired
    private FuiouConvertUtil fuiouConvertUtil;
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    @Override
    public boolean fuiouRegister(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        try {
            // Form fields are keyed into a map, then FieldValueConvert fills the register request
            // from it. specialHandling may return a different object, so its result replaces req.
            Map<String, FormFieldDataDTO> fieldDataMap = FuiouFromDataUtil.getDataMap(dataList);
            FuiouSignReqDto req = (FuiouSignReqDto) FieldValueConvert.getJsonFromFormDataMap(fieldDataMap, new FuiouSignReqDto());
            req = fuiouFromDataUtil.specialHandling(req, isv, fieldDataMap);
            FuiouSignResDto res = sendXml("register", req, FuiouSignReqDto.class, FuiouSignResDto.class);
            // Register succeeds on the four-zero code. The returned Fuiou merchant code is passed
            // to updateAutoMsMerchantSign with a null status argument, whereas fail passes
            // SIGN_FAILURE.
            if (res != null && SUCCESS.equals(res.getRetCode())) {
                fuiouConvertUtil.updateAutoMsMerchantSign(autoMsMerchantSign.getId(), null, res.getFyMchntCd(), null, null, null);
                return true;
            }
            return fail(autoMsMerchantSign, "富友信息登记失败:", res == null ? null : res.getRetMsg());
        } catch (Exception e) {
            log.error("【fuioupay】信息登记发生异常", e);
            return fail(autoMsMerchantSign, "富友信息登记失败:", e.getMessage());
        }
    }

    @Override
    public boolean updateMerchantInfo(FuiouUpdateReqDto updateReq, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Institution code and merchant code are set before getSign, because the signature covers
        // them. This method never writes the record, and it returns true only on the four-zero
        // code.
        updateReq.setInsCd(isv.getInsCd());
        updateReq.setFyMchntCd(autoMsMerchantSign.getChannelMerchantNo());
        updateReq.setSign(FuiouSignUtil.getSign(updateReq, isv));
        FuiouSignResDto res = sendXml("updateMerchantInfo", updateReq, FuiouUpdateReqDto.class, FuiouSignResDto.class);
        log.info("【fuioupay】商户：{}，信息修改结果：{}", autoMsMerchantSign.getOutMerchantNo(), res);
        return res != null && SUCCESS.equals(res.getRetCode());
    }

    /**
     * @return 名称未被使用时为true；富友无应答或拒绝时抛出异常
     */
    @Override
    public boolean merchantNameCheck(String merchantName, FuiouPayIsv isv) {
        FuiouNameCheckReqDto req = new FuiouNameCheckReqDto();
        req.setTraceNo(FuiouTimeUtil.getOrderNo12());
        req.setInsCd(isv.getInsCd());
        req.setMchntName(merchantName);
        req.setSign(FuiouSignUtil.getSign(req, isv));
        FuiouNameCheckResDto res = sendXml("nameCheck", req, FuiouNameCheckReqDto.class, FuiouNameCheckResDto.class);
        // A missing reply or a non-0000 reply throws instead of returning false, so false always
        // means Fuiou returned a merchant code that already holds the name.
        if (res == null || !SUCCESS.equals(res.getRetCode())) {
            throw new BaseException("", "富友商户名称查重失败:" + (res == null ? "无应答" : res.getRetMsg()));
        }
        // 名称已被使用时返回占用该名称的富友商户号
        return StringUtils.isEmpty(res.getFyMchntCd());
    }

    @Override
    public FuiouElecContractResDto getElecContract(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // The last constructor argument is the sign, filled on the next line once the other fields
        // are set. The caller judges the reply code, and this method writes nothing.
        FuiouElecContractReqDto req = new FuiouElecContractReqDto(FuiouTimeUtil.getOrderNo12(), isv.getInsCd(), autoMsMerchantSign.getChannelMerchantNo(), null);
        req.setSign(FuiouSignUtil.getSign(req, isv));
        return FuiouSendUtil.doJsonRequestAndRetResult(FuiouConstant.API_URL, "getElecContract", req, FuiouElecContractResDto.class);
    }

    @Override
    public boolean signElecContract(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Fetching and signing are chained: the verify number and contract number from the fetched
        // contract are echoed back in the sign request.
        FuiouElecContractResDto contract = getElecContract(dataList, isv, autoMsMerchantSign);
        if (contract == null || !SUCCESS_LONG.equals(contract.getRetCode())) {
            return fail(autoMsMerchantSign, "富友获取电子协议失败:", contract == null ? null : contract.getRetMsg());
        }
        FuiouElecContractSignReqDto req = new FuiouElecContractSignReqDto(FuiouTimeUtil.getOrderNo12(), isv.getInsCd(),
                autoMsMerchantSign.getChannelMerchantNo(), contract.getVerifyNo(), contract.getContractNo(), null);
        req.setSign(FuiouSignUtil.getSign(req, isv));
        FuiouElecContractSignResDto res = FuiouSendUtil.doJsonRequestAndRetResult(FuiouConstant.API_URL, "elecContractSign", req, FuiouElecContractSignResDto.class);
        // The contract number is stored on the record only after signing succeeds.
        if (res != null && SUCCESS_LONG.equals(res.getRetCode())) {
            fuiouConvertUtil.updateAutoMsMerchantSign(autoMsMerchantSign.getId(), null, null, contract.getContractNo(), null, null);
            return true;
        }
        return fail(autoMsMerchantSign, "富友签署电子协议失败:", res == null ? null : res.getRetMsg());
    }

    /**
     * 表单中的图片按字段编码命名，压缩为 商户号.zip 后上传
     */
    @Override
    public boolean uploadMchntImage(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // dir starts as null so the finally block can still delete quietly if creating the temp
        // directory fails.
        File dir = null;
        try {
            dir = Files.createTempDirectory("fuiou").toFile();
            File images = new File(dir, "images");
            images.mkdir();
            // Only FILE-type fields with a non-blank URL are downloaded, each to
            // images/<customCode>.<ext>. Two fields that share a customCode overwrite the same
            // file.
            for (FormFieldDataDTO data : FuiouFromDataUtil.getDataMap(dataList).values()) {
                if (FieldTypeEnum.FILE.value.equals(data.getType()) && StringUtils.isNotBlank(data.getValue())) {
                    // The extension comes from the URL path, ignoring any query: a path
                    // /img/front.png gives png, and /img/front falls back to jpg.
                    String ext = StringUtils.defaultIfEmpty(FilenameUtils.getExtension(new URL(data.getValue()).getPath()), "jpg");
                    // Connect timeout is 10 s and read timeout is 30 s, both given in
                    // milliseconds.
                    FileUtils.copyURLToFile(new URL(data.getValue()), new File(images, data.getCustomCode() + "." + ext), 10000, 30000);
                }
            }
            String fileName = autoMsMerchantSign.getChannelMerchantNo() + ".zip";
            File zip = new File(dir, fileName);
            // The zip is written next to the images folder, which is the folder zipFile packs. The
            // zip is named after the channel merchant number.
            if (!FuiouFileUtil.zipFile(images.getPath(), zip.getPath())) {
                return fail(autoMsMerchantSign, "富友上传图片失败:", "影像压缩失败");
            }
            Map<String, String> req = baseReq(isv, autoMsMerchantSign);
            req.put("file_name", fileName);
            // The whole archive is read into memory and sent Base64-encoded as the file_content
            // form value.
            req.put("file_content", Base64.getEncoder().encodeToString(FileUtils.readFileToByteArray(zip)));
            FuiouAttachConfirmResDto res = send("uploadMchntImage", req, isv, FuiouAttachConfirmResDto.class);
            if (res != null && SUCCESS_LONG.equals(res.getRetCode())) {
                return true;
            }
            return fail(autoMsMerchantSign, "富友上传图片失败:", res == null ? null : res.getRetMsg());
        } catch (Exception e) {
            log.error("【fuioupay】上传图片发生异常", e);
            return fail(autoMsMerchantSign, "富友上传图片失败:", e.getMessage());
        } finally {
            // Runs on every path (success, rejection or exception) and removes the downloads and
            // the zip.
            FileUtils.deleteQuietly(dir);
        }
    }

    @Override
    public boolean attachConfirm(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Sends only the common trace number, institution code and merchant code.
        FuiouAttachConfirmResDto res = send("attachConfirm", baseReq(isv, autoMsMerchantSign), isv, FuiouAttachConfirmResDto.class);
        if (res != null && SUCCESS_LONG.equals(res.getRetCode())) {
            return true;
        }
        return fail(autoMsMerchantSign, "富友附件确认失败:", res == null ? null : res.getRetMsg());
    }

    /**
     * 配置成功后进件记录转为微信审核中，data 为 协议号|微信配置json
     */
    @Override
    public boolean wechatConfigSet(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        Map<String, String> req = baseReq(isv, autoMsMerchantSign);
        // sub_appid is the ISV's WeChat app id.
        req.put("sub_appid", isv.getWxAppId());
        WebankWechatConfigResDto res = send("wechatConfigSet", req, isv, WebankWechatConfigResDto.class);
        if (res != null && SUCCESS_LONG.equals(res.getRetCode())) {
            // On success the status becomes SIGN_WX, and data holds the record's sign number, a
            // pipe, then the whole reply as Gson JSON. For example, sign number S001 gives
            // S001|{"ret_code":"000000",...}.
            fuiouConvertUtil.updateAutoMsMerchantSign(autoMsMerchantSign.getId(), MchSignStatusEnum.SIGN_WX.value, null, null,
                    autoMsMerchantSign.getSignNo() + "|" + new Gson().toJson(res), null);
            // 进入微信审核中即签约成功，记录签约时间
            AutoMsMerchantSign signed = new AutoMsMerchantSign();
            // A fresh object with only id and signTime set, so the selective update writes just
            // the sign time and leaves untouched what the previous call stored.
            signed.setId(autoMsMerchantSign.getId());
            signed.setSignTime(new Date());
            merchantSignMapper.updateByPrimaryKeySelective(signed);
            return true;
        }
        return fail(autoMsMerchantSign, "富友微信配置失败:", res == null ? null : res.getRetMsg());
    }

    @Override
    public boolean wechatConfigStatus(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Read-only check that returns true only on the six-zero code and does not write the
        // record.
        WebankWechatConfigResDto res = send("wechatConfigStatus", baseReq(isv, autoMsMerchantSign), isv, WebankWechatConfigResDto.class);
        return res != null && SUCCESS_LONG.equals(res.getRetCode());
    }

    @Override
    public WebankWechatConfigResDto wechatConfigGet(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Returns the reply as received, so the caller must check ret_code itself.
        return send("wechatConfigGet", baseReq(isv, autoMsMerchantSign), isv, WebankWechatConfigResDto.class);
    }

    @Override
    public boolean chnlMchntGet(List<FormFieldDataDTO> dataList, FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        FuiouMchntGetReqDto req = new FuiouMchntGetReqDto();
        req.setTraceNo(FuiouTimeUtil.getOrderNo12());
        req.setInsCd(isv.getInsCd());
        req.setMchntCd(autoMsMerchantSign.getChannelMerchantNo());
        req.setSign(FuiouSignUtil.getSign(req, isv));
        // This XML query is judged by the six-zero code, while the register, update and name-check
        // XML calls expect four zeros.
        ChannelMerQueryResDto res = sendXml("chnlMchntGet", req, FuiouMchntGetReqDto.class, ChannelMerQueryResDto.class);
        log.info("【fuioupay】商户：{}，入驻审核结果：{}", autoMsMerchantSign.getOutMerchantNo(), res);
        return res != null && SUCCESS_LONG.equals(res.getRetCode());
    }

    @Override
    public boolean chnlSubMchIdQuery(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        FuiouChnlSubMchIdQueryReqDto req = new FuiouChnlSubMchIdQueryReqDto();
        req.setTraceNo(FuiouTimeUtil.getOrderNo12());
        req.setInsCd(isv.getInsCd());
        req.setMchntCd(autoMsMerchantSign.getChannelMerchantNo());
        req.setSign(FuiouSignUtil.getSign(req, isv));
        FuiouChnlSubMchIdQueryResDto res = sendXml("chnlSubMchIdQuery", req, FuiouChnlSubMchIdQueryReqDto.class, FuiouChnlSubMchIdQueryResDto.class);
        log.info("【fuioupay】商户：{}，微信子商户号查询结果：{}", autoMsMerchantSign.getOutMerchantNo(), res);
        // All three conditions must hold: return_code is SUCCESS, result_code is SUCCESS, and a
        // sub-merchant id is present.
        return res != null && SUB_MCH_SUCCESS.equals(res.getReturnCode()) && SUB_MCH_SUCCESS.equals(res.getResultCode())
                && StringUtils.isNotEmpty(res.getSubMchId());
    }

    @Override
    public FuiouMerchantInfoResDto getMchntInfAndConfig(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Returns the merchant info reply as received, and the caller interprets it.
        return send("getMchntInfAndConfig", baseReq(isv, autoMsMerchantSign), isv, FuiouMerchantInfoResDto.class);
    }

    /**
     * json接口的公共参数：流水号、机构号、富友商户号
     */
    private Map<String, String> baseReq(FuiouPayIsv isv, AutoMsMerchantSign autoMsMerchantSign) {
        // Builds a new map on each call because send adds a sign entry to the map it receives.
        // trace_no is regenerated for every request.
        Map<String, String> req = new HashMap<>();
        req.put("trace_no", FuiouTimeUtil.getOrderNo12());
        req.put("ins_cd", isv.getInsCd());
        req.put("mchnt_cd", autoMsMerchantSign.getChannelMerchantNo());
        return req;
    }

    /**
     * 发送已签名的xml请求
     */
    private <Q, R> R sendXml(String action, Q req, Class<Q> reqClazz, Class<R> resClazz) {
        // Adds no signature itself. updateMerchantInfo, merchantNameCheck, chnlMchntGet and
        // chnlSubMchIdQuery set sign on the request before calling this. FuiouSendUtil.getResult
        // parses the reply into resClazz.
        return FuiouSendUtil.getResult(FuiouSendUtil.doXmlRequestAndRetResult(FuiouConstant.API_URL, action, req, reqClazz), resClazz);
    }

    /**
     * 签名并发送json请求
     */
    private <T> T send(String action, Map<String, String> req, FuiouPayIsv isv, Class<T> clazz) {
        // The signature is computed before the sign entry is added. signContent also skips any
        // sign key, so a map that already holds one signs the same.
        req.put("sign", FuiouSignUtil.getSign(req, isv));
        return FuiouSendUtil.doJsonRequestAndRetResult(FuiouConstant.API_URL, action, req, clazz);
    }

    /**
     * 进件记录置为进件失败，原因为富友返回信息
     */
    private boolean fail(AutoMsMerchantSign autoMsMerchantSign, String step, String retMsg) {
        // A null retMsg becomes 富友无应答. For example, step 富友附件确认失败: with no reply stores
        // 富友附件确认失败:富友无应答. It always returns false, so callers can return its result directly.
        fuiouConvertUtil.updateAutoMsMerchantSign(autoMsMerchantSign.getId(), MchSignStatusEnum.SIGN_FAILURE.value, null, null, null,
                step + StringUtils.defaultString(retMsg, "富友无应答"));
        return false;
    }
}
