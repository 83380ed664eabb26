/*
 * Acts as the process-wide hub of the app: it is built once per process, stores itself in a static
 * reference, and shares version data, telephony managers, a persistent install id, a network
 * request queue and the schedule list with the rest of the app. onCreate must run first, because
 * it initialises AppPreferences before reading the install id and schedules from it, and
 * getInstance returns null until then. Commands arrive as local broadcasts whose comma-separated
 * text is dispatched to start screens, exit, ping or drive the Scheduler. Every schedule change is
 * written back to AppPreferences, and an hourly Handler timer re-arms pings after each one
 * finishes.
 */
package com.lanvidor.aitch;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.lanvidor.aitch.R;
import com.lanvidor.aitch.api.Ping;
import com.lanvidor.aitch.data.AppAction;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.AppSettings;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.MessageTextFeed;
import com.lanvidor.aitch.data.Schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyApp extends Application {
    private final static String LOG_TAG = MyApp.class.getSimpleName();
    /**
     * Set in onCreate and never cleared, so getInstance is null only before the Application has
     * been created.
     */
    private static MyApp _instance;

    private String _packageName;
    private String _versionName;
    private int _versionCode;

    private TelephonyManager _telephonyManager;
    private SubscriptionManager _subscriptionManager;
    private String _installId;
    private MessageTextFeed _messageTextFeed;
    private DownloadManager _downloadManager;
    private AppSettings _appSettings;
    private LocalBroadcastManager _localBroadcastManager;
    /**
     * Pending actions in arrival order; appActionQueuePush adds to it and processAppActionQueue
     * drains it from the front.
     */
    private ArrayList<AppAction> _appActionQueue = new ArrayList<>();
    private RequestQueue _apiRequestQueue;

    /**
     * Used both when the channel is registered and when notifications are built, so the two always
     * name the same channel.
     */
    private String NOTIFICATION_CHANNEL_ID = "com.lanvidor.aitch";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour; the product fits in int before widening to long.
     */
    private final long PING_TIMER_INTERVAL_MILLIS = 1000 * 60 * 60;
    /**
     * Built while the Application object is constructed, so it posts to the main thread's looper.
     */
    private Handler pingTimerHandler = new Handler();
    private Runnable pingTimerRunnable = new Runnable() {
        @Override
        public void run() {
            startPing();
        }
    };

    /**
     * Handles only intents whose "task" extra is "SMS"; the "message" extra carries the command
     * text passed to processSystemMessage.
     */
    private BroadcastReceiver mNotificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String task = intent.getStringExtra("task");
            if ("SMS".equals(task)) {
                DailyStats dailyStats = DailyStats.getActiveDailyStats();

                String message = intent.getStringExtra("message");
                processSystemMessage(message);
            }
        }
    };

    /**
     * In-memory copy of the schedules, loaded from AppPreferences in onCreate; each method that
     * changes it saves the list again.
     */
    private ArrayList<Schedule> _schedules = new ArrayList<>();



    @Override
    public void onCreate() {
        // Assigned before super.onCreate so code reached during start-up can already use
        // getInstance.
        _instance = this;
        super.onCreate();
        // If the package lookup fails, the exception is swallowed and _versionName stays null and
        // _versionCode stays 0.
        try {
            _packageName = super.getPackageName();
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(_packageName, 0);
            _versionName = packageInfo.versionName;
            _versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        // Must come before the AppPreferences reads below (install id, schedules) and before the
        // managers that follow.
        AppPreferences.init(getApplicationContext());
        MessageTextFeed.create(getApplicationContext());
        com.lanvidor.aitch.SmsManager.create(getApplicationContext());
        CallManager.create(getApplicationContext());
        Scheduler.create(getApplicationContext());
        _downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        _telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            _subscriptionManager = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
        }

        // The id is made only when none is stored, then persisted, so it stays the same across
        // launches until the app's data is cleared.
        _installId = AppPreferences.getAppInstallId();
        if (TextUtils.isEmpty(_installId)) {
            _installId = UUID.randomUUID().toString();
            AppPreferences.setAppInstallId(_installId);
        }

        createNotificationChannel();

        _schedules = AppPreferences.getSchedulesList();

        _localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // Registered on the local broadcast manager, so only senders in this process reach it.
        _localBroadcastManager.registerReceiver(mNotificationBroadcastReceiver, new IntentFilter("com.lanvidor.aitch.NOTIFY"));

    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on production devices, so this cleanup runs only under
        // emulation.
        super.onTerminate();

        com.lanvidor.aitch.SmsManager.destroy(getApplicationContext());
        CallManager.destroy();

        stopPingTimer();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mNotificationBroadcastReceiver);
    }

    public static MyApp getInstance() {
        return _instance;
    }

    public String getMyAppPackageName() {
        return _packageName;
    }

    public int getVersionCode() {
        return _versionCode;
    }

    public String getVersionName() {
        return _versionName;
    }

    public TelephonyManager getTelephonyManager() {
        return _telephonyManager;
    }

    public SubscriptionManager getSubscriptionManager() {
        return _subscriptionManager;
    }

    /**
     * Compares the fully qualified class name of each running service with serviceClass; returns
     * false when none match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built lazily on first use, with Volley debug logging turned off before the queue exists.
     */
    public RequestQueue getApiRequestQueue() {
        if (_apiRequestQueue == null) {
            VolleyLog.DEBUG = false;
            _apiRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return _apiRequestQueue;
    }

    public <T> void addToApiRequestQueue(Request<T> req) {
        getApiRequestQueue().add(req);
    }

    public void cancelApiRequestQueue() {
        if (_apiRequestQueue != null) {
            // The filter accepts every request, so all queued and in-flight requests are
            // cancelled.
            _apiRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // The queue is started again after cancelling so later addToApiRequestQueue calls
            // still run.
            _apiRequestQueue.start();
        }
    }

    public String getDeviceCountryCode() {
        // Returned when neither the SIM nor the network gives a two-letter code, or when a lookup
        // throws. Example: a SIM ISO of "gb" becomes "GB".
        String countryCode = "00";

        try {
            String simCountry = _telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                countryCode = simCountry.toUpperCase();
            } else if (_telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = _telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    countryCode = networkCountry.toUpperCase();
                }
            }
        }
        catch (Exception e) { }

        return countryCode;
    }


    /**
     * Non-unique actions are always appended. For a unique action, the first queued entry with the
     * same getAction value decides the result: if the new action overwrites, the old one is
     * removed and the new one is appended; otherwise the new one is dropped. Example: queue [A1,
     * B] with a unique, overwriting A2 becomes [B, A2].
     */
    private void actionQueuePush(ArrayList<AppAction> queue, AppAction action) {
        if (action != null) {
            if (action.getIsUnique()) {
                boolean found = false;
                for (AppAction appAction : queue) {
                    if (appAction.getAction() == action.getAction()) {
                        if (action.shouldOverwrite()) {
                            // Removing inside the for-each is followed directly by break, so the
                            // iterator is never advanced after the change.
                            queue.remove(appAction);
                        } else {
                            found = true;
                        }
                        break;
                    }
                }

                if (!found) {
                    queue.add(action);
                }
            } else {
                queue.add(action);
            }
        }
    }

    private int actionQueueCount(ArrayList<AppAction> queue) {
        return queue.size();
    }

    /**
     * Performs actions first-in, first-out, removing each only after performer has handled it; a
     * null performer leaves the queue untouched.
     */
    private void processActionQueue(ArrayList<AppAction> queue, AppAction.AppActionPerformer performer) {
        if (performer != null) {
            while (queue.size() > 0) {
                AppAction appAction = queue.get(0);
                if (appAction != null) {
                    performer.performAppAction(appAction);
                    queue.remove(0);
                }
            }
        }
    }

    private void clearActionQueue(ArrayList<AppAction> queue) {
        queue.clear();
    }


    /**
     * The public queue methods below all work on the single _appActionQueue.
     */
    public void appActionQueuePush(AppAction action) {
        actionQueuePush(_appActionQueue, action);
    }

    public int appActionQueueCount() {
        return actionQueueCount(_appActionQueue);
    }

    public void processAppActionQueue(AppAction.AppActionPerformer performer) {
        processActionQueue(_appActionQueue, performer);
    }


    public String getInstallId() { return _installId; }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Aitch System";
            String description = "Aitch System Notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Registering a channel whose id already exists does not create a second one, so
            // running this on every start is harmless.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void sendNotification(String title, String message) {
        sendNotification(title, message, null);
    }

    public void sendNotification(String title, String message, String messageLineOne) {
        Intent intent = new Intent(this, ActivityMain.class);
        // Tapping opens ActivityMain; request code 0 with FLAG_ONE_SHOT makes the PendingIntent
        // usable once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        String notificationSoundFile = "android.resource://" + getMyAppPackageName() + "/" + R.raw.beep;
        Uri notificationSoundUri = Uri.parse(notificationSoundFile);
        NotificationCompat.Builder notificationBuilder;

        // An empty or null title falls back to the app name string.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.app_name);
        }

        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Expanded text is added only when messageLineOne is non-empty; otherwise only the single
        // content line shows.
        if (!TextUtils.isEmpty(messageLineOne)) {
            notificationBuilder.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle()
                    .bigText(messageLineOne));
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is always 0, so each notification replaces the one shown before it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    private void startPingTimer(long delay) {
        // Runs startPing once after delay; it does not repeat by itself, and donePing re-arms it.
        pingTimerHandler.postDelayed(pingTimerRunnable, delay);
    }

    private void stopPingTimer() {
        pingTimerHandler.removeCallbacks(pingTimerRunnable);
    }

    private void startPing() {
        // The error callback calls donePing, which records the time and schedules the next attempt
        // one hour later; the success callback does nothing here.
        new Ping(new Ping.PingListener() {
            @Override
            public void onPingSuccess() {
            }

            @Override
            public void onPingError(String code, String message) {
                donePing();
            }
        }).start();
    }

    /**
     * Stopping first ensures only one pending ping runnable exists before a new one is posted for
     * one hour ahead.
     */
    public void donePing() {
        AppPreferences.setPingTimeNow();
        stopPingTimer();
        startPingTimer(PING_TIMER_INTERVAL_MILLIS);
    }

    /**
     * Pings at once only when more than an hour has passed since the saved ping time; otherwise
     * nothing happens and no timer is armed. Example: last ping at 10:00 and now 11:30 gives an
     * expiry of 11:00, so a ping starts.
     */
    public void checkStartPing() {
        long now = System.currentTimeMillis();
        long lastPingMillis = AppPreferences.getPingTime();
        long expireMillis = lastPingMillis + PING_TIMER_INTERVAL_MILLIS;

        if (now > expireMillis) {
            // Cancels any pending timed ping so it cannot fire alongside this one.
            stopPingTimer();
            startPing();
        }
    }

    private void processSystemMessage(String message) {
        // The first comma-separated field selects the command; the rest are arguments. Unknown
        // commands are ignored.
        String[] messageValues = message.split(",");
        if (messageValues.length > 0) {
            if ("START".equals(messageValues[0])) {
                Intent intent = new Intent(this, ActivityMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("EXIT".equals(messageValues[0])) {
                // Ends the process at once; onTerminate and its cleanup do not run.
                System.exit(0);
            } else if ("PING".equals(messageValues[0])) {
                startPing();
            } else if ("SCHEDULER_START".equals(messageValues[0])) {
                Scheduler.start();
            } else if ("SCHEDULER_STOP".equals(messageValues[0])) {
                Scheduler.stop();
            } else if ("IDENTIFY_NUMBER".equals(messageValues[0])) {
                processSystemMessageIdentifyNumber(messageValues);
            }
        }
    }

    private void processSystemMessageIdentifyNumber(String[] messageValues) {
        Log.d(LOG_TAG, "processSystemMessageIdentifyNumber()");
        // Default number of auto checks passed to ActivityIdentifyNumber when none is given or it
        // cannot be parsed. Example: "IDENTIFY_NUMBER,3" gives 3; "IDENTIFY_NUMBER,x" keeps 6.
        int autoCheckCount = 6;

        if (messageValues.length > 1) {
            try {
                autoCheckCount = Integer.valueOf(messageValues[1]);
            } catch (Exception ex) {
            }
        }

        Intent intent = new Intent(getApplicationContext(), ActivityIdentifyNumber.class);
        // Needed because the activity is started from the Application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("update", true);
        intent.putExtra("autoCheckCount", autoCheckCount);
        startActivity(intent);
    }


    public ArrayList<Schedule> getSchedules() {
        return _schedules;
    }

    /**
     * Replaces the schedule with the same id in place, clearing that schedule's daily target in
     * the active DailyStats, or appends it when no id matches. Either way, the list is saved and
     * the update is flagged as required.
     */
    public void updateSchedule(Schedule scheduleUpdate) {
        boolean found = false;
        boolean saveSchedules = false;

        for(int schedulesIdx = 0; schedulesIdx < _schedules.size(); schedulesIdx++) {
            Schedule schedule = _schedules.get(schedulesIdx);

            if (schedule.getId() == scheduleUpdate.getId()) {
                found = true;
                saveSchedules = true;

                _schedules.set(schedulesIdx, scheduleUpdate);

                DailyStats dailyStats = DailyStats.getActiveDailyStats();
                dailyStats.clearDailyTargetForSchedule(scheduleUpdate);
                AppPreferences.setActiveDailyStats(dailyStats);

                break;
            }
        }

        if (!found) {
            _schedules.add(scheduleUpdate);
            saveSchedules = true;
        }

        if (saveSchedules) {
            AppPreferences.setSchedules(_schedules);
            AppPreferences.setScheduleUpdateNow();
            AppPreferences.setScheduleUpdateRequired(true);
        }
    }

    /**
     * When no schedule has a matching id, nothing is removed and nothing is saved.
     */
    public void deleteSchedule(Schedule scheduleDelete) {
        boolean saveSchedules = false;

        for(int schedulesIdx = 0; schedulesIdx < _schedules.size(); schedulesIdx++) {
            Schedule schedule = _schedules.get(schedulesIdx);

            if (schedule.getId() == scheduleDelete.getId()) {
                saveSchedules = true;

                _schedules.remove(schedulesIdx);
                break;
            }
        }

        if (saveSchedules) {
            AppPreferences.setSchedules(_schedules);
            AppPreferences.setScheduleUpdateNow();
            AppPreferences.setScheduleUpdateRequired(true);
        }
    }

    /**
     * Returns the first schedule whose id matches, or null when none does.
     */
    public Schedule getScheduleWithId(int scheduleId) {
        Schedule schedule = null;

        for(int schedulesIdx = 0; schedulesIdx < _schedules.size(); schedulesIdx++) {
            Schedule s = _schedules.get(schedulesIdx);
            if (s.getId() == scheduleId) {
                schedule = s;
                break;
            }
        }

        return schedule;
    }

    /**
     * Keeps the caller's list object itself as the new schedule list; the cast throws
     * ClassCastException if it is not an ArrayList. Unlike updateSchedule, it stores the given
     * update value and does not set the update-required flag.
     */
    public void replaceSchedules(int schedulesUpdate, List<Schedule> schedules) {
        _schedules = (ArrayList<Schedule>) schedules;

        AppPreferences.setSchedules(_schedules);
        AppPreferences.setScheduleUpdate(schedulesUpdate);

        DailyStats dailyStats = DailyStats.getActiveDailyStats();
        dailyStats.clearDailyTargetForSchedules(schedules);
        AppPreferences.setActiveDailyStats(dailyStats);
    }

    /**
     * Stops at the first enabled schedule; an empty list gives false.
     */
    public boolean haveEnabledSchedule() {
        boolean haveEnabledSchedule = false;

        if (_schedules.size() > 0) {
            for (int i = 0; i < _schedules.size(); i++) {
                if (_schedules.get(i).getEnabled()) {
                    haveEnabledSchedule = true;
                    break;
                }
            }
        }

        return haveEnabledSchedule;
    }



    /**
     * These broadcasts go through the local manager, so only receivers registered in this process
     * get them.
     */
    public void sendUpdateBroadcast(String info) {
        Intent intent = new Intent("com.lanvidor.aitch.UPDATE");
        intent.putExtra("info", info);

        _localBroadcastManager.sendBroadcast(intent);
    }
    public void sendSmsSentUpdateBroadcast() {
        Intent intent = new Intent("com.lanvidor.aitch.SMS_SENT_UPDATE");

        _localBroadcastManager.sendBroadcast(intent);
    }
    public void sendSmsInboxUpdateBroadcast() {
        Intent intent = new Intent("com.lanvidor.aitch.SMS_INBOX_UPDATE");

        _localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * Saves fileName in the public Downloads directory, with a system notification shown during
     * and after the download; the id returned by enqueue is not kept.
     */
    public void startDownload(String fileUrl, String fileName, String fileMime) {
        Uri downloadUri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType(fileMime);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        _downloadManager.enqueue(request);
    }


    /**
     * Each check below reports only whether the permission is granted now; none of them asks the
     * user for it.
     */
    public boolean gotSendSmsPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotMakeCallPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotReceiveSmsPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotReadSmsPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotWriteExternalStoragePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotReadPhoneStatePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean gotAccessCoarseLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so the call still has a view to take a window
        // token from.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

}
