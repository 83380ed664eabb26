package com.lanvidor.aitch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvidor.aitch.MyApp;
import com.lanvidor.aitch.TestSupport;
import com.lanvidor.aitch.data.AppAction;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.AppSettings;
import com.lanvidor.aitch.data.CallSchedule;
import com.lanvidor.aitch.data.DebugLog;
import com.lanvidor.aitch.data.SmsSchedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The API calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /** What a listener was told: "ok:<value>" or "<ecode>". */
    private final List<String> _outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    private String outcome() throws Exception {
        TestSupport.waitFor(() -> !_outcomes.isEmpty());
        return _outcomes.remove(0);
    }

    private final IdentifyNumberInit.IdentifyNumberInitListener _initListener = new IdentifyNumberInit.IdentifyNumberInitListener() {
        @Override
        public void onIdentifyNumberInitSuccess(String destination) {
            _outcomes.add("ok:" + destination);
        }

        @Override
        public void onIdentifyNumberInitError(String ecode, String error) {
            _outcomes.add(ecode);
        }
    };

    @Test
    public void identificationNeedsHandsetDetailsAndTheTokensSms() throws Exception {
        new IdentifyNumberInit(_initListener).start(null, false, true);
        assertEquals("E_IDENTIFY_NUMBER_NO_HANDSET", outcome());

        new SetHandsetDetails(new SetHandsetDetails.SetHandsetDetailsListener() {
            @Override
            public void onSetHandsetDetailsSuccess() {
                _outcomes.add("ok:set");
            }

            @Override
            public void onSetHandsetDetailsError(String ecode, String error) {
                _outcomes.add(ecode);
            }
        }).start("handset-1", "GB", "07700900123", "Vodafone", "GB", "23415", null, null, null);
        assertEquals("ok:set", outcome());

        new IdentifyNumberInit(_initListener).start(null, false, true);
        assertTrue(outcome().startsWith("ok:447700900"));

        new IdentifyNumberCheck(new IdentifyNumberCheck.IdentifyNumberCheckListener() {
            @Override
            public void onIdentifyNumberCheckSuccess(String msisdnCountry, String msisdn, String network, String networkCountry,
                                                     String networkMccMnc, String networkRoam, String networkRoamCountry, String networkRoamMccMnc) {
                _outcomes.add("ok:" + msisdn);
            }

            @Override
            public void onIdentifyNumberCheckError(String ecode, String error) {
                _outcomes.add(ecode);
            }
        }).start("no-such-token", true, null, null, null, null, null, null);
        assertEquals("E_IDENTIFY_NUMBER_NO_TOKEN", outcome());
    }

    @Test
    public void theChatKeepsToItsTwoNumbersAndToIdsAboveMaxid() throws Exception {
        JSONObject first = new JSONObject().put("from", "447700900111").put("to", "447700900002").put("text", "first");
        TestSupport.post("sms", first);
        TestSupport.post("sms", new JSONObject().put("from", "447700900002").put("to", "447700900111").put("text", "reply"));
        TestSupport.post("sms", new JSONObject().put("from", "447700900111").put("to", "447700900003").put("text", "elsewhere"));
        TestSupport.post("sms", new JSONObject().put("from", "447700900111").put("to", "447700900002").put("text", "third"));
        final List<JSONArray> chats = new ArrayList<>();
        GetDestinationMessages.GetDestinationMessagesListener listener = new GetDestinationMessages.GetDestinationMessagesListener() {
            @Override
            public void onGetDestinationMessagesSuccess(JSONArray chat) {
                chats.add(chat);
            }

            @Override
            public void onGetDestinationMessagesError(String ecode, String error) {
                _outcomes.add(ecode);
            }
        };

        new GetDestinationMessages(listener).start("447700900111", "447700900002", 0);
        TestSupport.waitFor(() -> !chats.isEmpty());
        JSONArray chat = chats.remove(0);
        assertEquals(3, chat.length());
        assertEquals("first", chat.getJSONObject(0).getString("message"));
        assertEquals("447700900002", chat.getJSONObject(1).getString("source"));

        new GetDestinationMessages(listener).start("447700900111", "447700900002", chat.getJSONObject(1).getInt("id"));
        TestSupport.waitFor(() -> !chats.isEmpty());
        chat = chats.remove(0);
        assertEquals(1, chat.length());
        assertEquals("third", chat.getJSONObject(0).getString("message"));
    }

    @Test
    public void aPingReplyAppliesSettingsSchedulesAndActions() throws Exception {
        MyApp.getInstance().updateSchedule(new SmsSchedule());
        DebugLog.getInstance().setEnabled(true);
        DebugLog.getInstance().add("a line for the server");
        String installId = MyApp.getInstance().getInstallId();
        JSONArray schedules = new JSONArray().put(new SmsSchedule().toJSON()).put(new CallSchedule().toJSON());
        TestSupport.post("admin/ping-reply", new JSONObject().put("installId", installId)
                .put("settings", new JSONObject().put("version", "2099020200").put("api-url", TestSupport.serverUrl()))
                .put("schedules", schedules).put("schedulesUpdate", 42)
                .put("actions", new JSONArray().put(new JSONObject().put("action", "showMessage")
                        .put("params", new JSONObject().put("message", "hi")))));

        new Ping(new Ping.PingListener() {
            @Override
            public void onPingSuccess() {
                _outcomes.add("ok:ping");
            }

            @Override
            public void onPingError(String code, String message) {
                _outcomes.add(code);
            }
        }).start();
        assertEquals("ok:ping", outcome());

        assertEquals("2099020200", AppSettings.getInstance().getVersion());
        assertEquals(2, MyApp.getInstance().getSchedules().size());
        assertEquals(1, MyApp.getInstance().getSchedules().get(1).getType());
        assertEquals(42, AppPreferences.getScheduleUpdate());
        assertEquals(1, MyApp.getInstance().appActionQueueCount());
        assertTrue(AppPreferences.getPingTime() > 0);
        JSONObject lastPing = TestSupport.post("admin/ping-reply", new JSONObject().put("installId", installId)).getJSONObject("lastPing");
        assertEquals("the schedule changed here went with the ping", 1, lastPing.getJSONArray("schedules").length());
        assertFalse(AppPreferences.getScheduleUpdateRequired());
        assertTrue(lastPing.getJSONArray("debugLog").toString().contains("a line for the server"));
    }

    @Test
    public void aRefusedConnectionReachesOnError() throws Exception {
        AppSettings.getInstance().update(new JSONObject().put("version", "2099010100").put("api-url", "http://127.0.0.1:9/"));

        new IdentifyNumberInit(_initListener).start(null, false, false);

        assertEquals("E_NETWORK", outcome());
    }
}
