/*
 * Signs merchants onto the Fshows channel and keeps their sign records in step with it. Form field
 * values become a request model, which is enriched with licence, settlement, bank card and
 * geocoded store data; its images are uploaded to the channel, and the channel's answer is mapped
 * to a sign status saved on the record. Later calls query that status, change the fee rate or bank
 * card, or fetch the WeChat sub merchant id, each using the record's signNo as the channel
 * merchant code and the ISV's vendorSn and secret as credentials. The sign and card paths first
 * run dealFormFieldDataFile so that file fields hold a plain url, and both the sign and the query
 * path turn channel audit codes into MchSignStatusEnum values through convertSignStatus.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.command.QueryFieldItemCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.convert.FshowspayParamConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.FshowsPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsCardModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsFeeModifyModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsImgUploadModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantInfoModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantSignModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsMerchantStatusModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsCardModifyData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsFeeModifyData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsImgUploadData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantInfoData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantSignData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsMerchantStatusData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsResponseData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsStoreInfoData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response.FshowsStoreStatusData;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsAccountTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsMerchantTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsResponseEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsSettlementObjectEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsUploadImgEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsUploadTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.LicenseTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.FshowsOpenApiService;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.service.FshowsSignService;
import org.apache.commons.lang3.StringUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.fshows.GaodeMapUtil;
import com.brivitra.merchantsign.mvc.service.impl.util.fshows.PicUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class FshowsSignServiceImpl implements FshowsSignService {

    private static final Logger log = LoggerFactory.getLogger(FshowsSignServiceImpl.class);
    /**
     * Client for the Fshows open API; every Fshows request in this class goes through it: sign,
     * status query, image upload, fee, card and merchant info.
     */
    @Autowired
    private FshowsOpenApiService fshowsOpenApiService;
    /**
     * Looks up the selectable items of the province, city and area form fields so their codes can
     * be turned into display names for geocoding.
     */
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;
    /**
     * Persists the sign record: merchantSign writes the whole outcome back, and getWechatSubMerNo
     * writes the cached sub merchant id.
     */
    @Resource
    private MerchantSignDalMapper merchantSignMapper;
    /**
     * Used in this class only to download image bytes from a form url before they are compressed
     * and uploaded.
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Reloads the stored sign record in queryMerchantSignStatus.
     */
    @Autowired
    private MsMerchantSignService msMerchantSignService;


    /**
     * Runs one sign attempt and records its outcome on merchantSign, returning true while the
     * merchant is signing and false on failure. File fields are flattened before the map is built.
     * The map build sits outside the try, so a duplicate customCode throws IllegalStateException
     * to the caller instead of being saved as a failure.
     */
    @Override
    public Boolean merchantSign(List<FormFieldDataDTO> formData,FshowsPayIsv isv, AutoMsMerchantSign merchantSign) {
        dealFormFieldDataFile(formData);
        boolean flowStatus = false;
        Byte merchantSignStatus = null;
        String errorMsg = null;
        String dataString = null;
        Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
        FshowsMerchantSignModel model = FshowspayParamConvert.convertDataToReq(fieldDataMap, FshowsMerchantSignModel.class);
        // From here on any exception, such as a rejected image format or a missing legal person
        // field, is caught below and saved as SIGN_FAILURE with the exception message.
        try {
            sepical(fieldDataMap,model);
            log.info("Model:{}", JSON.toJSONString(model));
            // Runs after sepical so that photo urls it copied into annotated model fields are
            // uploaded as well.
            imgUpload(model, isv);
            // Credentials are set after the model has been logged and its images uploaded, so the
            // logged JSON does not carry them.
            model.setVendorSn(isv.getVendorSn());
            model.setSecret(isv.getSecret());
            FshowsResponse<FshowsMerchantSignData> response = fshowsOpenApiService.merchantSign(model);
            if (response != null && response.isSuccess()) {
                Map<String, Object> map = convertSignStatus(response.getData());
                merchantSignStatus = (Byte) map.get("status");
                // An immediate SIGN_SUCCESS is saved as SIGNING, with the store id as the channel
                // merchant number, so this method never stores SIGN_SUCCESS itself.
                if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(merchantSignStatus)) {
                    merchantSign.setChannelMerchantNo(response.getData().getStoreId().toString());
                    merchantSignStatus = MchSignStatusEnum.SIGNING.value;
                    flowStatus = true;
                }
                // Also true after the branch above, since the status was just rewritten to
                // SIGNING.
                if (MchSignStatusEnum.SIGNING.value.equals(merchantSignStatus)) {
                    flowStatus = true;
                }
                // Only the failure branches of convertSignStatus put an errorMsg key.
                if (MchSignStatusEnum.SIGN_FAILURE.value.equals(merchantSignStatus)) {
                    errorMsg = map.get("errorMsg").toString();
                }
                // The raw response data is kept as JSON; queryMerchantSignStatus later parses it
                // back to add the sub merchant id.
                dataString = JSON.toJSONString(response.getData());
            } else {
                merchantSignStatus = MchSignStatusEnum.SIGN_FAILURE.value;
                errorMsg = response.getResultMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            merchantSignStatus = MchSignStatusEnum.SIGN_FAILURE.value;
            errorMsg = e.getMessage();
        }
        // The record is written whatever happened: after an exception dataString stays null.
        // signNo comes from the model's merchant code, which later queries and modifications use
        // to address the merchant.
        merchantSign.setData(dataString);
        merchantSign.setSignNo(model.getMerchantCode());
        merchantSign.setStatus(merchantSignStatus);
        merchantSign.setLastFailReason(errorMsg);
        merchantSignMapper.updateByPrimaryKey(merchantSign);
        return flowStatus;
    }

    /**
     * Fills the fields that depend on merchant type, settlement object and account type.
     * @param fieldDataMap
     * @param model
     */
    void sepical(Map<String, FormFieldDataDTO> fieldDataMap,FshowsMerchantSignModel model){
        // Licence and settler fields are derived only when the form carries a merchant type.
        if (fieldDataMap.get("FshowsMerchantType")!=null){
            String fshowsMerchantType = fieldDataMap.get("FshowsMerchantType").getValue();
            FormFieldDataDTO fieldDataDTO = fieldDataMap.get("FshowsSettlementObject");
            String settlementObject = null;
            if (fieldDataDTO!=null){
                settlementObject = fieldDataDTO.getValue();
            }
            // A natural person gets the PROVE licence type and a licence name made of an escaped
            // prefix plus realName. That realName is the value the converter set, because the
            // legal person copy further down runs after this.
            if (FshowsMerchantTypeEnum.PERSON.code.equals(fshowsMerchantType)){
                model.setLicenseType(LicenseTypeEnum.PROVE.code);
                model.setLicenseName("\u5546\u6237_"+model.getRealName());
                log.info("\u81ea\u7136\u4eba\u5546\u6237\u540d\u79f0\u5fc5\u987b\u53d6\u201c\u5546\u6237_\u201d+\u6cd5\u4eba\u540d\u79f0:{}","\u5546\u6237_"+model.getRealName());
            }else {
                model.setLicenseType(LicenseTypeEnum.LICENSE.code);
                // With non legal person settlement, the operating licence photo becomes the
                // unincorporated photo; if that field is missing, the model is left unchanged and
                // only a log line records it.
                if (FshowsSettlementObjectEnum.NO_LEGALPERSON.type.equals(settlementObject)){
                    log.info("\u975e\u6cd5\u4eba\u7ed3\u7b97\uff1a\u975e\u6cd5\u4eba\u7ed3\u7b97\u6388\u6743\u59d4\u6258\u4e66\u5fc5\u586b");
                    if (fieldDataMap.get("FshowsOperatingLicensePhoto")!=null){
                        model.setUnincorporatedPhoto(fieldDataMap.get("FshowsOperatingLicensePhoto").getValue());
                    }else {
                        log.info("\u5bf9\u79c1\u7ed3\u7b97\u8fde\u975e\u6cd5\u4eba\u7ed3\u7b97\u6388\u6743\u59d4\u6258\u4e66\u90fd\u6ca1\u6709\uff0c\u4f60\u7684bcrm\u524d\u7aef\u53ef\u80fd\u8981\u5347\u7ea7\u4e86");
                    }
                }
            }
            // no settlement object or legal person settlement: settler info comes from the legal person
            if (settlementObject==null ||FshowsSettlementObjectEnum.LEGALPERSON.type.equals(settlementObject)){
                // These four fields must be present; a missing one throws NullPointerException,
                // which merchantSign turns into SIGN_FAILURE. Example: a form with no
                // FshowsSettlementObject field still takes this branch because settlementObject is
                // null.
                model.setIdCardNo(fieldDataMap.get("FshowsIdCardNo").getValue());
                model.setIdCardFrontPhoto(fieldDataMap.get("FshowsIdCardFrontPhoto").getValue());
                model.setIdCardBackPhoto(fieldDataMap.get("FshowsIdCardBackPhoto").getValue());
                model.setRealName(fieldDataMap.get("FshowsRealName").getValue());
                log.info("\u7ed3\u7b97\u5bf9\u8c61\u4e3a\u7a7a\u6216\u8005\u6cd5\u4eba\u7ed3\u7b97\uff0c\u7ed3\u7b97\u4eba\u4fe1\u606f\u53d6\u6cd5\u4eba\u4fe1\u606f");
            }
        }
        // For a PRIVATE account, the bank card image comes from the card photo and the model's
        // union pay code is cleared whenever the form has that field. Any other account type uses
        // the opening licence account photo instead.
        if (fieldDataMap.get("FshowsAccountType")!=null){
            String fshowsAccountType = fieldDataMap.get("FshowsAccountType").getValue();
            if (FshowsAccountTypeEnum.PRIVATE.type.equals(fshowsAccountType)){
                if (fieldDataMap.get("FshowsBankCardImage")!=null){
                    model.setBankCardImage(fieldDataMap.get("FshowsBankCardImage").getValue());
                }
                if (fieldDataMap.get("FshowsUnionpayCode")!=null){
                    model.setUnionpayCode(null);
                }
            }else {
                if (fieldDataMap.get("FshowsOpeningLicenseAccountPhoto")!=null){
                    model.setBankCardImage(fieldDataMap.get("FshowsOpeningLicenseAccountPhoto").getValue());
                }
            }
        }
        // The contact phone doubles as the store phone.
        if (fieldDataMap.get("FshowsContactPhone")!=null){
            String contactPhone = fieldDataMap.get("FshowsContactPhone").getValue();
            model.setStorePhone(contactPhone);
        }
        // Runs last because it reads the province, city and area codes and the street address
        // already set on the model.
        setLongitudeAndLatitude(model,fieldDataMap);
    }



    /**
     * Uploads every image field of the sign model and replaces its value with the uploaded url.
     * @param signModel
     * @param isv
     */
    private void imgUpload(FshowsMerchantSignModel signModel,FshowsPayIsv isv) {
        // One upload request object is shared by every field; upload overwrites its busType and
        // fileData each time, so the uploads must run one after another, as this loop does.
        FshowsImgUploadModel model = new FshowsImgUploadModel();
        model.setVendorSn(isv.getVendorSn());
        model.setSecret(isv.getSecret());
        FshowsUploadImgEnum[] values = FshowsUploadImgEnum.values();
        // getDeclaredFields covers only fields declared on the model's own class, not inherited
        // ones. A field is handled only if its FshowsApi customCode matches an upload enum entry.
        Field[] declaredFields = signModel.getClass().getDeclaredFields();
        Arrays.stream(declaredFields).filter(f->f.isAnnotationPresent(FshowsApi.class)).forEach(field -> {
            FshowsApi ano = field.getDeclaredAnnotation(FshowsApi.class);
            for(FshowsUploadImgEnum imgEnum:values){
                if(ano.customCode().equals(imgEnum.customCode)){
                    try {
                        field.setAccessible(true);
                        String url = null;
                        // Null fields are skipped. An empty string still goes to uploadImg, which
                        // returns an empty string that is written back.
                        if (field.get(signModel)!=null){
                             url = field.get(signModel).toString();
                            String newUrl = uploadImg(model, url, imgEnum);
                            FieldUtils.writeField(field,signModel,newUrl,true);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    String uploadImg(FshowsImgUploadModel model, String url, FshowsUploadImgEnum imgEnum) {
        // Empty or null urls return an empty string without any request; a url whose extension
        // fails the check throws BaseException.
        if (StringUtils.isNotEmpty(url)) {
            if (checkImgFormat(url)) {
                return upload(model, url, imgEnum);
            } else {
                log.info("\u6587\u4ef6\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u4ec5\u652f\u6301jpg\u3001jpeg\u3001png\u683c\u5f0f\u7684\u56fe\u7247,{}\u5b57\u6bb5\u7684\u6587\u4ef6\u683c\u5f0f\u4e3a{}", imgEnum.customCode, url);
                throw new BaseException("0000", "\u6587\u4ef6\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u4ec5\u652f\u6301jpg\u3001jpeg\u3001png\u683c\u5f0f\u7684\u56fe\u7247", null, false);
            }
        }
        return "";
    }

    /**
     * Downloads the image through restTemplate, compresses it with PicUtils and sends it with the
     * enum's business type. It returns the channel's file url, or throws BaseException carrying
     * the channel message and the image name. merchantCardModify calls it directly, so that path
     * has no format check.
     */
    String upload(FshowsImgUploadModel model, String url, FshowsUploadImgEnum imgEnum) {
        log.info("\u9996\u5c55\u4e0a\u4f20{}\u56fe\u7247\u5f00\u59cb******,\u56fe\u7247\u5730\u5740={}", imgEnum.name, url);
        model.setBusType(imgEnum.busType.type);
        byte[] fileBytes = restTemplate.getForObject(url, byte[].class);
        model.setFileData(PicUtils.compressPicForScale(fileBytes));
        FshowsResponse<FshowsImgUploadData> response = fshowsOpenApiService.imageUpload(model);
        log.info("\u9996\u5c55\u4e0a\u4f20{}\u56fe\u7247\u54cd\u5e94\u7ed3\u679c\uff1a{}", imgEnum.name, JSON.toJSONString(response));
        if (response != null && response.isSuccess()) {
            log.info("\u9996\u5c55\u4e0a\u4f20{}\u56fe\u7247\u7ed3\u675f******\uff0curl={}", imgEnum.name, response.getData().getFileUrl());
            return response.getData().getFileUrl();
        }
        throw new BaseException("0000", response.getResultMessage() + ":{" + imgEnum.name + "}", null, false);
    }

    /**
     * The extension is everything after the last dot, lower cased, and must match an
     * FshowsUploadTypeEnum entry. Example: a url ending in photo.PNG yields png; a url with no dot
     * yields the whole url, since lastIndexOf returns -1 and substring starts at 0.
     */
    private boolean checkImgFormat(String url) {
        String imgFromat =url.substring(url.lastIndexOf(".")+1);
        if (FshowsUploadTypeEnum.of(imgFromat.toLowerCase())!=null){
            return true;
        }
        return false;
    }

    /**
     * Resolves the store coordinates from the province, city and area names plus the street address.
     * @param model
     * @param fieldDataMap
     */
    private void setLongitudeAndLatitude(FshowsMerchantSignModel model, Map<String, FormFieldDataDTO> fieldDataMap) {
        // Only region fields present in the form contribute their ids, so the item query covers at
        // most these three fields.
        FormFieldDataDTO provinceDataDTO = fieldDataMap.get("FshowsProvinceCode");
        log.info("");
        FormFieldDataDTO cityDataDTO = fieldDataMap.get("FshowsCityCode");
        FormFieldDataDTO areaDataDTO = fieldDataMap.get("FshowsAreaCode");
        List<Long> fieldIds = new ArrayList<>();
        if (provinceDataDTO!=null){
            fieldIds.add(provinceDataDTO.getId());
        }
        if (cityDataDTO!=null){
            fieldIds.add(cityDataDTO.getId());
        }
        if (areaDataDTO!=null){
            fieldIds.add(areaDataDTO.getId());
        }
        QueryFieldItemCommand command = new QueryFieldItemCommand();
        command.setFieldIdList(fieldIds);
        List<FormFieldItemDTO> itemList = formFieldServiceInterface.findFormFieldItemList(command);
        String provinceCode = model.getProvinceCode();
        String cityCode = model.getCityCode();
        String areaCode = model.getAreaCode();
        String provinceName =null;
        String cityName =null;
        String areaName =null;
        // An item names a region only if its value equals the model's code and it belongs to that
        // region's field, so an item of another field with the same value is not taken.
        for (FormFieldItemDTO itemDTO : itemList) {
            if(Objects.equals(itemDTO.getValue(), provinceCode)&&provinceDataDTO!=null&& Objects.equals(provinceDataDTO.getId(), itemDTO.getFieldId())){
                provinceName = itemDTO.getDisplayValue();
                log.info("\u7701\u7684\u540d\u79f0\uff1a{}",provinceName);
            }
            if(Objects.equals(itemDTO.getValue(), cityCode)&&cityDataDTO!=null&&Objects.equals(cityDataDTO.getId(), itemDTO.getFieldId())){
                cityName = itemDTO.getDisplayValue();
                log.info("\u5e02\u7684\u540d\u79f0\uff1a{}",cityName);
            }
            if(Objects.equals(itemDTO.getValue(),areaCode)&&areaDataDTO!=null&&Objects.equals(areaDataDTO.getId(), itemDTO.getFieldId())){
                areaName = itemDTO.getDisplayValue();
                log.info("\u533a\u7684\u540d\u79f0\uff1a{}",areaName);
            }
        }
        log.info("\u8bbe\u7f6e\u95e8\u5e97\u7ecf\u7eac\u5ea6\uff0c\u5546\u6237\u7701\u5e02\u533a\u4e3a\uff1a{}\uff0c{}\uff0c{}",provinceName,cityName,areaName);
        // A name left unmatched stays null, and string concatenation writes it into the address as
        // the text null.
        String detailAddress = provinceName + cityName + areaName + model.getStreetAddress();
        Map<String, String> lngAndLat = GaodeMapUtil.getLngAndLat(detailAddress);
        // If the full address yields no coordinates, a second lookup uses only the region names.
        if(lngAndLat.isEmpty()){
            detailAddress = provinceName+cityName+areaName;
            lngAndLat = GaodeMapUtil.getLngAndLat(detailAddress);
        }
        // If both lookups come back empty, longitude and latitude are set to null.
        model.setLongitude(lngAndLat.get("longitude"));
        model.setLatitude(lngAndLat.get("latitude"));
        log.info("\u8bbe\u7f6e\u95e8\u5e97\u7ecf\u7eac\u5ea6\uff0c\u5546\u6237\u7ecf\u7eac\u5ea6\uff1a{}\uff0c{}",lngAndLat.get("longitude"),lngAndLat.get("latitude"));
    }


    @Override
    public MchSignEntryResultDTO queryMerchantSignStatus(FshowsPayIsv isv, AutoMsMerchantSign merchantSign) {
        // The record is reloaded by its out merchant number on the Fshows channel, so only that
        // field of the passed record is used.
        merchantSign = msMerchantSignService.get(merchantSign.getOutMerchantNo(), PayChannelEnum.FSHOWSPAY);
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setPayChannel(PayChannelEnum.FSHOWSPAY);
        dto.setOutMerchantNO(merchantSign.getOutMerchantNo());
        dto.setJsonDetail(merchantSign.getData());
        // Without a signNo no channel query is made and the stored status is returned. A stored
        // status of 0 with no channel merchant number is reported as SIGNING.
        if (StringUtils.isEmpty(merchantSign.getSignNo())) {
            dto.setEntryResult(merchantSign.getStatus());
            dto.setChannelMchId(merchantSign.getChannelMerchantNo());
            if (Objects.equals(dto.getEntryResult(),Byte.valueOf((byte) 0)) && StringUtils.isEmpty(merchantSign.getChannelMerchantNo())){
                dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
            }
            return dto;
        }
        FshowsMerchantStatusModel model = new FshowsMerchantStatusModel();
        model.setMerchantCode(merchantSign.getSignNo());
        model.setVendorSn(isv.getVendorSn());
        model.setSecret(isv.getSecret());
        FshowsResponse<FshowsMerchantStatusData> response = fshowsOpenApiService.queryMerchantStatus(model);
        Byte status = null;
        // convertSignStatus adds errorMsg only on failure, so failMsg stays unset otherwise.
        if (response != null && response.isSuccess()) {
            Map<String, Object> map = convertSignStatus(response.getData());
            status = (Byte) map.get("status");
            if (Objects.nonNull(map.get("errorMsg"))) {
                String errorMsg = map.get("errorMsg").toString();
                dto.setFailMsg(errorMsg);
            }
        } else {
            status = MchSignStatusEnum.SIGN_FAILURE.value;
            dto.setFailMsg(response.getResultMessage());
            dto.setEntryResult(status);
        }
        // On success, the stored sign data is parsed and given the first store's sub merchant id
        // for jsonDetail, and the first store's id becomes the channel merchant id. Nothing is
        // saved here; the enriched JSON goes only into the returned DTO, and an error while
        // parsing or enriching surfaces as BaseException.
        if (MchSignStatusEnum.SIGN_SUCCESS.value.equals(status)) {
            try {
                FshowsMerchantSignData fshowsMerchantSignData = JSON.parseObject(merchantSign.getData(), FshowsMerchantSignData.class);
                fshowsMerchantSignData.setSubMchId(response.getData().getStoreList().get(0).getSubMchId());
                dto.setJsonDetail(JSON.toJSONString(fshowsMerchantSignData));
            }catch (Exception e){
                log.info("\u5546\u6237\u8fdb\u4ef6\u4fe1\u606f\u9057\u7559\u7684\u810f\u6570\u636e\u5bfc\u81f4\u7684\u9519\u8bef");
                throw new BaseException("0000","\u5546\u6237\u8fdb\u4ef6\u4fe1\u606f\u9057\u7559\u7684\u810f\u6570\u636e\u5bfc\u81f4\u7684\u9519\u8bef,\u8bf7\u8054\u7cfb\u6280\u672f\u4eba\u5458");
            }
            dto.setChannelMchId(response.getData().getStoreList().get(0).getStoreId().toString());
        }
        // Overwrites the entry result set in the failure branch with the same value.
        dto.setEntryResult(status);
        return dto;
    }

    @Override
    public Boolean merchantFeeModify(List<FormFieldDataDTO> formData, FshowsPayIsv isv, AutoMsMerchantSign merchantSign) {
        // Any exception, including duplicate customCodes in the form, ends as false; the result is
        // true only when the channel reports success.
        boolean flowStatus = false;
        try {
            Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
            FshowsFeeModifyModel model = FshowspayParamConvert.convertDataToReq(fieldDataMap, FshowsFeeModifyModel.class);
            model.setVendorSn(isv.getVendorSn());
            model.setSecret(isv.getSecret());
            model.setMerchantCode(merchantSign.getSignNo());
            FshowsResponse<FshowsFeeModifyData> response = fshowsOpenApiService.merchantFeeModify(model);
            if (response != null && response.isSuccess()) {
                flowStatus = true;
            }
        } catch (Exception e) {
            log.info("\u8d39\u7387\u4fee\u6539\u5f02\u5e38");
            e.printStackTrace();
            return flowStatus;
        }
        return flowStatus;
    }

    @Override
    public Boolean merchantCardModify(List<FormFieldDataDTO> formData, FshowsPayIsv isv,  AutoMsMerchantSign merchantSign) {
        boolean flowStatus = false;
        // File fields must be flattened to urls first so the bank card photo value is a plain url.
        dealFormFieldDataFile(formData);
        try {
            Map<String, FormFieldDataDTO> fieldDataMap = formData.stream().collect(Collectors.toMap(FormFieldDTO::getCustomCode, Function.identity()));
            FshowsCardModifyModel model = FshowspayParamConvert.convertDataToReq(fieldDataMap, FshowsCardModifyModel.class);
            FormFieldDataDTO fieldData = fieldDataMap.get(FshowsUploadImgEnum.BANK_CARD_IMAGE.customCode);
            // Without a bank card image field no request is sent and false is returned.
            if (fieldData==null){
                log.info("\u94f6\u884c\u5361\u4fe1\u606f\u5f02\u5e38\uff0c\u4fee\u6539\u94f6\u884c\u5361={}", JSON.toJSONString(fieldData));
                return false;
            }
            String cardPhotoUrl = fieldData.getValue();
            // A non empty photo url goes straight to upload, skipping the extension check that
            // uploadImg applies. An empty url keeps whatever the converter put on the model.
            if (StringUtils.isNotEmpty(cardPhotoUrl)) {
                FshowsImgUploadModel uploadModel = new FshowsImgUploadModel();
                uploadModel.setVendorSn(isv.getVendorSn());
                uploadModel.setSecret(isv.getSecret());
                String uploadUrl = upload(uploadModel, cardPhotoUrl, FshowsUploadImgEnum.BANK_CARD_IMAGE);
                if (StringUtils.isNotEmpty(uploadUrl)){
                    model.setBankCardImage(uploadUrl);
                }
            }
            model.setVendorSn(isv.getVendorSn());
            model.setSecret(isv.getSecret());
            model.setMerchantCode(merchantSign.getSignNo());
            FshowsResponse<FshowsCardModifyData> response = fshowsOpenApiService.merchantCardModify(model);
            // Success needs both a successful response and modifyFlag set in its data.
            if (response != null && response.isSuccess() && response.getData().isModifyFlag()) {
                flowStatus = true;
            }
        } catch (Exception e) {
            log.info("\u8d39\u7387\u4fee\u6539\u5f02\u5e38");
            e.printStackTrace();
            return flowStatus;
        }
        return flowStatus;
    }

    /**
     * Returns the WeChat sub merchant id, reading it from the stored data or querying and storing it.
     * @param msMerchantSign
     * @param isv
     * @return
     */
    @Override
    public String getWechatSubMerNo(AutoMsMerchantSign msMerchantSign,FshowsPayIsv isv) {
        // The sub merchant id is cached in the record's data JSON; a non blank cached value
        // returns without any channel call.
        String subMchId = null;
        JSONObject jsonObject = null;
        if (StringUtils.isNotBlank(msMerchantSign.getData())) {
            jsonObject = (JSONObject) JSONObject.parse(msMerchantSign.getData());
            subMchId = jsonObject.getString("subMchId");
            if (StringUtils.isNotBlank(subMchId)) {
                return subMchId;
            }
        }
        // Existing data keys are kept, so the sub merchant id is merged into the sign response
        // JSON that merchantSign saved.
        if (Objects.isNull(jsonObject)) {
            jsonObject = new JSONObject();
        }
        FshowsMerchantInfoModel model = new FshowsMerchantInfoModel();
        model.setVendorSn(isv.getVendorSn());
        model.setSecret(isv.getSecret());
        model.setMerchantCode(msMerchantSign.getSignNo());
        FshowsResponse<FshowsMerchantInfoData> response = fshowsOpenApiService.searchMerchantInfo(model);
        // On a failed query nothing is stored, and the method returns null or the blank cached
        // value.
        if (response != null && response.isSuccess()) {
            FshowsMerchantInfoData data = response.getData();
            List<FshowsStoreInfoData> storeInfoList = data.getStoreInfoList();
            // Only the first store is read; with no stores, null is put under the key and
            // returned.
            if (storeInfoList != null&&storeInfoList.size()!=0) {
                subMchId = storeInfoList.get(0).getSubMchId();
            }
            jsonObject.put("subMchId",subMchId);
            msMerchantSign.setData(jsonObject.toJSONString());
            log.info("\u66f4\u65b0\u9996\u5c55\u8fdb\u4ef6\u76f8\u5173\u4fe1\u606f====\u539f\u6765\u6570\u636e{}==>\u66f4\u65b0\u4e3a{}",data,jsonObject.toJSONString());
            // The selective update writes the merged data back so later calls are served from the
            // cache.
            merchantSignMapper.updateByPrimaryKeySelective(msMerchantSign);
        }
        log.info("\u5546\u6237{}\u83b7\u53d6\u7684\u5fae\u4fe1\u5b50\u5546\u6237\u53f7\u4e3a\uff1a{}",msMerchantSign.getOutMerchantNo(), subMchId);
        return subMchId;
    }



    /**
     * Tells whether the sign status refreshed at refushTime can be taken as final.
     * @param signTime
     * @param refushTime
     * @return
     */
    public boolean checkSignTime(Date signTime,Date refushTime) {
        // A refresh more than 24 hours after signing always counts as final.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(signTime);
        calendar.add(Calendar.HOUR, 24);
        long maxTime = calendar.getTime().getTime();
        if(refushTime.getTime()>maxTime){
            return true;
        }

        // start of the sign day
        calendar.setTime(signTime);
        // Calendar.set with these arguments leaves the millisecond field of signTime in place.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        Date zeroTime = calendar.getTime();
        // end of the sign day
        calendar.setTime(signTime);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
        Long midnight = calendar.getTime().getTime();
        calendar.setTime(zeroTime);
        // noonTime is 18:00 of the sign day, the cutoff between the two rules below.
        calendar.add(Calendar.HOUR,18);
        Long noonTime = calendar.getTime().getTime();
        // noon of the next day
        calendar.setTime(zeroTime);
        calendar.add(Calendar.HOUR,36);
        long noonTheNextDayTime = calendar.getTime().getTime();

        long signTimeLong = signTime.getTime();
        long refushTimeLong = refushTime.getTime();
        // Signed by 18:00, the status turns final once the sign day has ended. Example: signed at
        // 10:00 and refreshed at 20:00 the same day gives false, while a refresh at 00:30 the next
        // day gives true. Signed after 18:00, the status is final only after noon the next day:
        // signed at 19:00, a refresh at 11:00 the next day gives false and one at 13:00 gives
        // true.
        if(signTimeLong<=noonTime){
            if(refushTimeLong<=midnight){
                log.info("\u5237\u65b0\u65f6\u95f4\u5c0f\u4e8e\u8fdb\u4ef6\u5f53\u592923\u70b959\u520659\u79d2,\u4e0d\u4e3a\u6700\u7ec8\u72b6\u6001");
                return false;
            }
        }else{
            if(refushTimeLong<=noonTheNextDayTime){
                log.info("\u5237\u65b0\u65f6\u95f4\u5c0f\u4e8e\u8fdb\u4ef6\u6b21\u65e5\u4e2d\u5348\u5341\u4e8c\u70b9,\u4e0d\u4e3a\u6700\u7ec8\u72b6\u6001");
                return false;
            }
        }
        return true;
    }



    /**
     * Maps the merchant and store audit status of a response to a sign status and error message.
     * @param response
     * @param <T>
     * @return
     */
    <T extends FshowsResponseData> Map<String, Object> convertSignStatus(T response) {
        // Sign data carries the store status directly; status query data uses the first store of
        // its list, and an empty list leaves storeStatus null. A response of neither type leaves
        // both statuses null and maps to SIGNING.
        HashMap<String, Object> map = new HashMap<>();
        Integer merchantStatus = null;
        Integer storeStatus = null;
        String merchantErrorMsg = null;
        String storeErrorMsg = null;
        if (response instanceof FshowsMerchantSignData) {
            FshowsMerchantSignData signData = (FshowsMerchantSignData) response;
            merchantStatus = signData.getMerchantStatus();
            storeStatus = signData.getStoreStatus();
            merchantErrorMsg = signData.getErrorMsg();
        }
        if (response instanceof FshowsMerchantStatusData) {
            FshowsMerchantStatusData statusData = (FshowsMerchantStatusData) response;
            merchantStatus = statusData.getMerchantStatus();
            merchantErrorMsg = statusData.getErrMsg();
            List<FshowsStoreStatusData> storeList = statusData.getStoreList();
            if (storeList != null&&storeList.size()!=0) {
                FshowsStoreStatusData fshowsStoreStatusData = storeList.get(0);
                storeStatus = fshowsStoreStatusData.getStoreStatus();
                storeErrorMsg = fshowsStoreStatusData.getStoreErrorMsg();
            }
        }
        Byte merchantSignStatus = null;
        // Example: merchant success with store not passed gives SIGN_FAILURE and the store error,
        // while merchant success with store passed gives SIGN_SUCCESS. Any other store status
        // means SIGNING.
        if (FshowsResponseEnum.MERCHANT_SUCCESS.code.equals(merchantStatus)) {
            if (FshowsResponseEnum.STORE_PASS.code.equals(storeStatus)) {
                merchantSignStatus = MchSignStatusEnum.SIGN_SUCCESS.value;
            } else if (FshowsResponseEnum.STORE_NO_PASS.code.equals(storeStatus)) {
                merchantSignStatus = MchSignStatusEnum.SIGN_FAILURE.value;
                map.put("errorMsg", storeErrorMsg);
            } else {
                merchantSignStatus = MchSignStatusEnum.SIGNING.value;
            }
        }
        else if (FshowsResponseEnum.MERCHANT_FAIL.code.equals(merchantStatus)) {
            merchantSignStatus = MchSignStatusEnum.SIGN_FAILURE.value;
            map.put("errorMsg", merchantErrorMsg);
        }
        else if (FshowsResponseEnum.MERCHANT_WAIT.code.equals(merchantStatus)) {
            if (FshowsResponseEnum.STORE_PASS.code.equals(storeStatus)) {
                merchantSignStatus = MchSignStatusEnum.SIGNING.value;
            } else if (FshowsResponseEnum.STORE_NO_PASS.code.equals(storeStatus)) {
                merchantSignStatus = MchSignStatusEnum.SIGN_FAILURE.value;
                map.put("errorMsg", storeErrorMsg);
            } else {
                merchantSignStatus = MchSignStatusEnum.SIGNING.value;
            }
        }
        else {
            merchantSignStatus = MchSignStatusEnum.SIGNING.value;
        }
        // The status key is always present; errorMsg appears only on failure and may hold null.
        map.put("status", merchantSignStatus);
        return map;
    }


    /**
     * Replaces the JSON value of each file field with the url of its first file.
     * @param formData
     */
    public static void dealFormFieldDataFile(List<FormFieldDataDTO> formData) {

        // Mutates the list's DTOs in place. Example: a FILE value [{"url":"u1"},{"url":"u2"}]
        // becomes u1. Blank values, empty arrays and non file fields are left unchanged.
        formData.stream().forEach(f->{
            if(FieldTypeEnum.FILE.value.equals(f.getType())){
                String fileValueStr = f.getValue();
                if(org.apache.commons.lang3.StringUtils.isNotBlank(fileValueStr)){
                    JSONArray fileArray = JSONArray.parseArray(fileValueStr);
                    if(null != fileArray && fileArray.size() > 0){
                        JSONObject fileObject = fileArray.getJSONObject(0);
                        String url = fileObject.getString("url");
                        f.setValue(url);
                    }
                }
            }
        });
    }
}
