/*
 * Declares the shared endpoints of the merchant sign service: file uploads, SMS codes, and lookups
 * of regions, MCC codes, fees, banks and agent data. The interface only maps each request shape to
 * a return type. Bodies arrive as JSON bound to command or condition objects, except the multipart
 * upload, which uses a file part plus named parameters.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.enums.FileTypeEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.command.FileUploadByPathCommand;
import com.brivitra.merchantsign.api.mvc.service.command.SendSmsCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.GetAgentNameCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetBankListCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetBankNameCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetFeeCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetMccCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetRegionCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.BankDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.BankNameDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.FeeDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.FileUploadDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MccDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.RegionDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SendSmsResultDTO;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The type-level mapping is prepended to every method path, so the upload resolves to
 * /ms/common/file/upload and the bank list to /ms/common/bankList/get.
 */
@RequestMapping("/ms/common")
public interface CommonService {

    /**
     * Only multipart/form-data is accepted, with the file in a part named file. All five inputs
     * are required by default, so a request missing one is rejected before the method runs. The
     * two enum parameters bind by exact constant name, and an unknown name fails binding.
     */
    @RequestMapping(value = "/file/upload",method = RequestMethod.POST,consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    FileUploadDTO fileUpload(@RequestPart(value = "file") MultipartFile multipartFile,
                             @RequestParam(value = "payChannelEnum") PayChannelEnum payChannelEnum,
                             @RequestParam(value = "outMerchantNO") String outMerchantNO,
                             @RequestParam(value = "customCode") String customCode,
                             @RequestParam(value = "fileTypeEnum") FileTypeEnum fileTypeEnum
                             );

    /**
     * This overload shares the name and return type of the multipart upload but takes a JSON body,
     * and only its path tells them apart. It has no method attribute, so it matches any HTTP
     * method.
     */
    @RequestMapping(value = "/file/upload-path")
    FileUploadDTO fileUpload(@RequestBody FileUploadByPathCommand fileUploadByIsvNoCommand);

    @RequestMapping(value = "/sms/send-code",method = RequestMethod.POST)
    SendSmsResultDTO sendSmsCode(@RequestBody SendSmsCommand sendSmsCommand);

    @RequestMapping(value = "/region/get",method = RequestMethod.POST)
    List<RegionDTO> getRegion(@RequestBody GetRegionCondition condition);

    @RequestMapping(value = "/mcc/get",method = RequestMethod.POST)
    List<MccDTO> getMcc(@RequestBody GetMccCondition condition);

    @RequestMapping(value = "/fee/get",method = RequestMethod.POST)
    FeeDTO getFee(@RequestBody GetFeeCondition condition);

    /**
     * 查询银行类别
     */
    @RequestMapping(value = "/bank/get",method = RequestMethod.POST)
    BankNameDTO bankSearch(@RequestBody GetBankNameCondition condition);

    /**
     * 获取签约代理商信息
     * @param condition
     * @return
     */
    @RequestMapping(value = "/private/get-agent-info",method = RequestMethod.POST)
    String getMerchantSignAgentInfo(@RequestBody GetAgentNameCondition condition);

    @RequestMapping(value = "/bankList/get",method = RequestMethod.POST)
    List<BankDTO> bankList(@RequestBody GetBankListCondition condition);
}
