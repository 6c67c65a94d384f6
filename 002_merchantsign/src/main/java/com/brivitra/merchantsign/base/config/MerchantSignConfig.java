/*
 * Declares shared beans: an OSS upload client, a plain RestTemplate, a Redis template with string
 * keys and JSON values, and an Activiti hook that forces the MySQL database type.
 */
package com.brivitra.merchantsign.base.config;

import com.brivitra.merchantsign.common.upload.oss.AliyunOssClient;

import org.activiti.spring.boot.ProcessEngineConfigurationConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.web.client.RestTemplate;

/**
 * 进件服务公共组件配置
 */
@Configuration
public class MerchantSignConfig {

    /**
     * 阿里云Oss客户端,参数取自aliyunoss.*
     */
    @Bean
    public AliyunOssClient aliyunOssClient() {
        return new AliyunOssClient();
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * JSON序列化的redisTemplate,值中记录类型,读取后可直接强转
     */
    @Bean(name = "redisTemplate")
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(connectionFactory);
        // Keys go through StringRedisSerializer, so any key object passed to this template that is
        // not a String fails to serialize, even though the template is typed Object.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        return redisTemplate;
    }

    /**
     * MariaDB驱动上报的数据库名为MariaDB,Activiti 5.22不识别,按MySQL建表
     */
    @Bean
    public ProcessEngineConfigurationConfigurer activitiDatabaseType() {
        // The configurer acts on the engine configuration before the engine is built, so it
        // overrides whatever type would be detected from the connection.
        return configuration -> configuration.setDatabaseType("mysql");
    }
}
