package com.lanvidor.aitch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void bothScheduleTypesComeBackFromPreferencesWithTheirFields() throws Exception {
        SmsSchedule sms = new SmsSchedule();
        sms.setDestinationList(Arrays.asList("447700900001", "447700900002"));
        sms.setMinimumDailySendCount(3);
        sms.setMaximumDailySendCount(9);
        sms.setSendHour(2, false);
        sms.setMessageStartText(" hello ");
        sms.setEncryptMessages(true);
        sms.setSendHoursRandom(40);
        List<Schedule> stored = new ArrayList<>();
        stored.add(sms);
        AppPreferences.setSchedules(stored);

        CallSchedule call = new CallSchedule();
        call.setDestinationList(Arrays.asList("12025550101"));
        call.setMinimumCallLength(1);
        call.setMaximumCallLength(4);
        call.setMinimumDailyCallLength(10);
        call.setMaximumDailyCallLength(30);
        call.setSendHour(23, false);
        call.setEnabled(false);
        assertEquals("a new schedule takes an id no stored one has", sms.getId() + 1, call.getId());
        stored.add(call);
        AppPreferences.setSchedules(stored);

        List<Schedule> loaded = AppPreferences.getSchedulesList();
        SmsSchedule loadedSms = (SmsSchedule) loaded.get(0);
        assertEquals(sms.getId(), loadedSms.getId());
        assertEquals(Arrays.asList("447700900001", "447700900002"), loadedSms.getDestinationList());
        assertEquals(3, loadedSms.getMinimumDailySendCount());
        assertEquals(9, loadedSms.getMaximumDailySendCount());
        assertFalse(loadedSms.getSendHour(2));
        assertTrue(loadedSms.getSendHour(3));
        assertEquals("hello", loadedSms.getMessageStartText());
        assertTrue(loadedSms.getEncryptMessages());
        assertEquals(40, loadedSms.getSendHoursRandom());
        assertTrue(loadedSms.getEnabled());

        CallSchedule loadedCall = (CallSchedule) loaded.get(1);
        assertEquals(1, loadedCall.getType());
        assertEquals(Arrays.asList("12025550101"), loadedCall.getDestinationList());
        assertEquals(1, loadedCall.getMinimumCallLength());
        assertEquals(4, loadedCall.getMaximumCallLength());
        assertEquals(10, loadedCall.getMinimumDailyCallLength());
        assertEquals(30, loadedCall.getMaximumDailyCallLength());
        assertFalse(loadedCall.getSendHour(23));
        assertFalse(loadedCall.getEnabled());

        AppPreferences.setSchedules(null);
        assertTrue(AppPreferences.getSchedulesList().isEmpty());
    }

    @Test
    public void eachScheduleTypeRefusesTheOthersJson() throws Exception {
        try {
            new SmsSchedule(new CallSchedule().toJSON());
            fail("an sms schedule read a call schedule");
        } catch (Exception expected) {
        }
        try {
            new CallSchedule(new SmsSchedule().toJSON());
            fail("a call schedule read an sms schedule");
        } catch (Exception expected) {
        }
    }
}
