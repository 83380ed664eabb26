/*
 * Holds the fields that every schedule shares and starts the JSON form that AppPreferences stores.
 * create() picks the subclass by type. The subclass reads its own keys after calling fromJSON here
 * and adds its own keys to the object that toJSON starts.
 */
package com.lanvidor.aitch.data;

import java.util.List;

import org.json.JSONObject;

/**
 * The base of every schedule: its type (0 sms, 1 call), its id and whether it is enabled. Both
 * constructors run init() first, so a subclass sets up its own fields there before fromJSON reads
 * into them.
 */
public abstract class Schedule
{
    protected int _type;
    private int _id;
    private boolean _enabled;

    /**
     * A new schedule is enabled and gets an id that no stored schedule has.
     */
    public Schedule()
    {
        init();
        _enabled = true;
        // Reads AppPreferences, so its init() must have run. Example: stored ids 1, 4 and 2 give
        // 5, and with none stored the id is 1.
        _id = 1;
        List<Schedule> schedules = AppPreferences.getSchedulesList();
        for (int i = 0; i < schedules.size(); i++)
        {
            _id = Math.max(_id, schedules.get(i).getId() + 1);
        }
    }

    public Schedule(JSONObject json) throws Exception
    {
        init();
        fromJSON(json);
    }

    /**
     * A SmsSchedule or a CallSchedule, by the JSON's "type".
     */
    public static Schedule create(JSONObject json) throws Exception
    {
        // Any type other than 1, including a missing type, is handed to SmsSchedule.
        return (json.optInt("type") == 1) ? new CallSchedule(json) : new SmsSchedule(json);
    }

    protected abstract void init();

    public abstract List<String> getDestinationList();
    public abstract void setDestinationList(List<String> destinationList);
    public abstract boolean getSendHour(int hour);
    public abstract void setSendHour(int hour, boolean sendHour);
    public abstract int getSendHoursRandom();
    public abstract void setSendHoursRandom(int value);

    /**
     * "type" and "id" are required; a missing "enabled" counts as enabled.
     */
    protected void fromJSON(JSONObject json) throws Exception
    {
        _type = json.getInt("type");
        _id = json.getInt("id");
        _enabled = json.optBoolean("enabled", true);
    }

    public JSONObject toJSON() throws Exception
    {
        JSONObject json = new JSONObject();
        json.put("type", _type);
        json.put("id", _id);
        // enabled is always written, so a disabled schedule stays disabled after a round trip.
        json.put("enabled", _enabled);
        return json;
    }

    public int getType()
    {
        return _type;
    }
    public int getId()
    {
        return _id;
    }
    public boolean getEnabled()
    {
        return _enabled;
    }
    public void setEnabled(boolean enabled)
    {
        _enabled = enabled;
    }
}
