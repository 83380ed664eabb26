/*
 * Edits one SMS sending schedule: a comma-separated list of destinations, a minimum and maximum
 * daily send count, and 24 hourly checkboxes. On a fresh start the form is filled from the first
 * schedule returned by AppPreferences; after recreation it is refilled from the Bundle that
 * onSaveInstanceState wrote. The set button runs three validators in order, copies the form into
 * an SmsSchedule (a new one if none was loaded), passes it to MyApp and finishes with RESULT_OK.
 * Delete clears the stored schedules after a yes/no dialog, and back or up finishes with
 * RESULT_CANCELED. _sendHours mirrors the hour checkboxes so their state can go into the Bundle.
 */
package com.lanvidor.aitch;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callerex.DialogHelper;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.Destination;
import com.lanvidor.aitch.data.DestinationFragment;
import com.lanvidor.aitch.data.Destinations;
import com.lanvidor.aitch.data.Schedule;
import com.lanvidor.aitch.data.SmsSchedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the destination picker's listener so that a choice made in the DestinationFragment
 * dialog comes back through onSelectDestination.
 */
public class ActivityConfigureSchedule extends AppCompatActivity implements DestinationFragment.OnFragmentInteractionListener{

    /**
     * Toggles the visibility of _selectHoursLayout, which holds the 24 hour checkboxes; see
     * onClickShowHoursButton.
     */
    @BindView(R.id.showHoursButton) Button _showHoursButton;
    @BindView(R.id.selectHoursLayout) LinearLayout _selectHoursLayout;
    /**
     * Free text holding destinations separated by commas; validateDestinationList and
     * onClickSetScheduleButton both split it on commas with any surrounding whitespace.
     */
    @BindView(R.id.scheduleDestinationList) EditText _destinationListEdit;
    @BindView(R.id.scheduleMinimumSendCount) EditText _minimumSendCountEdit;
    @BindView(R.id.scheduleMaximumSendCount) EditText _maximumSendCountEdit;

    /**
     * One checkbox per hour of the day, index 0 to 23. validateSendHours and
     * onClickSetScheduleButton read these boxes directly, not _sendHours.
     */
    @BindView(R.id.checkboxHour0) CheckBox _checkboxHour0;
    @BindView(R.id.checkboxHour1) CheckBox _checkboxHour1;
    @BindView(R.id.checkboxHour2) CheckBox _checkboxHour2;
    @BindView(R.id.checkboxHour3) CheckBox _checkboxHour3;
    @BindView(R.id.checkboxHour4) CheckBox _checkboxHour4;
    @BindView(R.id.checkboxHour5) CheckBox _checkboxHour5;
    @BindView(R.id.checkboxHour6) CheckBox _checkboxHour6;
    @BindView(R.id.checkboxHour7) CheckBox _checkboxHour7;
    @BindView(R.id.checkboxHour8) CheckBox _checkboxHour8;
    @BindView(R.id.checkboxHour9) CheckBox _checkboxHour9;
    @BindView(R.id.checkboxHour10) CheckBox _checkboxHour10;
    @BindView(R.id.checkboxHour11) CheckBox _checkboxHour11;
    @BindView(R.id.checkboxHour12) CheckBox _checkboxHour12;
    @BindView(R.id.checkboxHour13) CheckBox _checkboxHour13;
    @BindView(R.id.checkboxHour14) CheckBox _checkboxHour14;
    @BindView(R.id.checkboxHour15) CheckBox _checkboxHour15;
    @BindView(R.id.checkboxHour16) CheckBox _checkboxHour16;
    @BindView(R.id.checkboxHour17) CheckBox _checkboxHour17;
    @BindView(R.id.checkboxHour18) CheckBox _checkboxHour18;
    @BindView(R.id.checkboxHour19) CheckBox _checkboxHour19;
    @BindView(R.id.checkboxHour20) CheckBox _checkboxHour20;
    @BindView(R.id.checkboxHour21) CheckBox _checkboxHour21;
    @BindView(R.id.checkboxHour22) CheckBox _checkboxHour22;
    @BindView(R.id.checkboxHour23) CheckBox _checkboxHour23;

    /**
     * Always 24 entries after init(), index = hour. Starts all true and is kept in step with the
     * checkboxes by onClickSendHoursCheckBox, so onSaveInstanceState can write it as a boolean
     * array.
     */
    private ArrayList<Boolean> _sendHours = new ArrayList<Boolean>();
    /**
     * The schedule being edited; stays null when nothing could be loaded, in which case saving
     * creates a new SmsSchedule.
     */
    private SmsSchedule _schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_schedule);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init() must run before either restore path, because both use _sendHours.set(ix, ...),
        // which throws IndexOutOfBoundsException unless the 24 entries already exist.
        init();

        List<Schedule> schedules = AppPreferences.getSchedulesList();

        if(savedInstanceState != null)
        {
            if(schedules != null)
            {
                // -1 is what onSaveInstanceState writes when no schedule was loaded, so only ids
                // >= 0 are looked up. If no stored schedule has the id, _schedule stays null.
                long scheduleId = savedInstanceState.getLong("scheduleId", -1);
                if(scheduleId >= 0)
                {
                    for(int ix = 0; ix < schedules.size(); ix++)
                    {
                        Schedule schedule = schedules.get(ix);
                        if(schedule.getId() == scheduleId)
                        {
                            _schedule = (SmsSchedule) schedule;
                            break;
                        }
                    }
                }
            }

            // Restores the raw field text as typed, including text that has not been validated
            // yet.
            _destinationListEdit.setText(savedInstanceState.getString("destinationList",""));
            _minimumSendCountEdit.setText(savedInstanceState.getString("minimumSendCount",""));
            _maximumSendCountEdit.setText(savedInstanceState.getString("maximumSendCount",""));
            // The array has the same 24 entries that onSaveInstanceState copied out of _sendHours,
            // so set() stays within the list.
            boolean[] savedSendHours = savedInstanceState.getBooleanArray("sendHours");
            if(savedSendHours != null)
            {
                for(int ix =0; ix < savedSendHours.length; ix++)
                {
                    _sendHours.set(ix,savedSendHours[ix]);
                }
            }
        }
        else
        {
            // Any exception here, for example a null or empty schedules list, or a first schedule
            // that is not an SmsSchedule, is swallowed. The form then stays empty, _sendHours
            // stays all true and _schedule is null unless the cast succeeded.
            try
            {
                _schedule = (SmsSchedule) schedules.get(0);
                List<String> scheduledDestinations = _schedule.getDestinationList();
                String currentDestinations = "";

                // Joins the stored destinations into the same comma-separated form the validator
                // splits, e.g. ["4412345", "3312345"] becomes "4412345, 3312345".
                for(int ix = 0; ix < scheduledDestinations.size(); ix++)
                {
                    String destination = scheduledDestinations.get(ix);
                    if (!TextUtils.isEmpty(currentDestinations))
                    {
                        currentDestinations += ", ";
                    }
                    currentDestinations += destination;

                }

                _destinationListEdit.setText(currentDestinations);
                _minimumSendCountEdit.setText(String.valueOf(_schedule.getMinimumDailySendCount()));
                _maximumSendCountEdit.setText(String.valueOf(_schedule.getMaximumDailySendCount()));
                // Copies each of the 24 stored hour flags into _sendHours first, then pushes them
                // to the checkboxes below so the two stay matching.
                for(int ix = 0; ix < 24; ix++)
                {
                    _sendHours.set(ix,_schedule.getSendHour(ix));
                }
                _checkboxHour0.setChecked(_sendHours.get(0));
                _checkboxHour1.setChecked(_sendHours.get(1));
                _checkboxHour2.setChecked(_sendHours.get(2));
                _checkboxHour3.setChecked(_sendHours.get(3));
                _checkboxHour4.setChecked(_sendHours.get(4));
                _checkboxHour5.setChecked(_sendHours.get(5));
                _checkboxHour6.setChecked(_sendHours.get(6));
                _checkboxHour7.setChecked(_sendHours.get(7));
                _checkboxHour8.setChecked(_sendHours.get(8));
                _checkboxHour9.setChecked(_sendHours.get(9));
                _checkboxHour10.setChecked(_sendHours.get(10));
                _checkboxHour11.setChecked(_sendHours.get(11));
                _checkboxHour12.setChecked(_sendHours.get(12));
                _checkboxHour13.setChecked(_sendHours.get(13));
                _checkboxHour14.setChecked(_sendHours.get(14));
                _checkboxHour15.setChecked(_sendHours.get(15));
                _checkboxHour16.setChecked(_sendHours.get(16));
                _checkboxHour17.setChecked(_sendHours.get(17));
                _checkboxHour18.setChecked(_sendHours.get(18));
                _checkboxHour19.setChecked(_sendHours.get(19));
                _checkboxHour20.setChecked(_sendHours.get(20));
                _checkboxHour21.setChecked(_sendHours.get(21));
                _checkboxHour22.setChecked(_sendHours.get(22));
                _checkboxHour23.setChecked(_sendHours.get(23));
            }
            catch(Exception ex)
            {
                // no problem
            }
        }
    }

    /**
     * Only delegates to the superclass; nothing is saved when the screen pauses.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Fills _sendHours with 24 true values by index; calling it twice would append 24 more
     * entries.
     */
    private void init()
    {
        for(int ix = 0; ix < 24; ix++)
        {
            _sendHours.add(ix,true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // -1 marks "no schedule loaded"; onCreate ignores negative ids on restore.
        long scheduleId = (_schedule != null)?_schedule.getId():-1;
        outState.putLong("scheduleId", scheduleId);
        outState.putString("destinationList",_destinationListEdit.getText().toString());
        outState.putString("minimumSendCount",_minimumSendCountEdit.getText().toString());
        outState.putString("maximumSendCount",_maximumSendCountEdit.getText().toString());

        // Converts the Boolean list to a primitive array because Bundle.putBooleanArray only
        // accepts boolean[].
        boolean[] sendHoursToSave = new boolean[_sendHours.size()];
        for(int ix =0; ix < _sendHours.size(); ix++)
        {
            sendHoursToSave[ix] = _sendHours.get(ix);
        }
        outState.putBooleanArray("sendHours",sendHoursToSave);
        super.onSaveInstanceState(outState);
    }

    /**
     * Routes the action bar's up arrow, enabled in onCreate, to the same cancel path as the back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            backHandler();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed()
    {
        backHandler();
    }

    /**
     * runOnUiThread runs the Runnable at once on the UI thread or posts it there, so validators
     * may call this from anywhere. The application context keeps the toast independent of this
     * activity finishing.
     */
    private void showToast(final String text)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finishes with RESULT_CANCELED and discards any unsaved edits; nothing is written back to the
     * schedule.
     */
    private void backHandler()
    {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Opens the destination picker dialog with -1 passed to newInstance; the chosen index returns
     * through onSelectDestination.
     */
    public void onClickSelectDestinationButton(View view)
    {
        int currentDestination = -1;
        DialogFragment newFragment = DestinationFragment.newInstance(currentDestination);
        newFragment.show(getSupportFragmentManager(), "destinationPicker");
    }

    @Override
    public void onSelectDestination(int index)
    {
        // Looks the picked index up in Destinations and appends that destination's name to the
        // text field.
        Destination destination = Destinations.getDestinationAtIndex(index);
        updateDestinationList(destination.getName());
    }

    /**
     * Appends with a comma separator only when the field already has text, e.g. "4412345" plus
     * "3312345" gives "4412345, 3312345"; an empty field just receives the name.
     */
    private void updateDestinationList(String destination)
    {
        String newDestinations = _destinationListEdit.getText().toString();
        if (!TextUtils.isEmpty(newDestinations))
        {
            newDestinations += String.format(", %s", destination);
        }
        else
        {
            newDestinations = destination;
        }
        _destinationListEdit.setText(newDestinations);
    }

    /**
     * Returns false and shows a toast with the first rule that fails. Each rule is raised as an
     * Exception whose message becomes the toast text.
     */
    private boolean validateDestinationList()
    {
        boolean valid = true;

        try
        {
            String destinationListString = _destinationListEdit.getText().toString();
            destinationListString = destinationListString.trim();
            if(TextUtils.isEmpty(destinationListString))
            {
                throw new Exception("you must enter a destination");
            }

            // Splitting on commas with surrounding whitespace drops trailing empty pieces, so
            // "44123," yields ["44123"], but "44123,,33123" yields an empty middle entry that the
            // check below rejects.
            List<String> destinationList = Arrays.asList(destinationListString.split("\\s*,\\s*"));
            for(int ix = 0; ix < destinationList.size(); ix++)
            {
                String destination = destinationList.get(ix);
                destination = destination.trim();

                if(TextUtils.isEmpty(destination))
                {
                    throw new Exception("You have an empty destination");
                }
                // Length is tested before the digit check, so "+44" fails here as too short, while
                // "+4412345" passes this test and fails the digits-only test.
                if(destination.length() < 5)
                {
                    throw new Exception(String.format("destination %s is probably invalid", destination));
                }
                if (!destination.matches("\\d+"))
                {
                    throw new Exception(String.format("destination %s should only contain digits", destination));
                }
                // A leading zero is rejected, e.g. "0712345" passes length and digits but fails
                // here.
                if(destination.startsWith("0"))
                {
                    throw new Exception(String.format("destination %s should start with country code", destination));
                }
            }
        }
        catch(Exception ex)
        {
            valid = false;
            showToast(ex.getMessage());
        }

        return valid;
    }

    /**
     * Checks both count fields in order: minimum present, digits only and parsable, then maximum
     * the same way, then the range rules. The first failure becomes the toast and the result is
     * false.
     */
    private boolean validateSendCounts()
    {
        boolean valid = true;

        try
        {
            String minimumSendCountString = _minimumSendCountEdit.getText().toString();
            minimumSendCountString = minimumSendCountString.trim();

            if(TextUtils.isEmpty(minimumSendCountString))
            {
                throw new Exception("you must enter a minimum send count");
            }

            if (!minimumSendCountString.matches("\\d+"))
            {
                throw new Exception(String.format("minimum send count %s should only contain digits", minimumSendCountString));
            }

            int minimumSendCount = 0;
            try
            {
                // Digits alone do not guarantee an int: "99999999999" matches the pattern but
                // exceeds Integer.MAX_VALUE, so parseInt throws and the "is invalid" message is
                // shown.
                minimumSendCount = Integer.parseInt(minimumSendCountString);
            }
            catch(NumberFormatException ex)
            {
                throw new Exception(String.format("minimum send count %s is invalid", minimumSendCountString));
            }

            String maximumSendCountString = _maximumSendCountEdit.getText().toString();
            maximumSendCountString = maximumSendCountString.trim();

            if(TextUtils.isEmpty(maximumSendCountString))
            {
                throw new Exception("you must enter a maximum send count");
            }

            if (!maximumSendCountString.matches("\\d+"))
            {
                throw new Exception(String.format("maximum send count %s should only contain digits", maximumSendCountString));
            }

            int maximumSendCount = 0;
            try
            {
                maximumSendCount = Integer.parseInt(maximumSendCountString);
            }
            catch(NumberFormatException ex)
            {
                throw new Exception(String.format("maximum send count %s is invalid", maximumSendCountString));
            }

            if(minimumSendCount < 0)
            {
                throw new Exception(String.format("minimum send count %d should be >= 0", minimumSendCount));
            }

            // Zero is allowed for the minimum but not the maximum, e.g. min 0 and max 0 fails
            // here.
            if(maximumSendCount <= 0)
            {
                throw new Exception(String.format("maximum send count %d should be > 0", maximumSendCount));
            }

            // Example: min 3 and max 2 fails; min 2 and max 2 passes.
            if(maximumSendCount < minimumSendCount)
            {
                throw new Exception(String.format("maximum send count %d should be >= minimum send count %d", maximumSendCount, minimumSendCount));
            }
        }
        catch(Exception ex)
        {
            valid = false;
            showToast(ex.getMessage());
        }

        return valid;
    }

    /**
     * The && chain short-circuits, so only the first failing validator shows its toast and the
     * later ones do not run.
     */
    public void onClickSetScheduleButton(View view)
    {
        if(validateDestinationList()
            && validateSendCounts()
            && validateSendHours())
        {
            try
            {
                // Splits and parses the fields again rather than reusing the validators' results;
                // validation has already ensured these parses succeed.
                String destinationListString = _destinationListEdit.getText().toString();
                destinationListString = destinationListString.trim();
                List<String> destinationList = Arrays.asList(destinationListString.split("\\s*,\\s*"));

                String minimumSendCountString = _minimumSendCountEdit.getText().toString();
                minimumSendCountString = minimumSendCountString.trim();
                int minimumSendCount = Integer.parseInt(minimumSendCountString);

                String maximumSendCountString = _maximumSendCountEdit.getText().toString();
                maximumSendCountString = maximumSendCountString.trim();
                int maximumSendCount = Integer.parseInt(maximumSendCountString);

                // A null _schedule means none was loaded or restored, so a new one is filled in
                // instead of an existing one.
                if(_schedule == null)
                {
                    _schedule = new SmsSchedule();
                }

                _schedule.setDestinationList(destinationList);
                _schedule.setMinimumDailySendCount(minimumSendCount);
                _schedule.setMaximumDailySendCount(maximumSendCount);
                // Hours are taken straight from the checkboxes, not from _sendHours.
                _schedule.setSendHour(0, _checkboxHour0.isChecked());
                _schedule.setSendHour(1, _checkboxHour1.isChecked());
                _schedule.setSendHour(2, _checkboxHour2.isChecked());
                _schedule.setSendHour(3, _checkboxHour3.isChecked());
                _schedule.setSendHour(4, _checkboxHour4.isChecked());
                _schedule.setSendHour(5, _checkboxHour5.isChecked());
                _schedule.setSendHour(6, _checkboxHour6.isChecked());
                _schedule.setSendHour(7, _checkboxHour7.isChecked());
                _schedule.setSendHour(8, _checkboxHour8.isChecked());
                _schedule.setSendHour(9, _checkboxHour9.isChecked());
                _schedule.setSendHour(10, _checkboxHour10.isChecked());
                _schedule.setSendHour(11, _checkboxHour11.isChecked());
                _schedule.setSendHour(12, _checkboxHour12.isChecked());
                _schedule.setSendHour(13, _checkboxHour13.isChecked());
                _schedule.setSendHour(14, _checkboxHour14.isChecked());
                _schedule.setSendHour(15, _checkboxHour15.isChecked());
                _schedule.setSendHour(16, _checkboxHour16.isChecked());
                _schedule.setSendHour(17, _checkboxHour17.isChecked());
                _schedule.setSendHour(18, _checkboxHour18.isChecked());
                _schedule.setSendHour(19, _checkboxHour19.isChecked());
                _schedule.setSendHour(20, _checkboxHour20.isChecked());
                _schedule.setSendHour(21, _checkboxHour21.isChecked());
                _schedule.setSendHour(22, _checkboxHour22.isChecked());
                _schedule.setSendHour(23, _checkboxHour23.isChecked());

                // RESULT_OK is set only after the schedule has been handed to MyApp; any exception
                // before that shows a toast and keeps the screen open.
                MyApp.getInstance().updateSchedule(_schedule);
                setResult(Activity.RESULT_OK);
                finish();
            }
            catch(Exception ex)
            {
                showToast(ex.getMessage());
            }
        }
    }

    /**
     * Asks for confirmation first; the yes listener acts only when a schedule is loaded, otherwise
     * the dialog closes and the screen stays open.
     */
    public void onClickDeleteScheduleButton(View view)
    {
        DialogHelper.dialogYesNo(this, "Are you sure you want to delete the schedule?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        if(_schedule != null)
                        {
                            // Passes null to AppPreferences.setSchedules, then finishes with
                            // RESULT_OK so the caller sees a change.
                            AppPreferences.setSchedules(null);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }, null);
    }

    public void onClickShowHoursButton(View view)
    {
        // Anything other than VISIBLE, including INVISIBLE, is switched to VISIBLE; VISIBLE
        // becomes GONE, which also frees the layout space.
        _selectHoursLayout.setVisibility((_selectHoursLayout.getVisibility() == View.VISIBLE)?View.GONE:View.VISIBLE);
    }

    /**
     * True if at least one of the 24 checkboxes is ticked; otherwise shows a toast and returns
     * false. Reads the checkboxes, not _sendHours.
     */
    boolean validateSendHours()
    {
        boolean valid = false;

        valid = valid || _checkboxHour0.isChecked();
        valid = valid || _checkboxHour1.isChecked();
        valid = valid || _checkboxHour2.isChecked();
        valid = valid || _checkboxHour3.isChecked();
        valid = valid || _checkboxHour4.isChecked();
        valid = valid || _checkboxHour5.isChecked();
        valid = valid || _checkboxHour6.isChecked();
        valid = valid || _checkboxHour7.isChecked();
        valid = valid || _checkboxHour8.isChecked();
        valid = valid || _checkboxHour9.isChecked();
        valid = valid || _checkboxHour10.isChecked();
        valid = valid || _checkboxHour11.isChecked();
        valid = valid || _checkboxHour12.isChecked();
        valid = valid || _checkboxHour13.isChecked();
        valid = valid || _checkboxHour14.isChecked();
        valid = valid || _checkboxHour15.isChecked();
        valid = valid || _checkboxHour16.isChecked();
        valid = valid || _checkboxHour17.isChecked();
        valid = valid || _checkboxHour18.isChecked();
        valid = valid || _checkboxHour19.isChecked();
        valid = valid || _checkboxHour20.isChecked();
        valid = valid || _checkboxHour21.isChecked();
        valid = valid || _checkboxHour22.isChecked();
        valid = valid || _checkboxHour23.isChecked();

        if(!valid)
        {
            showToast("you must send for at least one hour");
        }
        return valid;
    }

    /**
     * Keeps _sendHours in step with a clicked hour checkbox so the value survives recreation
     * through onSaveInstanceState. A view id not in the list is ignored.
     */
    public void onClickSendHoursCheckBox(View view)
    {
        CheckBox checkBox = (CheckBox)view;
        switch (view.getId())
        {
            case R.id.checkboxHour0:
                _sendHours.set(0, checkBox.isChecked());
                break;
            case R.id.checkboxHour1:
                _sendHours.set(1, checkBox.isChecked());
                break;
            case R.id.checkboxHour2:
                _sendHours.set(2, checkBox.isChecked());
                break;
            case R.id.checkboxHour3:
                _sendHours.set(3, checkBox.isChecked());
                break;
            case R.id.checkboxHour4:
                _sendHours.set(4, checkBox.isChecked());
                break;
            case R.id.checkboxHour5:
                _sendHours.set(5, checkBox.isChecked());
                break;
            case R.id.checkboxHour6:
                _sendHours.set(6, checkBox.isChecked());
                break;
            case R.id.checkboxHour7:
                _sendHours.set(7, checkBox.isChecked());
                break;
            case R.id.checkboxHour8:
                _sendHours.set(8, checkBox.isChecked());
                break;
            case R.id.checkboxHour9:
                _sendHours.set(9, checkBox.isChecked());
                break;
            case R.id.checkboxHour10:
                _sendHours.set(10, checkBox.isChecked());
                break;
            case R.id.checkboxHour11:
                _sendHours.set(11, checkBox.isChecked());
                break;
            case R.id.checkboxHour12:
                _sendHours.set(12, checkBox.isChecked());
                break;
            case R.id.checkboxHour13:
                _sendHours.set(13, checkBox.isChecked());
                break;
            case R.id.checkboxHour14:
                _sendHours.set(14, checkBox.isChecked());
                break;
            case R.id.checkboxHour15:
                _sendHours.set(15, checkBox.isChecked());
                break;
            case R.id.checkboxHour16:
                _sendHours.set(16, checkBox.isChecked());
                break;
            case R.id.checkboxHour17:
                _sendHours.set(17, checkBox.isChecked());
                break;
            case R.id.checkboxHour18:
                _sendHours.set(18, checkBox.isChecked());
                break;
            case R.id.checkboxHour19:
                _sendHours.set(19, checkBox.isChecked());
                break;
            case R.id.checkboxHour20:
                _sendHours.set(20, checkBox.isChecked());
                break;
            case R.id.checkboxHour21:
                _sendHours.set(21, checkBox.isChecked());
                break;
            case R.id.checkboxHour22:
                _sendHours.set(22, checkBox.isChecked());
                break;
            case R.id.checkboxHour23:
                _sendHours.set(23, checkBox.isChecked());
                break;
        }
    }
}
