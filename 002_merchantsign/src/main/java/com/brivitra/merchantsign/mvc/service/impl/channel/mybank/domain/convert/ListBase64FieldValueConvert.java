/*
 * Turns a List<MybankFeeParam> field into API text by handing the whole list to
 * MybankFeeParam.genJsonBase64, producing one encoded value rather than a comma-joined one. It
 * claims only parameterized List types whose element class is MybankFeeParam or a subtype, and it
 * keeps no state between calls. Parsing text back into a list is not supported.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.alibaba.fastjson.TypeReference;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankFeeParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListBase64FieldValueConvert implements FieldValueConvert {
    @Override
    public boolean handlerType(Type type) {
        // The element type argument is cast straight to Class, so only concrete element types such
        // as List<MybankFeeParam> are expected here; a raw List is rejected.
        if (type instanceof ParameterizedType) {
            ParameterizedType ptype = (ParameterizedType) type;
            if (List.class.isAssignableFrom((Class) ptype.getRawType())) {
                Class innerClass = (Class) ptype.getActualTypeArguments()[0];
                return MybankFeeParam.class.isAssignableFrom(innerClass);
            }
        }
        return false;
    }

    /**
     * 暂时没用这种方式
     */
    @Override
    public List toObj(String fieldValue) {
        throw new UnsupportedOperationException("暂不支持");
    }

    @Override
    public String toApiString(Object obj) {
        // A null list yields an empty string, which MybankObjToApiTextConvert treats as blank, so
        // it writes no element.
        if (null == obj) {
            return "";
        }

        List<MybankFeeParam> feeParams = (List<MybankFeeParam>) obj;
        return MybankFeeParam.genJsonBase64(feeParams);
    }

    public static void main(String[] args) {
        ListBase64FieldValueConvert listBase64FieldValueConvert = new ListBase64FieldValueConvert();
        listBase64FieldValueConvert.handlerType(new TypeReference<List<MybankFeeParam>>() {
        }.getType());

        ArrayList<MybankFeeParam> mybankFeeParams = new ArrayList<>();
        Collections.addAll(mybankFeeParams,MybankFeeParam.builder().feeValue("0.003").feeType(MybankFeeTypeEnum.T1).channelType(MybankPayChannelEnum.Ali).build(),
                MybankFeeParam.builder().feeValue("0.035").feeType(MybankFeeTypeEnum.T1).channelType(MybankPayChannelEnum.WX).build());
        String str = listBase64FieldValueConvert.toApiString(mybankFeeParams);
        System.out.println(str);
    }
}
