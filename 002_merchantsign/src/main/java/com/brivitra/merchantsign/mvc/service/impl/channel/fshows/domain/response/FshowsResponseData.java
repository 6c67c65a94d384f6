package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
* 响应数据基类
*/
@Data
@Builder
@NoArgsConstructor
public class FshowsResponseData {

}
