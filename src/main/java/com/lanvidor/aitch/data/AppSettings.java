/*
 * Keeps a single settings object holding a version string and the API base URL, seeded with
 * built-in defaults and saved through AppPreferences. On first use getInstance loads the saved
 * copy and keeps whichever of the built-in or saved settings has the greater version. update
 * applies new values and saves the result.
 */
package com.lanvidor.aitch.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppSettings {

    // private section
    private static final String LOG_TAG = AppSettings.class.getSimpleName();
    private static final String DEFAULT_API = "https://api.service.example/app/api/";

    // private variables
    private static AppSettings _instance;
    private String _version = "2020032601";
    private String _apiUrl = DEFAULT_API;

    // private methods
    // constructor
    private AppSettings() {
    }

    // public methods
    public static AppSettings getInstance() {
        if (_instance == null) {
            _instance = new AppSettings();
            JSONObject jsonSettings = AppPreferences.getAppSettings();
            AppSettings settings = new AppSettings();
            if (jsonSettings != null) {
                settings.fromJSON(jsonSettings);
            }

            // Versions compare as strings, so a saved "2020040101" beats the built-in
            // "2020032601"; a saved copy without a version reads as "" and loses, keeping the
            // defaults.
            if (_instance.getVersion().compareTo(settings.getVersion()) < 0) {
                _instance = settings;
            }
        }

        return _instance;
    }

    public void update(JSONObject jsonSettings) {
        // A null argument changes nothing but the current values are still saved.
        fromJSON(jsonSettings);
        AppPreferences.setAppSettings(toJSON());
    }

    private void fromJSON(JSONObject jsonSettings) {

        if (jsonSettings != null) {
            try {
                // A missing version becomes "" and a missing URL falls back to the default.
                _version = jsonSettings.optString("version", "");
                _apiUrl = jsonSettings.optString("api-url", DEFAULT_API);
            } catch (Exception ignore) {
            }
        }
    }

    private JSONObject toJSON() {

        JSONObject jsonSettings = new JSONObject();

        try {
            // Empty values are left out of the saved JSON.
            if (!TextUtils.isEmpty(_version)) {
                jsonSettings.put("version", _version);
            }

            if (!TextUtils.isEmpty(_apiUrl)) {
                jsonSettings.put("api-url", _apiUrl);
            }
        } catch (Exception ignore) {
        }

        return jsonSettings;
    }

    public String getVersion() {
        return _version;
    }

    public String getApiUrl() {
        return _apiUrl;
    }
}
