/*
 * Checks that the Spring Boot context of MerchantSignApplication starts on a random port, with the
 * stub servers that ServiceTestSupport starts first.
 */
package com.brivitra.merchantsign;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The application context starts as the start class builds it.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantSignApplicationTest extends ServiceTestSupport {

    @Autowired
    private ApplicationContext context;

    @Test
    public void contextStarts() {
        // Fetching the start class as a bean shows the context finished refreshing; a startup
        // failure fails the test before this line runs.
        assertNotNull(context.getBean(MerchantSignApplication.class));
    }
}
