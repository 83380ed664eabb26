/*
 * Places an outgoing call to a number for a set number of minutes, ends the call when an alarm
 * fires, and records how long the call lasted. One listener, made by create, watches the phone's
 * call state. Static fields hold one call's details and its status. The status goes from idle to
 * called when call dials, to in progress on off-hook, to hung up when hangup ends the call, and
 * back to idle when the phone reports idle. On that last step the elapsed seconds are added to the
 * running total and to the day's stats.
 */
package com.lanvidor.aitch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.DebugLog;

import java.lang.reflect.Method;
import java.util.Date;

// Register for phone state changes
// Make calls and hang them up after a set time

public class CallManager extends PhoneStateListener {

    private static final String LOG_TAG = CallManager.class.getSimpleName();

    // our call states
    private static final int CALL_STATUS_IDLE = 0;
    /**
     * Set by call right after dialing; only this status lets an off-hook event start timing.
     */
    private static final int CALL_STATUS_CALLED = 1;
    /**
     * Entered on off-hook after dialing, with _callStart holding that moment.
     */
    private static final int CALL_STATUS_IN_PROGRESS = 2;
    /**
     * Set only by hangup when it ends a call that was in progress; the next idle event still
     * records that call.
     */
    private static final int CALL_STATUS_HANGUP = 3;
    /**
     * Shared by the listener callback, call, hangup and canMakeCall; call is the only place that
     * moves it away from idle.
     */
    private static int _callStatus = CALL_STATUS_IDLE;

    /**
     * Stays null until create runs; isTelephonyEnabled and hangup both check for that.
     */
    private static TelephonyManager _telephonyManager;

    // the call we're making
    private static int _callScheduleId;
    private static String _callDestination;
    private static int _callLengthMinutes;
    /**
     * True from when an alarm is set until stopCallTimer cancels it; the alarm receiver hangs up
     * only while it is true.
     */
    private static boolean _callTimerActive = false;

    /**
     * Set on off-hook; the idle handler needs it to be non-null before it records the call's
     * length.
     */
    private static Date _callStart;

    // set at create
    private static Context _context;

    /**
     * Only one listener exists; destroy unregisters it but keeps it, so a later create registers
     * the same object again.
     */
    private static CallManager _instance;


    private CallManager(Context context) {
        _context = context;

        _telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Builds the listener only on the first call, but registers it every time.
     */
    public static void create(Context context) {
        Log.d(LOG_TAG, String.format("create()"));
        if (_instance == null) {
            _instance = new CallManager(context);
        }
        _instance.register();
    }

    public static void destroy() {
        Log.d(LOG_TAG, String.format("destroy()"));
        if (_instance != null) {
            _instance.unregister();
        }
    }

    private CallManager getInstance() {
        if (_instance == null) {
            throw new IllegalStateException("must call create first");
        }
        return _instance;
    }

    /**
     * False before create, and false whenever the SIM is not in the ready state.
     */
    public static boolean isTelephonyEnabled() {
        return _telephonyManager != null && _telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void register() {
        if (_context != null) {
            // Asks only for call state changes, which arrive in onCallStateChanged.
            _telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregister() {
        if (_context != null) {
            _telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.getInstance().add(String.format("onCallStateChanged(CALL_STATE_IDLE)"));

                // our call was in progress or has been hung up
                if (_callStatus == CALL_STATUS_IN_PROGRESS || _callStatus == CALL_STATUS_HANGUP) {
                    if (_callStatus == CALL_STATUS_IN_PROGRESS) {
                        DebugLog.getInstance().add(String.format("_callStatus(%d)==CALL_STATE_IN_PROGRESS", _callStatus));
                    } else {
                        DebugLog.getInstance().add(String.format("_callStatus(%d)==CALL_STATE_HANGUP", _callStatus));
                    }
                    Log.i(LOG_TAG, String.format("CALL_STATE_IDLE - in progress or hangup (%d)", _callStatus));
                    // The call can only be timed and attributed when both values are set;
                    // otherwise nothing is recorded, but the status still resets below.
                    if (_callDestination != null && _callStart != null) {
                        Date callEnd = new Date();
                        // Whole seconds, truncated: a call of 125900 ms gives 125.
                        long elapsed = (callEnd.getTime() - _callStart.getTime()) / 1000;

                        // get current daily stats
                        DailyStats dailyStats = AppPreferences.getActiveDailyStats();
                        if (dailyStats == null) {
                            // need to create a new one
                            dailyStats = DailyStats.createNewDailyStats(callEnd);
                        }

                        // The all-time total is updated before the daily stats, so it counts the
                        // call even when the day has rolled over.
                        long callsLength = AppPreferences.getCallsLength();
                        AppPreferences.setCallsLength(callsLength + elapsed);

                        // add call to daily stats
                        dailyStats.call(_callDestination, elapsed, _callScheduleId);

                        // The call is added to the stats that were loaded before the day check
                        // runs, so a call ending just after the day changes is stored in the day
                        // that gets archived.
                        if (!dailyStats.isCurrent(callEnd)) {
                            // daily stats needs to be archived and new one created
                            AppPreferences.archiveDailyStats(dailyStats);
                            dailyStats = DailyStats.createNewDailyStats(callEnd);
                        }
                        AppPreferences.setActiveDailyStats(dailyStats);

                        // need to update ui
                        MyApp.getInstance().sendUpdateBroadcast("update");

                    } else {
                        DebugLog.getInstance().add(String.format("_callStatus=%d, call not in progress", _callStatus));
                        Log.i(LOG_TAG, String.format("CALL_STATE_IDLE - not in progress (%d)", _callStatus));
                    }
                    // Reset after the recording attempt, whether or not anything was recorded, so
                    // a new call can be placed.
                    _callStatus = CALL_STATUS_IDLE;
                    DebugLog.getInstance().add(String.format("_callStatus(%d)=CALL_STATUS_IDLE", _callStatus));
                    // Cancels the hangup alarm when the call ended before the alarm fired, such as
                    // when the other side hung up.
                    stopCallTimer();
                } else {
                    // Idle events while idle or just dialed change nothing; a dialed call that
                    // never goes off-hook stays in the called status.
                    DebugLog.getInstance().add(String.format("_callStatus(%d)!=(CALL_STATUS_IN_PROGRESS||CALL_STATE_HANGUP)", _callStatus));
                }
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.getInstance().add(String.format("onCallStateChanged(CALL_STATE_OFFHOOK)"));
                if (_callStatus == CALL_STATUS_CALLED) {
                    DebugLog.getInstance().add(String.format("_callStatus(%d)==CALL_STATE_CALLED", _callStatus));
                    Log.i(LOG_TAG, "CALL_STATE_OFFHOOK - called");
                    // Timing starts when the line goes off-hook, which for an outgoing call is
                    // when dialing begins, not when the other side answers.
                    _callStart = new Date();
                    _callStatus = CALL_STATUS_IN_PROGRESS;
                    DebugLog.getInstance().add(String.format("_callStatus(%d)=CALL_STATE_IN_PROGRESS", _callStatus));
                } else {
                    // Off-hook from any other status, such as a call the user placed, is ignored
                    // and not timed.
                    DebugLog.getInstance().add(String.format("_callStatus(%d)!=CALL_STATE_CALLED", _callStatus));
                    Log.i(LOG_TAG, String.format("CALL_STATE_OFFHOOK - not called (%d)", _callStatus));
                }
                break;

            default:
                break;
        }
    }

    // make a call for defined period of minutes
    public static void call(String destination, int lengthMinutes, int callScheduleId) {
        DebugLog.getInstance().add(String.format("call(%s,%d,%d)", destination, lengthMinutes, callScheduleId));

        // Without permission nothing is dialed and the status is left as it was.
        if (MyApp.getInstance().gotMakeCallPermission()) {
            // Only one call runs at a time: a request made while a call is tracked is dropped, not
            // queued.
            if (_callStatus == CALL_STATUS_IDLE) {
                Log.d(LOG_TAG, String.format("call(%s,%d) - idle", destination, lengthMinutes));

                String dialString = destination;
                // A number without a leading plus gets one, so "123" is dialed as "tel:+123"; an
                // empty destination makes charAt throw.
                if (destination.charAt(0) != '+') {
                    // prepend plus
                    dialString = "+" + dialString;
                }
                String dial = "tel:" + dialString;

                Intent intentCall = new Intent(Intent.ACTION_CALL);
                // Needed because the stored context need not be an activity, and starting an
                // activity from outside one requires a new task.
                intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intentCall.setData(Uri.parse(dial));
                _context.startActivity(intentCall);

                // The stored destination keeps its original form, without any added plus, and this
                // is the form the stats record.
                _callDestination = destination;
                _callLengthMinutes = lengthMinutes;
                _callScheduleId = callScheduleId;
                // The status becomes called only after the dial intent is sent, so the off-hook
                // event that follows finds it and starts timing.
                _callStatus = CALL_STATUS_CALLED;
                DebugLog.getInstance().add(String.format("_callStatus(%d)=CALL_STATUS_CALLED", _callStatus));

                // The alarm is counted from now, so the dialing time is part of the call length.
                startCallTimer(lengthMinutes);

            } else {
                DebugLog.getInstance().add(String.format("_callStatus(%d)!=CALL_STATUS_IDLE", _callStatus));
                Log.d(LOG_TAG, String.format("call(%s,%d) - not idle(%d)", destination, lengthMinutes, _callStatus));
            }
        } else {
            DebugLog.getInstance().add(String.format("no call permission"));
            Log.d(LOG_TAG, String.format("call(%s,%d) - no call permission", destination, lengthMinutes));
        }
    }

    // end the current call through the hidden ITelephony interface
    public static boolean hangup(Context context) {
        // Returns true only if the reflective endCall ran without throwing; a null telephony
        // manager is turned into an exception so that the same catch reports false.
        DebugLog.getInstance().add("hangup()");
        Log.d(LOG_TAG, String.format("hangup()"));
        boolean success = false;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.lanvidor.aitch:HANGUP");
        // A partial wake lock keeps the CPU running while the call is ended, because this can run
        // from a wake-up alarm; finally releases the lock on every path.
        wakeLock.acquire();

        try {
            if (_telephonyManager != null) {
                success = true;
                Method m;

                // getITelephony is looked up on the manager's runtime class; if it is missing or
                // not accessible, the exception gives a false result.
                m = Class.forName(_telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                Object telephonyInterface = m.invoke(_telephonyManager);

                m = Class.forName(telephonyInterface.getClass().getName()).getDeclaredMethod("endCall");
                m.invoke(telephonyInterface);

                // Only an in-progress call is marked as hung up; from any other status the call is
                // ended but the status is left unchanged.
                if (_callStatus == CALL_STATUS_IN_PROGRESS) {
                    DebugLog.getInstance().add(String.format("_callStatus(%d)==CALL_STATUS_IN_PROGRESS", _callStatus));
                    _callStatus = CALL_STATUS_HANGUP;
                    DebugLog.getInstance().add(String.format("_callStatus(%d)=CALL_STATUS_HANGUP", _callStatus));
                } else {
                    DebugLog.getInstance().add(String.format("_callStatus(%d)!=CALL_STATUS_IN_PROGRESS", _callStatus));
                }

            } else {
                throw new Exception("not initialised");
            }
        } catch (Exception e) {
            success = false;
            DebugLog.getInstance().add(String.format("EXCEPTION:%s", e.toString()));
            Log.d(LOG_TAG, "hangup EXCEPTION: " + e.toString());
        } finally {
            wakeLock.release();
        }

        return success;
    }

    /**
     * True only when no call is tracked; a dialed call that has not reached off-hook, or one
     * waiting for its idle event, counts as busy.
     */
    public static boolean canMakeCall() {
        return _callStatus == CALL_STATUS_IDLE;
    }


    /**
     * Schedules one wake-up alarm that broadcasts to HangupBroadcastReceiver after the given
     * number of minutes.
     */
    private static void startCallTimer(int minutes) {
        Log.d(LOG_TAG, String.format("startCallTimer(%d)", minutes));

        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        Intent receiverIntent = new Intent(_context, HangupBroadcastReceiver.class);
        // Request code 0 and an intent for the same receiver are used here and in stopCallTimer,
        // so both get the same PendingIntent and cancel finds this alarm; setting it again
        // replaces any earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, receiverIntent, 0);
        // Wall-clock time: 5 minutes gives now plus 5 * 60 * 1000 = 300000 ms.
        long triggerTimeMillis = System.currentTimeMillis() + (minutes * 60 * 1000);

        // From API level M on, setAndAllowWhileIdle lets the alarm fire while the device is idle;
        // older levels use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pendingIntent);
        }

        _callTimerActive = true;
    }

    private static void stopCallTimer() {
        // Skips the cancel when no alarm was set.
        if (_callTimerActive == true) {
            Log.d(LOG_TAG, String.format("stopCallTimer() - active"));

            Intent receiverIntent = new Intent(_context, HangupBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, 0, receiverIntent, 0);
            AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            _callTimerActive = false;

        } else {
            Log.d(LOG_TAG, String.format("stopCallTimer() - not active"));
        }
    }

    // Alarm is used to hangup after the correct length of time
    public static class HangupBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An alarm that fires after stopCallTimer has cleared the flag, or in a new process
            // where the flag starts as false, does not hang up.
            if (_callTimerActive == true) {
                hangup(context);
            }
        }
    }

}
