/*
 * Drives the main screen under Robolectric against app state set before the activity is built,
 * because the screen reads preferences, today's DailyStats, stored schedules and the action queue
 * when it is set up. Each test first runs TestSupport.startApp, so state from one test does not
 * carry into the next. Dialogs are read back through ShadowDialog, and started screens through the
 * activity shadow's next started intent. Server replies arrive later, so those steps wait with
 * TestSupport.waitFor instead of asserting at once.
 */
package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.aitch.data.AppAction;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.DebugLog;
import com.lanvidor.aitch.data.SmsSchedule;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from what TestSupport.startApp sets up.
        TestSupport.startApp();
    }

    private static AlertDialog latestDialog() {
        // The cast holds only while the app shows androidx AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        // Reads the dialog's body through the platform message id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheStoredHandsetLimitsAndTodaysStats() {
        AppPreferences.setHandsetIdentifier("handset-7");
        AppPreferences.setHandsetMsisdnCountry("GB");
        // Stored in national form with country GB; the screen shows it as +447700900123, with the
        // leading 0 replaced by the +44 code.
        AppPreferences.setHandsetMsisdn("07700900123");
        AppPreferences.setHandsetNetwork("Vodafone");
        AppPreferences.setHandsetNetworkCountry("GB");
        AppPreferences.setSmsCount(5);
        // Count equals limit, so the SMS limit counts as reached and its layout gets a highlight
        // background.
        AppPreferences.setSmsLimit(5);
        // Calls length is in seconds: 90 is shown as 1:30.
        AppPreferences.setCallsLength(90);
        DailyStats today = DailyStats.createNewDailyStats(new Date());
        // One SMS and one 75-second call today give "1" and "1:15" in the daily stats rows.
        today.sent("447700900001", 0);
        today.call("447700900001", 75, 0);
        AppPreferences.setActiveDailyStats(today);

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertEquals("handset-7", main._handsetIdentifierTextView.getText().toString());
        assertEquals("+447700900123", main._handsetNumberTextView.getText().toString());
        assertEquals("Vodafone", main._handsetNetworkTextView.getText().toString());
        assertEquals("5", main._countSmsText.getText().toString());
        assertEquals("5", main._countSmsLimitText.getText().toString());
        assertEquals("1:30", main._countCallsLengthText.getText().toString());
        // No calls length limit is set here, so the screen shows "no limit".
        assertEquals("no limit", main._countCallsLimitText.getText().toString());
        assertTrue("the reached sms limit stands out", main._countSmsLayout.getBackground() != null);
        assertEquals("1", main._dailyStatsSmsSentText.getText().toString());
        assertEquals("1:15", main._dailyStatsCallsLengthText.getText().toString());
        // No schedule is running yet, so only start is enabled.
        assertTrue(main._startScheduleButton.isEnabled());
        assertFalse(main._stopScheduleButton.isEnabled());
    }

    @Test
    public void startNeedsAnEnabledScheduleAndStopStops() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        // With no schedule stored, start refuses with a dialog and the scheduler stays off.
        TestSupport.click(main._startScheduleButton);
        assertEquals("There is no enabled schedule to run", text(latestDialog()));
        assertFalse(Scheduler.isRunning());

        // A new SmsSchedule with one destination and a daily maximum of 1; start accepts it, so a
        // new schedule counts as enabled.
        SmsSchedule schedule = new SmsSchedule();
        schedule.setDestinationList(Arrays.asList("447700900001"));
        schedule.setMaximumDailySendCount(1);
        MyApp.getInstance().updateSchedule(schedule);
        TestSupport.click(main._startScheduleButton);
        assertTrue(Scheduler.isRunning());
        // While running, start is disabled; stop re-enables it.
        assertFalse(main._startScheduleButton.isEnabled());

        TestSupport.click(main._stopScheduleButton);
        assertFalse(Scheduler.isRunning());
        assertTrue(main._startScheduleButton.isEnabled());
    }

    @Test
    public void countResetZeroesBothCountsOnceConfirmed() {
        AppPreferences.setSmsCount(12);
        AppPreferences.setCallsLength(600);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        // Reset first asks for confirmation; nothing is zeroed until the positive button is
        // clicked.
        TestSupport.click(main.findViewById(R.id.countResetButton));
        TestSupport.click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(0, AppPreferences.getSmsCount());
        assertEquals(0, AppPreferences.getCallsLength());
        // The visible count refreshes as well as the stored one.
        assertEquals("0", main._countSmsText.getText().toString());
    }

    @Test
    public void queuedActionsArePerformedOnResumeAndWhenAPingBringsThem() throws Exception {
        AppPreferences.setPingTimeNow();
        // Queued before the screen exists; performing it on resume starts
        // ActivityDestinationMessages.
        MyApp.getInstance().appActionQueuePush(AppAction.createAction("{\"action\":\"showRoomChat\"}"));

        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertEquals(ActivityDestinationMessages.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // main stays resumed while a ping brings the operator's message
        TestSupport.post("admin/ping-reply", new JSONObject().put("installId", MyApp.getInstance().getInstallId())
                .put("actions", new JSONArray().put(new JSONObject().put("action", "showMessage")
                        .put("params", new JSONObject().put("message", "hello from the operator")))));
        // An incoming PING SMS makes the app reach the server, whose reply carries the showMessage
        // action posted just above.
        SmsCommandTest.receiveSms("447700900001", "PING");
        // The reply arrives later, so this polls until the dialog shows the operator's text.
        TestSupport.waitFor(() -> latestDialog() != null && text(latestDialog()).equals("hello from the operator"));
        // Every queued action, the earlier showRoomChat included, has been taken off the queue
        // once performed.
        assertEquals(0, MyApp.getInstance().appActionQueueCount());
    }

    @Test
    public void drawerTicksSwitchTheirSettings() {
        // Starts disabled so the first tick must turn it on and the second off.
        DebugLog.getInstance().setEnabled(false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        // Each drawer item flips its setting; the asserts expect both preferences to be off after
        // startApp.
        TestSupport.click(main.findViewById(R.id.drawerSystemNotifications));
        TestSupport.click(main.findViewById(R.id.drawerSendSystemMessage));
        TestSupport.click(main.findViewById(R.id.drawerDebugLog));
        assertTrue(AppPreferences.getSystemNotifications());
        assertTrue(AppPreferences.getSendSystemMessage());
        assertTrue(DebugLog.getInstance().getEnabled());

        TestSupport.click(main.findViewById(R.id.drawerDebugLog));
        assertFalse(DebugLog.getInstance().getEnabled());

        // The telephony item opens its own screen rather than flipping a setting.
        TestSupport.click(main.findViewById(R.id.drawerTelephony));
        assertEquals(ActivityTelephony.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
