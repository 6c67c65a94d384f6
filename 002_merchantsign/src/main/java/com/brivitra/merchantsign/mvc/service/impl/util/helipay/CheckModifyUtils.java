/*
 * Decides which groups of merchant data an update form touches, given the changed fields as a map
 * from field code to field data. Each static check scans only the map's keys against its own fixed
 * set of codes and returns true at the first match; the values are never read. The sets overlap,
 * so one key can make several checks true: HeliPrincipalCertNo is in the info, merchant and
 * settlement sets, and the certificate dates are in both of the last two. Any exception, such as
 * from a null map, is caught and reported as false, so callers see bad input the same way as no
 * change.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.helipay;

import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCredentialType;

import java.util.Iterator;
import java.util.Map;

public class CheckModifyUtils {

    //检查是否手续费率修改
    public static boolean checkModifyProductRate(Map<String,FormFieldDataDTO> updateFormDateMap){
        try {
            for(String key:updateFormDateMap.keySet()){
                if(key.equals("HeliAliFee") || key.equals("HeliWeChatFee")){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     *
     * @param updateFormDateMap 修改表单
     * @param keyName 字段名称
     * @return
     */
    public static boolean checkHaveTypeName(Map<String,FormFieldDataDTO> updateFormDateMap,String keyName){
        // Exact, case-sensitive match on the keys. A null keyName matches nothing and gives false.
        try {
            for(String key:updateFormDateMap.keySet()){
                if(key.equals(keyName)){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    //检查是否图片url修改图片url修改
    public static boolean checkModifyImageUrl(Map<String,FormFieldDataDTO> updateFormDateMap){
        try {
            for(String key:updateFormDateMap.keySet()){
                // Identity card images, bank and site documents, licence and certificate scans,
                // and the five numbered attachment slots all count. Any one of them present is
                // enough for true.
                if(key.equals("frontOfIdCard") || key.equals("backOfIdCard") || key.equals("handheldOfIdCard")
                        || key.equals("PERMIT_FOR_BANK_ACCOUNT") || key.equals("HeliBankCardFront")
                        || key.equals("HeliSiteCertify") || key.equals("HeliContractPhoto")
                        || key.equals("SIGN_BOARD") || key.equals("INTERIOR_PHOTO") ||
                        key.equals("BUSINESS_LICENSE") || key.equals("ORG_CERTIFICATE") ||
                        key.equals("ATTACHMENTINFO_1") || key.equals("ATTACHMENTINFO_2") ||
                        key.equals("ATTACHMENTINFO_3") || key.equals("ATTACHMENTINFO_4") || key.equals("ATTACHMENTINFO_5")){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    //检查是否修改信息
    public static boolean checkInfoAlteration(Map<String,FormFieldDataDTO> updateFormDateMap){
        try {
            for(String key:updateFormDateMap.keySet()){
                // Contact, naming and location codes count here, so a change to HeliDistrict or
                // HeliCity alone is enough for true.
                if(key.equals("HeliAlias") || key.equals("HeliServicePhoneNo") || key.equals("HeliContactName")
                    || key.equals("HeliContactMobile") || key.equals("HeliBussAuthNum") || key.equals("HeliPrincipalCertNo")
                    || key.equals("HeliAddress") || key.equals("HeliMcc3") || key.equals("HeliDistrict") || key.equals("HeliCity")){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    //检查是否修改商户信息
    public static boolean checkModifyMerchantInfo(Map<String,FormFieldDataDTO> updateFormDateMap){
        try {
            for(String key:updateFormDateMap.keySet()){
                // Certificate and business-licence validity dates and the principal's name and
                // number count. Two of these codes are also in the settlement set below.
                if(key.equals("HeliCertStartDate") || key.equals("HeliCertEndDate") || key.equals("HeliBusLiceStartDate")
                        || key.equals("HeliBusLiceEndDate") || key.equals("HeliPrincipalPerson") || key.equals("HeliPrincipalCertNo")){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    //检查是否修改结算卡等信息
    public static boolean checkSettlementCardAlteration(Map<String,FormFieldDataDTO> updateFormDateMap){
        try {
            for(String key:updateFormDateMap.keySet()){
                // Bank card number, holder name and contact line count. So do the certificate
                // dates and the principal number, which are shared with the merchant-info set.
                if(key.equals("HeliBankCardNo") || key.equals("HeliBankCertName") || key.equals("HeliContactLine")
                        || key.equals("HeliCertStartDate") || key.equals("HeliCertEndDate") || key.equals("HeliPrincipalCertNo")){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Unlike the checks above, this is an instance method. Known form codes map to a
     * MerchantCredentialType name, and any other code is returned unchanged. A null argument
     * throws NullPointerException from the string switch.
     */
    public String getMerchantCredentialType(String  credentialTypeName){
        switch (credentialTypeName){
            case "frontOfIdCard":
                return MerchantCredentialType.FRONT_OF_ID_CARD.toString();
            case "backOfIdCard":
                return MerchantCredentialType.BACK_OF_ID_CARD.toString();
            case "handheldOfIdCard":
                return MerchantCredentialType.BACK_OF_ID_CARD.toString();
            default:
                return credentialTypeName;
        }
    }
}
