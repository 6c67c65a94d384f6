/*
 * Provides the shared flow for signing a merchant up with a payment channel, and leaves the
 * channel-specific steps to subclasses: the channel upload, the workflow definition files,
 * querying sign-up and modify results, and naming the channel. The sign record and ISV lookups are
 * keyed by the outer merchant number set through setOutMerchantNo together with the subclass's
 * channel, so that setter has to run first. execute deploys the channel's Activiti workflow and
 * starts it with the sign record and ISV as process variables. refresh then polls the channel
 * through doQueryResult and moves the stored status through SIGN_WX to SIGN_SUCCESS once WeChat
 * authorization is confirmed, or to SIGN_FAILURE. The modify methods push changed form data to the
 * channel and map the channel's result onto the stored status.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.command.FileCommand;
import com.brivitra.formservice.mvc.service.command.UpdateFieldValueCommand;
import com.brivitra.formservice.mvc.service.dto.FileDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;
import com.brivitra.merchantsign.api.enums.FileTypeEnum;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.FileUploadDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.common.upload.UploadContent;
import com.brivitra.merchantsign.common.upload.UploadResult;
import com.brivitra.merchantsign.common.upload.oss.AliyunOssClient;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.InternalMerchantSignService;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.channel.exception.UnSupportException;
import com.brivitra.merchantsign.mvc.service.impl.util.common.WechatApiUtil;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 商户进件第三方接口功能
 */
@Slf4j
@Service
public abstract class AbstractInternalMerchantSignServiceImpl<T extends Isv> implements InternalMerchantSignService {
    /**
     * 阿里云OSS客户端
     */
    @Resource
    protected AliyunOssClient aliyunOssClient;
    /**
     * Records uploaded files with the form service and reads a form's field data for modifyAll.
     */
    @Resource
    protected FormDataServiceInterface formDataServiceInterface;
    /**
     * Used only by modifySignAndData, to write the newly chosen field values back to the form.
     */
    @Resource
    private FormFieldServiceInterface formFieldServiceInterface;
    /**
     * Resolves the ISV, and its id, bound to this merchant and channel.
     */
    @Resource
    protected IsvSignService isvSignService;
    /**
     * Loads the merchant's sign record for this channel, or creates it when a sign-up is
     * restarted.
     */
    @Resource
    protected MsMerchantSignService msMerchantSignService;

    /**
     * Persists the status changes made in this class, by primary key.
     */
    @Resource
    protected MerchantSignDalMapper merchantSignMapper;

    /**
     * activiti仓库服务
     */
    @Resource
    private RepositoryService repositoryService;

    /**
     * activiti流程服务
     */
    @Resource
    private RuntimeService runtimeService;

    /**
     * Answers whether WeChat payment authorization is in place, for validWechatPay.
     */
    @Resource
    private WechatApiUtil wechatApiUtil;

    /**
     * 外部商户号
     */
    private String outMerchantNo;

    /**
     * 上传文件的模板函数
     *
     * @param fileBytes 上传文件字节
     * @return fileUploadResult
     */
    @Override
    public FileUploadDTO uploadFile(byte[] fileBytes, String originalFilename, String customCode) {
        // Only one content is uploaded, so the result array has a single entry, and its URL is
        // passed to the subclass, which uploads to the channel and returns the channel's key.
        UploadResult[] uploadResults = uploadToOss(originalFilename, fileBytes);
        String url = uploadResults[0].getUrl();
        String key = doUploadFile(fileBytes, originalFilename, customCode, url);
        FileUploadDTO fileUploadDTO = new FileUploadDTO();
        fileUploadDTO.setKey(key);fileUploadDTO.setUrl(url);

        FileDTO fileDTO = new FileDTO();
        // Key and url are copied into the FileDTO by matching property names, and the file is then
        // tagged as an image.
        BeanUtils.copyProperties(fileUploadDTO,fileDTO);
        fileDTO.setType(FileTypeEnum.IMG.value);
        FileCommand fileCommand = new FileCommand();
        fileCommand.setItems(Arrays.asList(fileDTO));
        // A false answer from the form service is logged and raised as BaseException, after the
        // OSS and channel uploads have already run.
        Boolean entryFilesResult = formDataServiceInterface.entryFiles(fileCommand);
        if (!entryFilesResult){
            log.error("表单存储文件信息失败，具体请查看form-service日志");
            throw new BaseException("","文件上传失败");
        }
        return fileUploadDTO;
    }

    @Transactional
    @Override
    public Boolean execute() {
        final PayChannelEnum payChannel = this.getPayChannel();
        String outMerchantNo = this.getOutMerchantNo();
        log.info("外部商户号{}商户[{}]进execute()",outMerchantNo,payChannel);
        try {
            // Each call creates a fresh Activiti deployment from the subclass's resource list,
            // then starts an instance of the process definition found in that deployment.
            DeploymentBuilder builder = repositoryService.createDeployment();
            List<String> workflowClasspath = this.getWorkflowClasspath();
            // A null or empty list throws inside the try, so it ends in the catch below: the
            // record is marked SIGN_FAILURE and false is returned.
            if (CollectionUtils.isEmpty(workflowClasspath)){
                log.error("通道{}未定义进件工作流",payChannel);
                throw new BaseException("","进件失败");
            }
            workflowClasspath.forEach(builder::addClasspathResource);
            Deployment deployment = builder.deploy();
            // singleResult expects the listed resources to define a single process within this
            // deployment.
            ProcessDefinition processDefinition =  repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).singleResult();
            Map<String,Object> map = new HashMap<>();
            // The current sign record and ISV are passed as process variables under the
            // VariableKeyConstant keys, for the workflow's tasks to read.
            map.put(VariableKeyConstant.MERCHANT_SIGN_KEY,this.getMsMerchantSign());
            map.put(VariableKeyConstant.ISV_KEY,this.getIsv());
            log.info("外部商户号{}商户[{}]通道启动进件工作流,工作流信息{}",outMerchantNo,payChannel,processDefinition);
            this.runtimeService.startProcessInstanceById(processDefinition.getId(),map);
        } catch (Exception e) {
            // Any failure while deploying or starting the process reloads the record, sets
            // SIGN_FAILURE with a reason naming the channel, and returns false instead of
            // rethrowing.
            AutoMsMerchantSign merchantSign = msMerchantSignService.get(outMerchantNo, payChannel);
            merchantSign.setLastFailReason("通道"+payChannel+"准备开始进件出错！请联系管理员");
            merchantSign.setUpdateTime(new Date());
            merchantSign.setStatus(MchSignStatusEnum.SIGN_FAILURE.value);
            merchantSignMapper.updateByPrimaryKey(merchantSign);
            log.error("外部商户号{}商户[{}]通道准备进件工作流出错！错误：{}",outMerchantNo,payChannel,e.getMessage());
            return Boolean.FALSE;
        }
        // 获取进件信息
        this.getMsMerchantSign();
        log.info("外部商户号{}商户[{}]通道进件工作流至此，即将返回",outMerchantNo,payChannel);
        return Boolean.TRUE;
    }

    @Transactional
    @Override
    public MchSignEntryResultDTO refresh() {
        // A missing record means this channel was never entered for the merchant, so the caller
        // has to start sign-up again.
        AutoMsMerchantSign merchantSign = this.getMsMerchantSign();
        if (Objects.isNull(merchantSign)){
            throw new BaseException("通道进件信息不存在，请重新进件");
        }
        MchSignEntryResultDTO dto = new MchSignEntryResultDTO();
        dto.setOutMerchantNO(this.getOutMerchantNo());
        dto.setPayChannel(this.getPayChannel());
        dto.setSignTime(merchantSign.getSignTime());
        dto.setChannelMerchantNo(merchantSign.getChannelMerchantNo());
        // Stays null unless a subclass overrides getWechatSubMerNo.
        dto.setSubMerchantNo(this.getWechatSubMerNo());
        dto.setChannelMchId(merchantSign.getMerchantNo());
        // 特殊处理 FSHOWSPAY 通道的channelMerchantNo
        if (PayChannelEnum.FSHOWSPAY.equals(this.getPayChannel())){
            // For FSHOWSPAY, the stored signNo is reported as the channel merchant number in place
            // of channelMerchantNo.
            dto.setChannelMerchantNo(merchantSign.getSignNo());
        }

        // 重新进件
        // 查询是否需要重新进件
        Long isvId = this.isvSignService.getIsvIdByOutMerchantNoAndPayChannel(this.outMerchantNo, this.getPayChannel());
        // If the ISV now bound to the merchant and channel differs from the one on a record that
        // is still SIGNING (for example, record isvId 5 and current 7), the old record is
        // disabled, a new one is obtained through getOrCreate, and execute is run again.
        if (!isvId.equals(merchantSign.getIsvId())
                && MchSignStatusEnum.SIGNING.value.equals(merchantSign.getStatus())){
            // 置为旧数据无效
            merchantSign.setEnabled((byte) 0);
            merchantSignMapper.updateByPrimaryKeySelective(merchantSign);
            this.msMerchantSignService.getOrCreate(this.outMerchantNo, this.getPayChannel(), false, null);
            this.execute();
            // SIGNING is reported whatever Boolean execute returned.
            dto.setEntryResult(MchSignStatusEnum.SIGNING.value);
            return dto;
        }

        // Runs last, once the final status is known: it adds jsonDetail for SIGN_SUCCESS and the
        // last fail reason for SIGN_FAILURE, MODIFYING and MODIFY_FAILURE, and reads merchantSign,
        // so it sees fields set while polling.
        Consumer<MchSignStatusEnum> dtoCreator = status -> {
            switch (status){
                case SIGN_SUCCESS:
                    dto.setEntryResult(status.value);
                    dto.setJsonDetail(merchantSign.getData());
                    break;
                case SIGN_FAILURE:
                case MODIFYING:
                case MODIFY_FAILURE:
                    dto.setEntryResult(status.value);
                    dto.setFailMsg(merchantSign.getLastFailReason());
                    break;
                default:
                    dto.setEntryResult(status.value);
                    break;
            }
        };

        // Starts from the stored status. The branches below overwrite it only on a transition, so
        // any other status passes through unchanged.
        dto.setEntryResult(merchantSign.getStatus());
        // SIGN_WX means the channel has already accepted the merchant and only WeChat
        // authorization is pending, so the channel is not queried again.
        if (Objects.equals(MchSignStatusEnum.SIGN_WX.value,merchantSign.getStatus())) {
            log.info("进件通知-微信审核中");
            // 查询是否微信已开通
            if ( this.validWechatPay()) {
                log.info("进件通知-微信审核中-校验微信支付通过");
                // 微信开通，更新进件状态为成功
                this.updateMerchantSignStatus(merchantSign,MchSignStatusEnum.SIGN_SUCCESS);
                dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
            }

        } else if (Objects.equals(MchSignStatusEnum.SIGNING.value,merchantSign.getStatus())
                || Objects.equals(MchSignStatusEnum.TOSIGN.value,merchantSign.getStatus())
                || Objects.equals(MchSignStatusEnum.MODIFYING.value,merchantSign.getStatus())) {
            log.info("进件通知-待签约，进件中，修改中");
            // 待进件成功查询进件状态
            MchSignEntryResultDTO doQueryDTO = doQueryResult();
            // The channel reporting SIGN_SUCCESS and the channel reporting TOSIGN are both treated
            // as success, and either one must carry a channel merchant id.
            if (Objects.equals(MchSignStatusEnum.SIGN_SUCCESS.value,doQueryDTO.getEntryResult()) || Objects.equals(MchSignStatusEnum.TOSIGN.value,doQueryDTO.getEntryResult())) {
                log.info("进件通知-进件成功");
                // 成功
                if (StringUtils.isBlank(doQueryDTO.getChannelMchId())){
                    throw new IllegalStateException("进件成功，通道商户号必须设置！！！");
                }
                // Channel id and detail are set on the same object that updateMerchantSignStatus
                // persists. The record first moves to SIGN_WX, which stamps signTime, and then
                // straight to SIGN_SUCCESS if WeChat authorization already reports true; otherwise
                // it stays SIGN_WX for a later refresh.
                merchantSign.setChannelMerchantNo(doQueryDTO.getChannelMchId());
                merchantSign.setData(doQueryDTO.getJsonDetail());

                // wxPay -- begin
                updateMerchantSignStatus(merchantSign,MchSignStatusEnum.SIGN_WX);
                dto.setEntryResult(MchSignStatusEnum.SIGN_WX.value);

                // 查询是否微信已开通
                if ( this.validWechatPay()) {
                    log.info("进件通知-进件成功-校验微信支付通过");
                    // 微信开通，更新进件状态为成功
                    this.updateMerchantSignStatus(merchantSign,MchSignStatusEnum.SIGN_SUCCESS);
                    dto.setEntryResult(MchSignStatusEnum.SIGN_SUCCESS.value);
                }

                // wxPay -- end

            } else if (Objects.equals(MchSignStatusEnum.SIGN_FAILURE.value,doQueryDTO.getEntryResult())) {
                log.info("进件通知-进件失败");
                // 失败
                merchantSign.setLastFailReason(doQueryDTO.getFailMsg());
                updateMerchantSignStatus(merchantSign,MchSignStatusEnum.SIGN_FAILURE);
                dto.setEntryResult(MchSignStatusEnum.SIGN_FAILURE.value);
            }
        }

        // 按最终状态填充返回结果
        log.info("状态为：{}",MchSignStatusEnum.of(dto.getEntryResult()));
        log.info("状态为：{}",JSON.toJSONString(merchantSign));
        // The final status code is turned back into the enum and passed to dtoCreator to fill the
        // remaining fields.
        dtoCreator.accept(MchSignStatusEnum.of(dto.getEntryResult()));
        return dto;
    }

    @Override
    public SignModifyDTO modify(List<FormFieldDataDTO> updateDatas) {
        AutoMsMerchantSign msMerchantSign = this.getMsMerchantSign();
        // channelMerchantNo is set only once refresh sees the channel report success, so modifying
        // is refused before that.
        if (StringUtils.isBlank(msMerchantSign.getChannelMerchantNo())){
            throw new BaseException("","进件成功后才能修改进件信息");
        }

        // The channel is set here after the subclass returns, so doModify does not need to fill
        // it.
        SignModifyDTO dto = this.doModify(updateDatas);
        dto.setPayChannel(getPayChannel());
        return dto;
    }

    @Override
    public Boolean validWechatPay() {
        Long isvId = this.isvSignService.getIsvIdByOutMerchantNoAndPayChannel(this.outMerchantNo, this.getPayChannel());
        // Passes the current ISV id, the sub-merchant number and the channel value to the WeChat
        // authorization check. With the defaults here, the sub-merchant number is null.
        return this.wechatApiUtil.getWechatAuthorizedState(this.getWechatSubMerNo(),this.getPayChannel().value,isvId);
    }

    /**
     * 使用表单的全部数据来修改
     * @return dto
     */
    @Override
    public SignModifyDTO modifyAll(){
        // Sends every field of the record's form, so the same success-only guard in modify
        // applies.
        List<FormFieldDataDTO> updateDatas = this.formDataServiceInterface.findFormFieldData(this.getMsMerchantSign().getFormId());
        return modify(updateDatas);
    }

    /**
     * 重新选择的进件参数来修改
     * @param needModifySuccessSignStatus 是否需要改变已成功进件的状态
     * @param updateformData 修改信息的参数列表
     * @param updateFieldValues 需要更新的表单字段值
     * @return dto
     */
    @Override
    public SignModifyDTO modifySignAndData(Boolean needModifySuccessSignStatus,List<FormFieldDataDTO> updateformData,List<FormFieldValueDTO> updateFieldValues) {

        // A result of 1 counts as success. On success, any given field values are written to the
        // form, and when needModifySuccessSignStatus is false the method returns without touching
        // the status. Otherwise, including every non-success result, the stored status is set from
        // the modify result.
        SignModifyDTO dto = this.modify(updateformData);

        // 请求成功
        if (Objects.equals(dto.getResult(), (byte)1)){
            // 更新为选择的参数
            if (updateFieldValues.size()>0) {
                // Runs only when the list is non-empty, so the form is not called with nothing to
                // update.
                UpdateFieldValueCommand updateCommand = new UpdateFieldValueCommand();
                updateCommand.setFormFieldValues(updateFieldValues);
                formFieldServiceInterface.updateFieldValues(updateCommand);
            }
            // 不需要改变进件状态，直接返回
            if (!needModifySuccessSignStatus) {
                // The sign status stays as it is, for example SIGN_SUCCESS.
                return dto;
            }
        }
        // 按修改结果更新进件状态
        updateMerchantSignModifyStatus(this.getMsMerchantSign(),dto);

        return dto;
    }

    @Override
    public SignModifyDTO modifyRefresh() {
        // Throws UnSupportException unless the subclass overrides doQueryModifyResult; the result
        // found is mapped onto the stored status.
        SignModifyDTO signModifyDTO = this.doQueryModifyResult();
        this.updateMerchantSignModifyStatus(this.getMsMerchantSign(),signModifyDTO);
        return signModifyDTO;
    }

    @Override
    public void setOutMerchantNo(String outMerchantNo) {
        // Must be set before any getter that goes through check, otherwise those getters throw.
        this.outMerchantNo = outMerchantNo;
    }

    @Override
    public String getAttentionAppId(AutoMsMerchantSign merchantSign) {
        // Null unless a subclass overrides it.
        return null;
    }

    /**
     * 获取外部商户号
     * @return String
     */
    protected String getOutMerchantNo(){
        // Fails fast with IllegalArgumentException when the merchant number is blank, rather than
        // querying with it.
        this.check();
        return this.outMerchantNo;
    }

    @Override
    public String getWechatSubMerNo() {
        // Null unless a subclass overrides it. refresh and validWechatPay both pass this value on.
        return null;
    }

    /**
     * 子类重写,上传到渠道
     * @param fileBytes 文件字节
     * @param originalFilename 文件名称
     * @param customCode 自定义编码
     * @param url 阿里云路径
     * @return key
     */
    protected abstract String doUploadFile(byte[] fileBytes, String originalFilename, String customCode, String url);

    /**
     * 子类重写，无序管理业务的逻辑，只需把流程定义文件返回即可
     * @return 工作流定义的xml
     */
    protected abstract List<String> getWorkflowClasspath();

    /**
     * 子类重写,无需管理业务的逻辑，只需直接处理修改结果即可
     * @param updateDatas 修改信息的参数列表
     * @return dto
     */
    protected abstract SignModifyDTO doModify(List<FormFieldDataDTO> updateDatas);

    /**
     * 做修改结果的查询
     * @return dto
     */
    protected SignModifyDTO doQueryModifyResult(){
        // 非必填
        throw new UnSupportException();
    }

    /**
     * 子类重写,无需管理业务的逻辑，只需直接处理进件结果即可
     * @return dto
     */
    protected abstract MchSignEntryResultDTO doQueryResult();

    /**
     * 子类重写
     * @return PayChannelEnum
     */
    protected abstract PayChannelEnum getPayChannel();

    /**
     * 获取Isv信息
     * @return T extends Isv
     */
    protected T getIsv(){
        this.check();
        // Resolved through isvSignService on each call, keyed by merchant number and this
        // subclass's channel.
        return this.isvSignService.getByOutMerchantNoAndPayChannel(this.outMerchantNo, getPayChannel());
    }

    protected AutoMsMerchantSign getMsMerchantSign() {
        this.check();
        // Fetched through msMerchantSignService on each call instead of being held in this class,
        // which is why refresh and modifySignAndData call it again before writing.
        return msMerchantSignService.get(this.outMerchantNo,this.getPayChannel());
    }

    /**
     * 上传文件到阿里云OSS
     * @return 上传结果
     */
    private UploadResult[] uploadToOss(String originalFilename,byte[] fileBytes) {
        UploadContent[] uploadContents = new UploadContent[1];
        // Wraps the bytes in an in-memory stream together with the original filename, as the
        // single item of the batch.
        uploadContents[0] = new UploadContent(originalFilename, new ByteArrayInputStream(fileBytes));
        return aliyunOssClient.batchUpload(uploadContents);
    }

    /**
     * 更新进件状态
     *
     * @param merchantSign -
     * @param status 状态
     */
    private void updateMerchantSignStatus(AutoMsMerchantSign merchantSign, MchSignStatusEnum status) {
        // Spring's Assert.notNull throws IllegalArgumentException with these messages.
        Assert.notNull(status,"status is null!");
        Assert.notNull(merchantSign,"merchantSign is null!");

        merchantSign.setStatus(status.value);
        merchantSign.setUpdateTime(new Date());
        // signTime is stamped only on entering SIGN_WX, that is, when the channel first reports
        // success, and not on the later move to SIGN_SUCCESS.
        if (MchSignStatusEnum.SIGN_WX.equals(status)){
            merchantSign.setSignTime(new Date());
        }
        // The whole object is written, so fields set earlier on it (channel merchant number, data,
        // fail reason) are saved in this same write.
        this.merchantSignMapper.updateByPrimaryKey(merchantSign);
    }

    private void check(){
        // A null, empty or whitespace-only merchant number is rejected.
        if (StringUtils.isBlank(this.outMerchantNo)){
            throw new IllegalArgumentException("out merchant no is null");
        }
    }

    /**
     * 更新进件修改状态
     * @param merchantSign -
     * @param signModifyDTO -
     */
    private void updateMerchantSignModifyStatus(AutoMsMerchantSign merchantSign,SignModifyDTO signModifyDTO) {
        Assert.notNull(signModifyDTO,"signModifyDTO is null!");
        Assert.notNull(merchantSign,"merchantSign is null!");

        // The enum converts the channel's modify result code into the matching sign status before
        // the full-row write.
        merchantSign.setStatus(MchSignStatusEnum.castModifyResultToMchSignStatus(signModifyDTO.getResult()).value);
        merchantSign.setUpdateTime(new Date());
        this.merchantSignMapper.updateByPrimaryKey(merchantSign);
    }

}
