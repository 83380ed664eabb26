/*
 * Reads and writes the app's settings, counters and cached server data as key-value pairs in one
 * private SharedPreferences file. Simple values go through typed helpers that default to null, 0
 * or false. JSON objects and arrays are stored as text and parsed back on read, and text that
 * cannot be parsed counts as absent. Every write uses apply(), so a later read in the same process
 * sees the new value at once while the disk copy may lag. All members are static and depend on the
 * handle that init() sets.
 */
package com.lanvidor.aitch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callerex.CountryDiallingCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's persistent values, kept in one SharedPreferences file. init() must run first, which
 * MyApp.onCreate does.
 */
public class AppPreferences
{
    /**
     * Name of the file; changing it leaves every stored value behind in the old file.
     */
    private static final String PREFERENCES_NAME = "aitch";

    /**
     * These strings are the stored names; renaming one loses the value saved under the old name.
     */
    private static final String KEY_APP_INSTALL_ID = "appInstallId";
    private static final String KEY_SCHEDULES = "schedules";
    private static final String KEY_SCHEDULE_UPDATE = "scheduleUpdate";
    private static final String KEY_SCHEDULE_UPDATE_REQUIRED = "scheduleUpdateRequired";
    private static final String KEY_ACTIVE_DAILY_STATS = "activeDailyStats";
    private static final String KEY_ARCHIVED_DAILY_STATS = "archivedDailyStats";
    private static final String KEY_CALLS_LENGTH = "callsLength";
    private static final String KEY_SMS_COUNT = "smsCount";
    private static final String KEY_SMS_LIMIT = "smsLimit";
    private static final String KEY_CALLS_LENGTH_LIMIT = "callsLengthLimit";
    private static final String KEY_PING_TIME = "pingTime";
    private static final String KEY_APP_SETTINGS = "appSettings";
    private static final String KEY_MESSAGE_TEXT_FEED = "messageTextFeed";
    private static final String KEY_SYSTEM_NOTIFICATIONS = "systemNotifications";
    private static final String KEY_SEND_SYSTEM_MESSAGE = "sendSystemMessage";
    private static final String KEY_HANDSET_IDENTIFIER = "handsetIdentifier";
    private static final String KEY_HANDSET_MSISDN_COUNTRY = "handsetMsisdnCountry";
    private static final String KEY_HANDSET_MSISDN = "handsetMsisdn";
    private static final String KEY_HANDSET_NETWORK = "handsetNetwork";
    private static final String KEY_HANDSET_NETWORK_COUNTRY = "handsetNetworkCountry";
    private static final String KEY_HANDSET_NETWORK_MCC_MNC = "handsetNetworkMccMnc";
    private static final String KEY_HANDSET_NETWORK_ROAM = "handsetNetworkRoam";
    private static final String KEY_HANDSET_NETWORK_ROAM_COUNTRY = "handsetNetworkRoamCountry";
    private static final String KEY_HANDSET_NETWORK_ROAM_MCC_MNC = "handsetNetworkRoamMccMnc";
    private static final String KEY_IDENTIFY_NUMBER_DESTINATION = "identifyNumberDestination";

    /**
     * Null until init() runs, and every accessor dereferences it, so a call made earlier throws
     * NullPointerException.
     */
    private static SharedPreferences _preferences;

    public static void init(Context context)
    {
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key)
    {
        // A missing key reads as null.
        return _preferences.getString(key, null);
    }
    private static void setString(String key, String value)
    {
        // apply() changes the in-memory value at once and writes to disk in the background.
        _preferences.edit().putString(key, value).apply();
    }
    private static int getInt(String key)
    {
        // A missing int reads as 0, which the limit getters treat as no limit.
        return _preferences.getInt(key, 0);
    }
    private static void setInt(String key, int value)
    {
        _preferences.edit().putInt(key, value).apply();
    }
    private static boolean getBoolean(String key)
    {
        // A missing flag reads as false.
        return _preferences.getBoolean(key, false);
    }
    private static void setBoolean(String key, boolean value)
    {
        _preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Null when nothing, or something that is not a JSON object, is stored.
     */
    private static JSONObject getJSONObject(String key)
    {
        try
        {
            String value = getString(key);
            // Parse failures fall into the catch below, so corrupt text reads the same as nothing
            // stored.
            return (value != null) ? new JSONObject(value) : null;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    private static void setJSONObject(String key, JSONObject value)
    {
        // Null is passed on to putString, which removes the key, so getJSONObject returns null
        // again.
        setString(key, (value != null) ? value.toString() : null);
    }

    public static String getAppInstallId() { return getString(KEY_APP_INSTALL_ID); }
    public static void setAppInstallId(String value) { setString(KEY_APP_INSTALL_ID, value); }

    /**
     * Each stored schedule becomes a SmsSchedule or a CallSchedule by its "type"; one that cannot
     * be read is left out. The list is an ArrayList, never null.
     */
    public static ArrayList<Schedule> getSchedulesList()
    {
        ArrayList<Schedule> schedules = new ArrayList<>();
        try
        {
            // With nothing stored, the default "[]" gives an empty list. Stored text that is not a
            // JSON array ends in the outer catch, and the list stays empty.
            JSONArray jsonSchedules = new JSONArray(_preferences.getString(KEY_SCHEDULES, "[]"));
            for (int i = 0; i < jsonSchedules.length(); i++)
            {
                try
                {
                    // An entry that Schedule.create rejects, such as a call schedule with no
                    // lengths, is skipped so the rest still load.
                    schedules.add(Schedule.create(jsonSchedules.getJSONObject(i)));
                }
                catch (Exception ignore)
                {
                }
            }
        }
        catch (Exception ignore)
        {
        }
        return schedules;
    }

    /**
     * null clears the stored schedules.
     */
    public static void setSchedules(List<Schedule> schedules)
    {
        String value = null;
        // Null removes the key, so later reads give an empty list. An empty list is written as
        // "[]".
        if (schedules != null)
        {
            JSONArray jsonSchedules = new JSONArray();
            for (Schedule schedule : schedules)
            {
                try
                {
                    // A schedule whose toJSON throws is left out of the saved array, so the next
                    // read no longer has it.
                    jsonSchedules.put(schedule.toJSON());
                }
                catch (Exception ignore)
                {
                }
            }
            // The whole list is rewritten each time, so a caller must pass every schedule it wants
            // to keep.
            value = jsonSchedules.toString();
        }
        setString(KEY_SCHEDULES, value);
    }

    /**
     * The schedules' update number; 0 when none is stored.
     */
    public static int getScheduleUpdate() { return getInt(KEY_SCHEDULE_UPDATE); }
    public static void setScheduleUpdate(int value) { setInt(KEY_SCHEDULE_UPDATE, value); }
    /**
     * A local change numbers the schedules with the time in seconds.
     */
    public static void setScheduleUpdateNow() { setScheduleUpdate((int) (System.currentTimeMillis() / 1000)); }
    /**
     * False until something sets it.
     */
    public static boolean getScheduleUpdateRequired() { return getBoolean(KEY_SCHEDULE_UPDATE_REQUIRED); }
    public static void setScheduleUpdateRequired(boolean value) { setBoolean(KEY_SCHEDULE_UPDATE_REQUIRED, value); }

    public static DailyStats getActiveDailyStats()
    {
        try
        {
            JSONObject json = getJSONObject(KEY_ACTIVE_DAILY_STATS);
            // DailyStats(JSONObject) throws when "date" or one of its nested objects is missing.
            // The catch turns that into null, which DailyStats.getActiveDailyStats answers with a
            // new day.
            return (json != null) ? new DailyStats(json) : null;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    public static void setActiveDailyStats(DailyStats dailyStats)
    {
        try
        {
            // A null dailyStats throws inside the try, and then nothing is written.
            setJSONObject(KEY_ACTIVE_DAILY_STATS, dailyStats.toJSON());
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Appends the day to the archived days, oldest first.
     */
    public static void archiveDailyStats(DailyStats dailyStats)
    {
        try
        {
            // Reads the stored archive, adds this day and rewrites the whole array, so each call
            // grows the stored text by one day.
            JSONArray archived = getArchivedDailyStats();
            archived.put(dailyStats.toJSON());
            setString(KEY_ARCHIVED_DAILY_STATS, archived.toString());
        }
        catch (Exception ignore)
        {
        }
    }
    private static JSONArray getArchivedDailyStats()
    {
        try
        {
            // Unreadable archive text gives an empty array, so the next archiveDailyStats call
            // overwrites it with just the new day.
            return new JSONArray(_preferences.getString(KEY_ARCHIVED_DAILY_STATS, "[]"));
        }
        catch (Exception ex)
        {
            return new JSONArray();
        }
    }

    /**
     * Seconds of all the calls made since the count was last reset.
     */
    public static long getCallsLength() { return _preferences.getLong(KEY_CALLS_LENGTH, 0); }
    /**
     * Kept with getLong/putLong, unlike the int counters, because a seconds total can outgrow an
     * int.
     */
    public static void setCallsLength(long value) { _preferences.edit().putLong(KEY_CALLS_LENGTH, value).apply(); }
    /**
     * 0 when nothing is stored.
     */
    public static int getSmsCount() { return getInt(KEY_SMS_COUNT); }
    public static void setSmsCount(int value) { setInt(KEY_SMS_COUNT, value); }
    /**
     * 0 means no limit.
     */
    public static int getSmsLimit() { return getInt(KEY_SMS_LIMIT); }
    public static void setSmsLimit(int value) { setInt(KEY_SMS_LIMIT, value); }
    /**
     * In minutes; 0 means no limit.
     */
    public static int getCallsLengthLimit() { return getInt(KEY_CALLS_LENGTH_LIMIT); }
    public static void setCallsLengthLimit(int value) { setInt(KEY_CALLS_LENGTH_LIMIT, value); }

    /**
     * Milliseconds since the epoch, as setPingTimeNow writes it; 0 before the first ping.
     */
    public static long getPingTime() { return _preferences.getLong(KEY_PING_TIME, 0); }
    public static void setPingTimeNow() { _preferences.edit().putLong(KEY_PING_TIME, System.currentTimeMillis()).apply(); }

    /**
     * Null when absent or unreadable, as with every JSON getter here.
     */
    public static JSONObject getAppSettings() { return getJSONObject(KEY_APP_SETTINGS); }
    public static void setAppSettings(JSONObject value) { setJSONObject(KEY_APP_SETTINGS, value); }
    public static JSONObject getMessageTextFeed() { return getJSONObject(KEY_MESSAGE_TEXT_FEED); }
    public static void setMessageTextFeed(JSONObject value) { setJSONObject(KEY_MESSAGE_TEXT_FEED, value); }

    /**
     * Both flags read false until set.
     */
    public static boolean getSystemNotifications() { return getBoolean(KEY_SYSTEM_NOTIFICATIONS); }
    public static void setSystemNotifications(boolean value) { setBoolean(KEY_SYSTEM_NOTIFICATIONS, value); }
    public static boolean getSendSystemMessage() { return getBoolean(KEY_SEND_SYSTEM_MESSAGE); }
    public static void setSendSystemMessage(boolean value) { setBoolean(KEY_SEND_SYSTEM_MESSAGE, value); }

    /**
     * Each handset value is stored as text and is null until set.
     */
    public static String getHandsetIdentifier() { return getString(KEY_HANDSET_IDENTIFIER); }
    public static void setHandsetIdentifier(String value) { setString(KEY_HANDSET_IDENTIFIER, value); }
    public static String getHandsetMsisdnCountry() { return getString(KEY_HANDSET_MSISDN_COUNTRY); }
    public static void setHandsetMsisdnCountry(String value) { setString(KEY_HANDSET_MSISDN_COUNTRY, value); }
    public static String getHandsetMsisdn() { return getString(KEY_HANDSET_MSISDN); }
    public static void setHandsetMsisdn(String value) { setString(KEY_HANDSET_MSISDN, value); }
    public static String getHandsetNetwork() { return getString(KEY_HANDSET_NETWORK); }
    public static void setHandsetNetwork(String value) { setString(KEY_HANDSET_NETWORK, value); }
    public static String getHandsetNetworkCountry() { return getString(KEY_HANDSET_NETWORK_COUNTRY); }
    public static void setHandsetNetworkCountry(String value) { setString(KEY_HANDSET_NETWORK_COUNTRY, value); }
    public static String getHandsetNetworkMccMnc() { return getString(KEY_HANDSET_NETWORK_MCC_MNC); }
    public static void setHandsetNetworkMccMnc(String value) { setString(KEY_HANDSET_NETWORK_MCC_MNC, value); }
    public static String getHandsetNetworkRoam() { return getString(KEY_HANDSET_NETWORK_ROAM); }
    public static void setHandsetNetworkRoam(String value) { setString(KEY_HANDSET_NETWORK_ROAM, value); }
    public static String getHandsetNetworkRoamCountry() { return getString(KEY_HANDSET_NETWORK_ROAM_COUNTRY); }
    public static void setHandsetNetworkRoamCountry(String value) { setString(KEY_HANDSET_NETWORK_ROAM_COUNTRY, value); }
    public static String getHandsetNetworkRoamMccMnc() { return getString(KEY_HANDSET_NETWORK_ROAM_MCC_MNC); }
    public static void setHandsetNetworkRoamMccMnc(String value) { setString(KEY_HANDSET_NETWORK_ROAM_MCC_MNC, value); }

    /**
     * The handset's number in international digits: the dialling code of its country and the
     * number without its leading 0, e.g. GB and 07700900123 give 447700900123. Null when the
     * country's dialling code or the number is missing.
     */
    public static String getFormattedHandsetMsisdn()
    {
        // The dialling code comes from the stored msisdn country, not from either network country.
        String diallingCode = CountryDiallingCodes.getDiallingCodeForCountryCode(getHandsetMsisdnCountry());
        String msisdn = getHandsetMsisdn();
        if (TextUtils.isEmpty(diallingCode) || TextUtils.isEmpty(msisdn))
        {
            return null;
        }
        // Only one leading 0 is dropped, so 00123 becomes 0123, and a number with no leading 0 is
        // appended unchanged.
        return diallingCode + msisdn.replaceFirst("^0", "");
    }

    /**
     * Stored as text; null until set.
     */
    public static String getIdentifyNumberDestination() { return getString(KEY_IDENTIFY_NUMBER_DESTINATION); }
    public static void setIdentifyNumberDestination(String value) { setString(KEY_IDENTIFY_NUMBER_DESTINATION, value); }
}
