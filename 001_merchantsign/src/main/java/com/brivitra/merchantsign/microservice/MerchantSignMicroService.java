/*
 * Holds the service-name constant "merchant-sign-service" in a final class with no other members.
 */
package com.brivitra.merchantsign.microservice;

public final class MerchantSignMicroService {

    public static final String SERVICE_NAME = "merchant-sign-service";

}
