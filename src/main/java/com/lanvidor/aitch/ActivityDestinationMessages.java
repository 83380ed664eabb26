package com.lanvidor.aitch;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.lanvidor.aitch.api.GetDestinationMessages;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.Destination;
import com.lanvidor.aitch.data.DestinationFragment;
import com.lanvidor.aitch.data.Destinations;
import com.lanvidor.aitch.data.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the chat with one selected destination and sends typed messages. While the activity is
 * started, it polls for new messages every MESSAGE_POLL_FREQUENCY ms.
 */
public class ActivityDestinationMessages  extends AppCompatActivity
        implements DestinationFragment.OnFragmentInteractionListener
{
    public static final String LOG_TAG  = ActivityDestinationMessages.class.getSimpleName();

    /**
     * Delay in milliseconds from the end of one fetch to the start of the next: 20000 ms is 20 s.
     * Polls are chained, not fixed-rate, so a slow request stretches the interval.
     */
    private static final int MESSAGE_POLL_FREQUENCY = 20000;

    /**
     * Largest message id seen so far, sent with each fetch. It is reset to 0 whenever the
     * destination changes.
     */
    private int _maxid;
    private List<Message> _messageList;
    private MessageListAdapter _messageListAdapter;
    private String _myNumber;

    /**
     * -1 means no destination is selected.
     */
    private int _destinationIndex;
    private Destination _currentDestination;

    // bound by ActivityDestinationMessages_ViewBinding
    View _busyProgressView;
    TextView _busyProgressMessageView;
    RelativeLayout _destinationMessagesLayout;
    TextView _destinationNameText;
    ListView _messageListView;
    EditText _destinationMessagesSendEditText;

    /**
     * While true, fetch callbacks neither process results nor schedule another poll. onStop sets
     * it through stopTimer(true) and onStart clears it.
     */
    private boolean _timerStop;
    /**
     * Counts the fetches started. Only the latest fetch's callback acts, so a reply for an earlier
     * destination or an earlier start neither lands in the list nor polls beside it.
     */
    private int _fetchCount;
    private Handler _timerHandler;
    private Runnable _timerRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(LOG_TAG,"onTimerRun");
            // The flag is checked again here, on the main thread, before a new fetch starts.
            if (!_timerStop) {
                startGetDestinationMessages();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _maxid = 0;
        _destinationIndex = -1;
        _timerStop = false;
        _timerHandler = new Handler();

        setContentView(R.layout.activity_destination_messages);

        // Binding must follow setContentView. The fields below are null until it runs.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        _myNumber = AppPreferences.getFormattedHandsetMsisdn();

        _messageList = new ArrayList<>();
        _messageListAdapter = new MessageListAdapter(
                this,
                _myNumber,
                _messageList);
        _messageListView. setAdapter(_messageListAdapter);

        if (savedInstanceState != null) {
            // Restores the selection and the messages. _maxid is rebuilt as the largest restored
            // id, so the next poll continues from there.
            _destinationIndex = savedInstanceState.getInt("destinationIndex",-1);
            _currentDestination = Destinations.getDestinationAtIndex(_destinationIndex);
            if (_currentDestination != null) {
                _destinationNameText.setText(Destinations.getDisplayStringAtIndex(_destinationIndex));
            }

            ArrayList<String> jsonMessageStrings = savedInstanceState.getStringArrayList("messages");
            if (jsonMessageStrings != null && jsonMessageStrings.size() > 0) {
                for (String jsonMessageString : jsonMessageStrings) {
                    // A string that fails to parse is skipped and the rest are still restored.
                    try {

                        JSONObject jsonMessage = new JSONObject(jsonMessageString);

                        Message message = new Message(jsonMessage);
                        if (message.getId() > _maxid) {
                            _maxid = message.getId();
                        }
                        _messageList.add(message);

                    } catch(Exception e) {
                        ;
                    }
                }
                _messageListAdapter.notifyDataSetChanged();
            }
        }
        else {
            _destinationIndex = -1;
            _currentDestination = null;
            if (_messageList.size() > 0) {
                _messageListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("destinationIndex",_destinationIndex);
        // Each message is stored as one JSON string in a string list. Nothing is stored for an
        // empty list, and onCreate treats that the same as a missing key.
        if (_messageList != null && _messageList.size() > 0) {
            ArrayList<String> messages = new ArrayList<>();
            String jsonString;
            for (Message message : _messageList) {
                jsonString = message.toJSON().toString();
                messages.add(jsonString);
            }

            outState.putStringArrayList("messages",messages);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        _timerStop = false;
        // Each start fetches at once. Later fetches are chained through startTimer from the fetch
        // callbacks.
        startGetDestinationMessages();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Passing true also stops a fetch that is already in flight from processing its result or
        // rescheduling after the stop.
        stopTimer( true);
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
     * Exactly one of the busy indicator and the message layout is visible. message is used only
     * when show is true.
     */
    private void showBusyProgress(boolean show, String message) {

        if (show) {
            _busyProgressMessageView.setText(message);
        }

        _busyProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        _destinationMessagesLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void showToast(final String message) {

        // Posted to the UI thread so callers on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyboard() {

        InputMethodManager inputMethodManager =
                (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(_destinationMessagesSendEditText.getWindowToken(), 0);
    }

    public void onClickSelectDestinationButton(View view) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment dialog = DestinationFragment.newInstance(_destinationIndex);

        dialog.show(fragmentManager,"destinationPicker");
    }

    @Override
    public void onSelectDestination(int index) {

        Log.d(LOG_TAG,"onSelectDestination");
        // Picking the already selected index does nothing, so the list and the polling carry on
        // undisturbed.
        if (index != _destinationIndex) {
            _destinationIndex = index;
            _currentDestination = Destinations.getDestinationAtIndex(_destinationIndex);

            Log.d(LOG_TAG,"changeDestination(" + _currentDestination.getName() + ")");

            String destinationText =
                    Destinations.getDisplayStringAtIndex(_destinationIndex);
            _destinationNameText.setText(destinationText);

            // Passing false cancels only the queued poll and leaves callbacks enabled, so the
            // fetch started below can reschedule polling.
            stopTimer(false);

            // The list and _maxid are reset before the fetch, so the new destination starts from
            // id 0.
            _messageList.clear();
            _maxid = 0;
            _messageListAdapter.notifyDataSetChanged();

            startGetDestinationMessages();
        }
    }

    private void startTimer() {
        Log.d(LOG_TAG,"startTimer");
        _timerHandler.postDelayed(_timerRunnable,MESSAGE_POLL_FREQUENCY);
    }

    /**
     * timerStop is stored in _timerStop; the queued run is removed either way.
     */
    private void stopTimer( boolean timerStop) {
        Log.d(LOG_TAG,"stopTimer(" + String.valueOf(timerStop) + ")");
        _timerStop = timerStop;
        _timerHandler.removeCallbacks(_timerRunnable);
    }

    private void startGetDestinationMessages() {

        // With no destination nothing is fetched and no poll is scheduled until one is picked.
        // Success and error both schedule the next poll unless stopped, so polling survives failed
        // requests.
        if (_currentDestination != null) {
            Log.d(LOG_TAG, "getDestinationMessages(" + _currentDestination.getName() + "," + String.valueOf(_maxid) + ")");
            final int fetch = ++_fetchCount;
            new GetDestinationMessages(new GetDestinationMessages.GetDestinationMessagesListener() {
                @Override
                public void onGetDestinationMessagesSuccess(JSONArray chat) {
                    Log.d(ActivityDestinationMessages.LOG_TAG, "onGetDestinationMessagesSuccess(" +
                            String.valueOf(chat.length()) + ")");
                    if (!_timerStop && fetch == _fetchCount) {
                        int messageCount = processChat(chat);
                        if (messageCount > 0) {
                            playBeep();
                        }
                        startTimer();
                    }
                }

                @Override
                public void onGetDestinationMessagesError(String ecode, String error) {
                    Log.d(ActivityDestinationMessages.LOG_TAG, "onGetDestinationMessagesError");
                    if (!_timerStop && fetch == _fetchCount) {
                        startTimer();
                    }
                }
            }).start(_myNumber, _currentDestination.getName(), _maxid);
        }
    }

    /**
     * Appends every entry that parses and returns how many were added; entries that fail to parse
     * are skipped and not counted. Null or empty input returns 0 without refreshing the list.
     * Example: entries with ids 5, 9 and 7 and _maxid 4 give a count of 3 and _maxid 9.
     */
    private int processChat(JSONArray jsonchat) {
        int newMessageCount = 0;
        if (jsonchat != null && jsonchat.length() > 0) {
            for (int i = 0; i < jsonchat.length(); i++) {
                try {
                    JSONObject jsonMessage = jsonchat.getJSONObject(i);
                    Message message = new Message(jsonMessage);
                    if (message.getId() > _maxid) {
                        _maxid = message.getId();
                    }
                    _messageList.add(message);
                    ++ newMessageCount;

                } catch (JSONException e) {
                    ;
                }
            }
            _messageListAdapter.notifyDataSetChanged();
        }
        return newMessageCount;
    }

    public void playBeep() {
        // Any failure to load or play the sound is printed and otherwise ignored.
        try {
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.beep);

            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a destination and non-empty text. The sent text is not added to the list here; it
     * shows up only if a later poll returns it.
     */
    public void onClickSelectSendButton(View view) {

        if (_currentDestination != null) {

            String message = _destinationMessagesSendEditText.getText().toString();
            if (!TextUtils.isEmpty(message)) {
                hideKeyboard();

                SmsManager.send(this, _currentDestination.getName(), message);

                _destinationMessagesSendEditText.setText("");

                showToast("sent message");
            }
            else {
                showToast("enter a message");
            }
        }
        else {
            showToast("select a destination");
        }
    }
}
