/*
 * Turns a flat list of option items linked by pid into a tree. It first picks the roots, then
 * recursively attaches children one level at a time, up to the requested depth.
 */
package com.brivitra.merchantsign.mvc.service.impl.util;

import com.brivitra.merchantsign.api.mvc.service.dto.MchSignFieldItemDTO;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 可选值父子结构转换工具
 */
public final class ParentChildUtils {

    private ParentChildUtils() {
    }

    /**
     * 将按pid关联的可选值列表转为树,最多level层;父项不在列表中的为第一层
     */
    public static List<MchSignFieldItemDTO> convert(List<MchSignFieldItemDTO> items, Integer level) {
        Set<Long> ids = items.stream().map(MchSignFieldItemDTO::getId).collect(Collectors.toSet());
        // An item is a root when it has no pid or when its pid names an item that is not in the
        // list, so orphans stay at the top instead of being dropped.
        List<MchSignFieldItemDTO> roots = items.stream()
                .filter(item -> item.getPid() == null || !ids.contains(item.getPid()))
                .collect(Collectors.toList());
        // The roots use up one level, so a level of 2 attaches only their direct children, and a
        // level of 1 or less returns the roots with no children set.
        fillChildren(roots, items, level - 1);
        return roots;
    }

    private static void fillChildren(List<MchSignFieldItemDTO> parents, List<MchSignFieldItemDTO> items, int depth) {
        if (depth <= 0) {
            return;
        }
        for (MchSignFieldItemDTO parent : parents) {
            // For each parent the whole list is scanned again, so every level costs about parents
            // times items.
            List<MchSignFieldItemDTO> children = items.stream()
                    .filter(item -> parent.getId().equals(item.getPid()))
                    .collect(Collectors.toList());
            // A parent with no children keeps whatever children value it already had.
            if (!children.isEmpty()) {
                parent.setChildren(children);
                fillChildren(children, items, depth - 1);
            }
        }
    }
}
