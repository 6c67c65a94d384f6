/*
 * Holds only a main method that creates an MchSignEntryResultDTO and discards it.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignEntryResultDTO;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

public class Test {


    public static void main(String[] args) throws IOException, ParserConfigurationException {

        new MchSignEntryResultDTO();

    }
}
