/*
 * Lets the user edit two stored limits, one for SMS count and one for call length, each paired
 * with a checkbox that, when checked, makes the saved value 0. onCreate reads both values from
 * AppPreferences and sets each checkbox and text field to match, and the checkbox handlers clear
 * or enable the matching field. Save validates both fields before writing either one, then returns
 * RESULT_OK. Back, the up arrow and cancel all return RESULT_CANCELED without saving.
 */
package com.lanvidor.aitch;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callerex.DialogHelper;
import com.lanvidor.aitch.data.AppPreferences;

public class ActivitySetLimits extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. They are null until then, so any access must come
     * after that call.
     */
    @BindView(R.id.limitSmsCheckBox)
    CheckBox _limitSmsCheckbox;
    @BindView(R.id.limitSmsEditText)
    EditText _limitSmsEditText;
    @BindView(R.id.limitCallsCheckBox)
    CheckBox _limitCallsCheckbox;
    @BindView(R.id.limitCallsEditText)
    EditText _limitCallsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_limits);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // do not pop up soft-keyboard automatically
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A stored value of 0 or less is shown as a checked box with an empty, disabled field. A
        // positive value such as 30 is shown as an unchecked box with "30" in an enabled field.
        int smsLimit = AppPreferences.getSmsLimit();
        if (smsLimit <= 0) {
            _limitSmsCheckbox.setChecked(true);
            _limitSmsEditText.setText("");
            _limitSmsEditText.setEnabled(false);
        } else {
            _limitSmsCheckbox.setChecked(false);
            _limitSmsEditText.setText(String.valueOf(smsLimit));
            // Places the cursor after the last digit, so typing appends to the value instead of
            // inserting at the start.
            _limitSmsEditText.setSelection(_limitSmsEditText.getText().length());
            _limitSmsEditText.setEnabled(true);
        }

        int callsLimit = AppPreferences.getCallsLengthLimit();
        if (callsLimit <= 0) {
            _limitCallsCheckbox.setChecked(true);
            _limitCallsEditText.setText("");
            _limitCallsEditText.setEnabled(false);
        } else {
            _limitCallsCheckbox.setChecked(false);
            _limitCallsEditText.setText(String.valueOf(callsLimit));
            _limitCallsEditText.setSelection(_limitCallsEditText.getText().length());
            _limitCallsEditText.setEnabled(true);
        }
    }

    /**
     * Routes the system back button through backHandler, so it cancels the same way as the up
     * arrow and the cancel button.
     */
    @Override
    public void onBackPressed() {
        backHandler();
    }

    /**
     * Only the up arrow (android.R.id.home) is handled here. Other items fall through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                backHandler();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard before finishing and reports RESULT_CANCELED. Nothing is written to
     * preferences.
     */
    private void backHandler() {
        MyApp.hideKeyboard(this);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The click arrives after the checkbox has toggled, so isChecked already holds the new state.
     * Checking clears and disables the field; unchecking enables it and moves focus and the cursor
     * to its end.
     */
    @OnClick(R.id.limitSmsCheckBox)
    public void onClickLimitSmsCheckBox(View view)
    {
        if (_limitSmsCheckbox.isChecked()) {
            _limitSmsEditText.setText("");
            _limitSmsEditText.setEnabled(false);
        } else {
            _limitSmsEditText.setEnabled(true);
            _limitSmsEditText.setSelection(_limitSmsEditText.getText().length());
            _limitSmsEditText.requestFocus();
        }
    }

    @OnClick(R.id.limitCallsCheckBox)
    public void onClickLimitCallsCheckBox(View view)
    {
        if (_limitCallsCheckbox.isChecked()) {
            _limitCallsEditText.setText("");
            _limitCallsEditText.setEnabled(false);
        } else {
            _limitCallsEditText.setEnabled(true);
            _limitCallsEditText.setSelection(_limitCallsEditText.getText().length());
            _limitCallsEditText.requestFocus();
        }
    }

    @OnClick(R.id.saveLimitsButton)
    public void onClickSaveLimitsButton(View view)
    {
        // Each validation failure throws an Exception whose message becomes the dialog text in the
        // catch below, and the screen then stays open.
        try {
            // Stays 0 when the box is checked, so a checked box saves a limit of 0.
            int smsLimit = 0;
            if (!_limitSmsCheckbox.isChecked()) {
                String smsLimitStr = _limitSmsEditText.getText().toString();
                if (TextUtils.isEmpty(smsLimitStr)) {
                    throw new Exception("you must enter an SMS limit");
                }

                try {
                    // For example, "25" parses to 25. "0" or "-3" parse but fail the positive
                    // check. "abc", or a value past int range such as "3000000000", throws
                    // NumberFormatException, which becomes "invalid SMS limit". The positive-check
                    // Exception is not a NumberFormatException, so it passes this catch unchanged.
                    smsLimit = Integer.parseInt(smsLimitStr);
                    if (smsLimit <= 0) {
                        throw new Exception("SMS limit must be greater than 0");
                    }
                } catch (NumberFormatException e) {
                    throw new Exception("invalid SMS limit");
                }
            }

            int callsLimit = 0;
            if (!_limitCallsCheckbox.isChecked()) {
                String callsLimitStr = _limitCallsEditText.getText().toString();
                if (TextUtils.isEmpty(callsLimitStr)) {
                    throw new Exception("you must enter a calls length limit");
                }

                try {
                    callsLimit = Integer.parseInt(callsLimitStr);
                    if (callsLimit <= 0) {
                        throw new Exception("call length limit must be greater than 0");
                    }
                } catch (NumberFormatException e) {
                    throw new Exception("invalid calls length limit");
                }
            }

            // Both values are written only after both have passed validation, so a bad calls limit
            // leaves the stored SMS limit unchanged.
            AppPreferences.setSmsLimit(smsLimit);
            AppPreferences.setCallsLengthLimit(callsLimit);

            MyApp.hideKeyboard(this);
            // RESULT_OK is reported only on this path, after both limits have been stored.
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            DialogHelper.dialog(this, e.getMessage(), "ok");
        }
    }

    @OnClick(R.id.cancelLimitsButton)
    public void onClickCancelLimitsButton(View view)
    {
        backHandler();
    }
}
