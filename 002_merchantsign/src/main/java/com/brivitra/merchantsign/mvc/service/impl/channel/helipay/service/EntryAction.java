/*
 * Builds and sends signed, encrypted merchant onboarding requests to the Helipay channel:
 * registration, credential uploads by file or URL, product opening and product queries, WeChat
 * filing, agreement and contract lookups, and change requests. Nearly every method follows one
 * path. It serializes the request object to JSON with fastjson, then passes that text, a merchant
 * number and the ISV's encrypt and sign keys to entryService.encryptAndSign. The resulting content
 * and signature go, with an interface name and an endpoint URL, to one of the postForm overloads.
 * Many methods first call setConfig, which copies the ISV's org id and keys into instance fields
 * that the rest of the call reads; others read the keys from the Isv into locals. Replies come
 * back as a typed object when a result class is passed, or as a GenericResponse when it is not.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.AccountPayProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.AddAuthPayDirsDevConfigParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.AppPayProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.AuthenticationQueryProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.HeliPayMerchantRegister;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantAgreementParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantCredentialParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantCredentialUrlParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.MerchantEntryAlterationParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.ModifyMerchantInfoParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OnlineProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenAccountPayProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenAppPayProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenAuthenticationParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenOnlineProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenQuickPayProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenSettlementProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.OpenTransferProductParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.QuickPayProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.SettlementProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.TransferProductQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.WXPublicApplyParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCredentialType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.impl.EntryServiceImpl;
import com.brivitra.merchantsign.mvc.service.impl.util.helipay.HeliPayPostUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

import static com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig.CREDENTIAL_UPLOAD_URL;
import static com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig.MERCHANT_AGREEMENT_URL;
import static com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig.MERCHANT_ENTRY_URL;

/**
  * 商户进件入口
 */
@Component
public class EntryAction {

	private static final Logger log = LoggerFactory.getLogger(EntryAction.class);

	/**
	 * Injected service that does the encryption, signing and posting for most methods here;
	 * doModifyMerchant, doContractQuery and doQueryAlteration instead construct EntryServiceImpl
	 * instances with new for each step.
	 */
	@Autowired
	public EntryService entryService;

	/**
	 * 进件接口
	 */
	public static final String MERCHANT_ENTRY_INTERFACE = "register";

	/**
	 * 进件查询接口
	 */
	public static final String MERCHANT_ENTRY_QUERY_INTERFACE = "registerQuery";
	/**
	 * file商户资质上传
	 */
	public static final String CREDENTIAL_UPLOAD_INTERFACE = "uploadCredential";
	/**
	 * file类型商户资质结果查询
	 */
	public static final String CREDENTIAL_QUERY_INTERFACE = "credentialQuery";
	/**
	 * url类型商户资质上传
	 */
	public static final String UPLOAD_IMAGE_URL = "uploadImageUrl";
	/**
	 * url类型商户资质结果查询
	 */
	public static final String IMAGE_URL_QUERY = "imageUrlQuery";
	/**
	 * 商户产品开通接口
	 */
	public static final String PRODUCT_OPENING_INTERFACE = "openProduct";
	/**
	 * 商户产品查询接口
	 */
	public static final String PRODUCT_QUERY_INTERFACE = "productQuery";
	/**
	 * 微信进件报备
	 */
	public static final String WX_PUBLIC_APPLY_INTERFACE = "wxPublicApply";
	/**
	 * 微信进件报备查询
	 */
	public static final String WX_PUBLIC_APPLY_QUERY_INTERFACE = "wxPublicApplyQuery";
	/**
	 * 用户协议签署接口
	 */
	public static final String APPLY_AGREEMENT_INTERFACE = "applyAgreement";

	/**
	 * 用户协议签署接口
	 */
	public static final String SignContract_INTERFACE = "signContract";

	/**
	 * 用户签署协议查询接口
	 */
	public static final String MERCHANT_AGREEMENT_QUERY = "agreementQuery";

	/**
	 * 分账扫码设备接口
	 */
	public static final String MERCHANT_ADD_AUTHPAYDIRS_DEVCONFIG = "addAuthPayDirsDevConfig";

	/**
	 * 结算卡变更接口
	 */
	public static final String MERCHANT_ENTRY_SETTLECARD_ALTERATION_INTERFACE = "settlementCardAlteration";

	/**
	 * 变更-图片地址提交接口
	 */
	public static final String IMAGE_URL_ALTERATION = "imageUrlAlteration";


	/**
	 * 变更信息接口
	 */
	public static final String MERCHANT_ENTRY_INFO_ALTERATION_INTERFACE = "infoAlteration";
	/**
	 * 商家信息变更
	 */
	public static final String MODIFY_MERCHANT_INFO = "modifyMerchantInfo";


	/**
	 * 签章查询接口
	 */
	public static final String MERCHANT_CONTRACT_QUERY = "contractQuery";

	/**
	 * Interface name for the change-review status query; only doQueryAlteration uses it, and
	 * unlike the other interface names it is private.
	 */
	private static final String MERCHANT_ENTRY_ALTERATION_QUERY_INTERFACE = "queryAlteration";



	/**
	 * Org id, encrypt key and sign key read by every method that calls setConfig. These starting
	 * values hold only until the first setConfig call; after that each field keeps the values of
	 * the most recent Isv passed in, until the next call replaces them.
	 */
	private String FIRST_CLASS_MERCHANT_NO  = "YOUR_ISV_ORG_ID";
	private String ENCRYPT_KEY_COMMON = "YOUR_ENCRYPT_KEY";
	private String SIGNKEY_COMMON = "YOUR_SIGN_KEY";

	/**
	 * Copies the ISV's org id, public encrypt key and public sign key into the three fields above.
	 * The Isv must be a HeliPayIsv, or the cast throws ClassCastException. Methods that read the
	 * fields call this before encryptAndSign, so the request is signed with the keys of the Isv
	 * given to that same call.
	 */
	public void setConfig(Isv isv){
		FIRST_CLASS_MERCHANT_NO = ((HeliPayIsv)isv).getIsvOrgId();
		ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
	}


	/**
	 * 进件接口: 商户入驻
	 */
	public String toEntryResult(HeliPayMerchantRegister param, Isv isv, AutoMsMerchantSign merchantSign) {
		// Registers a merchant. The org id and keys are read from the Isv on each use rather than
		// from the fields, so setConfig is not needed. The raw reply is returned as a String, and
		// any exception is printed and turned into null, so callers must treat null as failure.
		log.info("*********4.1--进件接口********");
		log.info(JSON.toJSONString(param));
		try {
			// The ISV org id is the merchant number for both encryptAndSign and postForm here, and
			// the whole register object becomes the encrypted body.
			EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), ((HeliPayIsv)isv).getIsvOrgId(),
					((HeliPayIsv)isv).getPublicEncryptKey(),
					((HeliPayIsv)isv).getPublicSignKey());
			String res = entryService.postForm(MERCHANT_ENTRY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), ((HeliPayIsv)isv).getIsvOrgId(),
					MERCHANT_ENTRY_URL, String.class, ((HeliPayIsv)isv).getPublicEncryptKey(), ((HeliPayIsv)isv).getPublicSignKey());
			return  res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Queries a registration by order number. The keys are read from the Isv into locals that
	 * shadow the fields, so setConfig is not needed, while the merchant number comes from the
	 * caller. The body is a one-entry map, so orderNo "A1" is sent as {"orderNo":"A1"}. The
	 * postForm overload without a result class returns a GenericResponse, and exceptions are not
	 * caught here.
	 */
	public GenericResponse doEntryQuery(String firstClassMerchantNo, String orderNo, Isv isv) {
		log.info("*********进件查询接口调用********");
		log.info("firstClassMerchantNo:"+firstClassMerchantNo+"  orderNo:"+orderNo);
		String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
		//2.业务数据封装
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderNo", orderNo);
		//3.参数签名加密
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		//        4.调接口
		GenericResponse genericResponse = entryService.
				postForm(MERCHANT_ENTRY_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo, HeliPayConfig
						.MERCHANT_ENTRY_URL,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		//        5.调用查询响应参数
		log.info("helipay接口返回原始数据：{}", JSON.toJSONString(genericResponse));
		return genericResponse;
	}

	/**
	 * Uploads a credential image that is first fetched from imgUrl. It builds a
	 * MerchantCredentialParam with a new order number, downloads the bytes, stores their MD5 hex
	 * as fileSign, and encrypts and signs the param with the ISV org id. It then posts the bytes
	 * and ciphertext through HeliPayPostUtils.postImg and verifies and decrypts the reply itself.
	 * Any exception is logged and yields null.
	 */
	public String doImgUploadFile(String merchantNo, MerchantCredentialType credentialType, String imgUrl, HeliPayIsv isv) {
		try {
			//3.业务数据封装
			log.info("helipay图片上传file格式，merchantNo：{}，imgUrl：{},图片类型：{}", merchantNo,
					imgUrl, credentialType);
			String  ENCRYPT_KEY_COMMON = isv.getPublicEncryptKey();
			String  SIGNKEY_COMMON = isv.getPublicSignKey();
			String  FIRST_CLASS_MERCHANT_NO = isv.getIsvOrgId();
			MerchantCredentialParam param = new MerchantCredentialParam();
			// A random 20-character alphanumeric order number is generated per call, so uploading
			// the same image twice produces two different orders.
			param.setOrderNo(RandomStringUtils.randomAlphanumeric(20));
			param.setMerchantNo(merchantNo);
			param.setCredentialType(credentialType);
			RestTemplate restTemplate = new RestTemplate();
			// Body of a plain GET to imgUrl. If it comes back null, the ByteArrayInputStream
			// constructor below throws, and the catch turns that into a null result.
			byte[] fileBytes = restTemplate.getForObject(imgUrl, byte[].class);
			// The MD5 is taken over exactly the bytes that are posted next, so fileSign describes
			// the uploaded content. For example, a 10 KB image yields one 32-character hex string
			// computed over all of those bytes.
			param.setFileSign(org.springframework.util.DigestUtils
					.md5DigestAsHex(new ByteArrayInputStream(fileBytes)));
			EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
			// postImg returns the reply as a GenericResponse, so the next step passes its data and
			// sign, with the ISV keys, to verificationAndDecrypt to get the plain JSON that is
			// returned.
			GenericResponse genericResponse = HeliPayPostUtils.postImg(CREDENTIAL_UPLOAD_URL, fileBytes, CREDENTIAL_UPLOAD_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO);
			String json = entryService.verificationAndDecrypt(genericResponse.getData(), genericResponse.getSign(), isv.getPublicEncryptKey(), isv.getPublicSignKey());
			log.info("helipay上传图片-file格式返回结果：{}", json);
			return json;
		} catch (Exception e) {
			log.error("helipay上传图片-file格式发生失败:{}", e);
		}
		return null;
	}

	/**
	 * file商户资质上传
	 */
	public Map doUpload(@ModelAttribute MerchantCredentialParam param,String firstClassMerchantNo, @RequestParam MultipartFile file, Isv isv) throws IOException {
		// The multipart upload is written to a File named after the client's original file name,
		// so that it can be hashed and then handed to postForm. An IOException from transferTo or
		// from reading the file propagates to the caller.
		File tempFile = new File("", file.getOriginalFilename());
		file.transferTo(tempFile);
		String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
		// try-with-resources closes the stream once the hash is computed, before the same file is
		// passed on for posting.
		try (InputStream is = new FileInputStream(tempFile)) {
			param.setFileSign(DigestUtils.md5DigestAsHex(is));
		}
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		// This postForm overload takes the file as an extra argument and targets
		// CREDENTIAL_UPLOAD_URL. The merchant number comes from the caller and the keys from the
		// Isv, not from the fields, and the reply is bound to a raw Map.
		Map  res = entryService.postForm(CREDENTIAL_UPLOAD_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				CREDENTIAL_UPLOAD_URL, Map.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON, tempFile);

		return  res;
	}

	/**
	 * file类型商户资质查询
	 */
	public Map doCredentialQuery(@ModelAttribute MerchantCredentialParam param,String firstClassMerchantNo, Isv isv) {
		// Same sign-and-post path as doUpload, but with no file, against MERCHANT_ENTRY_URL and
		// the credentialQuery interface; the reply is bound to a raw Map.
		String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		Map  res = entryService.postForm(CREDENTIAL_QUERY_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, Map.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		return  res;
	}

	/**
	 * URL类型商户资质上传
	 */
	public MerchantCredentialUrlParam doUploadImageUrl(@ModelAttribute MerchantCredentialUrlParam param, Isv isv){
		try {
			// The ISV org id is the merchant number for signing and posting, and the reply is
			// bound to MerchantCredentialUrlParam. On any exception the request is logged as JSON
			// and null is returned.
			String FIRST_CLASS_MERCHANT_NO = ((HeliPayIsv)isv).getIsvOrgId();
			String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
			String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
			EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
			MerchantCredentialUrlParam merchantCredentialUrlParam =  entryService.postForm(UPLOAD_IMAGE_URL, encryptAndSign.getCont(),encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO,
					MERCHANT_ENTRY_URL,  MerchantCredentialUrlParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
			
			return merchantCredentialUrlParam;
		}catch (Exception e){
			log.info("********* 发生异常： 商户资质上传 调用--url格式:********");
			log.info(JSON.toJSONString(param));
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * URL类型商户资质查询
	 */

	public MerchantCredentialUrlParam doImageUrlQuery(@ModelAttribute MerchantCredentialUrlParam param, Isv isv){
		// Same setup as doUploadImageUrl, but against the imageUrlQuery interface and with no
		// catch, so a failed call propagates instead of returning null.
		String FIRST_CLASS_MERCHANT_NO = ((HeliPayIsv)isv).getIsvOrgId();
		String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
		log.info("helipay商户资质上传结果查询{}"+JSON.toJSONString(param));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		MerchantCredentialUrlParam merchantCredentialUrlParam =  entryService.postForm(IMAGE_URL_QUERY, encryptAndSign.getCont(), encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO,
				MERCHANT_ENTRY_URL,  MerchantCredentialUrlParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		
		return merchantCredentialUrlParam;
	}

	/**
	 * 商户产品开通扫码接口
	 */
	public OpenAppPayProductParam doOpenAppPay(@ModelAttribute OpenAppPayProductParam productParam,String firstClassMerchantNo, Isv isv) {
		// Opens the scan-pay product. The caller's firstClassMerchantNo, not the ISV org id, is
		// the merchant number for signing and posting; the keys come from the Isv, and the reply
		// is bound to OpenAppPayProductParam.
		log.info("********* 扫码产品开通 ********");
		log.info(JSON.toJSONString(productParam));
		String  FIRST_CLASS_MERCHANT_NO = ((HeliPayIsv)isv).getIsvOrgId();
		String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
		String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
		log.info("OpenAppPayProductParam:" + JSON.toJSONString(productParam));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenAppPayProductParam product = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenAppPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return product;
	}
	/**
	 * Sends the same request as doOpenAppPay, but uses the postForm overload without a result
	 * class, so the reply is a GenericResponse. Any exception is printed, the request is logged,
	 * and null is returned.
	 */
	public GenericResponse doOpenAppPayRes(@ModelAttribute OpenAppPayProductParam productParam,String firstClassMerchantNo, Isv isv) {
		try {
			//        2.业务数据封装
			String  FIRST_CLASS_MERCHANT_NO = ((HeliPayIsv)isv).getIsvOrgId();
			String ENCRYPT_KEY_COMMON = ((HeliPayIsv)isv).getPublicEncryptKey();
			String SIGNKEY_COMMON = ((HeliPayIsv)isv).getPublicSignKey();
			
			log.info("OpenAppPayProductParam:" + JSON.toJSONString(productParam));
			EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
			GenericResponse genericResponse = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
					MERCHANT_ENTRY_URL,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
			return genericResponse;
		} catch (Exception e) {
			e.printStackTrace();
			log.info("********* 扫码产品开通 发生异常：{}********");
			log.info(JSON.toJSONString(productParam));
		}
		return null;
	}

	/**
	 * 商户产品开通转账接口
	 */
	public OpenTransferProductParam doOpenTransfer(@ModelAttribute OpenTransferProductParam productParam,String firstClassMerchantNo, Isv isv) {
		// setConfig must run first because the encrypt and sign keys used below are the fields it
		// sets; the merchant number still comes from the caller. The reply is bound to
		// OpenTransferProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenTransferProductParam  res = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenTransferProductParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		        return  res;
	}
	/**
	 * 商户产品开通结算接口
	 */
	public OpenSettlementProductParam doOpenSettlement(@ModelAttribute OpenSettlementProductParam productParam,String firstClassMerchantNo,Isv isv) {
		// Loads the ISV keys into the fields before they are used, then sends the settlement
		// product request to the product-opening interface; the reply is bound to
		// OpenSettlementProductParam.
		setConfig(isv);
		log.info("********* 结算产品开通 ********");
		log.info(JSON.toJSONString(productParam));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenSettlementProductParam  res = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,  OpenSettlementProductParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		return  res;
	}

	/**
	 * Same request as doOpenSettlement, but returned as a GenericResponse from the overload
	 * without a result class. Exceptions propagate.
	 */
	public GenericResponse doOpenSettlementRes(@ModelAttribute OpenSettlementProductParam productParam,String firstClassMerchantNo,Isv isv) {
		setConfig(isv);
		log.info("********* 结算产品开通 ********");
		log.info(JSON.toJSONString(productParam));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		GenericResponse  res = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,  ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		return  res;
}

    /**
     * 商户产品开通网关接口
     */
    public OpenOnlineProductParam doOpenOnline(@ModelAttribute OpenOnlineProductParam productParam, String firstClassMerchantNo, Isv isv) {
	    // Gateway product opening: the fields set here supply the keys, the caller supplies the
	    // merchant number, and the reply is bound to OpenOnlineProductParam.
	    setConfig(isv);
	    EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	    OpenOnlineProductParam res =  entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(),  encryptAndSign.getSign(), firstClassMerchantNo,
	    		MERCHANT_ENTRY_URL ,OpenOnlineProductParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		        return  res;
    }
    /**
     * 商户产品开通实名认证
     */
    public OpenAuthenticationParam doAuthentic(@ModelAttribute OpenAuthenticationParam productParam,String firstClassMerchantNo,Isv isv) {
	    // Real-name authentication opening follows the same path as the other opening methods,
	    // posting OpenAuthenticationParam and binding the reply to the same type.
	    setConfig(isv);
	    EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	    OpenAuthenticationParam openProduct = entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
	    		MERCHANT_ENTRY_URL,
	    		OpenAuthenticationParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		        return openProduct;
    }

    /**
     * 商户产品快捷支付
     */
    public OpenQuickPayProductParam doOpenQuickPay(@ModelAttribute OpenQuickPayProductParam productParam,String firstClassMerchantNo,Isv isv) {
	    // Quick-pay opening: keys from setConfig, merchant number from the caller, reply bound to
	    // OpenQuickPayProductParam.
	    setConfig(isv);
	    EntryService.SignAndEncryptedContent  encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	    OpenQuickPayProductParam openQuickPayProductParam =  entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
	    		MERCHANT_ENTRY_URL,  OpenQuickPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		       return openQuickPayProductParam;
    }

    /**
     * 商户产品账户支付
     */
    public OpenAccountPayProductParam doOpenAccountPay(@ModelAttribute OpenAccountPayProductParam productParam,String firstClassMerchantNo,Isv isv) {
	// Account-pay opening: same path, reply bound to OpenAccountPayProductParam. Exceptions from
	// signing or posting propagate.
	setConfig(isv);
	    EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	   OpenAccountPayProductParam  res =  entryService.postForm(PRODUCT_OPENING_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
			   MERCHANT_ENTRY_URL,OpenAccountPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		       return  res;
    }

	/**
	 * 商户产品查询扫码接口
	 */
	public OpenAppPayProductParam doAppPayQuery(@ModelAttribute AppPayProductQueryParam productParam,String firstClassMerchantNo, Isv isv) {
		// The query methods from here on mirror the opening methods. They use the same keys from
		// setConfig, but call PRODUCT_QUERY_INTERFACE, take a query param type and bind the reply
		// to the matching opening type; here AppPayProductQueryParam goes in and
		// OpenAppPayProductParam comes out.
		setConfig(isv);
		//        2.业务数据封装
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenAppPayProductParam product = entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL ,OpenAppPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return product;
	}

	/**
	 * 商户产品实名认证查询
	 */
	public OpenAuthenticationParam doAuthenticQuery(@ModelAttribute AuthenticationQueryProductParam productParam,String firstClassMerchantNo,Isv isv) {
		// Takes an AuthenticationQueryProductParam but binds the reply to OpenAuthenticationParam,
		// the type doAuthentic returns.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenAuthenticationParam openProduct = entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenAuthenticationParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return openProduct;
	}
	/**
	 * 商户产品网关接口查询
	 */
	public OpenOnlineProductParam doOnlineQuery(@ModelAttribute OnlineProductQueryParam productParam, String firstClassMerchantNo, Isv isv) {
		// Gateway product query: OnlineProductQueryParam goes in, and the reply is bound to
		// OpenOnlineProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenOnlineProductParam openProduct = entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,  OpenOnlineProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return openProduct;
	}

	/**
	 * 商户产品转账查询
	 */
	public OpenTransferProductParam doTransferQuery(@ModelAttribute TransferProductQueryParam productParam,String firstClassMerchantNo,Isv isv) {
		// Transfer product query: TransferProductQueryParam goes in, and the reply is bound to
		// OpenTransferProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenTransferProductParam res = entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenTransferProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return res;
	}

	/**
	 * 商户产品结算查询
	 */
	public OpenSettlementProductParam doSettlementQuery(@ModelAttribute SettlementProductQueryParam productParam,String firstClassMerchantNo,Isv isv) {
		// Settlement product query: SettlementProductQueryParam goes in, and the reply is bound to
		// OpenSettlementProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenSettlementProductParam res = entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenSettlementProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return res;
	}

	/**
	 * 商户产品快捷支付查询
	 */
	public OpenQuickPayProductParam doQuickPayQuery(@ModelAttribute QuickPayProductQueryParam productParam,String firstClassMerchantNo,Isv isv) {
		// Quick-pay product query: QuickPayProductQueryParam goes in, and the reply is bound to
		// OpenQuickPayProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenQuickPayProductParam openQuickPayProductParam =  entryService.postForm(PRODUCT_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,  OpenQuickPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return openQuickPayProductParam;
	}

	/**
	 * 商户产品账户支付查询
	 */
	public OpenAccountPayProductParam doAccountPayQuery(@ModelAttribute AccountPayProductQueryParam productParam,String firstClassMerchantNo,Isv isv) {
		// Account-pay product query: AccountPayProductQueryParam goes in, and the reply is bound
		// to OpenAccountPayProductParam.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(productParam), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		OpenAccountPayProductParam openProduct = entryService.postForm(PRODUCT_QUERY_INTERFACE,encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, OpenAccountPayProductParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return openProduct;
	}

	/**
	 * 微信进件报备
	 */
	public GenericResponse doWxApply(@ModelAttribute WXPublicApplyParam param, String firstClassMerchantNo, Isv isv) {
		// WeChat filing. The request is logged as plain JSON before it is encrypted with the keys
		// from setConfig; the caller's merchant number is used, and the reply is a
		// GenericResponse.
		setConfig(isv);
		log.info("********* 微信进件报备 ********");
		log.info( JSON.toJSONString(param));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		GenericResponse  res = entryService.postForm(WX_PUBLIC_APPLY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		return  res;
	}

	/**
	 * 微信报备查询接口
	 */
	public Map doWxApplyQuery(@ModelAttribute WXPublicApplyParam param, String firstClassMerchantNo, Isv isv) {
		// Reuses WXPublicApplyParam as the query body, sends it to the filing-query interface, and
		// binds the reply to a raw Map.
		setConfig(isv);
		log.info("********* 微信进行报备查询 ********");
		log.info( JSON.toJSONString(param));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		Map  res = entryService.postForm( WX_PUBLIC_APPLY_QUERY_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,  Map.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		return res;
	}

	/**
	 * 分账扫码设备添加接口
	 */
	public JSONObject doAddAuthPayDirsDevConfig(@ModelAttribute  AddAuthPayDirsDevConfigParam param, String firstClassMerchantNo, Isv isv) {
		// Adds a split-payment scan device configuration; the reply is bound to a fastjson
		// JSONObject rather than a dedicated type.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		JSONObject object =entryService.postForm(MERCHANT_ADD_AUTHPAYDIRS_DEVCONFIG, encryptAndSign.getCont(),  encryptAndSign.getSign(),  firstClassMerchantNo,
				 MERCHANT_ENTRY_URL, JSONObject.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		return object;
	}
	/**
	 * 入住协议请求接口
	 */
	public String  doMerchantAgreement(@ModelAttribute  MerchantAgreementParam param,Isv isv) {
		// Unlike the other methods, nothing is posted here. The agreement request is signed with
		// the ISV org id from setConfig, which also serves as the merchant number because there is
		// no merchant number parameter. A URL carrying the request is returned for the caller to
		// use.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		// The query string is built in this order: interfaceName, body, sign, merchantNo. With
		// content C and sign S, the result is MERCHANT_AGREEMENT_URL followed by
		// "?interfaceName=applyAgreement&body=C&sign=S&merchantNo=" and the org id.
		String res  = new StringBuilder().
				append(MERCHANT_AGREEMENT_URL).
				append("?interfaceName=").
				append(APPLY_AGREEMENT_INTERFACE).
				append("&body=").append(encryptAndSign.getCont()).
				append("&sign=").append(encryptAndSign.getSign()).
				append("&merchantNo=").append(FIRST_CLASS_MERCHANT_NO).toString();
		log.info(res);
		

		return res;
	}

	/**
	 * 用户签署协议查询接口
	 */
	public MerchantAgreementParam doMerchantAgreementQuery(@ModelAttribute MerchantAgreementParam param,Isv isv){
		// Uses the ISV org id from setConfig as the merchant number and binds the reply to
		// MerchantAgreementParam. The reply is then converted with JSON.toJSON and logged through
		// toString, which requires a non-null reply.
		setConfig(isv);
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		MerchantAgreementParam merchantAgreementParam =  entryService.postForm(MERCHANT_AGREEMENT_QUERY, encryptAndSign.getCont(), encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO,
				MERCHANT_ENTRY_URL,
				MerchantAgreementParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		log.info("************merchantAgreementParam********************");
		log.info(JSON.toJSON(merchantAgreementParam).toString());
		return merchantAgreementParam;
	}





	/**
	 * 结算卡变更
	 */
	public GenericResponse doSettlementCardAlteration(@ModelAttribute MerchantEntryAlterationParam param,String firstClassMerchantNo,Isv isv){
		// Changes the settlement card through postFormFile against CREDENTIAL_UPLOAD_URL rather
		// than MERCHANT_ENTRY_URL; the keys come from setConfig and the merchant number from the
		// caller.
		setConfig(isv);
		log.info("**********变更结算卡********");
		//手持身份证 正面 反面 手持结算卡 结算授权书 法人开户证 租赁合同
		Map<String,String> fileSigns = new HashMap<String,String>();
		fileSigns.put("handheldOfBankCard",null);
		fileSigns.put("subleaseCertificate",null);
		fileSigns.put("accountOpeningCertificate",null);
		fileSigns.put("authorizationForSettlement",null);
		fileSigns.put("backOfIdCard",null);
		fileSigns.put("frontOfIdCard",null);
		fileSigns.put("handheldOfIdCard",null);

		// Overwrites the param's fileSigns with the new map, in which all seven document keys map
		// to null, so any file signatures the caller put on the param are discarded before
		// signing.
		param.setFileSigns(fileSigns);
		log.info( JSON.toJSONString(param));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		GenericResponse genericResponse = entryService.postFormFile(MERCHANT_ENTRY_SETTLECARD_ALTERATION_INTERFACE, encryptAndSign.getCont(), encryptAndSign.getSign(), firstClassMerchantNo, HeliPayConfig.CREDENTIAL_UPLOAD_URL,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		return  genericResponse;
	}
	/**
	 * 变更-图片地址提交接口
	 */
	public MerchantCredentialUrlParam  doImageUrlAlteration(@ModelAttribute MerchantCredentialUrlParam param, String firstClassMerchantNo, HeliPayIsv isv){
		// Keys come from the HeliPayIsv parameter directly, so setConfig is not called; the
		// caller's firstClassMerchantNo is the merchant number for signing and posting.
		String FIRST_CLASS_MERCHANT_NO = isv.getIsvOrgId();
		String ENCRYPT_KEY_COMMON = isv.getPublicEncryptKey();
		String SIGNKEY_COMMON = isv.getPublicSignKey();
		
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);

		MerchantCredentialUrlParam merchantCredentialUrlParam = entryService.postForm(IMAGE_URL_ALTERATION, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL,
				MerchantCredentialUrlParam.class, ENCRYPT_KEY_COMMON, SIGNKEY_COMMON);
		
		// Logging with toString requires postForm to return a non-null reply; otherwise a
		// NullPointerException propagates from here.
		log.info(merchantCredentialUrlParam.toString());
		return merchantCredentialUrlParam;
	}
	/**
	 * 信息变更
	 */
	public MerchantEntryAlterationParam doInfoAlteration(@ModelAttribute MerchantEntryAlterationParam param, String firstClassMerchantNo,Isv isv){
		// Sends the info change to the infoAlteration interface with keys from setConfig and binds
		// the reply to MerchantEntryAlterationParam; the reply must be non-null for the toString
		// logging below.
		setConfig(isv);
		log.info("*******商户信息变更*********");
		log.info( JSON.toJSONString(param));
		EntryService.SignAndEncryptedContent encryptAndSign = entryService.encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		MerchantEntryAlterationParam merchantEntryAlterationParam = entryService.postForm(MERCHANT_ENTRY_INFO_ALTERATION_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
				MERCHANT_ENTRY_URL, MerchantEntryAlterationParam.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
		
		log.info(merchantEntryAlterationParam.toString());
		return merchantEntryAlterationParam;
	}


    /**
     * 商家信息变更
     */
    public JSONObject doModifyMerchant(@ModelAttribute ModifyMerchantInfoParam param,String firstClassMerchantNo,Isv isv){
	// Keys come from setConfig, but encryption and posting go through two EntryServiceImpl
	// instances created here with new, instead of the injected entryService. The reply is bound to
	// a fastjson JSONObject and logged with toJSONString, which requires it to be non-null.
	setConfig(isv);
	log.info("*******4.9商户信息修改*********");
	log.info( JSON.toJSONString(param));
	EntryService.SignAndEncryptedContent encryptAndSign  = new EntryServiceImpl().encryptAndSign(JSON.toJSONString(param), firstClassMerchantNo,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	JSONObject  object = new EntryServiceImpl().postForm(MODIFY_MERCHANT_INFO, encryptAndSign.getCont(),encryptAndSign.getSign(), firstClassMerchantNo,
    			MERCHANT_ENTRY_URL, JSONObject.class,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
    		log.info(object.toJSONString());
        return  object;
    }

    /**
     * 签章查询
     */
    public GenericResponse doContractQuery(String merchantNo, String email, Isv isv){
	    // Builds the body only from non-empty inputs. StringUtils.isEmpty treats null and ""
	    // alike, so merchantNo "M1" with a null email sends {"merchantNo":"M1"}, and two empty
	    // inputs send {}. The request is signed and posted with the ISV org id from setConfig
	    // through EntryServiceImpl instances created with new.
	    setConfig(isv);
		Map<String,String> param = new HashMap<>();
		if (!StringUtils.isEmpty(merchantNo)){
			param.put("merchantNo",merchantNo);
		}
	    if (!StringUtils.isEmpty(email)){
		    param.put("email",email);
	    }
		log.info("***********4.12 签章查询接口**************");
		log.info(JSON.toJSONString(param));
	    EntryService.SignAndEncryptedContent encryptAndSign = new EntryServiceImpl().encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	    GenericResponse genericResponse =  new EntryServiceImpl().postForm(MERCHANT_CONTRACT_QUERY, encryptAndSign.getCont(), encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO,MERCHANT_ENTRY_URL,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
	    return  genericResponse;
    }
    /**
     * 查询变更审核状态
     */
    public GenericResponse doQueryAlteration(@ModelAttribute MerchantEntryAlterationParam param, Isv isv){
    	// Uses the ISV org id from setConfig as the merchant number and the private
    	// queryAlteration interface. Like doModifyMerchant, it creates separate EntryServiceImpl
    	// instances for signing and for posting, and it returns the reply as a GenericResponse.
    	setConfig(isv);
    	EntryService.SignAndEncryptedContent encryptAndSign = new EntryServiceImpl().encryptAndSign(JSON.toJSONString(param), FIRST_CLASS_MERCHANT_NO,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
    	GenericResponse genericResponse = new EntryServiceImpl().postForm(MERCHANT_ENTRY_ALTERATION_QUERY_INTERFACE, encryptAndSign.getCont(),encryptAndSign.getSign(), FIRST_CLASS_MERCHANT_NO,
    			MERCHANT_ENTRY_URL,ENCRYPT_KEY_COMMON,SIGNKEY_COMMON);
    	return  genericResponse;
    }
}
