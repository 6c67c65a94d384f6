/*
 * Declares the endpoints for merchant onboarding and contract signing, from drafting and applying
 * through status queries and edits to the wallet-channel authorization steps. Request bodies are
 * command objects for actions and condition objects for queries. Results range from Boolean flags
 * to DTOs, lists and one paged response. The three entry queries carry no method attribute and so
 * match any HTTP method. The last five endpoints, starting with the paged search, validate their
 * bodies before the handler runs.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.command.AliAuthCallBackCommand;
import com.brivitra.merchantsign.api.mvc.service.command.AliAuthCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchContractApplyCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignApplyEntryCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignSaveDraftCommand;
import com.brivitra.merchantsign.api.mvc.service.command.MchSignUpdateEntryInfoCommand;
import com.brivitra.merchantsign.api.mvc.service.command.SwitchIsvCommand;
import com.brivitra.merchantsign.api.mvc.service.command.WxSignAuditCommand;
import com.brivitra.merchantsign.api.mvc.service.command.WxSignCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryResultCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignEntryStatusCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryBankInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryMerchantSignInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.AuthUrlDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.BankInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchContractDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryStatusDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantSignInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.SignModifyDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.WxAuditResultDTO;
import com.brivitra.microservice.common.PageResponse;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The type-level prefix gives paths such as /ms/sign/apply-entry and /ms/sign/query-entry-status.
 * The entry queries mapped without a method attribute accept GET as well as POST, though they
 * still read their condition from the request body, so a bodiless GET cannot bind one.
 */
@RequestMapping("/ms/sign")
public interface MerchantSignService {

    /**
     * 保存草稿
     *
     * @return
     */
    @RequestMapping(value = "/save-draft",method = RequestMethod.POST)
    Boolean saveDraft(@RequestBody MchSignSaveDraftCommand command);

    /**
     * 申请入驻
     *
     * @return
     */
    @RequestMapping(value = "/apply-entry",method = RequestMethod.POST)
    Boolean applyEntry(@RequestBody MchSignApplyEntryCommand command);

    /**
     * 查询入驻结果
     *
     * @param condition
     * @return
     */
    @RequestMapping("/query-entry-result")
    MchSignEntryResultDTO queryEntryResult(@RequestBody MchSignEntryResultCondition condition);

    /**
     * 查询入驻状态
     *
     * @param condition
     * @return
     */
    @RequestMapping("/query-entry-status")
    MchSignEntryStatusDTO queryEntryStatus(@RequestBody MchSignEntryStatusCondition condition);

    /**
     * 查询入驻信息
     *
     * @param condition
     * @return
     */
    @RequestMapping("/query-entry-info")
    MchSignEntryInfoDTO queryEntryInfo(@RequestBody MchSignEntryInfoCondition condition);

    /**
     * 修改入驻信息
     *
     * @param command
     * @return
     */
    @RequestMapping(value = "/update-entry-info",method = RequestMethod.POST)
    SignModifyDTO updateEntryInfo(@RequestBody MchSignUpdateEntryInfoCommand command);

    /**
     * 查询支行列表
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/query-bank-info",method = RequestMethod.POST)
    List<BankInfoDTO> queryBankInfo(@RequestBody QueryBankInfoCondition condition);

    /**
     * 展示商户可以签约的渠道
     * @return
     */
    @RequestMapping(value = "/list-pay-channel",method = RequestMethod.POST)
    List<Integer> listPayChannelId();

    /**
     * 签约申请
     * @param command
     * @return
     */
    @RequestMapping(value = "/apply-contract",method = RequestMethod.POST)
    MchContractDTO applyContract(@RequestBody MchContractApplyCommand command);
    /**
     * 切换isv
     * @param switchIsvCommand
     * @return
     */
    @RequestMapping(value = "/switch-isv",method = RequestMethod.POST)
    Boolean switchIsv(@RequestBody SwitchIsvCommand switchIsvCommand);

    /**
     * 多条件查询签约信息
     *
     * @param condition
     * @return
     */
    @RequestMapping(value = "/search-merchant-sign-info",method = RequestMethod.POST)
    PageResponse<MerchantSignInfoDTO> searchMerchantSignInfo(@RequestBody @Validated QueryMerchantSignInfoCondition condition);


    /**
     * Takes a validated command and answers only with a Boolean, so the caller gets nothing back
     * beyond that flag.
     */
    @RequestMapping(value = "/wx-sign-config",method = RequestMethod.POST)
    Boolean wxSignConfig(@RequestBody @Validated WxSignCommand command);

    /**
     * Returns a result DTO rather than a flag, so the audit outcome reaches the caller as
     * structured data.
     */
    @RequestMapping(value = "/wx-sign-audit",method = RequestMethod.POST)
    WxAuditResultDTO wxSignAudit(@RequestBody @Validated WxSignAuditCommand command);

    /**
     * Although it takes a command rather than a condition, this endpoint returns data, an
     * AuthUrlDTO, instead of a flag.
     */
    @RequestMapping(value = "/get-ali-auth",method = RequestMethod.POST)
    AuthUrlDTO getAliAuthUrl(@RequestBody @Validated AliAuthCommand command);

    /**
     * Nothing in this interface ties this callback to the URL endpoint above or enforces an order
     * between them. Each is a separate validated POST.
     */
    @RequestMapping(value = "/ali-auth-call-back",method = RequestMethod.POST)
    Boolean aliAuthCallBack(@RequestBody @Validated AliAuthCallBackCommand command);
}
