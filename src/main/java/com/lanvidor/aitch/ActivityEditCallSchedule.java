package com.lanvidor.aitch;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvidor.aitch.data.CallSchedule;
import com.lanvidor.aitch.data.Schedule;

/**
 * Edits the call schedule whose id the intent's "scheduleId" names, or a new one: besides what all
 * schedules have, the minimum and maximum length of a call and of the day's calls, in minutes.
 */
public class ActivityEditCallSchedule extends ActivityEditSchedule {

    EditText _minimumCallLengthEdit;
    EditText _maximumCallLengthEdit;
    EditText _minimumDailyCallLengthEdit;
    EditText _maximumDailyCallLengthEdit;

    private CallSchedule _schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_call_schedule);
        ButterKnife.bind(this);

        _schedule = (CallSchedule) MyApp.getInstance().getScheduleWithId(getIntent().getIntExtra("scheduleId", -1));
        if (_schedule == null) {
            _schedule = new CallSchedule();
        } else {
            _minimumCallLengthEdit.setText(String.valueOf(_schedule.getMinimumCallLength()));
            _maximumCallLengthEdit.setText(String.valueOf(_schedule.getMaximumCallLength()));
            _minimumDailyCallLengthEdit.setText(String.valueOf(_schedule.getMinimumDailyCallLength()));
            _maximumDailyCallLengthEdit.setText(String.valueOf(_schedule.getMaximumDailyCallLength()));
        }
        showSchedule();
    }

    @Override
    protected Schedule getSchedule() {
        return _schedule;
    }

    @Override
    protected void validateAndApply() throws Exception {
        int[] callLength = parseRange(_minimumCallLengthEdit, _maximumCallLengthEdit, "call length");
        int[] dailyCallLength = parseRange(_minimumDailyCallLengthEdit, _maximumDailyCallLengthEdit, "daily call length");

        _schedule.setMinimumCallLength(callLength[0]);
        _schedule.setMaximumCallLength(callLength[1]);
        _schedule.setMinimumDailyCallLength(dailyCallLength[0]);
        _schedule.setMaximumDailyCallLength(dailyCallLength[1]);
    }
}
