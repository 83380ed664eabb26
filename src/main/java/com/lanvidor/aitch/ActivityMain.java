package com.lanvidor.aitch;

import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.callerex.DialogHelper;
import com.callerex.Utility;
import com.lanvidor.aitch.data.AppAction;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.DebugLog;

import java.util.ArrayList;

/**
 * The launcher screen: the handset's details, the SMS count and calls length against their limits,
 * today's stats, the default SMS app and the scheduler. Its drawer opens the test destinations and
 * telephony screens and holds the debug log and notification settings. It performs the app actions
 * that the server queues.
 */
public class ActivityMain extends AppCompatActivity implements AppAction.AppActionPerformer {

    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_DEFAULT_SMS_APP = 2;

    // bound by ActivityMain_ViewBinding
    Toolbar _toolbar;
    DrawerLayout _drawerLayout;
    View _defaultSmsAppNoView;
    ImageButton _changeDefaultSmsAppButton;
    View _defaultSmsAppYesView;
    View _defaultSmsAppNAView;
    TextView _handsetIdentifierTextView;
    ImageButton _editHandsetIdentifierButton;
    TextView _handsetNumberTextView;
    ImageButton _identifyNumberButton;
    TextView _handsetNetworkCountryTextView;
    TextView _handsetNetworkTextView;
    TextView _handsetNetworkRoamCountryTextView;
    TextView _handsetNetworkRoamTextView;
    LinearLayout _countSmsLayout;
    TextView _countSmsText;
    TextView _countSmsLimitText;
    LinearLayout _countCallsLengthLayout;
    TextView _countCallsLengthText;
    TextView _countCallsLimitText;
    Button _startScheduleButton;
    Button _stopScheduleButton;
    TextView _dailyStatsDateText;
    TextView _dailyStatsSmsSentText;
    TextView _dailyStatsCallsLengthText;

    private BroadcastReceiver _updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
            MyApp.getInstance().processAppActionQueue(ActivityMain.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(_toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, _drawerLayout, _toolbar, R.string.drawer_open, R.string.drawer_close);
        _drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        setUpDrawer();

        LocalBroadcastManager.getInstance(this).registerReceiver(_updateReceiver, new IntentFilter("com.lanvidor.aitch.UPDATE"));

        requestMissingPermissions();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(_updateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        MyApp.getInstance().checkStartPing();
        MyApp.getInstance().processAppActionQueue(this);
    }

    private void requestMissingPermissions() {
        MyApp app = MyApp.getInstance();
        ArrayList<String> missing = new ArrayList<>();
        if (!app.gotSendSmsPermission()) missing.add(android.Manifest.permission.SEND_SMS);
        if (!app.gotReceiveSmsPermission()) missing.add(android.Manifest.permission.RECEIVE_SMS);
        if (!app.gotReadSmsPermission()) missing.add(android.Manifest.permission.READ_SMS);
        if (!app.gotMakeCallPermission()) missing.add(android.Manifest.permission.CALL_PHONE);
        if (!app.gotReadPhoneStatePermission()) missing.add(android.Manifest.permission.READ_PHONE_STATE);
        if (!app.gotAccessCoarseLocationPermission()) missing.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!app.gotWriteExternalStoragePermission()) missing.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * The drawer's two screens and its three ticks, each tick showing and setting its setting.
     */
    private void setUpDrawer() {
        findViewById(R.id.drawerTestDestinations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(ActivityMain.this, ActivityTestDestinations.class));
            }
        });
        findViewById(R.id.drawerTelephony).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(ActivityMain.this, ActivityTelephony.class));
            }
        });

        CheckBox debugLog = findViewById(R.id.drawerDebugLog);
        debugLog.setChecked(DebugLog.getInstance().getEnabled());
        debugLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                DebugLog.getInstance().setEnabled(checked);
            }
        });
        CheckBox systemNotifications = findViewById(R.id.drawerSystemNotifications);
        systemNotifications.setChecked(AppPreferences.getSystemNotifications());
        systemNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppPreferences.setSystemNotifications(checked);
            }
        });
        CheckBox sendSystemMessage = findViewById(R.id.drawerSendSystemMessage);
        sendSystemMessage.setChecked(AppPreferences.getSendSystemMessage());
        sendSystemMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppPreferences.setSendSystemMessage(checked);
            }
        });
    }

    private static String valueOrNotSet(String value) {
        return TextUtils.isEmpty(value) ? "not set" : value;
    }

    /**
     * Seconds as minutes and seconds, e.g. 754 gives "12:34".
     */
    private static String formatCallsLength(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    private void refresh() {
        _handsetIdentifierTextView.setText(valueOrNotSet(AppPreferences.getHandsetIdentifier()));
        String msisdn = AppPreferences.getFormattedHandsetMsisdn();
        _handsetNumberTextView.setText((msisdn != null) ? "+" + msisdn : valueOrNotSet(AppPreferences.getHandsetMsisdn()));
        _handsetNetworkCountryTextView.setText(valueOrNotSet(AppPreferences.getHandsetNetworkCountry()));
        _handsetNetworkTextView.setText(valueOrNotSet(AppPreferences.getHandsetNetwork()));
        _handsetNetworkRoamCountryTextView.setText(valueOrNotSet(AppPreferences.getHandsetNetworkRoamCountry()));
        _handsetNetworkRoamTextView.setText(valueOrNotSet(AppPreferences.getHandsetNetworkRoam()));

        // A limit of 0 means none; a count that has reached its limit stands out.
        int smsCount = AppPreferences.getSmsCount();
        int smsLimit = AppPreferences.getSmsLimit();
        _countSmsText.setText(String.valueOf(smsCount));
        _countSmsLimitText.setText((smsLimit > 0) ? String.valueOf(smsLimit) : "no limit");
        showLimitReached(_countSmsLayout, smsLimit > 0 && smsCount >= smsLimit);

        long callsLength = AppPreferences.getCallsLength();
        int callsLimit = AppPreferences.getCallsLengthLimit();
        _countCallsLengthText.setText(formatCallsLength(callsLength));
        _countCallsLimitText.setText((callsLimit > 0) ? formatCallsLength(callsLimit * 60L) : "no limit");
        showLimitReached(_countCallsLengthLayout, callsLimit > 0 && callsLength >= callsLimit * 60L);

        DailyStats dailyStats = DailyStats.getActiveDailyStats();
        _dailyStatsDateText.setText(Utility.formatDateTime(dailyStats.getDate()).substring(0, 10));
        _dailyStatsSmsSentText.setText(String.valueOf(dailyStats.getTotalSent()));
        _dailyStatsCallsLengthText.setText(formatCallsLength(dailyStats.getTotalCallSeconds()));

        boolean applicable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        boolean isDefault = applicable && getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this));
        _defaultSmsAppNAView.setVisibility(applicable ? View.GONE : View.VISIBLE);
        _defaultSmsAppYesView.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        _defaultSmsAppNoView.setVisibility(applicable && !isDefault ? View.VISIBLE : View.GONE);

        boolean running = Scheduler.isRunning();
        _startScheduleButton.setEnabled(!running);
        _stopScheduleButton.setEnabled(running);
    }

    private void showLimitReached(View layout, boolean reached) {
        layout.setBackgroundColor(reached ? ContextCompat.getColor(this, R.color.limitReached) : Color.TRANSPARENT);
    }

    /**
     * Asks Android to make this the default SMS app: through the SMS role from API 29, before that
     * through the change-default intent.
     */
    public void onClickChangeDefaultSmsAppButton(View view) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
        }
        startActivityForResult(intent, REQUEST_CODE_DEFAULT_SMS_APP);
    }

    public void onClickEditHandsetidentifierButton(View view) {
        startActivity(new Intent(this, ActivityHandsetDetails.class));
    }

    public void onClickIdentifyNumberButton(View view) {
        Intent intent = new Intent(this, ActivityIdentifyNumber.class);
        intent.putExtra("update", true);
        startActivity(intent);
    }

    public void onClickStartScheduleButton(View view) {
        if (MyApp.getInstance().haveEnabledSchedule()) {
            Scheduler.start();
            refresh();
        } else {
            DialogHelper.dialog(this, "There is no enabled schedule to run", "ok");
        }
    }

    public void onClickStopScheduleButton(View view) {
        Scheduler.stop();
        refresh();
    }

    public void onClickViewSchedulesButton(View view) {
        startActivity(new Intent(this, ActivityScheduleList.class));
    }

    public void onClickCountResetButton(View view) {
        DialogHelper.dialogYesNo(this, "Reset the SMS count and the calls length?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.setSmsCount(0);
                AppPreferences.setCallsLength(0);
                refresh();
            }
        }, null);
    }

    public void onClickCountMaxButton(View view) {
        startActivity(new Intent(this, ActivitySetLimits.class));
    }

    @Override
    public void performAppAction(AppAction action) {
        switch (action.getAction()) {
            case AppAction.ACTION_SHOW_MESSAGE:
                DialogHelper.dialog(this, action.getParam("message", ""), "ok");
                break;
            case AppAction.ACTION_EXIT:
                String message = action.getParam("message", (String) null);
                if (TextUtils.isEmpty(message)) {
                    finish();
                } else {
                    DialogHelper.dialog(this, message, "ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                break;
            case AppAction.ACTION_SHOW_DESTINATION_MESSAGES:
                startActivity(new Intent(this, ActivityDestinationMessages.class));
                break;
            default:
                // ACTION_SHOW_UNSHIELDED_NUMBERS: this app has no such screen.
                break;
        }
    }
}
