/*
 * Holds an SMS schedule's settings: destination numbers, minimum and maximum daily send counts, a
 * 24-entry list of allowed send hours, a message start text, an encryption flag and a random-hours
 * value. It converts them to and from JSON on top of the fields Schedule handles. init() sets
 * defaults, including every hour allowed, which fromJSON then overwrites with whatever the JSON
 * supplies.
 */
package com.lanvidor.aitch.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsSchedule extends Schedule
{
    private List<String> _destinationList;
    private boolean _encryptMessages;
    private int _maximumDailySendCount;
    private String _messageStartText;
    private int _minimumDailySendCount;
    /**
     * One flag per hour of the day, index 0 to 23; true means sending is allowed in that hour.
     */
    private ArrayList<Boolean> _sendHours;
    private int _sendHoursRandom;

    public SmsSchedule() {}
    public SmsSchedule(JSONObject json) throws Exception
    {
        super(json);
    }

    @Override
    protected void init()
    {
        // type 0 is an sms schedule
        _type = 0;
        _destinationList = new ArrayList<>();
        _sendHours = new ArrayList<>();
        for (int i = 0; i < 24; i++)
        {
            _sendHours.add(i, true);
        }
        _messageStartText = "";
        _encryptMessages = false;
        _sendHoursRandom = 0;
    }

    @Override
    protected void fromJSON(JSONObject json) throws Exception
    {
        // The type check runs after Schedule has read the common fields, so JSON for another
        // schedule type is rejected here.
        super.fromJSON(json);

        if (_type != 0)
        {
            throw new Exception("unexpected sms schedule type");
        }

        // "destinations", "minDailySendCount" and "maxDailySendCount" are required and throw if
        // missing, while the remaining keys fall back to defaults. Destinations are appended to
        // the list init created, so init must have run first.
        JSONArray destinations = json.getJSONArray("destinations");
        for (int i = 0; i < destinations.length(); i++)
        {
            String phone = destinations.getString(i);
            _destinationList.add(phone);
        }
        _minimumDailySendCount = json.getInt("minDailySendCount");
        _maximumDailySendCount = json.getInt("maxDailySendCount");
        // With no "sendHours" array the defaults stay; a missing or non-boolean entry counts as
        // allowed, and entries past index 23 are ignored.
        JSONArray sendHours = json.optJSONArray("sendHours");
        if (sendHours != null)
        {
            for (int i = 0; i < 24; i++)
            {
                boolean sendHour = sendHours.optBoolean(i, true);
                _sendHours.set(i, sendHour);
            }
        }
        _messageStartText = json.optString("messageStartText", "");
        _encryptMessages = json.optBoolean("encryptMessages", false);
        _sendHoursRandom = json.optInt("sendHoursRandom", 0);
    }

    @Override
    public JSONObject toJSON() throws Exception
    {
        JSONObject json = super.toJSON();
        // Any failure here is rethrown as one generic exception without the original cause.
        try
        {
            JSONArray destinations = new JSONArray();
            for (int i = 0; i < _destinationList.size(); i++)
            {
                String phone = _destinationList.get(i);
                destinations.put(phone);
            }
            json.put("destinations",destinations);
            json.put("minDailySendCount", _minimumDailySendCount);
            json.put("maxDailySendCount", _maximumDailySendCount);
            JSONArray sendHours = new JSONArray();
            // Always writes exactly 24 flags, so the array read back by fromJSON is complete.
            for (int i = 0; i < 24; i++)
            {
                boolean sendHour = _sendHours.get(i);
                sendHours.put(sendHour);
            }
            json.put("sendHours", sendHours);
            json.put("messageStartText", _messageStartText);
            json.put("encryptMessages", _encryptMessages);
            json.put("sendHoursRandom", _sendHoursRandom);
        }
        catch (Exception ex)
        {
            throw new Exception("Invalid sms schedule data");
        }

        return json;
    }

    public List<String> getDestinationList()
    {
        return _destinationList;
    }
    public int getMinimumDailySendCount()
    {
        return _minimumDailySendCount;
    }
    public int getMaximumDailySendCount()
    {
        return _maximumDailySendCount;
    }
    public String getMessageStartText()
    {
        return _messageStartText;
    }
    public boolean getEncryptMessages()
    {
        return _encryptMessages;
    }

    /**
     * Stores the caller's list itself, so later changes to it change this schedule;
     * getDestinationList likewise returns the live list.
     */
    public void setDestinationList(List<String> destinationList)
    {
        _destinationList = destinationList;
    }
    public void setMinimumDailySendCount(int minimumDailySendCount)
    {
        _minimumDailySendCount = minimumDailySendCount;
    }
    public void setMaximumDailySendCount(int maximumDailySendCount)
    {
        _maximumDailySendCount = maximumDailySendCount;
    }
    /**
     * Hours outside 0-23 read as allowed, and setSendHour ignores them.
     */
    public boolean getSendHour(int hour)
    {
        boolean sendHour = true;
        if ((hour >= 0) && (hour < 24))
        {
            sendHour = _sendHours.get(hour);
        }
        return sendHour;
    }
    public void setSendHour(int hour, boolean sendHour)
    {
        if ((hour >= 0) && (hour < 24))
        {
            _sendHours.set(hour, sendHour);
        }
    }
    /**
     * Counts the allowed minutes from hour:minute to midnight; hour must be 0-23 because there is
     * no range check. Example: hour 22, minute 15 with hours 22 and 23 allowed gives 45 + 60 =
     * 105; with hour 22 blocked it gives 60.
     */
    public int getSendMinutesLeftInDay(int hour, int minute)
    {
        int minutesLeft = 0;
        if (_sendHours.get(hour))
        {
            minutesLeft += 60 - minute;
        }
        for (int i = hour + 1; i < 24; i++)
        {
            if (_sendHours.get(i))
            {
                minutesLeft += 60;
            }
        }
        return minutesLeft;
    }
    /**
     * Trims the text and so needs a non-null value; text loaded by fromJSON is kept untrimmed.
     */
    public void setMessageStartText(String messageStartText)
    {
        _messageStartText = messageStartText.trim();
    }
    public void setEncryptMessages(boolean encryptMessages)
    {
        _encryptMessages = encryptMessages;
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
