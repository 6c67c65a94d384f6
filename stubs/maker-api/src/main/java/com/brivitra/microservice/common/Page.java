package com.brivitra.microservice.common;

import lombok.Data;

/**
 * Replaces the maker's microservice-common class of the same name: paging input of a query.
 */
@Data
public class Page {

    private int pageNO = 1;

    private int pageSize = 10;
}
