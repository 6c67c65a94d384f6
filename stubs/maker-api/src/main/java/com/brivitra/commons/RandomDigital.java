package com.brivitra.commons;

import java.security.SecureRandom;

/**
 * Replaces the maker's commons library class of the same name: random digit strings.
 */
public final class RandomDigital {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomDigital() {
    }

    public static String randomNumber(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }
}
