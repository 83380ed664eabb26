/*
 * Composes an SMS to one or more recipients and hands each recipient to SmsManager.send. onCreate
 * can pre-fill the destination and body from the launching intent's data URI. The send button
 * validates both fields, splits the destination into recipients, sends to each and finishes with
 * RESULT_OK. Back and the up arrow finish with RESULT_CANCELED and send nothing.
 */
package com.lanvidor.aitch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ActivitySmsCompose extends AppCompatActivity {

    @BindView(R.id.sms_compose_destination)
    EditText _destinationEditText;
    @BindView(R.id.sms_compose_message)
    EditText _messageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_compose);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // do not pop up soft-keyboard automatically
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // populate destination and message from URI, if present
        Intent intent = getIntent();
        // The scheme-specific part is split at the literal text "?body=". For example, "123
        // 456?body=hi " gives destination "123 456", stored as "123456" once spaces are removed,
        // and message "hi" after trimming. Without "?body=", the whole part is the destination and
        // the message stays null.
        Uri uri = intent.getData();
        if (uri != null) {
            String schemeSpecificPart = uri.getSchemeSpecificPart();
            String [] parts = schemeSpecificPart.split("\\?body=");
            String destination = null;
            String message = null;
            if (parts.length > 0) {
                destination = parts[0];
                if (parts.length > 1) {
                    message = parts[1];
                }
            }

            if (!TextUtils.isEmpty(destination)) {
                destination = destination.trim();
                if (destination.length() > 0) {
                    destination = destination.replaceAll(" ", "");
                    _destinationEditText.setText(destination);
                }

                // The message is copied in only when the destination is non-empty, because this
                // check sits inside the destination branch.
                if (!TextUtils.isEmpty(message)) {
                    message = message.trim();
                    if (message.length() > 0) {
                        _messageEditText.setText(message);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                backHandler();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * runOnUiThread shows the toast at once when called from the UI thread, and otherwise posts it
     * to that thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.sms_send_button)
    public void onClickSmsSendButton(View view)
    {
        String destination = _destinationEditText.getText().toString();
        String message = _messageEditText.getText().toString();

        // The emptiness check ignores dashes, whitespace and separators, so a destination of " -,
        // " counts as empty. The message is tested as typed, so a message of only spaces passes.
        if (TextUtils.isEmpty(destination.replaceAll("[-\\s,;:]", ""))) {
            showToast("you must enter a destination");
        } else if (TextUtils.isEmpty(message)) {
            showToast("you must really enter a message");
        } else {
            // separators are commas, semicolons and colons
            // remove all spaces and dashes
            destination = destination.replaceAll("[-\\s]", "");

            // split to recipients
            destination = destination.replaceAll("[,;:]+", ","); // group all separators to a single comma
            String[] destinationArray = destination.split(",");
            for (String recipient : destinationArray) {
                // A leading separator yields an empty first element, which is skipped here. A
                // number entered twice is sent twice.
                if (!recipient.isEmpty())
                    SmsManager.send(this, recipient, message);
            }

            // Finishes once the loop ends. Nothing here inspects the outcome of the send calls.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
