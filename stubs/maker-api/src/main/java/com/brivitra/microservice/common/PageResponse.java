package com.brivitra.microservice.common;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replaces the maker's microservice-common class of the same name: one page of a result and the
 * total count.
 */
@Data
@NoArgsConstructor
public class PageResponse<T> {

    private Long total;

    private List<T> items;

    public PageResponse(Long total, List<T> items) {
        this.total = total;
        this.items = items;
    }
}
