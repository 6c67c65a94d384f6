package com.brivitra.merchantsign.base.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

import com.brivitra.merchantsign.MerchantSignApplication;
import com.brivitra.merchantsign.ServiceTestSupport;
import com.brivitra.merchantsign.api.enums.MchSignStatusEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsMerchantSignMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;
import com.brivitra.merchantsign.mvc.service.MsMerchantSignService;
import com.brivitra.outside.xxljob.XxlJobAdmin.JobLog;
import com.xxl.job.core.biz.model.ReturnT;

/**
 * The scheduler stand-in triggers RefreshMerchantSignTask on the service's xxl-job executor;
 * the due quick-sign records are refreshed as query-entry-result refreshes them, and the result
 * comes back.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantSignApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class RefreshMerchantSignTaskTest extends ServiceTestSupport {

    @Autowired
    private AutoMsMerchantSignMapper autoMsMerchantSignMapper;
    @Autowired
    private MsMerchantSignService merchantSignService;

    private final TestRestTemplate outside = new TestRestTemplate();
    private final List<Long> inserted = new ArrayList<>();

    @Test
    public void triggeredRunRefreshesDueQuickSignRecords() throws Exception {
        // No channel is configured for this app and its records have no channel records: refresh
        // and modify-refresh both settle them as signed.
        String appId = "x" + UUID.randomUUID().toString().substring(0, 10);
        // Created an hour ago, these records are due; the record created two days ago below falls
        // outside that window and must come through untouched.
        Date hourAgo = DateUtils.addHours(new Date(), -1);
        List<AutoMsMerchantSign> due = new ArrayList<>();
        for (MchSignStatusEnum status : new MchSignStatusEnum[]{MchSignStatusEnum.SIGNING, MchSignStatusEnum.SIGN_WX,
                MchSignStatusEnum.TOSIGN, MchSignStatusEnum.MODIFYING}) {
            due.add(insert(appId, status, hourAgo));
        }
        AutoMsMerchantSign old = insert(appId, MchSignStatusEnum.SIGNING, DateUtils.addDays(new Date(), -2));
        // The run refreshes every due record, so it runs only when no other run's records are due:
        // it would act on them too in a shared database (.ci/run starts from an empty one).
        List<String> othersDue = merchantSignService.findNeedRefresh().stream().map(AutoMsMerchantSign::getOutMerchantNo)
                .filter(no -> !no.startsWith(appId + "_")).collect(Collectors.toList());
        // If other runs' records are due, the test is skipped rather than failed.
        assumeTrue(othersDue.size() + " due records of other runs: " + othersDue, othersDue.isEmpty());

        JobLog run = trigger();
        assertEquals(run.getTriggerMsg(), ReturnT.SUCCESS_CODE, (int) run.getTriggerCode());
        // the executor reports the result through the callback
        for (int i = 0; i < 300 && run.getHandleCode() == null; i++) {
            Thread.sleep(200);
            run = outside.getForObject(OUTSIDE_URL + "/xxl-job/log/" + run.getLogId(), JobLog.class);
        }
        assertNotNull("no result came back", run.getHandleCode());
        assertEquals(run.getHandleMsg(), ReturnT.SUCCESS_CODE, (int) run.getHandleCode());

        for (AutoMsMerchantSign record : due) {
            assertEquals(MchSignStatusEnum.SIGN_SUCCESS.value, autoMsMerchantSignMapper.selectByPrimaryKey(record.getId()).getStatus());
        }
        AutoMsMerchantSign oldNow = autoMsMerchantSignMapper.selectByPrimaryKey(old.getId());
        assertEquals(MchSignStatusEnum.SIGNING.value, oldNow.getStatus());
        // An unchanged update time shows the run never wrote the row at all, not only that it kept
        // its status.
        assertEquals(old.getUpdateTime(), oldNow.getUpdateTime());
    }

    /** records this test leaves are no longer due for later runs */
    @After
    public void disableRecords() {
        // Runs even when the test fails, so no record of a failed run stays due.
        for (Long id : inserted) {
            AutoMsMerchantSign record = new AutoMsMerchantSign();
            record.setId(id);
            record.setEnabled((byte) 0);
            autoMsMerchantSignMapper.updateByPrimaryKeySelective(record);
        }
    }

    /** the executor registers with the stand-in in its own thread at start: wait for it */
    private JobLog trigger() throws InterruptedException {
        for (int i = 0; ; i++) {
            JobLog run = outside.postForObject(OUTSIDE_URL + "/xxl-job/trigger?handler=RefreshMerchantSignTask", null, JobLog.class);
            // An executor address means the executor has registered. After 51 tries, about 10 s,
            // the last result is returned anyway so the trigger-code assertion can show its
            // message.
            if (run.getExecutorAddress() != null || i == 50) {
                return run;
            }
            Thread.sleep(200);
        }
    }

    private AutoMsMerchantSign insert(String appId, MchSignStatusEnum status, Date createTime) {
        AutoMsMerchantSign record = new AutoMsMerchantSign();
        // The appId + "_" prefix is what lets the othersDue filter tell this run's records from
        // those of others.
        record.setOutMerchantNo(appId + "_" + UUID.randomUUID().toString().substring(0, 12));
        record.setPayChannel(PayChannelEnum.QUICK_MERCHANT_SIGN.value);
        record.setStatus(status.value);
        record.setEnabled((byte) 1);
        record.setCreateTime(createTime);
        record.setUpdateTime(createTime);
        autoMsMerchantSignMapper.insertSelective(record);
        assertNotNull(record.getId());
        inserted.add(record.getId());
        // Read back so getUpdateTime holds the stored value, which the end of the test compares
        // against.
        return autoMsMerchantSignMapper.selectByPrimaryKey(record.getId());
    }
}
