/*
 * Exercises the test destinations chat, the destination messages chat and SMS compose against the
 * server reached through TestSupport.post. serverSms stores an SMS there as if the network had
 * delivered it, and the chat screens fetch and then poll their rows from it. Sent SMS are seen
 * through DebugLog entries that begin "sms sent", so setUp turns the log on and empties it. The
 * handset's own number is 447700900777, so server SMS to it are incoming and SMS from it are the
 * handset's replies.
 */
package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.DebugLog;
import com.lanvidor.aitch.data.DebugLogEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The test destinations and destination messages chats, and SMS compose. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        // GB with 07700900777 gives the formatted number 447700900777 that the server SMS below
        // use.
        AppPreferences.setHandsetMsisdnCountry("GB");
        AppPreferences.setHandsetMsisdn("07700900777");
        // Enabled and cleared so sentSms sees only this test's sends.
        DebugLog.getInstance().setEnabled(true);
        DebugLog.getInstance().clear();
    }

    private static void serverSms(String from, String to, String text) throws Exception {
        // Posts to the "sms" path; the chat screens read these messages back.
        TestSupport.post("sms", new JSONObject().put("from", from).put("to", to).put("text", text));
    }

    /** The texts of the chat rows, as the list shows them. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row view is built from the adapter directly, so rows can be read without the
        // ListView having laid them out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins label and text, e.g. "447700900005: hello handset".
            rows.add(((TextView) row.findViewById(R.id.message_label)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.message_text)).getText());
        }
        return rows;
    }

    /** Waits for the chat to show, then lets any other reply in flight arrive too. */
    private static List<String> settledRows(ListView list) throws Exception {
        // Waits for the first rows, then sleeps 300 ms and runs the main looper so a late reply,
        // such as one for an earlier pick, would replace them before they are read.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(list);
    }

    private static List<String> sentSms() {
        List<String> sent = new ArrayList<>();
        for (DebugLogEntry entry : DebugLog.getInstance().getLog()) {
            // Send entries look like "sms sent(447700900005,hello destination)".
            if (entry.getText().startsWith("sms sent")) {
                sent.add(entry.getText());
            }
        }
        return sent;
    }

    @Test
    public void testDestinationsSendsToATypedDestinationAndShowsThePolledChat() throws Exception {
        // Already on the server before the screen opens, so it is the first chat row later.
        serverSms("447700900005", "447700900777", "hello handset");
        ActivityController<ActivityTestDestinations> controller = Robolectric.buildActivity(ActivityTestDestinations.class).setup();
        ActivityTestDestinations chat = controller.get();

        chat._destinationNameEdit.setText("447700900005");
        chat._destinationMessagesSendEditText.setText("hello destination");
        // One send raises the toast, a log entry, the stored SMS count and today's sent total,
        // each by one.
        TestSupport.click(chat.findViewById(R.id.test_destinations_send_button));

        assertEquals("sent message", ShadowToast.getTextOfLatestToast());
        assertEquals("[sms sent(447700900005,hello destination)]", sentSms().toString());
        assertEquals(1, AppPreferences.getSmsCount());
        assertEquals(1, DailyStats.getActiveDailyStats().getTotalSent());

        // The chat is fetched when the screen starts again, and polled from then on.
        controller.pause().stop().start().resume();
        TestSupport.waitFor(() -> chat._messageListView.getAdapter().getCount() == 1);
        serverSms("447700900777", "447700900005", "answer");
        TestSupport.waitFor(() -> chat._messageListView.getAdapter().getCount() == 2);
        // Only the two server messages show; the SMS sent from the screen is not among the rows.
        assertEquals("[447700900005: hello handset, 447700900777: answer]", rows(chat._messageListView).toString());
    }

    @Test
    public void aPickedDestinationShowsOnlyItsOwnChat() throws Exception {
        // Two senders to the handset, so a wrong pick would show the other sender's chat.
        serverSms("12025550101", "447700900777", "from US one");
        serverSms("12025550102", "447700900777", "from US two");
        ActivityTestDestinations chat = Robolectric.buildActivity(ActivityTestDestinations.class).setup().get();

        // Opens the picker, picks row 4, then picks row 3 directly while row 4's chat may still be
        // loading.
        TestSupport.click(chat.findViewById(R.id.test_destinations_select_destination_button));
        HandsetScreensTest.pick(chat, "destinationPicker", 4);
        // Another pick while the first destination's chat is still on its way.
        chat.onSelectDestination(3);

        // The later pick must win, even if the first pick's reply arrives after the second's.
        assertEquals("[12025550101: from US one]", settledRows(chat._messageListView).toString());
    }

    @Test
    public void aSendOverTheSmsLimitWarns() {
        // Count already at the limit of 1, so this send still goes but warns.
        AppPreferences.setSmsLimit(1);
        AppPreferences.setSmsCount(1);
        ActivityTestDestinations chat = Robolectric.buildActivity(ActivityTestDestinations.class).setup().get();

        chat._destinationNameEdit.setText("447700900005");
        chat._destinationMessagesSendEditText.setText("one more");
        TestSupport.click(chat.findViewById(R.id.test_destinations_send_button));

        assertEquals("WARNING: sent message but over limit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destinationMessagesShowsThePickedDestinationsChatAndSends() throws Exception {
        // Two senders; the pick order below must end on the first one.
        serverSms("447700900002", "447700900777", "from two");
        serverSms("447700900003", "447700900777", "from three");
        ActivityDestinationMessages chat = Robolectric.buildActivity(ActivityDestinationMessages.class).setup().get();

        TestSupport.click(chat.findViewById(R.id.destination_messages_select_destination_button));
        // Picks row 2, then row 1 directly before row 2's chat arrives.
        HandsetScreensTest.pick(chat, "destinationPicker", 2);
        // Another pick while the first destination's chat is still on its way.
        chat.onSelectDestination(1);

        // Row 1 is labelled "Test GB 2" and holds 447700900002.
        assertEquals("Test GB 2: 447700900002", chat._destinationNameText.getText().toString());
        assertEquals("[447700900002: from two]", settledRows(chat._messageListView).toString());

        chat._destinationMessagesSendEditText.setText("back to two");
        TestSupport.click(chat.findViewById(R.id.destination_messages_send_button));
        // The send goes to the destination picked last.
        assertEquals("[sms sent(447700900002,back to two)]", sentSms().toString());
    }

    @Test
    public void smsComposeSendsToEachRecipientOfTheUriAndRefusesAnEmptyMessage() {
        // An smsto URI lists two recipients separated by ';' and prefills the message from its
        // body parameter.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:447700900001;447700900002?body=hi both"));
        ActivitySmsCompose compose = Robolectric.buildActivity(ActivitySmsCompose.class, intent).setup().get();
        assertEquals("hi both", compose._messageEditText.getText().toString());

        // An empty message is refused with a toast and the screen stays open.
        compose._messageEditText.setText("");
        TestSupport.click(compose.findViewById(R.id.sms_send_button));
        assertEquals("you must really enter a message", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());

        compose._messageEditText.setText("hi both");
        TestSupport.click(compose.findViewById(R.id.sms_send_button));
        // One SMS per recipient, in URI order, after which the screen finishes.
        assertEquals("[sms sent(447700900001,hi both), sms sent(447700900002,hi both)]", sentSms().toString());
        assertTrue(compose.isFinishing());
    }
}
