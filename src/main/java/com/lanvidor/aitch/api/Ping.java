package com.lanvidor.aitch.api;

import com.lanvidor.aitch.MyApp;
import com.lanvidor.aitch.data.AppAction;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.AppSettings;
import com.lanvidor.aitch.data.DebugLog;
import com.lanvidor.aitch.data.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * API call that tells the server the app is alive. It sends the debug log when that is on and the
 * schedules when they were changed here; the reply may carry settings, schedules and actions.
 */
public class Ping extends ServerApi {

    private static final String API_NAME = "ping";
    private PingListener _listener;

    public interface PingListener {
        public void onPingSuccess();
        public void onPingError(String code, String message);
    }

    public Ping(PingListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start() {
        try {
            JSONObject params = getParams();
            params.put("debugLog", DebugLog.getInstance().toJSON());
            params.put("schedulesUpdate", AppPreferences.getScheduleUpdate());
            final boolean sendSchedules = AppPreferences.getScheduleUpdateRequired();
            if (sendSchedules) {
                JSONArray schedules = new JSONArray();
                for (Schedule schedule : MyApp.getInstance().getSchedules()) {
                    schedules.put(schedule.toJSON());
                }
                params.put("schedules", schedules);
            }

            startPost(params, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                        if (sendSchedules) {
                            AppPreferences.setScheduleUpdateRequired(false);
                        }
                        processReply(response);
                        MyApp.getInstance().donePing();
                        MyApp.getInstance().sendUpdateBroadcast("ping");
                        _listener.onPingSuccess();
                    } catch (ServerApiException e) {
                        _listener.onPingError(e.getEcode(), e.getMessage());
                    } catch (Exception e) {
                        _listener.onPingError("E_UNKNOWN", "Invalid API response");
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    _listener.onPingError(ecode, error);
                }
            });
        } catch (Exception e) {
            _listener.onPingError("E_UNKNOWN", "Invalid parameters");
        }
    }

    /**
     * Schedules replace the app's own only when their update number differs from the stored one;
     * each action that can be read joins the app's action queue.
     */
    private void processReply(JSONObject response) throws Exception {
        JSONObject settings = response.optJSONObject("settings");
        if (settings != null) {
            AppSettings.getInstance().update(settings);
        }

        JSONArray jsonSchedules = response.optJSONArray("schedules");
        int schedulesUpdate = response.optInt("schedulesUpdate", AppPreferences.getScheduleUpdate());
        if (jsonSchedules != null && schedulesUpdate != AppPreferences.getScheduleUpdate()) {
            List<Schedule> schedules = new ArrayList<>();
            for (int i = 0; i < jsonSchedules.length(); i++) {
                schedules.add(Schedule.create(jsonSchedules.getJSONObject(i)));
            }
            MyApp.getInstance().replaceSchedules(schedulesUpdate, schedules);
        }

        JSONArray actions = response.optJSONArray("actions");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                MyApp.getInstance().appActionQueuePush(AppAction.createAction(actions.get(i).toString()));
            }
        }
    }
}
