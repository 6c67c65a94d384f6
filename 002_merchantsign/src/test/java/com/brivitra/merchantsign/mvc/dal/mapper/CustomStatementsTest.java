/*
 * Runs the hand-written mapper statements against a live database and checks what each one filters
 * by counting or reading back rows. Each test builds its own rows keyed by a random nine-digit
 * value from unique(), so rows from other runs or seed data cannot match its queries. The
 * class-level @Transactional rolls those rows back after each test. The sign helper inserts
 * ms_merchant_sign rows whose status, enabled flag and sign time drive the statistics queries, and
 * days turns their per-day results into strings that can be compared.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignStatisticsDTO;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsSignFieldItemConfigMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsTypeMccConfigMapper;
import com.brivitra.merchantsign.mvc.dao.mapper.HelipayCategoryMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMerchant;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsTypeMccConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMybankUnionLineNumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

/**
 * The hand-written SQL of the dal and dao mappers, on rows each test inserts with unique values
 * (rolled back afterwards).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Transactional
public class CustomStatementsTest extends ServiceTestSupport {

    @Autowired
    private MerchantSignDalMapper merchantSignDalMapper;
    @Autowired
    private MsSignFieldConfigDalMapper msSignFieldConfigDalMapper;
    @Autowired
    private MsSignFieldItemConfigDalMapper msSignFieldItemConfigDalMapper;
    @Autowired
    private MyBankUnionLineNumberDalMapper myBankUnionLineNumberDalMapper;
    @Autowired
    private MsBankDalMapper msBankDalMapper;
    @Autowired
    private AutoMerchantMapper merchantMapper;
    @Autowired
    private AutoMsChannelTemplateMapper channelTemplateMapper;
    @Autowired
    private AutoMsSignFieldItemConfigMapper signFieldItemConfigMapper;
    @Autowired
    private HelipayCategoryMapper helipayCategoryMapper;
    @Autowired
    private AutoMsTypeMccConfigMapper typeMccConfigMapper;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Draws from [100000000, 999999999), so every value has nine digits and every prefix built
     * from it has a fixed length.
     */
    private static long unique() {
        return ThreadLocalRandom.current().nextLong(100_000_000L, 999_999_999L);
    }

    /**
     * Parses in the JVM's default time zone; days formats in the same zone, so calendar days
     * compare consistently.
     */
    private static Date at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
    }

    /**
     * Inserts one sign row on pay channel 21 through the dal mapper and returns its out merchant
     * number, so each call both inserts a row and collects the number for the list queries.
     */
    private String sign(String outMerchantNo, int status, int enabled, String signTime) throws Exception {
        AutoMsMerchantSign sign = new AutoMsMerchantSign();
        sign.setOutMerchantNo(outMerchantNo);
        sign.setPayChannel(21);
        sign.setStatus((byte) status);
        sign.setEnabled((byte) enabled);
        sign.setSignTime(at(signTime));
        merchantSignDalMapper.insertSelective(sign);
        return outMerchantNo;
    }

    @Test
    public void statisticsCountSignedRecordsPerDayByListOrByApp() throws Exception {
        // Every number starts with app plus an underscore, which is the prefix the by-app queries
        // are given.
        String app = "T" + unique();
        List<String> all = new ArrayList<>();
        all.add(sign(app + "_1", 1, 1, "2001-03-15 00:00:00"));
        all.add(sign(app + "_2", 3, 1, "2001-03-15 23:59:59"));
        all.add(sign(app + "_3", 6, 1, "2001-03-15 10:00:00"));
        all.add(sign(app + "_4", 2, 1, "2001-03-15 10:00:00"));  // failed
        all.add(sign(app + "_5", 1, 0, "2001-03-15 10:00:00"));  // disabled
        all.add(sign(app + "_6", 1, 1, "2001-03-14 09:00:00"));  // day before
        all.add(sign(app + "_7", 1, 1, "2001-03-16 00:00:00"));  // day after
        // "_" of the app prefix is no wildcard: app + "9_1" belongs to another app
        sign(app + "9_1", 1, 1, "2001-03-15 10:00:00");

        // Only the day of queryDate counts, giving 3: _1 at 00:00:00, _2 at 23:59:59 and _3. Left
        // out are _4 for its status, _5 for its disabled flag, _6 and _7 for falling on the
        // neighbouring days, and the app + "9" row.
        Date queryDate = at("2001-03-15 18:30:00");
        assertEquals(Long.valueOf(3), merchantSignDalMapper.queryMerchantSignCountByAppId(app + "_", queryDate));
        // subList(1, 6) holds _2 to _6, and only _2 and _3 pass, so the count is 2; an empty list
        // must give 0 rather than fail.
        assertEquals(Long.valueOf(2), merchantSignDalMapper.queryMerchantSignCount(all.subList(1, 6), queryDate));
        assertEquals(Long.valueOf(0), merchantSignDalMapper.queryMerchantSignCount(Collections.emptyList(), queryDate));

        // The range bounds act as whole days. _6 at 09:00 falls before the 12:00 start, and _1 and
        // _2 fall after the 08:00 end, yet both days are reported in ascending order with counts 1
        // and 3.
        List<MchSignStatisticsDTO> range = merchantSignDalMapper.queryMerchantSignRangeCountByAppId(app + "_",
                at("2001-03-14 12:00:00"), at("2001-03-15 08:00:00"));
        assertEquals(Arrays.asList("2001-03-14=1", "2001-03-15=3"), days(range));
        // The end day is inclusive: _7 on 2001-03-16 is reported even though the end bound is that
        // day's midnight.
        range = merchantSignDalMapper.queryMerchantSignRangeCount(Arrays.asList(all.get(0), all.get(6)),
                at("2001-03-15 00:00:00"), at("2001-03-16 00:00:00"));
        assertEquals(Arrays.asList("2001-03-15=1", "2001-03-16=1"), days(range));
    }

    /**
     * Formats each row as yyyy-MM-dd=count in the mapper's order, so a whole result compares as
     * one list.
     */
    private static List<String> days(List<MchSignStatisticsDTO> list) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return list.stream().map(d -> day.format(d.getSignDate()) + "=" + d.getSignCount()).collect(Collectors.toList());
    }

    @Test
    public void agentInfoJoinsMerchantNumberToItsAgent() {
        String agentName = "agent-" + unique();
        // The agent row is written with plain SQL and its generated id is read back by the unique
        // name, so the merchant can point at it.
        jdbcTemplate.update("INSERT INTO agent (name) VALUES (?)", agentName);
        Long agentId = jdbcTemplate.queryForObject("SELECT id FROM agent WHERE name = ?", Long.class, agentName);
        String merchantNo = "M" + unique();
        AutoMerchant merchant = new AutoMerchant();
        merchant.setFlagId(merchantNo);
        merchant.setAgentId(agentId);
        merchantMapper.insertSelective(merchant);

        // The mapper joins the merchant found by its flag id to that merchant's agent.
        assertEquals(agentName, merchantSignDalMapper.selectMerchantSignAgentInfoByMerchantNo(merchantNo).getAgentName());
        assertEquals(merchantNo, merchantSignDalMapper.selectMerchantSignAgentInfoByMerchantNo(merchantNo).getMerchantNo());
        // A merchant number with no row gives null, not an empty object.
        assertNull(merchantSignDalMapper.selectMerchantSignAgentInfoByMerchantNo(merchantNo + "x"));
    }

    @Test
    public void fieldConfigsAreReplacedPerTemplate() {
        long channelTemplateId = unique();
        List<AutoMsSignFieldItemConfig> items = new ArrayList<>();
        for (String code : new String[]{"a", "b"}) {
            AutoMsSignFieldItemConfig item = new AutoMsSignFieldItemConfig();
            item.setChannelTemplateId(channelTemplateId);
            item.setItemCode(code);
            item.setMappingItemCode("m" + code);
            items.add(item);
        }
        AutoMsSignFieldItemConfig other = new AutoMsSignFieldItemConfig();
        other.setChannelTemplateId(channelTemplateId + 1);
        other.setItemCode("c");
        items.add(other);
        // One call inserts all three items, including one for the neighbouring template id with no
        // mapping code, which reads back as c:null.
        msSignFieldItemConfigDalMapper.insertList(items);
        assertEquals(Arrays.asList("a:ma", "b:mb"), itemCodes(channelTemplateId));

        // Deletion is by channel template id only, so the neighbouring template's item stays.
        msSignFieldItemConfigDalMapper.deleteFieldItemConfigByTemplateId(channelTemplateId);
        assertEquals(Collections.emptyList(), itemCodes(channelTemplateId));
        assertEquals(Collections.singletonList("c:null"), itemCodes(channelTemplateId + 1));

        // field configs are deleted by form template id, through its channel templates
        long formTemplateId = unique();
        AutoMsChannelTemplate template = new AutoMsChannelTemplate();
        template.setFormTemplateId(formTemplateId);
        channelTemplateMapper.insert(template);
        AutoMsChannelTemplate otherTemplate = new AutoMsChannelTemplate();
        otherTemplate.setFormTemplateId(formTemplateId + 1);
        channelTemplateMapper.insert(otherTemplate);
        // The loop reads the template ids after insert, so it needs the insert to set the
        // generated key.
        for (Long id : new Long[]{template.getId(), otherTemplate.getId()}) {
            AutoMsSignFieldConfig config = new AutoMsSignFieldConfig();
            config.setChannelTemplateId(id);
            config.setFieldCode("f");
            msSignFieldConfigDalMapper.insert(config);
        }
        // Passing the form template id removes only configs whose channel template belongs to it:
        // 0 remain for the first template and 1 for the other.
        msSignFieldConfigDalMapper.deleteFieldConfigByTemplateId(formTemplateId);
        assertEquals(0, fieldConfigCount(template.getId()));
        assertEquals(1, fieldConfigCount(otherTemplate.getId()));
    }

    /**
     * Reads a template's items sorted by item_code as itemCode:mappingCode, so the expected list
     * has a fixed order.
     */
    private List<String> itemCodes(long channelTemplateId) {
        AutoMsSignFieldItemConfigExample example = new AutoMsSignFieldItemConfigExample();
        example.createCriteria().andChannelTemplateIdEqualTo(channelTemplateId);
        example.setOrderByClause("item_code");
        return signFieldItemConfigMapper.selectByExample(example).stream()
                .map(i -> i.getItemCode() + ":" + i.getMappingItemCode()).collect(Collectors.toList());
    }

    private long fieldConfigCount(Long channelTemplateId) {
        AutoMsSignFieldConfigExample example = new AutoMsSignFieldConfigExample();
        example.createCriteria().andChannelTemplateIdEqualTo(channelTemplateId);
        return msSignFieldConfigDalMapper.countByExample(example);
    }

    @Test
    public void queryBankMatchesNamePartOrLineNumberPrefix() {
        // The token sits inside the first bank name and the code starts its line number; the
        // second row has the code only after a leading 1.
        String token = "Bank" + unique();
        String code = "9" + unique();
        String[][] rows = {{"中国" + token + "支行", code + "01"}, {"Other", "1" + code}};
        for (String[] row : rows) {
            AutoMybankUnionLineNumber line = new AutoMybankUnionLineNumber();
            line.setBankName(row[0]);
            line.setInstOutCode(row[1]);
            myBankUnionLineNumberDalMapper.insertSelective(line);
        }
        // Name search finds the token in the middle of a name, and the null code is left out of
        // the filter.
        List<AutoMybankUnionLineNumber> byName = myBankUnionLineNumberDalMapper.queryBank(token, null);
        assertEquals(1, byName.size());
        assertEquals(code + "01", byName.get(0).getInstOutCode());
        // Code search matches by prefix: 1 + code contains the code but is not returned.
        List<AutoMybankUnionLineNumber> byCode = myBankUnionLineNumberDalMapper.queryBank(null, code);
        assertEquals(1, byCode.size());
        assertEquals("中国" + token + "支行", byCode.get(0).getBankName());
    }

    @Test
    public void lookupsPickTheRowOfTheirKeys() {
        long fieldId = unique();
        // The three rows share the field id but differ by pay channel or item value, so the lookup
        // needs all three keys to match; channel 23 has no row and gives null.
        jdbcTemplate.update("INSERT INTO ms_bank_value (pay_channel_id, auto_field_id, auto_item_value, value) VALUES "
                + "(21, ?, 'ICBC', '102'), (22, ?, 'ICBC', '0102'), (21, ?, 'ABC', '103')", fieldId, fieldId, fieldId);
        assertEquals("0102", msBankDalMapper.selectBankValue(22L, fieldId, "ICBC"));
        assertEquals("102", msBankDalMapper.selectBankValue(21L, fieldId, "ICBC"));
        assertNull(msBankDalMapper.selectBankValue(23L, fieldId, "ICBC"));

        String mcc = "C" + unique();
        // merchant_type holds comma lists. Type 2 is found inside '1,2', and type 1 must return
        // the '1,2' row rather than the '12' row that also contains the digit.
        jdbcTemplate.update("INSERT INTO helipay_category (merchant_type, mcc_public, industry_helipay) VALUES "
                + "('1,2', ?, 'first'), ('3', ?, 'second'), ('12', ?, 'third')", mcc, mcc, mcc);
        assertEquals("first", helipayCategoryMapper.selectHelipayCategoryByMcc("2", mcc).getIndustry_helipay());
        assertEquals("second", helipayCategoryMapper.selectHelipayCategoryByMcc("3", mcc).getIndustry_helipay());
        assertEquals("first", helipayCategoryMapper.selectHelipayCategoryByMcc("1", mcc).getIndustry_helipay());

        // The two rows differ only by pay channel, so each lookup picks its own channel's
        // parameters.
        jdbcTemplate.update("INSERT INTO ms_type_mcc_config (merchant_type, pay_channel_id, auto_mcc_value, channel_mcc_param, "
                + "channel_mcc_param1) VALUES ('01', 23, ?, 'p23', 'q23'), ('01', 24, ?, 'p24', 'q24')", mcc, mcc);
        assertEquals("p23/q23", typeMcc(23, mcc));
        assertEquals("p24/q24", typeMcc(24, mcc));
    }

    /**
     * Always asks for merchant type 01, which both rows carry, and joins the two parameters with a
     * slash.
     */
    private String typeMcc(int payChannelId, String mcc) {
        AutoMsTypeMccConfig config = typeMccConfigMapper.select("01", payChannelId, mcc);
        return config.getChannelMccParam() + "/" + config.getChannelMccParam1();
    }
}
