/*
 * Serves the merchant-signing helper endpoints: file upload, SMS code sending, and lookups of
 * regions, MCC categories, fees, banks, bank lists and agent names. The region, MCC, fee and
 * bank-list lookups accept only QUICK_MERCHANT_SIGN. For that channel they resolve its form
 * template, pick template fields by custom code, fetch those fields' items from the form-field
 * service, and shape the items into flat lists or trees linked through externalPid. For
 * QUICK_MERCHANT_SIGN, uploads and SMS sends also fan out to every other enabled PayChannelEnum
 * value on a thread pool created per call, each channel served by an
 * InternalMerchantSignServiceFactory instance. Uploads for that channel first store the bytes
 * through the OSS client and register the URL with the form-data service, then map the custom code
 * onto each target channel's field before forwarding.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.FileCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldCommand;
import com.brivitra.formservice.mvc.service.command.QueryFieldItemCommand;
import com.brivitra.formservice.mvc.service.dto.FileDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.merchantsign.api.enums.FeeTypeEnum;
import com.brivitra.merchantsign.api.enums.FileTypeEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.CommonService;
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
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantSignAgentInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.RegionDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SendSmsResultDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.common.upload.UploadContent;
import com.brivitra.merchantsign.common.upload.UploadResult;
import com.brivitra.merchantsign.common.upload.oss.AliyunOssClient;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MsBankDalMapper;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsBank;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsBankExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.service.InternalMerchantSignService;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;
import com.brivitra.merchantsign.mvc.service.impl.channel.InternalMerchantSignServiceFactory;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.SendSmsException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Implements the CommonService contract as a Spring REST controller; the parameter annotations
 * bind multipart parts, request parameters and JSON bodies.
 */
@RestController
public class CommonServiceImpl implements CommonService {

    private final static Logger log = LoggerFactory.getLogger(CommonServiceImpl.class);

    /**
     * Used only by the by-path upload, to download the file bytes from the supplied URL.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * Used only by doFileUpload, to register the OSS file URL with the form service.
     */
    @Autowired
    private FormDataServiceInterface formDataServiceInterface;

    /**
     * Supplies template fields and field items for every lookup, and resolves fields by custom
     * code or code during channel mapping.
     */
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;

    /**
     * Maps a PayChannelEnum to its template row; formTemplateId drives form-field queries and id
     * drives field-mapping queries.
     */
    @Autowired
    private MsChannelTemplateService channelTemplateService;

    /**
     * Holds the per-channel mapping rows that link a target channel's field code to a main-channel
     * field code.
     */
    @Autowired
    private MsSignFieldConfigDalMapper signFieldConfigMapper;

    /**
     * Stores the main-channel upload; only the first result URL is kept.
     */
    @Autowired
    private AliyunOssClient aliyunOssClient;

    /**
     * Used by bankSearch for prefix lookup and for the channel-specific bank value.
     */
    @Autowired
    private MsBankDalMapper msBankMapper;

    /**
     * Used by getMerchantSignAgentInfo to resolve one merchant number at a time.
     */
    @Autowired
    private MerchantSignDalMapper merchantSignDalMapper;

    /**
     * Multipart upload entry. The whole file is read into memory because the same byte array is
     * reused by the OSS upload and by every channel upload task. outMerchantNO must be non-blank.
     * customCode and fileTypeEnum are passed on without checks.
     */
    @Override
    public FileUploadDTO fileUpload(@RequestPart("file") MultipartFile file, @RequestParam("payChannelEnum") PayChannelEnum payChannelEnum, @RequestParam("outMerchantNO") String outMerchantNO, @RequestParam("customCode") String customCode, @RequestParam("fileTypeEnum") FileTypeEnum fileTypeEnum) {
        Assert.notNull(file, "file is null!");

        if (StringUtils.isBlank(outMerchantNO)) {
            throw new IllegalArgumentException("outMerchantNO is null!");
        }

        byte[] fileBytes;
        try {
            // A read failure is logged and rethrown as IllegalStateException, so no partial upload
            // starts.
            fileBytes = FileCopyUtils.copyToByteArray(file.getInputStream());
        } catch (IOException e) {
            log.error("获取文件流失败", e);
            throw new IllegalStateException("获取文件流失败");
        }

        // Defaulting here means a multipart upload without a channel always takes the fan-out
        // path.
        if (payChannelEnum == null) {
            payChannelEnum = PayChannelEnum.QUICK_MERCHANT_SIGN;
        }

        return doFileUpload(file.getOriginalFilename(), fileBytes, customCode, fileTypeEnum, payChannelEnum, outMerchantNO);
    }

    /**
     * Downloads the bytes with RestTemplate and names the file with a random UUID plus the URL's
     * extension, so a URL ending in photo.png gives a name like "<uuid>.png". Unlike the multipart
     * variant, the channel is not defaulted, so a null channel goes straight to doFileUpload0.
     */
    @Override
    public FileUploadDTO fileUpload(@RequestBody FileUploadByPathCommand command) {
        byte[] fileBytes = restTemplate.getForObject(command.getUrl(), byte[].class);
        String filename = UUID.randomUUID().toString() + "." + FilenameUtils.getExtension(command.getUrl());
        return doFileUpload(filename, fileBytes, command.getCustomCode(), command.getFileTypeEnum(), command.getPayChannelEnum(), command.getOutMerchantNO());
    }

    /**
     * For QUICK_MERCHANT_SIGN, sends the code through every other enabled channel in parallel and
     * returns the result of the last future, in enum order, that completed without throwing. It
     * returns null when no task succeeded or no channel is enabled. Any other channel sends
     * directly through doSendSms.
     */
    @Override
    public SendSmsResultDTO sendSmsCode(@RequestBody SendSmsCommand command) {
        PayChannelEnum payChannel = command.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            // One thread per non-main enum value; with four PayChannelEnum values this gives a
            // pool of three threads.
            int payChannelNum = PayChannelEnum.values().length - 1;
            ExecutorService pool = new ThreadPoolExecutor(payChannelNum, payChannelNum, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1));
            List<Callable<SendSmsResultDTO>> tasks = new ArrayList<>();
            // Disabled channels and the main channel itself get no task.
            Arrays.stream(PayChannelEnum.values())
                    .filter(item -> !PayChannelEnum.QUICK_MERCHANT_SIGN.equals(item) && item.enable)
                    .forEach(item -> tasks.add(() -> doSendSms(command.getMobile(), item, command.getOutMerchantNO())));
            try {
                SendSmsResultDTO dto = null;
                // invokeAll blocks until every task has finished, so each get below returns
                // without waiting.
                List<Future<SendSmsResultDTO>> futures = pool.invokeAll(tasks);
                for (Future<SendSmsResultDTO> future : futures) {
                    try {
                        SendSmsResultDTO resultDTO = future.get();
                        dto = resultDTO;
                        // A false sendResult is only logged; that result still replaces dto, so
                        // the returned value reflects the last channel rather than any success.
                        if (!resultDTO.getSendResult()) {
                            log.error("发送信息失败：{}", resultDTO.getMsg());
                        }
                    } catch (ExecutionException e) {
                        // Reached when a task threw something other than SendSmsException, since
                        // doSendSms already turns that exception into a result.
                        log.error("发送短信出错", e);
                    }
                }
                return dto;
            } catch (InterruptedException e) {
                // On interruption the caller gets a failure result attributed to the main channel,
                // built from the InterruptedException message.
                log.error("线程被中断", e);
                return createSendSmsResultByException(e, payChannel);
            } finally {
                // Shutting down in finally releases the per-call pool's threads on both the normal
                // and the interrupted path.
                pool.shutdown();
            }
        }
        return doSendSms(command.getMobile(), command.getPayChannel(), command.getOutMerchantNO());
    }

    /**
     * Builds a three-level province, city and district tree from the items of the AutoProvince,
     * AutoCity and AutoDistrict fields. Items with a null or zero externalPid are roots, and a
     * child belongs to the item whose id equals its externalPid. For example, item id 10 with
     * externalPid 0 becomes a province, and item id 11 with externalPid 10 becomes its city. Each
     * node's code is the item value and its name is the display value.
     */
    @Override
    public List<RegionDTO> getRegion(@RequestBody GetRegionCondition condition) {
        PayChannelEnum payChannel = condition.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            AutoMsChannelTemplate msChannelTemplate = channelTemplateService.getByPayChannel(payChannel);
            List<FormFieldDTO> fields = formFieldServiceInterface.findFormFields(msChannelTemplate.getFormTemplateId());
            // Items of all three fields come back in one query and are told apart only by parent
            // links, not by field.
            List<Long> filedIds = fields.stream().filter(field -> "AutoProvince".equals(field.getCustomCode()) || "AutoCity".equals(field.getCustomCode()) || "AutoDistrict".equals(field.getCustomCode())).map(FormFieldDTO::getId).collect(Collectors.toList());
            QueryFieldItemCommand command = new QueryFieldItemCommand();
            command.setFieldIdList(filedIds);
            List<FormFieldItemDTO> items = formFieldServiceInterface.findFormFieldItemList(command);
            List<RegionDTO> regionDTOS = new ArrayList<>();
            items.stream().filter(item -> item.getExternalPid() == null || item.getExternalPid() == 0).forEach(province -> {
                RegionDTO provinceDTO = new RegionDTO();
                provinceDTO.setName(province.getDisplayValue());
                provinceDTO.setCode(province.getValue());

                List<RegionDTO> cityDTOS = new ArrayList<>();
                // Each level rescans the whole item list; an item whose parent is not a province
                // or city is never placed.
                items.stream().filter(item -> province.getId().equals(item.getExternalPid())).forEach(city -> {
                    RegionDTO cityDTO = new RegionDTO();
                    cityDTO.setName(city.getDisplayValue());
                    cityDTO.setCode(city.getValue());

                    List<RegionDTO> districtDTOS = new ArrayList<>();
                    items.stream().filter(item -> city.getId().equals(item.getExternalPid())).forEach(district -> {
                        RegionDTO districtDTO = new RegionDTO();
                        districtDTO.setName(district.getDisplayValue());
                        districtDTO.setCode(district.getValue());
                        // Districts are leaves with null children, while provinces and cities
                        // always get a list, which may be empty.
                        districtDTO.setChildren(null);
                        districtDTOS.add(districtDTO);
                    });
                    cityDTO.setChildren(districtDTOS);
                    cityDTOS.add(cityDTO);
                });
                provinceDTO.setChildren(cityDTOS);
                regionDTOS.add(provinceDTO);
            });
            return regionDTOS;
        }
        throw new IllegalArgumentException("暂不支持其他通道查询");
    }

    /**
     * Builds the MCC tree from the AutoMcc1 to AutoMcc3 field items using the same externalPid
     * linking as getRegion, but four levels deep. Levels one and two always carry a children list.
     * A level-three node gets null children when it has no level-four items.
     */
    @Override
    public List<MccDTO> getMcc(@RequestBody GetMccCondition condition) {
        PayChannelEnum payChannel = condition.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            AutoMsChannelTemplate msChannelTemplate = channelTemplateService.getByPayChannel(payChannel);
            List<FormFieldDTO> fields = formFieldServiceInterface.findFormFields(msChannelTemplate.getFormTemplateId());
            List<Long> filedIds = fields.stream().filter(field -> "AutoMcc1".equals(field.getCustomCode()) || "AutoMcc2".equals(field.getCustomCode()) || "AutoMcc3".equals(field.getCustomCode())).map(FormFieldDTO::getId).collect(Collectors.toList());
            QueryFieldItemCommand command = new QueryFieldItemCommand();
            command.setFieldIdList(filedIds);
            List<FormFieldItemDTO> items = formFieldServiceInterface.findFormFieldItemList(command);
            List<MccDTO> mccDTOS = new ArrayList<>();
            items.stream().filter(item -> item.getExternalPid() == null || item.getExternalPid() == 0).forEach(level1 -> {
                MccDTO level1DTO = new MccDTO();
                level1DTO.setName(level1.getDisplayValue());
                level1DTO.setCode(level1.getValue());

                List<MccDTO> level2DTOS = new ArrayList<>();
                items.stream().filter(item -> level1.getId().equals(item.getExternalPid())).forEach(level2 -> {
                    MccDTO level2DTO = new MccDTO();
                    level2DTO.setName(level2.getDisplayValue());
                    level2DTO.setCode(level2.getValue());

                    List<MccDTO> level3DTOS = new ArrayList<>();
                    items.stream().filter(item -> level2.getId().equals(item.getExternalPid())).forEach(level3 -> {
                        MccDTO level3DTO = new MccDTO();
                        level3DTO.setName(level3.getDisplayValue());
                        level3DTO.setCode(level3.getValue());
                        // Adding the node before its children are built works because the list
                        // holds the same object that setChildren later fills.
                        level3DTOS.add(level3DTO);

                        List<MccDTO> level4DTOS = new ArrayList<>();
                        items.stream().filter(item -> level3.getId().equals(item.getExternalPid())).forEach(level4 -> {
                            MccDTO level4DTO = new MccDTO();
                            level4DTO.setName(level4.getDisplayValue());
                            level4DTO.setCode(level4.getValue());
                            level4DTO.setChildren(null);
                            level4DTOS.add(level4DTO);
                        });
                        // Leaves are marked with null rather than an empty list, so callers can
                        // test children for null.
                        if (level4DTOS.size() > 0) {
                            level3DTO.setChildren(level4DTOS);
                        } else {
                            level3DTO.setChildren(null);
                        }
                    });
                    level2DTO.setChildren(level3DTOS);
                    level2DTOS.add(level2DTO);
                });
                level1DTO.setChildren(level2DTOS);
                mccDTOS.add(level1DTO);
            });
            return mccDTOS;
        }
        throw new IllegalArgumentException("暂不支持其他通道查询");
    }

    /**
     * Each of the four calls re-fetches the template and field list, and each list is sorted
     * ascending on its own. A non-main channel fails on the first call with
     * IllegalArgumentException.
     */
    @Override
    public FeeDTO getFee(@RequestBody GetFeeCondition condition) {
        List<BigDecimal> list1 = get(condition, FeeTypeEnum.WX.value);
        List<BigDecimal> list2 = get(condition, FeeTypeEnum.ALI.value);
        List<BigDecimal> list3 = get(condition, FeeTypeEnum.UNIONPAY1.value);
        List<BigDecimal> list4 = get(condition, FeeTypeEnum.UNIONPAY2.value);
        FeeDTO dto = new FeeDTO();
        dto.setWx(list1);
        dto.setAli(list2);
        dto.setUnionpay1(list3);
        dto.setUnionpay2(list4);
        return dto;
    }

    /**
     * Collects the items of the fields whose custom code equals the fee-type value and parses each
     * item value as a BigDecimal with scale 2, so "0.6" becomes 0.60. setScale(2) applies no
     * rounding mode, so a value such as "0.385" makes it throw ArithmeticException. A non-numeric
     * value makes the constructor throw NumberFormatException.
     */
    private List<BigDecimal> get(GetFeeCondition condition, String feetype) {
        PayChannelEnum payChannel = condition.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            AutoMsChannelTemplate msChannelTemplate = channelTemplateService.getByPayChannel(payChannel);
            List<FormFieldDTO> fields = formFieldServiceInterface.findFormFields(msChannelTemplate.getFormTemplateId());
            List<Long> filedIds = fields.stream().filter(field -> feetype.equals(field.getCustomCode())).map(FormFieldDTO::getId).collect(Collectors.toList());
            QueryFieldItemCommand command = new QueryFieldItemCommand();
            command.setFieldIdList(filedIds);
            List<FormFieldItemDTO> items = formFieldServiceInterface.findFormFieldItemList(command);
            List<BigDecimal> list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                list.add(new BigDecimal(items.get(i).getValue()).setScale(2));
            }
            // Sorting is by numeric value, so 0.38 precedes 0.60 whatever the item order was.
            Collections.sort(list);
            return list;
        }
        throw new IllegalArgumentException("暂不支持其他通道查询");
    }

    /**
     * Finds the bank by the shortest matching card prefix. It starts from the first two characters
     * and adds one character per query, so "62220212" tries "622", then "6222", then "62220", and
     * so on, stopping at the first exact cardNumber match. bankName and value are empty strings
     * when nothing matches.
     */
    @Override
    public BankNameDTO bankSearch(@RequestBody GetBankNameCondition condition) {
        String cardNumber = condition.getCardNumber();
        // Three characters are the minimum because the first query already uses a three-character
        // prefix.
        if (cardNumber == null || cardNumber.length() < 3) {
            throw new IllegalArgumentException("卡号太短，至少要三位");
        }

        StringBuilder cardNumberFilter = new StringBuilder();
        cardNumberFilter.append(cardNumber, 0, 2);
        char[] cardNumberChars = cardNumber.toCharArray();
        List<AutoMsBank> list = new ArrayList<>();
        for (int i = 2; i < cardNumberChars.length; i++) {
            cardNumberFilter.append(cardNumberChars[i]);
            String number = cardNumberFilter.toString();
            AutoMsBankExample example = new AutoMsBankExample();
            example.or().andCardNumberEqualTo(number);
            // list is replaced on every query, so after the loop it holds the first non-empty
            // result, or an empty list if no prefix matched.
            list = msBankMapper.selectByExample(example);
            if (!CollectionUtils.isEmpty(list)) {
                break;
            }
        }

        String bankName = "";
        String value = "";
        if(!CollectionUtils.isEmpty(list)){
            // When several rows share a prefix, the first returned row wins.
            AutoMsBank autoMsBank = list.get(0);
            bankName = autoMsBank.getBank();
            // The channel-specific value is looked up only when the bank row carries both
            // auto-field data and the request names a channel; otherwise value stays empty.
            if (autoMsBank.getAutoFieldId() != null && autoMsBank.getAutoItemValue() != null
                && condition.getPayChannelEnum() != null) {
                value =
                    msBankMapper.selectBankValue(condition.getPayChannelEnum().value.longValue(), autoMsBank.getAutoFieldId(),
                        autoMsBank.getAutoItemValue());
            }
        }

        BankNameDTO dto = new BankNameDTO();
        dto.setBankName(bankName);
        dto.setValue(value);
        return dto;
    }

    /**
     * Resolves a comma-separated list of merchant numbers to agent names in the same order, each
     * followed by a comma. For example, "M1,M2" with only M1 found yields M1's agent name, then
     * the fixed not-found text, each with a trailing comma. Each merchant number costs one
     * database query.
     */
    @Override
    public String getMerchantSignAgentInfo(@RequestBody GetAgentNameCondition condition) {
        Assert.notNull(condition, "商户号不能为空");
        if (StringUtils.isBlank(condition.getMerchantNoString())) {
            throw new BaseException("0000", "商户号不能为空");
        }
        String[] merchantArray = condition.getMerchantNoString().split(",");
        // String.split drops trailing empty strings, so input made only of commas, such as ",",
        // produces an empty array and is rejected here.
        if (merchantArray.length == 0) {
            throw new BaseException("0000", "商户号拼接格式不正确，请按照逗号拼接");
        }
        StringBuilder stringBuilder = new StringBuilder();
        Arrays.stream(merchantArray).forEach(merchantNo -> {
            MerchantSignAgentInfoDTO merchantSignAgentInfoDTO =
                merchantSignDalMapper.selectMerchantSignAgentInfoByMerchantNo(merchantNo);
            String agentName = null;
            if (merchantSignAgentInfoDTO != null) {
                agentName = merchantSignAgentInfoDTO.getAgentName();
            } else {
                agentName = "不存在";
            }
            stringBuilder.append(agentName).append(",");
        });
        return stringBuilder.toString();
    }

    /**
     * Returns the items of the AutoBranchName field, each copied into a BankDTO by matching
     * property names through BeanUtils.copyProperties. It rejects a null condition and any channel
     * other than QUICK_MERCHANT_SIGN.
     */
    @Override
    public List<BankDTO> bankList(@RequestBody GetBankListCondition condition) {
        Assert.notNull(condition, "获取银行卡列表请求参数为空");
        PayChannelEnum payChannel = condition.getPayChannel();
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            AutoMsChannelTemplate msChannelTemplate = channelTemplateService.getByPayChannel(payChannel);
            List<FormFieldDTO> fields = formFieldServiceInterface.findFormFields(msChannelTemplate.getFormTemplateId());
            List<Long> filedIds = fields.stream().filter(field -> "AutoBranchName".equals(field.getCustomCode())).map(FormFieldDTO::getId).collect(Collectors.toList());
            QueryFieldItemCommand command = new QueryFieldItemCommand();
            command.setFieldIdList(filedIds);
            List<FormFieldItemDTO> items = formFieldServiceInterface.findFormFieldItemList(command);
            List<BankDTO> bankDTOS = new ArrayList<>();
            items.stream().forEach(item -> {
                BankDTO bankDTO = new BankDTO();
                BeanUtils.copyProperties(item, bankDTO);
                bankDTOS.add(bankDTO);
            });
            return bankDTOS;
        }
        throw new IllegalArgumentException("暂不支持其他通道查询");
    }

    /**
     * For the main channel, the file goes to OSS and is registered with the form service, and the
     * caller gets that record right away. Uploads to the other enabled channels run in the
     * background, and their results are discarded. For any other channel, the result of that
     * channel's own upload is returned.
     */
    private FileUploadDTO doFileUpload(String filename, byte[] fileBytes, String customCode, FileTypeEnum fileType, PayChannelEnum payChannel, String outMerchantNo) {
        if (PayChannelEnum.QUICK_MERCHANT_SIGN.equals(payChannel)) {
            // 上传到OSS服务器
            UploadContent[] uploadContents = new UploadContent[]{new UploadContent(filename, new ByteArrayInputStream(fileBytes))};
            UploadResult[] results = aliyunOssClient.batchUpload(uploadContents);

            // 存储到表单服务
            FileDTO fileDTO = new FileDTO();
            // The record gets a fresh random key and is always typed IMG, whatever fileType was
            // passed in.
            fileDTO.setKey(UUID.randomUUID().toString());
            fileDTO.setUrl(results[0].getUrl());
            fileDTO.setType(FileTypeEnum.IMG.value);
            FileCommand fileCommand = new FileCommand();
            fileCommand.setItems(Arrays.asList(fileDTO));
            Boolean entryFilesResult = formDataServiceInterface.entryFiles(fileCommand);
            // A false result aborts the call before any channel task is created, so channel
            // uploads happen only after the form record exists.
            if (!entryFilesResult) {
                log.error("表单存储文件信息失败，具体请查看form-service日志");
                throw new BaseException("", "文件上传失败");
            }

            // 异步上传到其他已启用的进件通道
            int payChannelNum = PayChannelEnum.values().length - 1;
            // The pool is sized like the one in sendSmsCode, with one thread per non-main enum
            // value.
            ExecutorService pool = new ThreadPoolExecutor(payChannelNum, payChannelNum, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1));
            List<Callable<FileUploadDTO>> tasks = new ArrayList<>();
            Arrays.stream(PayChannelEnum.values())
                    .filter(item -> !PayChannelEnum.QUICK_MERCHANT_SIGN.equals(item) && item.enable)
                    .forEach(item -> tasks.add(() -> {
                                try {
                                    String channelCustomCode = mainChannelCustomCode2TargetChannelCustomCode(customCode, item);

                                    return doFileUpload0(filename, fileBytes, channelCustomCode, fileType, item, outMerchantNo);
                                } catch (Exception e) {
                                    log.error("一点进件转{}通道上传图片出错", item, e);
                                    return null;
                                }
                            }
                    ));
            try {
                // Tasks are submitted without waiting; shutdown lets the submitted tasks run to
                // completion but returns at once, so the method does not block on channel uploads.
                tasks.forEach(pool::submit);
            } finally {
                pool.shutdown();
            }

            FileUploadDTO dto = new FileUploadDTO();
            // Properties with matching names, such as key and url, are copied; the enum is set
            // separately because the record stores the type as its value.
            BeanUtils.copyProperties(fileDTO, dto);
            dto.setFileTypeEnum(FileTypeEnum.of(fileDTO.getType()));
            return dto;
        }
        return doFileUpload0(filename, fileBytes, customCode, fileType, payChannel, outMerchantNo);
    }

    /**
     * 一点进件的CustomCode 转换成 目标进件通道的CustomCode。要考虑改CustomCode所属的字段是否有配置 和一点进件字段映射。
     */
    private String mainChannelCustomCode2TargetChannelCustomCode(String mainChannelCustomCode, PayChannelEnum targetPayChannel) {
        // The custom code is resolved through a chain: main template, then main field by custom
        // code, then target template, then mapping rows, then target field. Each missing link is
        // logged and raised as IllegalStateException.
        AutoMsChannelTemplate mainChannelTemplate = channelTemplateService.getByPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN);
        if (null == mainChannelTemplate) {
            log.error("一点进件未配置进件模板，检查ms_channel_template");
            throw new IllegalStateException("一点进件未配置进件模板");
        }

        QueryFieldCommand command = new QueryFieldCommand();
        command.setCustomCode(mainChannelCustomCode);
        command.setTemplateId(mainChannelTemplate.getFormTemplateId());
        FormFieldDTO formFieldDTO = formFieldServiceInterface.getFormField(command);
        if (null == formFieldDTO) {
            log.error("一点进件CustomCode[{}]不存在，请检查进件模板", mainChannelCustomCode);
            throw new IllegalStateException(String.format("一点进件CustomCode[{%1$s}]不存在", mainChannelCustomCode));
        }

        AutoMsChannelTemplate channelTemplate = channelTemplateService.getByPayChannel(targetPayChannel);
        if (null == channelTemplate) {
            log.error("目标通道{}未配置进件模板，检查ms_channel_template", targetPayChannel);
            throw new IllegalStateException(String.format("目标通道{%1$s}未配置进件模板", targetPayChannel));
        }
        // Mapping rows are matched on the target template id and on the main field's code, not on
        // its custom code.
        AutoMsSignFieldConfigExample example = new AutoMsSignFieldConfigExample();
        example.createCriteria()
                .andChannelTemplateIdEqualTo(channelTemplate.getId())
                .andMappingFieldCodeEqualTo(formFieldDTO.getCode());
        List<AutoMsSignFieldConfig> configs = signFieldConfigMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(configs)) {
            log.error("目标通道{}的字段未配置和一点进件的字段映射字段(CustomCode[{}]，Code[{}])关系，检查ms_sign_field_config",
                    targetPayChannel, mainChannelCustomCode, formFieldDTO.getCode());
            throw new IllegalStateException(String.format("通道{%1$s}未配置一点进件字段（CustomCode[{%2$s}]）映射关系",
                    targetPayChannel, mainChannelCustomCode));
        }
        // If several mapping rows match, only the first is used.
        AutoMsSignFieldConfig config = configs.get(0);
        // The target field is looked up by code alone, without the template id.
        FormFieldDTO channelFormFieldDTO = formFieldServiceInterface.getFormFieldByCode(config.getFieldCode());
        if (null == channelFormFieldDTO) {
            log.error("通道{}不存在Code值为{}的字段，检查ms_sign_filed_config中的映射配置", targetPayChannel, config.getFieldCode());
            throw new IllegalStateException(String.format("通道{%1$s}不存在Code值为{%2$s}的字段", targetPayChannel, config.getFieldCode()));
        }
        return channelFormFieldDTO.getCustomCode();
    }

    /**
     * Creates the channel service for this channel and merchant number, then uploads the bytes
     * under the given file name and custom code. The assert is checked only when assertions are
     * enabled with -ea.
     */
    private FileUploadDTO doFileUpload0(String filename, byte[] fileBytes, String customCode, FileTypeEnum fileType, PayChannelEnum payChannel, String outMerchantNo) {
        InternalMerchantSignService internalMerchantSignService =
            InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
        assert internalMerchantSignService != null;
        return internalMerchantSignService.uploadFile(fileBytes, filename, customCode);
    }

    /**
     * Sends through the channel service for this merchant. On success sendResult is true and msg
     * is left unset. A SendSmsException becomes a false result carrying the exception message,
     * while any other exception propagates to the caller.
     */
    private SendSmsResultDTO doSendSms(String mobile, PayChannelEnum payChannel, String outMerchantNo) {
        InternalMerchantSignService internalMerchantSignService =
            InternalMerchantSignServiceFactory.create(payChannel, outMerchantNo);
        SendSmsResultDTO dto = new SendSmsResultDTO();
        try {
            assert internalMerchantSignService != null;
            internalMerchantSignService.sendSms(mobile);
            dto.setSendResult(Boolean.TRUE);
        } catch (SendSmsException e) {
            dto = createSendSmsResultByException(e, payChannel);
        }
        return dto;
    }

    /**
     * Logs the failure with the channel name and builds a false result whose msg is the exception
     * message, so payChannel must not be null.
     */
    private SendSmsResultDTO createSendSmsResultByException(Exception e, PayChannelEnum payChannel) {
        log.error("通道{}发送短信失败", payChannel.name, e);
        SendSmsResultDTO dto = new SendSmsResultDTO();
        dto.setSendResult(Boolean.FALSE);
        dto.setMsg(e.getMessage());
        return dto;
    }

}
