package com.lanvidor.aitch;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callerex.DialogHelper;
import com.lanvidor.aitch.data.Destinations;
import com.lanvidor.aitch.data.DestinationFragment;
import com.lanvidor.aitch.data.Schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the sms and the call schedule editors share: destinations typed or picked, the enable tick,
 * the 24 hour ticks shown and hidden, the random-hours percent and its button, validation, save,
 * delete and back. The subclasses' _ViewBinding fill these fields.
 */
public abstract class ActivityEditSchedule extends AppCompatActivity implements DestinationFragment.OnFragmentInteractionListener {

    private static final int RANDOM_HOURS_STEP = 5;
    private static final int RANDOM_HOURS_LONG_STEP = 25;

    EditText _destinationListEdit;
    Button _randomHoursUpButton;
    TextView _randomHoursPercentTextView;
    Button _randomHoursDownButton;
    Button _randomHoursButton;
    Button _showHoursButton;
    Button _hideHoursButton;
    LinearLayout _selectHoursLayout;
    CheckBox _checkboxHour0, _checkboxHour1, _checkboxHour2, _checkboxHour3, _checkboxHour4, _checkboxHour5,
            _checkboxHour6, _checkboxHour7, _checkboxHour8, _checkboxHour9, _checkboxHour10, _checkboxHour11,
            _checkboxHour12, _checkboxHour13, _checkboxHour14, _checkboxHour15, _checkboxHour16, _checkboxHour17,
            _checkboxHour18, _checkboxHour19, _checkboxHour20, _checkboxHour21, _checkboxHour22, _checkboxHour23;
    CheckBox _checkboxEnableSchedule;

    private int _randomHoursPercent;

    /**
     * The schedule being edited, set by the subclass.
     */
    protected abstract Schedule getSchedule();

    /**
     * Checks the subclass's own fields, throwing with the message of the first fault; only when
     * all are valid does it write them into the schedule.
     */
    protected abstract void validateAndApply() throws Exception;

    protected CheckBox[] getHourCheckBoxes() {
        return new CheckBox[] {_checkboxHour0, _checkboxHour1, _checkboxHour2, _checkboxHour3, _checkboxHour4, _checkboxHour5,
                _checkboxHour6, _checkboxHour7, _checkboxHour8, _checkboxHour9, _checkboxHour10, _checkboxHour11,
                _checkboxHour12, _checkboxHour13, _checkboxHour14, _checkboxHour15, _checkboxHour16, _checkboxHour17,
                _checkboxHour18, _checkboxHour19, _checkboxHour20, _checkboxHour21, _checkboxHour22, _checkboxHour23};
    }

    /**
     * Fills the shared views from the schedule; called by the subclass once bound.
     */
    protected void showSchedule() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Schedule schedule = getSchedule();
        _destinationListEdit.setText(TextUtils.join(", ", schedule.getDestinationList()));
        CheckBox[] hours = getHourCheckBoxes();
        for (int hour = 0; hour < 24; hour++) {
            hours[hour].setChecked(schedule.getSendHour(hour));
        }
        _checkboxEnableSchedule.setChecked(schedule.getEnabled());
        setRandomHoursPercent(schedule.getSendHoursRandom());
        _selectHoursLayout.setVisibility(View.GONE);
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back and Up leave without saving.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void setRandomHoursPercent(int percent) {
        _randomHoursPercent = Math.max(0, Math.min(100, percent));
        _randomHoursPercentTextView.setText(String.format("%d%%", _randomHoursPercent));
    }

    public void onClickRandomHoursUpButton(View view) {
        setRandomHoursPercent(_randomHoursPercent + RANDOM_HOURS_STEP);
    }

    public void onLongClickRandomHoursUpButton(View view) {
        setRandomHoursPercent(_randomHoursPercent + RANDOM_HOURS_LONG_STEP);
    }

    public void onClickRandomHoursDownButton(View view) {
        setRandomHoursPercent(_randomHoursPercent - RANDOM_HOURS_STEP);
    }

    public void onLongClickRandomHoursDownButton(View view) {
        setRandomHoursPercent(_randomHoursPercent - RANDOM_HOURS_LONG_STEP);
    }

    /**
     * Ticks a random set of hours, as many as the percent of 24 (rounded), and unticks the rest.
     */
    public void onClickRandomHoursButton(View view) {
        List<CheckBox> hours = new ArrayList<>(Arrays.asList(getHourCheckBoxes()));
        Collections.shuffle(hours);
        int ticked = Math.round(24 * _randomHoursPercent / 100f);
        for (int i = 0; i < hours.size(); i++) {
            hours.get(i).setChecked(i < ticked);
        }
        _selectHoursLayout.setVisibility(View.VISIBLE);
    }

    public void onClickShowHoursButton(View view) {
        _selectHoursLayout.setVisibility(View.VISIBLE);
    }

    public void onClickHideHoursButton(View view) {
        _selectHoursLayout.setVisibility(View.GONE);
    }

    public void onClickSelectDestinationButton(View view) {
        DestinationFragment.newInstance(-1).show(getSupportFragmentManager(), "destinationPicker");
    }

    /**
     * The picked destination is appended to those typed.
     */
    @Override
    public void onSelectDestination(int index) {
        String destination = Destinations.getDestinationAtIndex(index).getName();
        String destinations = _destinationListEdit.getText().toString().trim();
        _destinationListEdit.setText(TextUtils.isEmpty(destinations) ? destination : destinations + ", " + destination);
    }

    /**
     * Saves only when every field is valid; each fault shows a toast and keeps the screen open.
     */
    public void onClickSaveScheduleButton(View view) {
        try {
            List<String> destinations = parseDestinations();
            CheckBox[] hours = getHourCheckBoxes();
            boolean anyHour = false;
            for (CheckBox hour : hours) {
                anyHour |= hour.isChecked();
            }
            if (!anyHour) {
                throw new Exception("you must send for at least one hour");
            }
            validateAndApply();

            Schedule schedule = getSchedule();
            schedule.setDestinationList(destinations);
            for (int hour = 0; hour < 24; hour++) {
                schedule.setSendHour(hour, hours[hour].isChecked());
            }
            schedule.setSendHoursRandom(_randomHoursPercent);
            schedule.setEnabled(_checkboxEnableSchedule.isChecked());
            MyApp.getInstance().updateSchedule(schedule);
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception ex) {
            showToast(ex.getMessage());
        }
    }

    public void onClickDeleteScheduleButton(View view) {
        DialogHelper.dialogYesNo(this, "Are you sure you want to delete the schedule?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApp.getInstance().deleteSchedule(getSchedule());
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, null);
    }

    /**
     * Comma-separated destinations, each at least 5 digits and starting with its country code.
     */
    private List<String> parseDestinations() throws Exception {
        String destinationListString = _destinationListEdit.getText().toString().trim();
        if (TextUtils.isEmpty(destinationListString)) {
            throw new Exception("you must enter a destination");
        }
        List<String> destinations = new ArrayList<>(Arrays.asList(destinationListString.split("\\s*,\\s*")));
        for (String destination : destinations) {
            if (destination.length() < 5) {
                throw new Exception(String.format("destination %s is probably invalid", destination));
            }
            if (!destination.matches("\\d+")) {
                throw new Exception(String.format("destination %s should only contain digits", destination));
            }
            if (destination.startsWith("0")) {
                throw new Exception(String.format("destination %s should start with country code", destination));
            }
        }
        return destinations;
    }

    /**
     * The minimum and maximum typed for one setting, e.g. "send count": both whole numbers, the
     * maximum above 0 and not below the minimum.
     */
    protected static int[] parseRange(EditText minimumEdit, EditText maximumEdit, String name) throws Exception {
        int minimum = parseNumber(minimumEdit, "minimum " + name);
        int maximum = parseNumber(maximumEdit, "maximum " + name);
        if (maximum <= 0) {
            throw new Exception(String.format("maximum %s %d should be > 0", name, maximum));
        }
        if (maximum < minimum) {
            throw new Exception(String.format("maximum %s %d should be >= minimum %s %d", name, maximum, name, minimum));
        }
        return new int[] {minimum, maximum};
    }

    private static int parseNumber(EditText edit, String name) throws Exception {
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            throw new Exception(String.format("you must enter a %s", name));
        }
        if (!text.matches("\\d+")) {
            throw new Exception(String.format("%s %s should only contain digits", name, text));
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            throw new Exception(String.format("%s %s is invalid", name, text));
        }
    }
}
