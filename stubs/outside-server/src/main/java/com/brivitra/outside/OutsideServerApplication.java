package com.brivitra.outside;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-in for every server outside merchant-sign-service: one program that holds the
 * replacements of form-service and inform-service and the stand-ins of the channel gateways,
 * each under its own path prefix (see the README).
 */
@SpringBootApplication
public class OutsideServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(OutsideServerApplication.class, args);
    }
}
