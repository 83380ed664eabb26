package com.lanvidor.aitch;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanvidor.aitch.data.Schedule;
import com.lanvidor.aitch.data.SmsSchedule;

/**
 * Edits the sms schedule whose id the intent's "scheduleId" names, or a new one: besides what all
 * schedules have, the daily minimum and maximum send counts, the message start text and whether
 * messages are enciphered.
 */
public class ActivityEditSmsSchedule extends ActivityEditSchedule {

    EditText _minimumSendCountEdit;
    EditText _maximumSendCountEdit;
    EditText _messageStartText;
    CheckBox _checkboxEncryptMessages;

    private SmsSchedule _schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sms_schedule);
        ButterKnife.bind(this);

        _schedule = (SmsSchedule) MyApp.getInstance().getScheduleWithId(getIntent().getIntExtra("scheduleId", -1));
        if (_schedule == null) {
            _schedule = new SmsSchedule();
        } else {
            _minimumSendCountEdit.setText(String.valueOf(_schedule.getMinimumDailySendCount()));
            _maximumSendCountEdit.setText(String.valueOf(_schedule.getMaximumDailySendCount()));
        }
        _messageStartText.setText(_schedule.getMessageStartText());
        _checkboxEncryptMessages.setChecked(_schedule.getEncryptMessages());
        showSchedule();
    }

    @Override
    protected Schedule getSchedule() {
        return _schedule;
    }

    @Override
    protected void validateAndApply() throws Exception {
        int[] sendCount = parseRange(_minimumSendCountEdit, _maximumSendCountEdit, "send count");

        _schedule.setMinimumDailySendCount(sendCount[0]);
        _schedule.setMaximumDailySendCount(sendCount[1]);
        _schedule.setMessageStartText(_messageStartText.getText().toString());
        _schedule.setEncryptMessages(_checkboxEncryptMessages.isChecked());
    }
}
