/*
 * Keeps each outside merchant's per-channel signing records and builds new ones on demand.
 * getOrCreate ties the pieces together: it reads enabled and disabled records through find and
 * takes the form template from the channel template service. It asks the form service for a new
 * form when no older form can be reused, fetches the ISV id and inserts the record, then
 * optionally adds a local merchant row through createMerchant. The other methods filter records by
 * channel, enabled flag, status and creation time. An enabled flag of 1 marks the record in use,
 * and 0 marks an older one.
 */
package com.brivitra.merchantsign.mvc.service.impl.infrastructure;

import com.brivitra.formservice.mvc.service.command.CreateFormCommand;
import com.brivitra.formservice.mvc.service.dto.FormDTO;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.base.feignclient.FormDataServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchant;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchantExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSignExample;
import com.brivitra.merchantsign.mvc.service.IsvSignService;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.impl.util.MchNOUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * @description 进件信息服务
 **/
@Service
public class MsMerchantSignServiceImpl implements MsMerchantSignService {

    private static final Logger log = LoggerFactory.getLogger(MsMerchantSignServiceImpl.class);

    @Autowired
    private FormDataServiceInterface formDataServiceInterface;
    @Autowired
    private MerchantSignDalMapper merchantSignMapper;
    @Autowired
    private MsChannelTemplateService channelTemplateService;
    @Autowired
    private AutoMerchantMapper merchantMapper;
    @Autowired
    private IsvSignService isvSignService;

    /**
     * Reads only enabled records. At most one should exist per merchant and channel, so extra rows
     * trigger a warning and the first row is used; with no row the result is null.
     */
    @Override
    public AutoMsMerchantSign get(String outMerchantNo, PayChannelEnum payChannel) {
        List<AutoMsMerchantSign> msMerchantSigns = find(outMerchantNo, payChannel, 1);
        if(!CollectionUtils.isEmpty(msMerchantSigns) && msMerchantSigns.size() > 1){
            log.warn("OutMerchantNo = {} & PayChannel = {}的当前使用的进件记录存在多条（{}条），该记录只能为1条，说明代码存在BUG。",
                    outMerchantNo, payChannel, msMerchantSigns.size());
        }
        return !CollectionUtils.isEmpty(msMerchantSigns) && msMerchantSigns.size() > 0 ? msMerchantSigns.get(0) : null;
    }

    /**
     * @param create 为true时同时建立本地商户
     * @param init 为true时新记录使用新表单，否则沿用该通道最近的无效记录的表单
     */
    @Override
    @Transactional
    public AutoMsMerchantSign getOrCreate(String outMerchantNo, PayChannelEnum payChannel, Boolean create, Boolean init) {
        // A fresh merchant number is made first, but the number of any quick-merchant-sign record
        // of this merchant, enabled or not, replaces it. Records created after a quick sign
        // therefore share its merchant number.
        String merchantNo = MchNOUtils.gen();
        List<AutoMsMerchantSign> quickMerchantSigns = find(outMerchantNo, PayChannelEnum.QUICK_MERCHANT_SIGN, 0);
        if (!CollectionUtils.isEmpty(quickMerchantSigns)) {
            merchantNo = quickMerchantSigns.get(0).getMerchantNo();
        }
        // An enabled record that already exists is returned as it is, and the insert below runs
        // only when none exists.
        AutoMsMerchantSign merchantSign = get(outMerchantNo, payChannel);
        if(merchantSign == null) {
            AutoMsChannelTemplate channelTemplate = channelTemplateService.getByPayChannel(payChannel);
            Long formId = 0L;
            // Type 2 selects disabled records of this channel. Unless init is TRUE, the form id of
            // the first one is reused instead of creating a new form.
            List<AutoMsMerchantSign> histories = find(outMerchantNo, payChannel, 2);
            if (!Boolean.TRUE.equals(init) && !CollectionUtils.isEmpty(histories)) {
                formId = histories.stream().map(AutoMsMerchantSign::getFormId).findFirst().orElse(0L);
            }
            // formId stays 0 when init is TRUE or no disabled record exists. A new form is then
            // built from the channel template's form template; for outMerchantNo M100 its name is
            // M100 followed by a colon and the channel's name field.
            if(formId == 0) {
                CreateFormCommand createFormCommand = new CreateFormCommand();
                createFormCommand.setTemplateId(channelTemplate.getFormTemplateId());
                createFormCommand.setName(outMerchantNo + ":" + payChannel.name);
                FormDTO form = formDataServiceInterface.createForm(createFormCommand);
                formId = form.getId();
            }

            AutoMsMerchantSign mchSign = new AutoMsMerchantSign();
            mchSign.setFormId(formId);
            mchSign.setMerchantNo(merchantNo);
            mchSign.setOutMerchantNo(outMerchantNo);
            mchSign.setPayChannel(payChannel.value);
            // New records start as SIGNING and enabled, which makes them the single record that
            // get returns on later calls.
            mchSign.setStatus(MchSignStatusEnum.SIGNING.value);
            mchSign.setIsvId(isvSignService.getIsvIdByOutMerchantNoAndPayChannel(outMerchantNo, payChannel));
            mchSign.setEnabled((byte) 1);
            merchantSignMapper.insertSelective(mchSign);
            merchantSign = mchSign;
        }
        // createMerchant runs for new and existing records alike when create is TRUE, while null
        // counts as false. Its own count check stops a second local merchant row from being
        // inserted.
        if (Boolean.TRUE.equals(create)) {
            createMerchant(merchantSign.getMerchantNo());
        }
        return merchantSign;
    }

    /**
     * type chooses the enabled filter: 1 keeps only enabled rows, 2 keeps only disabled rows, and
     * any other value such as 0 applies no enabled filter. For a merchant with one enabled and two
     * disabled rows on a channel, types 1, 2 and 0 return one, two and three rows.
     */
    @Override
    public List<AutoMsMerchantSign> find(String outMerchantNo, PayChannelEnum payChannel, int type) {
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        AutoMsMerchantSignExample.Criteria criteria = example.createCriteria();
        criteria.andOutMerchantNoEqualTo(outMerchantNo).andPayChannelEqualTo(payChannel.value);
        // 未传0，传1进行条件过滤
        if (type == 1) {
            criteria.andEnabledEqualTo((byte) 1);
        }else if (type == 2) {// 2，获取无效数据
            criteria.andEnabledEqualTo((byte) 0);
        }
        return merchantSignMapper.selectByExample(example);
    }

    /**
     * Picks enabled quick-merchant-sign records still in SIGNING, SIGN_WX, TOSIGN or MODIFYING
     * that were created between one day and five minutes before now. A record created 3 minutes
     * ago waits for a later call, while one created 25 hours ago is no longer picked.
     */
    @Override
    public List<AutoMsMerchantSign> findNeedRefresh() {
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        example.createCriteria()
                .andPayChannelEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value)
                .andEnabledEqualTo((byte) 1)
                .andCreateTimeLessThanOrEqualTo(DateUtils.addMinutes(new Date(), -5))
                .andCreateTimeGreaterThanOrEqualTo(DateUtils.addDays(new Date(), -1))
                .andStatusIn(CollectionUtils.arrayToList(new Byte[]{MchSignStatusEnum.SIGNING.value, MchSignStatusEnum.SIGN_WX.value, MchSignStatusEnum.TOSIGN.value, MchSignStatusEnum.MODIFYING.value}));
        return merchantSignMapper.selectByExample(example);
    }
    /**
     * Counts how many of the given form ids have at least one enabled record with status 1 on pay
     * channel 0, using one query per id. A null or empty list gives 0, and an id listed twice is
     * counted twice.
     */
    @Override
    public int search(List<Long> formIdList) {
        int number = 0;
        if(CollectionUtils.isEmpty(formIdList)){
            return number;
        }
        for(int i = 0;i < formIdList.size();i++){
            Long formId = formIdList.get(i);
            AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
            example.createCriteria().andEnabledEqualTo((byte) 1).andStatusEqualTo((byte) 1).andPayChannelEqualTo(0).andFormIdEqualTo(formId);
            List<AutoMsMerchantSign> lists = merchantSignMapper.selectByExample(example);
            if(!CollectionUtils.isEmpty(lists)){
                number ++;
            }
        }

        return number;
    }

    /**
     * Lists the merchant's enabled records on channels other than quick merchant sign that failed
     * signing or modification. Only records created strictly before createTime are included, so a
     * record created at that exact instant is excluded.
     */
    @Override
    public List<AutoMsMerchantSign> findMsEnabledFailedChannelBeforeQuickSign(String outMerchantNo, Date createTime) {
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        example.createCriteria().andOutMerchantNoEqualTo(outMerchantNo)
                .andPayChannelNotEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value)
                .andEnabledEqualTo((byte) 1)
                .andCreateTimeLessThan(createTime)
                .andStatusIn(CollectionUtils.arrayToList(new Byte[]{MchSignStatusEnum.SIGN_FAILURE.value, MchSignStatusEnum.MODIFY_FAILURE.value}));
        return merchantSignMapper.selectByExample(example);
    }

    /**
     * 商户在各通道的有效进件记录（不含一点进件记录）
     */
    @Override
    public List<AutoMsMerchantSign> findMerChantSignByStatus(String outMerchantNo, List<Byte> statuslist) {
        // Only enabled records count, and statuslist is used unchanged as the set of accepted
        // status values.
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        example.createCriteria().andOutMerchantNoEqualTo(outMerchantNo).andEnabledEqualTo((byte) 1).andStatusIn(statuslist)
                .andPayChannelNotEqualTo(PayChannelEnum.QUICK_MERCHANT_SIGN.value);
        return merchantSignMapper.selectByExample(example);
    }

    /**
     * @param aliCard 为false时不含支付宝通道的记录
     */
    @Override
    public List<AutoMsMerchantSign> findMerchantSignByOutMerchantNo(String outMerchantNo, boolean aliCard) {
        AutoMsMerchantSignExample example = new AutoMsMerchantSignExample();
        AutoMsMerchantSignExample.Criteria criteria = example.createCriteria().andOutMerchantNoEqualTo(outMerchantNo).andEnabledEqualTo((byte) 1);
        // With aliCard true, every enabled record of the merchant is returned, quick merchant sign
        // included.
        if (!aliCard) {
            criteria.andPayChannelNotEqualTo(PayChannelEnum.ALIPAY.value);
        }
        return merchantSignMapper.selectByExample(example);
    }

    @Override
    public void createMerchant(String merchantNo) {
        // A local merchant row keyed by flagId equal to the merchant number; the count check keeps
        // it from being inserted twice, and the filler values are placeholders.
        AutoMerchantExample example = new AutoMerchantExample();
        example.createCriteria().andFlagIdEqualTo(merchantNo);
        if (merchantMapper.countByExample(example) <= 0) {
            AutoMerchant merchant = new AutoMerchant();
            merchant.setName("聚合商户");
            merchant.setCategory("0,0,0");
            merchant.setContact("聚合联系人");
            merchant.setMobilePhone("00000000000");
            merchant.setEmail("test@163.com");
            merchant.setAgentId(1L);
            merchant.setManagerId(1L);
            merchant.setCreateTime(new Date());
            merchant.setUpdateTime(new Date());
            merchant.setStatus(0);
            merchant.setAddress("");
            merchant.setSubMchId("");
            merchant.setProraraLimit(0.6);
            merchant.setProvince(0);
            merchant.setCity(0);
            merchant.setAliProraraLimit(0.6);
            // flagId carries the merchant number, which is the value the count check above
            // searches by.
            merchant.setFlagId(merchantNo);
            merchantMapper.insertSelective(merchant);
        }
    }
}
