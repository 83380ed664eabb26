/*
 * Shows a polled message thread for one chosen destination and lets the user send a text to it.
 * onStart sends a request for that destination's messages, and only the reply to the latest
 * request acts: it appends the messages, may beep, and posts the next request 20 seconds later
 * through the handler. Picking a destination or editing its name clears the list and resets the
 * highest seen id. onStop ends the polling. The list is saved as JSON strings when the activity is
 * recreated and rebuilt in onCreate.
 */
package com.lanvidor.aitch;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lanvidor.aitch.api.GetDestinationMessages;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.Destination;
import com.lanvidor.aitch.data.DestinationFragment;
import com.lanvidor.aitch.data.Destinations;
import com.lanvidor.aitch.data.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTestDestinations extends AppCompatActivity
    implements DestinationFragment.OnFragmentInteractionListener
{
    public static final String LOG_TAG = ActivityTestDestinations.class.getSimpleName();
    /**
     * Delay in milliseconds between a handled reply and the next request: 20 * 1000 = 20000 ms, or
     * 20 seconds.
     */
    private static final int MESSAGE_POLL_FREQUENCY = 20 * 1000;

    @BindView(R.id.busy_progress)
    View _busyProgressView;
    @BindView(R.id.busy_progress_message)
    TextView _busyProgressMessageView;
    @BindView(R.id.test_destinations_layout)
    RelativeLayout _destinationMessagesLayout;
    @BindView(R.id.test_destinations_destination_name_edit)
    TextView _destinationNameEdit;
    @BindView(R.id.test_destinations_message_list)
    ListView _messageListView;
    @BindView(R.id.test_destinations_send_text)
    EditText _destinationMessagesSendEditText;
    private String _myNumber;
    private List<Message> _messageList;
    private MessageListAdapter _messageListAdapter;
    /**
     * Highest message id seen for the current destination. It is sent with each request and reset
     * to 0 whenever the list is cleared. Example: after messages with ids 5 and 7 it is 7.
     */
    private int _maxid = 0;
    /**
     * Index of the chosen destination in Destinations, or -1 when none is picked. It is handed to
     * the picker dialog.
     */
    private int _destinationIndex = -1;

    /**
     * Set by onStop so that replies still in flight neither show messages nor schedule another
     * poll. onStart and picking a destination clear it again.
     */
    private boolean _timerStop = false;
    /**
     * Counts the requests started. Only the latest one's callback acts, as a picked destination
     * or a new start overtakes any request still in flight.
     */
    private int _fetchCount = 0;
    private Handler _timerHandler = new Handler();
    /**
     * Posted after each handled reply. It starts the next request unless polling was stopped in
     * the meantime.
     */
    private Runnable _timerRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG, "onTimerRun");
            if (!_timerStop)
                startGetDestinationMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_destinations);
        ButterKnife.bind(this);

        // enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        _myNumber = AppPreferences.getFormattedHandsetMsisdn();

        _messageList = new ArrayList<Message>();
        _messageListAdapter = new MessageListAdapter(this, _myNumber, _messageList);
        _messageListView.setAdapter(_messageListAdapter);

        // The name is set before the messages are re-added because setting it fires the text
        // watcher, which clears the list and resets _maxid.
        if (savedInstanceState != null)
        {
            _destinationNameEdit.setText(savedInstanceState.getString("destination"));
            _destinationIndex = savedInstanceState.getInt("destinationIndex", -1);
            ArrayList<String> jsonMessageStrings = savedInstanceState.getStringArrayList("messages");
            // A saved state with no messages has no "messages" key, so the list can be null here.
            if (jsonMessageStrings != null && jsonMessageStrings.size() > 0)
            {
                for (String jsonMessageString : jsonMessageStrings)
                {
                    // Each saved string is parsed back into a Message, and _maxid is rebuilt as
                    // the largest id among them. A string that fails to parse is skipped.
                    try {
                        JSONObject jsonMessage = new JSONObject(jsonMessageString);
                        Message message = new Message(jsonMessage);
                        if (message.getId() > _maxid)
                            _maxid = message.getId();
                        _messageList.add(message);
                    }
                    catch (Exception e) {
                        // ignoring exception
                    }
                }
                // refresh the list with the restored messages
                _messageListAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // With no destination on a fresh start, the request in onStart sends nothing until one
            // is picked.
            _destinationNameEdit.setText("");
            _destinationIndex = -1;
            if (_messageList.size() > 0)
                _messageListAdapter.notifyDataSetChanged();
        }

        // hide keyboard when entering the activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys mirror what onCreate reads back: the name, the index, and each message as a
        // JSON string.
        outState.putString("destination", _destinationNameEdit.getText().toString());
        outState.putInt("destinationIndex", _destinationIndex);
        if (_messageList != null && _messageList.size() > 0)
        {
            ArrayList<String> messages = new ArrayList<>();
            for (Message message : _messageList)
            {
                String jsonString = message.toJSON().toString();
                messages.add(jsonString);
            }
            outState.putStringArrayList("messages", messages);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // when the back button is pushed finish this activity
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // handle Up button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The flag set by onStop must be cleared before fetching, or the reply would be dropped
        // and polling would not resume.
        _timerStop = false;
        startGetDestinationMessages();
    }
    @Override
    public void onStop()
    {
        super.onStop();

        // Passing true cancels the pending poll and makes any reply still in flight be ignored.
        stopTimer(true);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Swaps the whole message layout for the busy indicator and back. The message text changes
     * only when showing.
     */
    private void showBusyProgress(final boolean show, String message)
    {
        // update textview if showing message
        if (show)
            _busyProgressMessageView.setText(message);

        _busyProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        _destinationMessagesLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void showToast(final String message)
    {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyboard()
    {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(_destinationMessagesSendEditText.getWindowToken(), 0);
    }

    // when the select destination button is tapped
    @OnClick(R.id.test_destinations_select_destination_button)
    public void onClickSelectDestinationButton(View view)
    {
        // The current index goes to the picker, and the choice comes back through
        // onSelectDestination.
        DialogFragment newFragment = DestinationFragment.newInstance(_destinationIndex);
        newFragment.show(getSupportFragmentManager(), "destinationPicker");
    }

    @Override
    public void onSelectDestination(int index)
    {
        Log.d(LOG_TAG, "onSelectDestination");

        // selected a new destination
        _destinationIndex = index;
        Destination destination = Destinations.getDestinationAtIndex(index);
        // Setting the name fires the text watcher, which clears the list. The steps below also
        // cancel the old poll before the new request.
        _destinationNameEdit.setText(destination.getName());

        // stop the timer and start retrieving messages for the new destination
        stopTimer(false);
        _messageList.clear();
        _maxid = 0;
        _messageListAdapter.notifyDataSetChanged();
        // This request raises _fetchCount, so a reply to any earlier request still in flight is
        // ignored. _timerStop was left false, so this chain keeps polling.
        startGetDestinationMessages();
    }

    private void startTimer()
    {
        Log.d(LOG_TAG, "startTimer");

        _timerHandler.postDelayed(_timerRunnable, MESSAGE_POLL_FREQUENCY);
    }

    private void stopTimer(boolean timerStop)
    {
        Log.d(LOG_TAG, "stopTimer(" + String.valueOf(timerStop) + ")");

        // false is used when switching destination, so polling goes on. true ends it until
        // onStart.
        _timerStop = timerStop;
        _timerHandler.removeCallbacks(_timerRunnable);
    }

    private void startGetDestinationMessages()
    {
        String destination = _destinationNameEdit.getText().toString();
        // With an empty name nothing is requested and no poll is posted. The chain stays stopped
        // until a destination is picked or onStart runs again.
        if (!TextUtils.isEmpty(destination))
        {
            Log.d(LOG_TAG, "getDestinationMessages(" + destination + "," + String.valueOf(_maxid) + ")");
            // Tags this request so its callbacks can check it is still the latest.
            final int fetch = ++_fetchCount;

            GetDestinationMessages getDestinationMessages = new GetDestinationMessages(new GetDestinationMessages.GetDestinationMessagesListener() {
                @Override
                public void onGetDestinationMessagesSuccess(JSONArray chat) {
                    Log.d(LOG_TAG, "onGetDestinationMessagesSuccess(" + String.valueOf(chat.length()) + ")");

                    // Once stopped or overtaken, results are discarded and the chain ends here.
                    if (!_timerStop && fetch == _fetchCount)
                    {
                        // if we got new messages beep
                        if (processChat(chat) > 0)
                            playBeep();

                        // then start the next timer to poll for any more messages
                        startTimer();
                    }
                }
                @Override
                public void onGetDestinationMessagesError(String ecode, String error) {
                    Log.d(LOG_TAG, "onGetDestinationMessagesError");

                    // A failed request still posts the next poll, so errors are retried every 20
                    // seconds while this request is the latest.
                    if (!_timerStop && fetch == _fetchCount)
                        startTimer();
                }
            });

            // _maxid goes with the request as the highest id already shown.
            getDestinationMessages.start(_myNumber, destination, _maxid);
        }
    }

    // process the chat and update the display with the messages
    private int processChat(JSONArray jsonchat)
    {
        // returns new message count
        int newMessageCount = 0;
        // Every message that parses is appended and counted, whatever its id, and _maxid only
        // tracks the largest. Example: ids 8 and 9 with _maxid 7 give a count of 2 and _maxid 9. A
        // null or empty array returns 0 without refreshing.
        if (jsonchat != null && jsonchat.length() > 0)
        {
            // get the new messages and update the list adapter
            for (int i=0; i<jsonchat.length(); i++)
            {
                try {
                    JSONObject jsonMessage = jsonchat.getJSONObject(i);
                    Message message = new Message(jsonMessage);
                    if (message.getId() > _maxid)
                        _maxid = message.getId();
                    _messageList.add(message);
                    ++newMessageCount;
                }
                catch (JSONException e) {
                    // ignoring exception
                }
            }
            // update the adapter
            _messageListAdapter.notifyDataSetChanged();
        }

        return newMessageCount;
    }

    public void playBeep()
    {
        try {
            // The beep is a raw resource, addressed by an android.resource URI built from the
            // package name and the resource id.
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.beep);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }
        catch (Exception e) {
            // Failures to load or play the sound are only printed, so polling carries on.
            e.printStackTrace();
        }
    }

    // when the send button is tapped
    @OnClick(R.id.test_destinations_send_button)
    public void onClickSelectSendButton(View view)
    {
        String destination = _destinationNameEdit.getText().toString();
        if (!TextUtils.isEmpty(destination))
        {
            String messageToSend = _destinationMessagesSendEditText.getText().toString();
            if (!TextUtils.isEmpty(messageToSend))
            {
                hideKeyboard();

                // A 200-character message is cut to its first 160 characters.
                if (messageToSend.length() > 160)
                    messageToSend = messageToSend.substring(0, 160);

                SmsManager.send(getApplicationContext(), destination, messageToSend);

                // update stats
                int smsCount = AppPreferences.getSmsCount();
                // The stored count is raised before the limit check, so smsCount includes this
                // message.
                ++smsCount;
                AppPreferences.setSmsCount(smsCount);
                DailyStats activeDailyStats = DailyStats.getActiveDailyStats();
                activeDailyStats.sent(destination, 0);
                AppPreferences.setActiveDailyStats(activeDailyStats);
                // The field is cleared only after a send, so a missing destination or message
                // keeps the typed text.
                _destinationMessagesSendEditText.setText("");

                // inform main ui to update
                MyApp.getInstance().sendUpdateBroadcast("update");

                // A limit of 0 or less means no limit. Example with a limit of 10: a count of 9
                // shows "sent message", 10 shows the hit-limit warning, and 11 shows the
                // over-limit warning.
                int smsLimit = AppPreferences.getSmsLimit();
                if (smsLimit <= 0 || smsCount < smsLimit)
                    showToast("sent message");
                else if (smsCount == smsLimit)
                    showToast("WARNING: sent message but hit limit");
                else
                    showToast("WARNING: sent message but over limit");
            }
            else
                showToast("enter a message");
        }
        else
            showToast("enter a destination");
    }

    /**
     * Runs on every change to the name, including setText from code. It starts no request, but a
     * poll already posted reads the new name.
     */
    @OnTextChanged(R.id.test_destinations_destination_name_edit)
    public void onTextChangedDestinationEdit(CharSequence text) {
        // clear the list and reset maxid
        _messageList.clear();
        _maxid = 0;
        _messageListAdapter.notifyDataSetChanged();
    }
}
