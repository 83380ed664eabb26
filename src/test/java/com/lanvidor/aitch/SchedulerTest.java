package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.callerex.Utility;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.CallSchedule;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.SmsSchedule;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

/** The scheduler's alarm hits, as AlarmManager delivers them, with the calls they place. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private MyApp _app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        _app = MyApp.getInstance();
    }

    private void hit() {
        new Scheduler().onReceive(_app, new Intent());
    }

    private SmsSchedule smsSchedule(boolean enabled, boolean inHours) {
        SmsSchedule schedule = new SmsSchedule();
        schedule.setDestinationList(Arrays.asList("447700900001"));
        // More than the hits left in a day, so each hit sends at least one.
        schedule.setMinimumDailySendCount(600);
        schedule.setMaximumDailySendCount(700);
        for (int hour = 0; hour < 24; hour++) {
            schedule.setSendHour(hour, inHours);
        }
        schedule.setEnabled(enabled);
        schedule.setMessageStartText("HELLO");
        schedule.setEncryptMessages(true);
        _app.updateSchedule(schedule);
        return schedule;
    }

    @Test
    public void anEnabledSmsScheduleInItsHoursSendsEncipheredFeedMessagesAndCountsThem() throws Exception {
        SmsSchedule schedule = smsSchedule(true, true);

        hit();

        DailyStats stats = DailyStats.getActiveDailyStats();
        int sent = stats.getSent(schedule.getId());
        assertTrue(sent >= 2);
        assertEquals(sent, AppPreferences.getSmsCount());
        assertEquals(1, stats.getHitCount());
        ShadowSmsManager.TextSmsParams last = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("447700900001", last.getDestinationAddress());
        // The feed saved where it is: the last message sent is that one, enciphered, after the start text.
        JSONObject feed = AppPreferences.getMessageTextFeed();
        String file = feed.getString("file");
        int resourceId = _app.getResources().getIdentifier(file.replace(".json", ""), "raw", _app.getPackageName());
        try (InputStream in = _app.getResources().openRawResource(resourceId)) {
            String message = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("messages").getString(feed.getInt("index"));
            assertEquals("HELLO " + Utility.substitutionEncipher(message), last.getText());
        }
    }

    @Test
    public void aDisabledScheduleOrOneOutsideItsHoursSendsNothing() {
        smsSchedule(false, true);
        smsSchedule(true, false);

        hit();

        assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(0, AppPreferences.getSmsCount());
    }

    @Test
    public void theDailyTargetStaysAcrossHitsAndIsDrawnAgainAfterAnUpdate() {
        SmsSchedule schedule = smsSchedule(true, true);

        hit();
        int target = DailyStats.getActiveDailyStats().getDailyTarget(schedule.getId());
        assertTrue(target >= 600 && target <= 700);
        hit();
        assertEquals(target, DailyStats.getActiveDailyStats().getDailyTarget(schedule.getId()));

        _app.updateSchedule(schedule);
        assertEquals(-1, DailyStats.getActiveDailyStats().getDailyTarget(schedule.getId()));
        hit();
        target = DailyStats.getActiveDailyStats().getDailyTarget(schedule.getId());
        assertTrue(target >= 600 && target <= 700);
    }

    @Test
    public void aCallScheduleCallsUntilHangupAndTheCallLandsInTheStats() throws Exception {
        TelephonyManager telephony = (TelephonyManager) _app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        CallSchedule schedule = new CallSchedule();
        schedule.setDestinationList(Arrays.asList("12025550101"));
        schedule.setMinimumCallLength(2);
        schedule.setMaximumCallLength(2);
        schedule.setMinimumDailyCallLength(2000);
        schedule.setMaximumDailyCallLength(2000);
        _app.updateSchedule(schedule);

        hit();

        Intent call = shadowOf(_app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+12025550101", call.getDataString());
        ShadowAlarmManager.ScheduledAlarm hangup = shadowOf((AlarmManager) _app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(CallManager.HangupBroadcastReceiver.class.getName(),
                shadowOf(hangup.operation).getSavedIntent().getComponent().getClassName());
        long minutes = (hangup.getTriggerAtMs() - System.currentTimeMillis() + 30000) / 60000;
        assertEquals(2, minutes);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Thread.sleep(1100);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        assertTrue(DailyStats.getActiveDailyStats().getCallSeconds(schedule.getId()) >= 1);
        assertTrue(AppPreferences.getCallsLength() >= 1);
        assertTrue("the hang-up alarm is cancelled", shadowOf((AlarmManager) _app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() == null);
    }
}
