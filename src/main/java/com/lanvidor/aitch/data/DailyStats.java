/*
 * Counts one calendar day of activity and persists it through AppPreferences as JSON.
 * getActiveDailyStats is the entry point: it loads the stored day, moves it to the archive when
 * the date has changed and starts a new one. The counting methods only change the object in
 * memory, so a caller must pass it to AppPreferences.setActiveDailyStats to keep its changes.
 * Per-schedule counts live in three maps keyed by the schedule id as text, which toJSON and the
 * JSON constructor write and read as plain objects.
 */
package com.lanvidor.aitch.data;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What one day counts: scheduler hits, sms sent and call seconds (in all and per schedule id), and
 * the daily target drawn for each schedule. Kept as JSON in AppPreferences; a day that is over is
 * archived there.
 */
public class DailyStats
{
    /**
     * Milliseconds since the epoch at the moment the day was started, not that day's midnight.
     */
    private long _date;
    private int _hitCount;
    private int _totalSent;
    private long _totalCallSeconds;
    /**
     * Keyed by schedule id as text, so that each map is its own JSON object.
     */
    private Map<String, Long> _sent = new HashMap<>();
    private Map<String, Long> _callSeconds = new HashMap<>();
    private Map<String, Long> _dailyTargets = new HashMap<>();

    /**
     * Counters start at zero and the maps start empty.
     */
    private DailyStats(Date date)
    {
        _date = date.getTime();
    }

    public static DailyStats createNewDailyStats(Date date)
    {
        return new DailyStats(date);
    }

    /**
     * The stored stats while their day lasts. A stored day that is over is archived and replaced,
     * and with nothing stored a new set for today is returned.
     */
    public static DailyStats getActiveDailyStats()
    {
        Date now = new Date();
        DailyStats dailyStats = AppPreferences.getActiveDailyStats();
        if (dailyStats == null)
        {
            // A day created here is not stored until a caller saves it.
            dailyStats = createNewDailyStats(now);
        }
        else if (!dailyStats.isCurrent(now))
        {
            // Archived before the active slot is overwritten, so the finished day is kept.
            AppPreferences.archiveDailyStats(dailyStats);
            dailyStats = createNewDailyStats(now);
            AppPreferences.setActiveDailyStats(dailyStats);
        }
        return dailyStats;
    }

    /**
     * True when date falls on the same calendar day as these stats.
     */
    public boolean isCurrent(Date date)
    {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(_date);
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Compared in the device's current time zone by year and day of year, so the same day
        // number in two different years counts as two days.
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public Date getDate()
    {
        return new Date(_date);
    }

    public void hit()
    {
        ++_hitCount;
    }

    public int getHitCount()
    {
        return _hitCount;
    }

    /**
     * Counts one sms to destination; schedule id 0 is a message sent by hand.
     */
    public void sent(String destination, int scheduleId)
    {
        // destination is not recorded; only the overall count and the schedule's count rise.
        ++_totalSent;
        _sent.put(String.valueOf(scheduleId), (long) getSent(scheduleId) + 1);
    }

    public int getTotalSent()
    {
        return _totalSent;
    }

    public int getSent(int scheduleId)
    {
        // Stored as Long and narrowed to int here.
        return (int) get(_sent, scheduleId, 0);
    }

    public void call(String destination, long seconds, int scheduleId)
    {
        _totalCallSeconds += seconds;
        // Example: calls of 90 and 30 seconds under id 3 leave 120 in id 3's entry, and also in
        // the total if nothing else was counted.
        _callSeconds.put(String.valueOf(scheduleId), getCallSeconds(scheduleId) + seconds);
    }

    public long getTotalCallSeconds()
    {
        return _totalCallSeconds;
    }

    public long getCallSeconds(int scheduleId)
    {
        return get(_callSeconds, scheduleId, 0);
    }

    /**
     * -1 until a target is drawn for the schedule today.
     */
    public int getDailyTarget(int scheduleId)
    {
        return (int) get(_dailyTargets, scheduleId, -1);
    }

    public void setDailyTarget(int scheduleId, int target)
    {
        _dailyTargets.put(String.valueOf(scheduleId), (long) target);
    }

    public void clearDailyTargetForSchedule(Schedule schedule)
    {
        // Removing the entry makes getDailyTarget return -1 again for that id.
        _dailyTargets.remove(String.valueOf(schedule.getId()));
    }

    public void clearDailyTargetForSchedules(List<Schedule> schedules)
    {
        for (Schedule schedule : schedules)
        {
            clearDailyTargetForSchedule(schedule);
        }
    }

    private static long get(Map<String, Long> map, int scheduleId, long defaultValue)
    {
        Long value = map.get(String.valueOf(scheduleId));
        // An absent id gives the default.
        return (value != null) ? value : defaultValue;
    }

    public JSONObject toJSON() throws Exception
    {
        JSONObject json = new JSONObject();
        json.put("date", _date);
        json.put("hits", _hitCount);
        json.put("sent", _totalSent);
        json.put("callSeconds", _totalCallSeconds);
        // new JSONObject(Map) writes each map as a nested object with the id strings as keys.
        json.put("sentBySchedule", new JSONObject(_sent));
        json.put("callSecondsBySchedule", new JSONObject(_callSeconds));
        json.put("targets", new JSONObject(_dailyTargets));
        return json;
    }

    public DailyStats(JSONObject json) throws Exception
    {
        // date and the three nested objects are required and throw when missing, while the
        // counters default to 0.
        _date = json.getLong("date");
        _hitCount = json.optInt("hits");
        _totalSent = json.optInt("sent");
        _totalCallSeconds = json.optLong("callSeconds");
        read(json.getJSONObject("sentBySchedule"), _sent);
        read(json.getJSONObject("callSecondsBySchedule"), _callSeconds);
        read(json.getJSONObject("targets"), _dailyTargets);
    }

    private static void read(JSONObject json, Map<String, Long> map) throws Exception
    {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            // Keys stay as text, exactly as toJSON wrote them.
            map.put(key, json.getLong(key));
        }
    }
}
