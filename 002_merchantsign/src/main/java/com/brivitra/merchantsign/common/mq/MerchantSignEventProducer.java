/*
 * Owns one RocketMQ producer for the life of the bean. The producer starts after injection with
 * the configured name server and group and shuts down when the bean is destroyed. In between it
 * sends each sign event synchronously as a JSON message.
 */
package com.brivitra.merchantsign.common.mq;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.api.mqevent.MqTagConst;
import com.brivitra.merchantsign.api.mqevent.MqTopicConst;
import com.brivitra.merchantsign.api.mqevent.SignEvent;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 签约事件生产者：SignEvent 以 JSON 发往 RocketMQ 的 SIGN_MSG_TOPIC，tag 为 SIGN_MSG_TAG，消息 key 为外部商户号
 */
@Slf4j
@Component
public class MerchantSignEventProducer {

    @Value("${rocketmq.name-server}")
    private String nameServer;

    @Value("${rocketmq.producer.group}")
    private String producerGroup;

    private DefaultMQProducer producer;

    @PostConstruct
    public void start() throws MQClientException {
        // Created here and not in a field initializer, because the injected group and name server
        // are set only after construction.
        producer = new DefaultMQProducer(producerGroup);
        producer.setNamesrvAddr(nameServer);
        producer.start();
    }

    @PreDestroy
    public void shutdown() {
        producer.shutdown();
    }

    /**
     * 发送签约事件，发送失败只记录日志
     */
    public void signEventSend(SignEvent event) {
        // The outer merchant number becomes the message key, so one merchant's messages can be
        // looked up by key.
        Message message = new Message(MqTopicConst.SIGN_TOPIC, MqTagConst.SIGN_MSG_TAG, event.getOutMerchantNO(), JSON.toJSONBytes(event));
        try {
            // Synchronous send: the caller waits for the broker's result.
            SendResult result = producer.send(message);
            log.info("签约事件发送完成：{}，msgId={}，状态={}", event.getOutMerchantNO(), result.getMsgId(), result.getSendStatus());
        } catch (Exception e) {
            log.error("签约事件发送失败：{}", JSON.toJSONString(event), e);
        }
    }
}
