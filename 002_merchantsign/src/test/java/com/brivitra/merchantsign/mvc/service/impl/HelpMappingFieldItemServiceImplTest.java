/*
 * Tests the /ms/help endpoints that write ms_sign_field_item_config rows linking options of a
 * quick-sign field to options of a channel template's field. setUp builds a channel template row
 * with a random negative pay channel id and its own form template, a quick-sign field "region" on
 * a separate form template, and a channel field whose custom code carries the per-test token. Each
 * test enters options with items(), posts a command filled by command(), then compares rows(), the
 * template's rows as sorted "itemCode<-mappingItemCode" strings. tearDown deletes the rows for the
 * template, then the template row.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.command.EntryFormFieldItemCommand;
import com.brivitra.formservice.mvc.service.command.TemplateAddFieldCommand;
import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;
import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;
import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldItemCommand;
import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldLevelItemCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.TransitionRegionCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.TransitionRegionDTO;
import com.brivitra.merchantsign.base.feignclient.FormFieldServiceInterface;
import com.brivitra.merchantsign.base.feignclient.FormTemplateServiceInterface;
import com.brivitra.merchantsign.mvc.dal.mapper.MsSignFieldItemConfigDalMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * /ms/help/* builds ms_sign_field_item_config rows between the options of a quick-sign field and
 * the options of a channel template's field, on fields and options kept in the form-service
 * replacement and a channel template row of its own (removed afterwards).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class HelpMappingFieldItemServiceImplTest extends ServiceTestSupport {

    /**
     * Posts go to the application on its random port; the relative paths below resolve against it.
     */
    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private FormTemplateServiceInterface formTemplateServiceInterface;
    @Autowired
    private FormFieldServiceInterface formFieldServiceInterface;
    @Autowired
    private AutoMsChannelTemplateMapper channelTemplateMapper;
    /**
     * Reads the mapping rows back in rows().
     */
    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigMapper;
    /**
     * Removes the mapping rows by channel template id in tearDown.
     */
    @Autowired
    private MsSignFieldItemConfigDalMapper msSignFieldItemConfigDalMapper;

    /** Unique per test: custom codes and values of the options. */
    private String u;
    /**
     * Inserted in setUp; its getId() scopes every command and every rows() query.
     */
    private AutoMsChannelTemplate channelTemplate;
    private Long autoFieldId;
    private Long channelFieldId;

    @Before
    public void setUp() {
        // The range gives nine digits after "T", e.g. "T123456789", so custom codes such as
        // "A_T1234567891" and their values differ from one test run to the next.
        u = "T" + ThreadLocalRandom.current().nextLong(100_000_000L, 999_999_999L);
        channelTemplate = new AutoMsChannelTemplate();
        // a pay channel of its own, none of the program's
        channelTemplate.setPayChannelId(-ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE));
        // The channel template row needs a form template id, so an empty form template is created
        // first and the row is inserted after it.
        channelTemplate.setFormTemplateId(formTemplateServiceInterface.create(new CreateFormTemplateCommand()).getId());
        channelTemplateMapper.insert(channelTemplate);
        // The quick-sign field sits on a form template of its own; only the channel field's custom
        // code carries u, because command() names that field by this code as its mark.
        autoFieldId = field(formTemplateServiceInterface.create(new CreateFormTemplateCommand()).getId(), "region");
        channelFieldId = field(channelTemplate.getFormTemplateId(), "channelRegion" + u);
    }

    @After
    public void tearDown() {
        // The mapping rows name this template's id, so they are deleted before the template row.
        msSignFieldItemConfigDalMapper.deleteFieldItemConfigByTemplateId(channelTemplate.getId());
        channelTemplateMapper.deleteByPrimaryKey(channelTemplate.getId());
    }

    @Test
    public void fieldItemMappingMapsChannelOptionToQuickSignOption() {
        // With prefixes "A_" and "C_" stripped, u1 appears on both sides, while u2 and u3 have no
        // partner, so exactly one row is expected.
        Map<String, String> auto = items(autoFieldId, null, "A_" + u + "1", "A_" + u + "2");
        Map<String, String> channel = items(channelFieldId, null, "C_" + u + "1", "C_" + u + "3");

        assertTrue(post("/ms/help/field-item-mapping", command(new HelpMappingFieldItemCommand()), Boolean.class));

        // Each row reads channel option code, then the quick-sign option code it maps from.
        assertEquals(Collections.singletonList(channel.get("C_" + u + "1") + "<-" + auto.get("A_" + u + "1")), rows());
        // the region transition reads the mapping: quick-sign option value to channel option value
        TransitionRegionCondition condition = new TransitionRegionCondition();
        condition.setPayChannelId(channelTemplate.getPayChannelId());
        // Province and city are option values, "v" plus the custom code as items() sets them;
        // province "vA_<u>1" has a mapping and becomes "vC_<u>1", city "vA_<u>2" has none and
        // comes back null.
        condition.setProvince("vA_" + u + "1");
        condition.setCity("vA_" + u + "2");
        TransitionRegionDTO region = post("/ms/sign-template/transition_region", condition, TransitionRegionDTO.class);
        assertEquals("vC_" + u + "1", region.getProvince());
        assertNull(region.getCity());
    }

    @Test
    public void fieldLevelItemMappingTakesOnlyOptionsUnderParent() {
        // A province field on a third form template supplies two options whose ids serve as
        // external parents.
        items(field(formTemplateServiceInterface.create(new CreateFormTemplateCommand()).getId(), "province"), null, "P" + u + "1", "P" + u + "2");
        Long parentId = formFieldServiceInterface.getFormFieldItem("P" + u + "1").getId();
        Long otherParentId = formFieldServiceInterface.getFormFieldItem("P" + u + "2").getId();
        // A_<u>1 hangs under the chosen parent and A_<u>2 under the other; C_<u>2 would match
        // A_<u>2 by code, so the single expected row shows the parent filter at work.
        Map<String, String> auto = items(autoFieldId, parentId, "A_" + u + "1");
        items(autoFieldId, otherParentId, "A_" + u + "2");
        Map<String, String> channel = items(channelFieldId, null, "C_" + u + "1", "C_" + u + "2");

        HelpMappingFieldLevelItemCommand command = command(new HelpMappingFieldLevelItemCommand());
        command.setAutoFieldPid(parentId);
        assertTrue(post("/ms/help/field-level-item-mapping", command, Boolean.class));

        assertEquals(Collections.singletonList(channel.get("C_" + u + "1") + "<-" + auto.get("A_" + u + "1")), rows());
    }

    @Test
    public void customCodesMatchAfterPrefixAndRegexReplacement() {
        // auto "A_<u>-0-7" -> "<u>7" (prefix, then "-0-" removed: no replacement given);
        // channel "C_<u>_07" -> "<u>7" ("_0(\\d)" replaced by "$1"); "X_<u>7" lacks the prefix
        Map<String, String> auto = items(autoFieldId, null, "A_" + u + "-0-7", "X_" + u + "7", "A_" + u + "8");
        // A_<u>8 and C_<u>9 have no partner, and X_<u>7 is dropped for lacking the "A_" prefix.
        Map<String, String> channel = items(channelFieldId, null, "C_" + u + "_07", "C_" + u + "9");

        HelpMappingFieldItemCommand command = command(new HelpMappingFieldItemCommand());
        // No auto replacement is set, so each "-0-" match is removed.
        command.setAutoRegex("-0-");
        command.setChannelRegex("_0(\\d)");
        command.setChannelReplacement("$1");
        assertTrue(post("/ms/help/field-item-mapping", command, Boolean.class));

        assertEquals(Collections.singletonList(channel.get("C_" + u + "_07") + "<-" + auto.get("A_" + u + "-0-7")), rows());
    }

    @Test
    public void filterMappedSkipsQuickSignOptionsAlreadyMapped() {
        // The three posts below reuse one command and nothing deletes rows between them, so rows
        // accumulate.
        Map<String, String> auto = items(autoFieldId, null, "A_" + u + "1", "A_" + u + "2");
        Map<String, String> channel = items(channelFieldId, null, "C_" + u + "1", "C_" + u + "2");
        String one = channel.get("C_" + u + "1") + "<-" + auto.get("A_" + u + "1");
        String two = channel.get("C_" + u + "2") + "<-" + auto.get("A_" + u + "2");

        // only the option with the given custom code
        HelpMappingFieldItemCommand command = command(new HelpMappingFieldItemCommand());
        // Only A_<u>1 is taken, giving row one alone.
        command.setAutoItemCustomCode("A_" + u + "1");
        post("/ms/help/field-item-mapping", command, Boolean.class);
        assertEquals(Collections.singletonList(one), rows());

        command.setAutoItemCustomCode(null);
        // A_<u>1 already has a row, so only A_<u>2 is added: one and two.
        command.setFilterMapped(true);
        post("/ms/help/field-item-mapping", command, Boolean.class);
        assertEquals(sorted(one, two), rows());

        // With the filter off both options map again, so each row appears twice.
        command.setFilterMapped(false);
        post("/ms/help/field-item-mapping", command, Boolean.class);
        assertEquals(sorted(one, one, two, two), rows());
    }

    @Test
    public void commandWithoutChannelFieldMarkOrWithUnknownMarkIsRefused() {
        items(autoFieldId, null, "A_" + u + "1");
        items(channelFieldId, null, "C_" + u + "1");
        // With the mark null the call answers success false, errCode "000000" and a message naming
        // the missing field.
        HelpMappingFieldItemCommand command = command(new HelpMappingFieldItemCommand());
        command.setChannelFieldMark(null);
        Map<?, ?> answer = post("/ms/help/field-item-mapping", command, Map.class);
        assertEquals(Boolean.FALSE, answer.get("success"));
        assertEquals("000000", answer.get("errCode"));
        assertTrue(answer.get("errMessage").toString().contains("channelFieldMark"));

        // A level command without autoFieldPid is refused the same way, its message naming
        // autoFieldPid.
        answer = post("/ms/help/field-level-item-mapping", command(new HelpMappingFieldLevelItemCommand()), Map.class);
        assertEquals("000000", answer.get("errCode"));
        assertTrue(answer.get("errMessage").toString().contains("autoFieldPid"));

        // An unknown mark gives errCode "0000" and writes no row.
        command.setChannelFieldMark("unknown" + u);
        assertEquals("0000", post("/ms/help/field-item-mapping", command, Map.class).get("errCode"));
        assertEquals(Collections.emptyList(), rows());
    }

    /**
     * Fills the fields every test shares; callers override them afterwards, and the type parameter
     * keeps the subclass for the level command's setter.
     */
    private <T extends HelpMappingFieldItemCommand> T command(T command) {
        command.setChannelTemplateId(channelTemplate.getId());
        command.setAutoFieldId(autoFieldId);
        command.setChannelFieldMark("channelRegion" + u);
        command.setAutoItemCustomCodePrefix("A_");
        command.setChannelItemCustomCodePrefix("C_");
        return command;
    }

    /**
     * postForObject reads the response body into the given type: Boolean for success, Map for an
     * error answer.
     */
    private <T> T post(String path, Object body, Class<T> type) {
        return restTemplate.postForObject(path, body, type);
    }

    /**
     * Adds one field named after its custom code to the template and returns the id of the first
     * field the form service hands back.
     */
    private Long field(Long templateId, String customCode) {
        FormFieldDTO field = new FormFieldDTO();
        field.setTemplateId(templateId);
        field.setCustomCode(customCode);
        field.setName(customCode);
        TemplateAddFieldCommand command = new TemplateAddFieldCommand();
        command.setFields(Collections.singletonList(field));
        return formFieldServiceInterface.entryFields(command).get(0).getId();
    }

    /** Options of the field with the given custom codes (values unique too); custom code to code. */
    private Map<String, String> items(Long fieldId, Long externalPid, String... customCodes) {
        // Each option's value is "v" plus its custom code, which the transition test relies on;
        // pid stays 0 and level 1, so a parent link is given only through externalPid.
        List<FormFieldItemDTO> items = new ArrayList<>();
        for (String customCode : customCodes) {
            FormFieldItemDTO item = new FormFieldItemDTO();
            item.setFieldId(fieldId);
            item.setCustomCode(customCode);
            item.setValue("v" + customCode);
            item.setDisplayValue(customCode);
            item.setPid(0L);
            item.setLevel(1);
            item.setExternalPid(externalPid);
            items.add(item);
        }
        EntryFormFieldItemCommand command = new EntryFormFieldItemCommand();
        command.setItems(items);
        // Collectors.toMap throws IllegalStateException if the response repeats a custom code.
        return formFieldServiceInterface.entryItems(command).stream()
                .collect(Collectors.toMap(FormFieldItemDTO::getCustomCode, FormFieldItemDTO::getCode));
    }

    /** The channel template's rows as "itemCode<-mappingItemCode", sorted. */
    private List<String> rows() {
        AutoMsSignFieldItemConfigExample example = new AutoMsSignFieldItemConfigExample();
        // Filtering by this template's id keeps rows of other templates out of the comparison;
        // sorting makes the comparison independent of row order.
        example.createCriteria().andChannelTemplateIdEqualTo(channelTemplate.getId());
        return signFieldItemConfigMapper.selectByExample(example).stream()
                .map(c -> c.getItemCode() + "<-" + c.getMappingItemCode()).sorted().collect(Collectors.toList());
    }

    /**
     * Builds an expected list in the same sorted order as rows(), keeping duplicates.
     */
    private static List<String> sorted(String... rows) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, rows);
        Collections.sort(list);
        return list;
    }
}
