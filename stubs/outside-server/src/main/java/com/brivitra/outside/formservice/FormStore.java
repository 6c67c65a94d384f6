package com.brivitra.outside.formservice;

import com.brivitra.formservice.enums.FieldTypeEnum;
import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;
import com.brivitra.formservice.mvc.service.dto.FileDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.formservice.mvc.service.dto.FormTemplateDTO;
import com.brivitra.formservice.mvc.service.dto.FrontFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPageDTO;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Replaces form-service's database: the in-memory tables that the form-service replacement
 * controllers share. Ids come from one sequence; template ids count from 1 unless the caller
 * chooses one.
 */
@Component
public class FormStore {

    final Map<Long, FormTemplateDTO> templates = new ConcurrentSkipListMap<>();
    final Map<Long, FormFieldDTO> fields = new ConcurrentSkipListMap<>();
    final Map<Long, FormFieldItemDTO> items = new ConcurrentSkipListMap<>();
    final List<FieldValidRuleDTO> rules = new CopyOnWriteArrayList<>();
    final Map<Long, FrontPageDTO> pages = new ConcurrentSkipListMap<>();
    final Map<Long, FrontGroupDTO> groups = new ConcurrentSkipListMap<>();
    final List<FrontFieldDTO> frontFields = new CopyOnWriteArrayList<>();
    /** form id to template id */
    final Map<Long, Long> forms = new ConcurrentSkipListMap<>();
    /** form id to (field id to raw value); a FILE field's raw value is its comma-joined file keys */
    final Map<Long, Map<Long, String>> values = new ConcurrentHashMap<>();
    final Map<String, FileDTO> files = new ConcurrentHashMap<>();

    private final AtomicLong sequence = new AtomicLong();

    @Autowired
    private ObjectMapper objectMapper;

    long nextId() {
        return sequence.incrementAndGet();
    }

    /** Stores new rows under fresh ids; a row without a code gets a new UUID. */
    <T> List<T> insert(List<T> rows, Map<Long, T> table, BiConsumer<T, Long> setId, Function<T, String> getCode,
                       BiConsumer<T, String> setCode) {
        for (T row : rows) {
            Long id = nextId();
            setId.accept(row, id);
            if (getCode.apply(row) == null) {
                setCode.accept(row, UUID.randomUUID().toString());
            }
            table.put(id, row);
        }
        return rows;
    }

    /** The fields of a template in their sort order. */
    List<FormFieldDTO> fieldsOf(Long templateId) {
        return fields.values().stream().filter(f -> Objects.equals(templateId, f.getTemplateId()))
                .sorted(Comparator.comparing(FormFieldDTO::getSort, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
    }

    FormFieldDTO fieldByCode(String code) {
        return fields.values().stream().filter(f -> Objects.equals(code, f.getCode())).findFirst().orElse(null);
    }

    List<FormFieldItemDTO> itemsOf(Long fieldId) {
        return items.values().stream().filter(i -> Objects.equals(fieldId, i.getFieldId())).collect(Collectors.toList());
    }

    List<FieldValidRuleDTO> rulesOf(Long fieldId) {
        return rules.stream().filter(r -> Objects.equals(fieldId, r.getFieldId()))
                .sorted(Comparator.comparing(FieldValidRuleDTO::getSort, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
    }

    Map<Long, String> valuesOf(Long formId) {
        return values.computeIfAbsent(formId, id -> new ConcurrentSkipListMap<>());
    }

    /** Keeps a value; a FILE field's value written as a JSON list of files keeps those files and their keys. */
    void putValue(Long formId, Long fieldId, String value) {
        if (formId != null && fieldId != null) {
            FormFieldDTO field = fields.get(fieldId);
            if (value != null && value.trim().startsWith("[") && field != null && FieldTypeEnum.FILE.value.equals(field.getType())) {
                try {
                    List<FileDTO> list = objectMapper.readValue(value, new TypeReference<List<FileDTO>>() { });
                    list.forEach(file -> files.put(file.getKey(), file));
                    value = list.stream().map(FileDTO::getKey).collect(Collectors.joining(","));
                } catch (IOException e) {
                    // not a list of files: kept as written
                }
            }
            valuesOf(formId).put(fieldId, value == null ? "" : value);
        }
    }

    /** Expands comma-joined file keys to the JSON array of their files. */
    String fileJson(String keys) {
        if (keys == null || keys.trim().isEmpty()) {
            return keys;
        }
        List<FileDTO> list = new ArrayList<>();
        for (String key : keys.split(",")) {
            FileDTO file = files.get(key.trim());
            if (file == null) {
                file = new FileDTO();
                file.setKey(key.trim());
            }
            list.add(file);
        }
        try {
            return objectMapper.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
