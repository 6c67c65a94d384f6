package com.brivitra.outside;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Stand-in for every server outside merchant-sign-service: one program that holds the
 * replacements of form-service and inform-service and the stand-ins of the channel gateways,
 * each under its own path prefix (see the README).
 */
@SpringBootApplication
public class OutsideServerApplication {

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Its settings are in outside-server.yml, so they stay apart from the service's
     * application.yml when both are on one classpath (the service's tests).
     */
    public static ConfigurableApplicationContext start(String... args) {
        return new SpringApplicationBuilder(OutsideServerApplication.class)
                .properties("spring.config.name=outside-server").run(args);
    }
}
