/*
 * Stores one debug log line, stamped with its creation time in epoch milliseconds, and writes it
 * out as a JSON object with "time" and "text".
 */
package com.lanvidor.aitch.data;

import org.json.JSONObject;

/*
 * A class for debug log entries.
 */

public class  DebugLogEntry {

    // private variables
    private long _time;
    private String _text;

    // public methods
    public DebugLogEntry(String text) {
        _time = System.currentTimeMillis();
        _text = text;
    }

    public long getTime() { return _time; }
    public String getText() {return _text; }

    public JSONObject toJSON() {

        JSONObject json = new JSONObject();

        try {
            json.put("time", _time);
            json.put("text", _text);
        } catch (Exception ignore) {
        }

        return json;
    }
}
