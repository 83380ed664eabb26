/*
 * Checks the schedule list and the SMS, call and configure schedule editors: what they store
 * through AppPreferences.getSchedulesList, how they reject bad input, and how the list hands a
 * schedule to its editor. The list starts an editor with an intent; openStarted takes that intent
 * from the list's shadow and builds the editor with it, so the editor gets the same extras.
 * Schedules stored beforehand through MyApp.updateSchedule are what the screens load and update by
 * id.
 */
package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.CallSchedule;
import com.lanvidor.aitch.data.Schedule;
import com.lanvidor.aitch.data.SmsSchedule;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen through create, start and resume, so it fills its fields from the
        // intent before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The editor that the schedule list starts. */
    private static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // Takes the next started intent off the shadow and checks its class before building that
        // editor.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    private static void fillSmsEditor(ActivityEditSmsSchedule editor, String destinations, String minimum, String maximum) {
        // Destinations are typed as one comma-separated text, e.g. "447700900001, 447700900002"
        // stored as two entries.
        editor._destinationListEdit.setText(destinations);
        editor._minimumSendCountEdit.setText(minimum);
        editor._maximumSendCountEdit.setText(maximum);
    }

    @Test
    public void anSmsScheduleAddedInItsEditorShowsInTheListAndIsStored() {
        ActivityController<ActivityScheduleList> list = Robolectric.buildActivity(ActivityScheduleList.class).setup();
        assertEquals(0, list.get()._scheduleListView.getAdapter().getCount());

        TestSupport.click(list.get()._addScheduleButton);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the type dialog chooses the SMS schedule, which starts ActivityEditSmsSchedule.
        pick.getListView().performItemClick(null, 0, 0);
        ActivityEditSmsSchedule editor = openStarted(list.get(), ActivityEditSmsSchedule.class);
        fillSmsEditor(editor, "447700900001, 447700900002", "2", "6");
        editor._messageStartText.setText("HI");
        editor._checkboxEncryptMessages.setChecked(true);
        // Unticking hour 3 stores getSendHour(3) as false.
        editor._checkboxHour3.setChecked(false);
        TestSupport.click(editor.findViewById(R.id.saveScheduleButton));
        assertTrue(editor.isFinishing());

        // Pausing and resuming makes the list reload, so the saved schedule shows.
        list.pause().resume();
        assertEquals(1, list.get()._scheduleListView.getAdapter().getCount());
        SmsSchedule stored = (SmsSchedule) AppPreferences.getSchedulesList().get(0);
        assertEquals(Arrays.asList("447700900001", "447700900002"), stored.getDestinationList());
        assertEquals(2, stored.getMinimumDailySendCount());
        assertEquals(6, stored.getMaximumDailySendCount());
        assertEquals("HI", stored.getMessageStartText());
        assertTrue(stored.getEncryptMessages());
        assertFalse(stored.getSendHour(3));
        // No enable box was touched, so a schedule saved from this editor is enabled.
        assertTrue(stored.getEnabled());
    }

    @Test
    public void aCallScheduleOpenedFromTheListIsEditedAndSaved() {
        CallSchedule schedule = new CallSchedule();
        schedule.setDestinationList(Arrays.asList("12025550101"));
        schedule.setMinimumCallLength(1);
        schedule.setMaximumCallLength(2);
        schedule.setMinimumDailyCallLength(10);
        schedule.setMaximumDailyCallLength(20);
        // Stored before the list opens, so it is row 0.
        MyApp.getInstance().updateSchedule(schedule);
        ActivityScheduleList list = open(ActivityScheduleList.class, new Intent());

        // Tapping row 0 opens the call editor for that schedule, with its fields filled in.
        list._scheduleListView.performItemClick(null, 0, 0);
        ActivityEditCallSchedule editor = openStarted(list, ActivityEditCallSchedule.class);
        assertEquals("12025550101", editor._destinationListEdit.getText().toString());
        assertEquals("20", editor._maximumDailyCallLengthEdit.getText().toString());
        editor._maximumCallLengthEdit.setText("5");
        editor._maximumDailyCallLengthEdit.setText("45");
        editor._checkboxEnableSchedule.setChecked(false);
        TestSupport.click(editor.findViewById(R.id.saveScheduleButton));

        CallSchedule stored = (CallSchedule) AppPreferences.getSchedulesList().get(0);
        // Same id at index 0: saving updates the schedule in place rather than adding one.
        assertEquals(schedule.getId(), stored.getId());
        assertEquals(5, stored.getMaximumCallLength());
        assertEquals(45, stored.getMaximumDailyCallLength());
        assertFalse(stored.getEnabled());
    }

    @Test
    public void eachFaultKeepsTheEditorOpenWithItsToast() {
        ActivityEditSmsSchedule editor = open(ActivityEditSmsSchedule.class, new Intent());
        // Each row holds destinations, minimum, maximum and the expected toast; the earlier fields
        // are valid, so each row reaches the check it aims at, e.g. "07700900001" is all digits
        // but starts with 0.
        String[][] faults = {
                {"", "1", "2", "you must enter a destination"},
                {"1234", "1", "2", "destination 1234 is probably invalid"},
                {"44770a", "1", "2", "destination 44770a should only contain digits"},
                {"07700900001", "1", "2", "destination 07700900001 should start with country code"},
                {"447700900001", "", "2", "you must enter a minimum send count"},
                {"447700900001", "1", "x", "maximum send count x should only contain digits"},
                {"447700900001", "5", "3", "maximum send count 3 should be >= minimum send count 5"},
        };
        // One editor is used for every row; no failed save may finish it.
        for (String[] fault : faults) {
            fillSmsEditor(editor, fault[0], fault[1], fault[2]);
            TestSupport.click(editor.findViewById(R.id.saveScheduleButton));
            assertEquals(fault[3], ShadowToast.getTextOfLatestToast());
        }
        fillSmsEditor(editor, "447700900001", "1", "2");
        // With every hour unticked the numbers pass but the hours check fails.
        for (CheckBox hour : editor.getHourCheckBoxes()) {
            hour.setChecked(false);
        }
        TestSupport.click(editor.findViewById(R.id.saveScheduleButton));
        assertEquals("you must send for at least one hour", ShadowToast.getTextOfLatestToast());

        assertFalse(editor.isFinishing());
        // None of the failed saves stored anything.
        assertTrue(AppPreferences.getSchedulesList().isEmpty());
    }

    @Test
    public void deleteRemovesTheScheduleOnceConfirmed() {
        SmsSchedule schedule = new SmsSchedule();
        schedule.setDestinationList(Arrays.asList("447700900001"));
        MyApp.getInstance().updateSchedule(schedule);
        // The scheduleId extra makes the editor load the stored schedule, which delete then
        // removes.
        ActivityEditSmsSchedule editor = open(ActivityEditSmsSchedule.class,
                new Intent().putExtra("scheduleId", schedule.getId()));

        TestSupport.click(editor.findViewById(R.id.deleteScheduleButton));
        // Delete asks for confirmation; the positive button confirms.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(editor.isFinishing());
        // Gone both from MyApp and from stored preferences.
        assertNull(MyApp.getInstance().getScheduleWithId(schedule.getId()));
        assertTrue(AppPreferences.getSchedulesList().isEmpty());
    }

    @Test
    public void theRandomHoursButtonTicksItsPercentOfHoursKeptWithin0To100() {
        ActivityEditCallSchedule editor = open(ActivityEditCallSchedule.class, new Intent());

        editor._randomHoursUpButton.performLongClick();
        editor._randomHoursUpButton.performLongClick();
        TestSupport.click(editor._randomHoursDownButton);
        // The starting percent and the step sizes of long clicks and clicks together give 45%.
        assertEquals("45%", editor._randomHoursPercentTextView.getText().toString());
        TestSupport.click(editor._randomHoursButton);
        // 45% of 24 hours is 10.8, and 11 boxes end up ticked.
        assertEquals(11, ticked(editor));

        // Five more long clicks stop at 100%, never above it.
        for (int i = 0; i < 5; i++) {
            editor._randomHoursUpButton.performLongClick();
        }
        assertEquals("100%", editor._randomHoursPercentTextView.getText().toString());
        TestSupport.click(editor._randomHoursButton);
        // At 100% all 24 hours are ticked.
        assertEquals(24, ticked(editor));
        // Five long clicks down stop at 0%, never below it.
        for (int i = 0; i < 5; i++) {
            editor._randomHoursDownButton.performLongClick();
        }
        assertEquals("0%", editor._randomHoursPercentTextView.getText().toString());
    }

    private static int ticked(ActivityEditSchedule editor) {
        // Counts ticked hour boxes for any editor type through getHourCheckBoxes.
        int ticked = 0;
        for (CheckBox hour : editor.getHourCheckBoxes()) {
            ticked += hour.isChecked() ? 1 : 0;
        }
        return ticked;
    }

    @Test
    public void theConfigureScreenEditsAndSavesTheFirstSchedule() {
        SmsSchedule schedule = new SmsSchedule();
        schedule.setDestinationList(Arrays.asList("447700900001"));
        schedule.setMinimumDailySendCount(1);
        schedule.setMaximumDailySendCount(3);
        MyApp.getInstance().updateSchedule(schedule);
        // The configure screen loads the first stored schedule.
        ActivityConfigureSchedule configure = open(ActivityConfigureSchedule.class, new Intent());
        assertEquals("447700900001", configure._destinationListEdit.getText().toString());

        configure._maximumSendCountEdit.setText("9");
        // Hour 5 is ticked on the loaded schedule, so this click unticks it.
        TestSupport.click(configure._checkboxHour5);
        TestSupport.click(configure.findViewById(R.id.setScheduleButton));

        assertTrue(configure.isFinishing());
        Schedule stored = AppPreferences.getSchedulesList().get(0);
        assertEquals(schedule.getId(), stored.getId());
        // Saved into the same schedule, matched by id, with the new maximum of 9.
        assertEquals(9, ((SmsSchedule) stored).getMaximumDailySendCount());
        assertFalse(stored.getSendHour(5));
    }
}
