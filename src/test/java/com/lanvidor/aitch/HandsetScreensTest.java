/*
 * Drives the handset details, identify number, limits and telephony screens, checking what each
 * stores in AppPreferences and the result it returns. pick, also used by ChatScreensTest, taps a
 * row of a picker DialogFragment found by its tag, after the button that opens it. Steps that go
 * through the server finish later, so those tests wait with TestSupport.waitFor until the screen
 * finishes.
 */
package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.callerex.CountryDiallingCodes;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DebugLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The handset details, identify number, limits and telephony screens. */
@RunWith(RobolectricTestRunner.class)
public class HandsetScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    /**
     * Reads the body of the latest dialog through the platform message id.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks a row of the picker that a button opened, as a tap on it does. */
    static void pick(Activity activity, String tag, int index) {
        // The pickers are support DialogFragments, so the host must be a FragmentActivity.
        androidx.fragment.app.FragmentActivity host = (androidx.fragment.app.FragmentActivity) activity;
        // The button click only queues the fragment transaction; running it now makes
        // findFragmentByTag find the picker and its dialog exist.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.list);
        // The row view comes from the adapter and the index serves as both position and id, so the
        // listener sees what a tap on that row gives.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    @Test
    public void handsetDetailsAreSavedThroughTheServerOnceThereIsAnIdentifier() throws Exception {
        ActivityController<ActivityHandsetDetails> controller = Robolectric.buildActivity(ActivityHandsetDetails.class).setup();
        ActivityHandsetDetails details = controller.get();

        // With no identifier the save is refused with a dialog.
        TestSupport.click(details.findViewById(R.id.setHandsetDetailsButton));
        assertEquals("You need to set your identifier", dialogMessage());

        details._handsetIdentifierEdit.setText("handset-9");
        TestSupport.click(details._handsetMobileNumberCountryButton);
        // The GB row is found by its index in CountryDiallingCodes; the button then shows
        // "GB(+44)".
        pick(details, "countryDiallingCodePicker", CountryDiallingCodes.getIndexForCountryCode("GB"));
        assertEquals("GB(+44)", details._handsetMobileNumberCountryButton.getText().toString());
        details._handsetMobileNumberEdit.setText("07700900999");
        details._handsetNetworkEdit.setText("O2");
        TestSupport.click(details._handsetNetworkCountryButton);
        pick(details, "countryDiallingCodePicker", CountryDiallingCodes.getIndexForCountryCode("GB"));
        // Turned: the screen is made again from its saved state.
        ActivityHandsetDetails turned = controller.recreate().get();
        // The network country button shows just the code, without the dialling prefix.
        assertEquals("GB", turned._handsetNetworkCountryButton.getText().toString());
        TestSupport.click(turned.findViewById(R.id.setHandsetDetailsButton));

        // Saving goes through the server, so the test waits until the screen finishes with
        // RESULT_OK.
        TestSupport.waitFor(turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        assertEquals("handset-9", AppPreferences.getHandsetIdentifier());
        assertEquals("GB", AppPreferences.getHandsetMsisdnCountry());
        // National 07700900999 with GB is stored as 447700900999: the leading 0 is dropped and 44
        // is put in front.
        assertEquals("447700900999", AppPreferences.getFormattedHandsetMsisdn());
        assertEquals("O2", AppPreferences.getHandsetNetwork());
        assertEquals("GB", AppPreferences.getHandsetNetworkCountry());
    }

    @Test
    public void identifyNumberSendsItsSmsAndTakesTheNumberTheServerSawIt() throws Exception {
        String installId = MyApp.getInstance().getInstallId();
        // Tells the server beforehand that this install has the identifier handset-3.
        TestSupport.post("set-handset-details", new JSONObject().put("installId", installId).put("identifier", "handset-3"));
        ActivityIdentifyNumber identify = Robolectric.buildActivity(ActivityIdentifyNumber.class,
                new Intent().putExtra("update", true)).setup().get();

        ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        // The screen sends its SMS through SmsManager; the test waits until Robolectric's shadow
        // records it.
        TestSupport.waitFor(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // The body sent does not carry the word IDENTIFY as plain text.
        assertFalse("the body is enciphered", sent.getText().contains("IDENTIFY"));
        // The phone network hands the SMS to the server.
        TestSupport.post("sms", new JSONObject().put("from", "447700900456")
                .put("to", sent.getDestinationAddress()).put("text", sent.getText()));

        // Posting the SMS with the sender 447700900456, as the network would deliver it, lets the
        // server report that number back.
        TestSupport.waitFor(identify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(identify).getResultCode());
        // The result holds the national part, 7700900456, without the 44 prefix or a leading 0.
        assertEquals("7700900456", shadowOf(identify).getResultIntent().getStringExtra("msisdn"));
        assertEquals("GB", AppPreferences.getHandsetMsisdnCountry());
        assertEquals("447700900456", AppPreferences.getFormattedHandsetMsisdn());
        // The destination the SMS went to is kept for later use.
        assertEquals(sent.getDestinationAddress(), AppPreferences.getIdentifyNumberDestination());
    }

    @Test
    public void limitsAreSavedAndAnEmptyLimitIsRefused() {
        ActivitySetLimits limits = Robolectric.buildActivity(ActivitySetLimits.class).setup().get();
        // Per the message, the box is ticked while no SMS limit is stored.
        assertTrue("no limit is stored", limits._limitSmsCheckbox.isChecked());

        // The click switches the SMS box so a limit is required; with the field empty the save is
        // refused and the screen stays open.
        TestSupport.click(limits._limitSmsCheckbox);
        TestSupport.click(limits.findViewById(R.id.saveLimitsButton));
        assertEquals("you must enter an SMS limit", dialogMessage());
        assertFalse(limits.isFinishing());

        limits._limitSmsEditText.setText("250");
        TestSupport.click(limits._limitCallsCheckbox);
        limits._limitCallsEditText.setText("90");
        // Both limits are typed, so the save finishes the screen and stores 250 and 90.
        TestSupport.click(limits.findViewById(R.id.saveLimitsButton));
        assertTrue(limits.isFinishing());
        assertEquals(250, AppPreferences.getSmsLimit());
        assertEquals(90, AppPreferences.getCallsLengthLimit());
    }

    @Test
    public void telephonyRefreshFillsTheListAndSendingNeedsTheDebugLog() {
        // Debug log off, so sending the telephony log is refused below.
        DebugLog.getInstance().setEnabled(false);
        ActivityTelephony telephony = Robolectric.buildActivity(ActivityTelephony.class).setup().get();
        // The list stays empty until refresh is clicked.
        assertEquals(0, telephony._telephonyLogListView.getAdapter().getCount());

        TestSupport.click(telephony.findViewById(R.id.refreshTelephonyLogButton));
        assertTrue(telephony._telephonyLogListView.getAdapter().getCount() > 5);

        TestSupport.click(telephony.findViewById(R.id.sendTelephonyLogButton));
        assertEquals("you need to enable debugging", ShadowToast.getTextOfLatestToast());
    }
}
