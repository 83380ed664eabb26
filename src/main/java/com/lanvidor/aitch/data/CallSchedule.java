/*
 * Holds one call schedule and converts it to and from the JSON that AppPreferences stores.
 * Schedule's constructors call init() first, which creates an empty destination list with all 24
 * hours enabled. fromJSON then fills these from stored data, and toJSON writes the same keys back.
 * The hour flags also drive getSendMinutesLeftInDay, which counts the enabled minutes left in a
 * day.
 */
package com.lanvidor.aitch.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A call schedule with destinations, the length of each call and of the day's calls (minutes) and
 * a 24-entry enabled flag for each hour of the day.
 */
public class CallSchedule extends Schedule
{
    /**
     * Minutes for the call and daily lengths, as their setters name them.
     */
    private List<String> _destinationList;
    private int _minimumCallLength;
    private int _maximumCallLength;
    private int _minimumDailyCallLength;
    private int _maximumDailyCallLength;
    private ArrayList<Boolean> _sendHours;
    private int _sendHoursRandom;

    public CallSchedule() {}
    public CallSchedule(JSONObject json) throws Exception
    {
        super(json);
    }

    @Override
    protected void init()
    {
        // type 1 is a call schedule
        _type = 1;
        // init() runs inside Schedule's constructor, before this class's field initialisers run,
        // so the lists are created here and not at their declarations.
        _destinationList = new ArrayList<>();
        _sendHours = new ArrayList<>();
        for (int i = 0; i < 24; i++)
        {
            _sendHours.add(i, true);
        }
        _sendHoursRandom = 0;
    }

    @Override
    protected void fromJSON(JSONObject json) throws Exception
    {
        // Reads type, id and enabled first, so the check below can reject JSON of another kind.
        super.fromJSON(json);

        if (_type != 1)
        {
            throw new Exception("unexpected call schedule type");
        }

        // getJSONArray and getInt throw on a missing key, so a call schedule without destinations
        // or any of the four lengths cannot be read.
        JSONArray destinations = json.getJSONArray("destinations");
        for (int i = 0; i < destinations.length(); i++)
        {
            _destinationList.add(destinations.getString(i));
        }
        _minimumCallLength = json.getInt("minCallLength");
        _maximumCallLength = json.getInt("maxCallLength");
        _minimumDailyCallLength = json.getInt("minDailyCallLength");
        _maximumDailyCallLength = json.getInt("maxDailyCallLength");
        // sendHours is optional; without it every hour keeps the enabled value from init().
        JSONArray sendHours = json.optJSONArray("sendHours");
        if (sendHours != null)
        {
            for (int i = 0; i < 24; i++)
            {
                // A short array or a non-boolean entry leaves that hour enabled, and entries past
                // index 23 are ignored.
                _sendHours.set(i, sendHours.optBoolean(i, true));
            }
        }
        _sendHoursRandom = json.optInt("sendHoursRandom", 0);
    }

    @Override
    public JSONObject toJSON() throws Exception
    {
        JSONObject json = super.toJSON();
        // Written under the same keys fromJSON reads, so a schedule survives a save and load.
        json.put("destinations", new JSONArray(_destinationList));
        json.put("minCallLength", _minimumCallLength);
        json.put("maxCallLength", _maximumCallLength);
        json.put("minDailyCallLength", _minimumDailyCallLength);
        json.put("maxDailyCallLength", _maximumDailyCallLength);
        // All 24 flags are written, so a round trip keeps each hour's setting.
        json.put("sendHours", new JSONArray(_sendHours));
        json.put("sendHoursRandom", _sendHoursRandom);
        return json;
    }

    public List<String> getDestinationList()
    {
        return _destinationList;
    }
    public void setDestinationList(List<String> destinationList)
    {
        _destinationList = destinationList;
    }
    public int getMinimumCallLength()
    {
        return _minimumCallLength;
    }
    public void setMinimumCallLength(int minutes)
    {
        _minimumCallLength = minutes;
    }
    public int getMaximumCallLength()
    {
        return _maximumCallLength;
    }
    public void setMaximumCallLength(int minutes)
    {
        _maximumCallLength = minutes;
    }
    public int getMinimumDailyCallLength()
    {
        return _minimumDailyCallLength;
    }
    public void setMinimumDailyCallLength(int minutes)
    {
        _minimumDailyCallLength = minutes;
    }
    public int getMaximumDailyCallLength()
    {
        return _maximumDailyCallLength;
    }
    public void setMaximumDailyCallLength(int minutes)
    {
        _maximumDailyCallLength = minutes;
    }
    public boolean getSendHour(int hour)
    {
        // Hours outside 0..23 count as enabled, and setSendHour ignores them.
        return (hour < 0) || (hour >= 24) || _sendHours.get(hour);
    }
    public void setSendHour(int hour, boolean sendHour)
    {
        if ((hour >= 0) && (hour < 24))
        {
            _sendHours.set(hour, sendHour);
        }
    }
    /**
     * The enabled minutes from hour:minute until midnight, as in SmsSchedule.
     */
    public int getSendMinutesLeftInDay(int hour, int minute)
    {
        // Example: hour 22, minute 15, with 22 and 23 enabled, gives 45 + 60 = 105. hour must be
        // 0..23, because get throws outside that range.
        int minutesLeft = _sendHours.get(hour) ? 60 - minute : 0;
        for (int i = hour + 1; i < 24; i++)
        {
            minutesLeft += _sendHours.get(i) ? 60 : 0;
        }
        return minutesLeft;
    }
    public int getSendHoursRandom()
    {
        return _sendHoursRandom;
    }
    public void setSendHoursRandom(int value)
    {
        _sendHoursRandom = value;
    }
}
