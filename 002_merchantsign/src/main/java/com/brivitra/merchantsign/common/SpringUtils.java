/*
 * Stores the application context in a static field when Spring hands it over, so static getBean
 * calls can look up beans by type or by name.
 */
package com.brivitra.merchantsign.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Spring容器工具类,供非Spring管理的对象(如工作流节点)获取bean
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * 按类型获取bean
     */
    public static <T> T getBean(Class<T> clazz) {
        // Throws NullPointerException if called before the context is set, and the context's own
        // exception when no matching bean, or more than one, exists.
        return applicationContext.getBean(clazz);
    }

    /**
     * 按名称获取bean
     */
    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
