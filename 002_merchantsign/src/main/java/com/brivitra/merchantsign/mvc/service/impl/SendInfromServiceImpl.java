/*
 * Decides whether a merchant's sign-up has reached a final result and, if so, posts that result to
 * the callback URL registered for its app. checkSignStatus gathers the status of each enabled
 * payment channel except QUICK_MERCHANT_SIGN from msMerchantSignService. It acts only once every
 * one of those channels reports a status. sendInform then splits the outer merchant number into an
 * app id and a flag id. It looks up the app's callback row and sends a JSON success flag through
 * informServiceInterface.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.informservice.inform.mvc.request.SendInformRequest;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.base.feignclient.InformServiceInterface;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoSignMessageCallbackMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignMessageCallback;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignMessageCallbackExample;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.merchantsign.mvc.service.SendInformService;
import com.brivitra.merchantsign.mvc.service.dto.CallBackRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendInfromServiceImpl implements SendInformService {

    private static final Logger log = LoggerFactory.getLogger(SendInfromServiceImpl.class);

    private static final String CALLBACK_URL= "/merchant-sign/callback";


    @Autowired
    protected MsMerchantSignService msMerchantSignService;

    @Autowired
    private InformServiceInterface informServiceInterface;

    @Autowired
    private AutoSignMessageCallbackMapper signMessageCallbackMapper;


    /**
     * 验证进件状态，根据最终状态来发送通知
     * @param outMerchantNo
     */
    @Override
    public void checkSignStatus(String outMerchantNo) {
        // Only non-null statuses are added, so a list shorter than the channel count means at
        // least one channel has no record or no status yet.
        List<Byte> signStatus = new ArrayList<>();
        //各通道进件状态
        Arrays.stream(PayChannelEnum.values()).filter(item -> !PayChannelEnum.QUICK_MERCHANT_SIGN.equals(item) && item.enable)
                .forEach(item -> {
                    //获取各通道进件状态
                    AutoMsMerchantSign autoMsMerchantSign  = msMerchantSignService.get(outMerchantNo,item);
                    if(autoMsMerchantSign!= null && autoMsMerchantSign.getStatus() !=null){
                        signStatus.add(autoMsMerchantSign.getStatus());
                        log.info("进件通知-{}通道进件状态：{}",item.name,autoMsMerchantSign.getStatus());
                    }
                });
        //获取聚合进件通道状态数量
        long count = Arrays.stream(PayChannelEnum.values()).filter(item -> !PayChannelEnum.QUICK_MERCHANT_SIGN.equals(item) && item.enable).count();
        log.info("进件通知-获取通道状态：{},获取通道状态数量：{}",signStatus,count);
        // With 3 enabled channels and statuses from only 2, nothing is sent, and a later call has
        // to repeat the check.
        if(signStatus.size() == count){
            //状态中有一个失败就是失败,
            if(signStatus.contains(MchSignStatusEnum.SIGN_FAILURE.value)){
                log.info("进件通知-聚合通道进件失败，发送通知");
                sendInform(false,outMerchantNo);
                //状态中没有待审核 ，无需修复，审核中，授权中
            }else if(!signStatus.contains(MchSignStatusEnum.SIGN_FAILURE.value)
                    && !signStatus.contains(MchSignStatusEnum.SIGNING.value)
                    && !signStatus.contains(MchSignStatusEnum.SIGN_VERIFY.value)
                    && !signStatus.contains(MchSignStatusEnum.TOSIGN.value)){
                log.info("进件通知-聚合通道进件成功，发送通知");
                sendInform(true,outMerchantNo);
            }
        }
    }

    /**
     * 发送通知
     * @param signSuccess
     * @param outMerchantNo
     */
    @Override
    public void sendInform(Boolean signSuccess,String outMerchantNo){
        log.info("进件通知-outMerchantNo:{}",outMerchantNo);
        // Java's split drops trailing empty parts, so "A1_F9" gives [A1, F9] while "A1_" gives one
        // part. That case, and any value with zero or several underscores, throws.
        String[]  s = outMerchantNo.split("_");
        if(s.length !=2){
            throw  new  BaseException("0000","聚合外部商户号异常");
        }
        AutoSignMessageCallbackExample example = new AutoSignMessageCallbackExample();
        example.createCriteria().andAppIdEqualTo(s[0]);
        List<AutoSignMessageCallback> autoSignMessageCallbacks  = signMessageCallbackMapper.selectByExample(example);
        // An app with no configured callback row gets no notification, and this is not treated as
        // an error.
        if(autoSignMessageCallbacks == null || autoSignMessageCallbacks.size() ==0){
            return;
        }
        // If the app id matches several rows, only the first row's URL is used.
        String url =  autoSignMessageCallbacks.get(0).getUrl();
        //发送通知
        SendInformRequest sendInformRequest = new SendInformRequest();
        // The fixed callback path is appended directly to the stored base URL, so the base must
        // not end with a slash or the path gets a double slash.
        sendInformRequest.setSendUrl(url+CALLBACK_URL);
        CallBackRequest callBackRequest = new CallBackRequest();
        // The receiver gets only the part after the underscore, not the full outer merchant
        // number.
        callBackRequest.setFlagId(s[1]);
        callBackRequest.setSignSuccess(signSuccess);
        sendInformRequest.setParameter(JSON.toJSONString(callBackRequest));
        log.info("进件通知-回调参数callBackRequest:{}",JSON.toJSONString(callBackRequest));
        log.info("进件通知-回调参数sendInformRequest:{}",JSON.toJSONString(sendInformRequest));
        // Delivery goes through informServiceInterface, and this method reads no result back from
        // it.
        informServiceInterface.sendInform(sendInformRequest);
    }

}
