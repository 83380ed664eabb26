package com.lanvidor.aitch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyStatsTest {

    @Test
    public void aStoredDayThatIsOverIsArchivedAndReplaced() throws Exception {
        DailyStats yesterday = DailyStats.createNewDailyStats(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        yesterday.sent("447700900001", 4);
        AppPreferences.setActiveDailyStats(yesterday);

        DailyStats today = DailyStats.getActiveDailyStats();

        assertTrue(today.isCurrent(new Date()));
        assertEquals(0, today.getTotalSent());
        assertTrue(AppPreferences.getActiveDailyStats().isCurrent(new Date()));
        JSONArray archived = new JSONArray(RuntimeEnvironment.getApplication()
                .getSharedPreferences("aitch", Context.MODE_PRIVATE).getString("archivedDailyStats", "[]"));
        assertEquals(1, archived.length());
        assertEquals(1, new DailyStats(archived.getJSONObject(0)).getSent(4));
        assertFalse(new DailyStats(archived.getJSONObject(0)).isCurrent(new Date()));
    }

    @Test
    public void countsAndTargetsSurviveStorageAndTargetsClearAloneOrByList() throws Exception {
        DailyStats stats = DailyStats.createNewDailyStats(new Date());
        stats.sent("447700900001", 1);
        stats.sent("447700900002", 0);
        stats.call("12025550101", 90, 2);
        stats.hit();
        stats.setDailyTarget(1, 5);
        stats.setDailyTarget(2, 7);
        stats.setDailyTarget(3, 9);
        AppPreferences.setActiveDailyStats(stats);

        stats = DailyStats.getActiveDailyStats();
        assertEquals(2, stats.getTotalSent());
        assertEquals(1, stats.getSent(1));
        assertEquals(90, stats.getCallSeconds(2));
        assertEquals(1, stats.getHitCount());
        assertEquals(7, stats.getDailyTarget(2));

        stats.clearDailyTargetForSchedule(schedule(1));
        assertEquals(-1, stats.getDailyTarget(1));
        assertEquals(7, stats.getDailyTarget(2));

        stats.clearDailyTargetForSchedules(Arrays.asList(schedule(2), schedule(3)));
        assertEquals(-1, stats.getDailyTarget(2));
        assertEquals(-1, stats.getDailyTarget(3));
    }

    private static Schedule schedule(int id) throws Exception {
        return new SmsSchedule(new JSONObject(String.format(
                "{\"type\":0,\"id\":%d,\"destinations\":[],\"minDailySendCount\":0,\"maxDailySendCount\":1}", id)));
    }
}
