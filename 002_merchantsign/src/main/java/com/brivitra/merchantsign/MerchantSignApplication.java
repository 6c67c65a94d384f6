/*
 * Boots the Spring application for merchant sign-up. It enables Feign clients under the
 * base.feignclient package and registers MyBatis mappers from both the generated dao package and
 * the hand-written dal package.
 */
package com.brivitra.merchantsign;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.feign.EnableFeignClients;

/**
 * 进件服务启动类
 */
@SpringBootApplication
@EnableFeignClients(basePackages = "com.brivitra.merchantsign.base.feignclient")
@MapperScan({"com.brivitra.merchantsign.mvc.dao.mapper", "com.brivitra.merchantsign.mvc.dal.mapper"})
public class MerchantSignApplication {

    public static void main(String[] args) {
        SpringApplication.run(MerchantSignApplication.class, args);
    }
}
