package com.lanvidor.aitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvidor.aitch.data.DebugLog;

/**
 * Sends SMS through Android's SmsManager and hands the text of each received SMS to MyApp as the
 * local broadcast com.lanvidor.aitch.NOTIFY (task "SMS", extra "message"), where it may be a
 * command.
 */
public class SmsManager {
    private static final String LOG_TAG = SmsManager.class.getSimpleName();

    private static BroadcastReceiver _smsReceivedReceiver;

    public static void create(Context context) {
        Log.d(LOG_TAG, "create()");
        _smsReceivedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A long SMS arrives in parts, one PDU each.
                Bundle extras = intent.getExtras();
                Object[] pdus = (extras != null) ? (Object[]) extras.get("pdus") : null;
                if (pdus != null) {
                    StringBuilder text = new StringBuilder();
                    for (Object pdu : pdus) {
                        text.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
                    }
                    DebugLog.getInstance().add(String.format("sms received(%s)", text));

                    Intent notify = new Intent("com.lanvidor.aitch.NOTIFY");
                    notify.putExtra("task", "SMS");
                    notify.putExtra("message", text.toString());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(notify);
                }
            }
        };
        context.registerReceiver(_smsReceivedReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    public static void destroy(Context context) {
        Log.d(LOG_TAG, "destroy()");
        if (_smsReceivedReceiver != null) {
            context.unregisterReceiver(_smsReceivedReceiver);
            _smsReceivedReceiver = null;
        }
    }

    /**
     * Nothing is sent without the SEND_SMS permission. A text too long for one SMS goes in parts.
     */
    public static void send(Context context, String destination, String text) {
        if (MyApp.getInstance().gotSendSmsPermission()) {
            android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
            if (SmsMessage.calculateLength(text, false)[0] > 1) {
                smsManager.sendMultipartTextMessage(destination, null, smsManager.divideMessage(text), null, null);
            } else {
                smsManager.sendTextMessage(destination, null, text, null, null);
            }
            DebugLog.getInstance().add(String.format("sms sent(%s,%s)", destination, text));
        } else {
            DebugLog.getInstance().add(String.format("no send sms permission(%s)", destination));
        }
    }
}
