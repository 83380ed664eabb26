/*
 * Keeps an in-memory debug log as a shared singleton, recording entries only while enabled and
 * holding at most the 100 most recent. Disabling the log discards its entries, and toJSON returns
 * null while it is disabled.
 */
package com.lanvidor.aitch.data;

import java.util.ArrayList;

import org.json.JSONArray;

/*
 * A debug log.
 * Simplified singleton keeping the most recent entries.
 */

public class  DebugLog {

    // private section
    private static final int DEBUG_LOG_MAX_SIZE = 100;

    // private variables
    private static DebugLog _instance = null; // singleton
    private boolean _enabled = false;
    private ArrayList<DebugLogEntry> _log;

    // constructor
    public DebugLog() {
        _enabled = false;
        _log = new ArrayList<>();
    }

    // public methods
    public static DebugLog getInstance() {
        if (_instance == null) {
            _instance = new DebugLog();
        }

        return _instance;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
        // Turning logging off also drops everything recorded so far.
        if (!enabled)
            _log.clear();
    }

    public boolean getEnabled() { return _enabled; }

    /**
     * Returns the log list itself, so changes made by callers affect the log.
     */
    public ArrayList<DebugLogEntry> getLog() { return _log; }

    public void add(String entry) {
        if (_enabled) {
            _log.add(new DebugLogEntry(entry));
            // When the 101st entry arrives, the oldest one at index 0 is dropped.
            if (_log.size() > DEBUG_LOG_MAX_SIZE) {
                _log.remove(0);
            }
        }
    }

    public void clear() {
        _log.clear();
    }

    public JSONArray toJSON() {
        JSONArray json = null;

        // Null rather than an empty array when logging is disabled.
        if (_enabled) {
            json = new JSONArray();
            if (_log != null) {
                for (int i = 0; i < _log.size(); i++) {
                    json.put(_log.get(i).toJSON());
                }
            }
        }

        return json;
    }
}
