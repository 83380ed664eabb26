package com.lanvidor.aitch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.callerex.Utility;
import com.lanvidor.aitch.data.AppPreferences;
import com.lanvidor.aitch.data.CallSchedule;
import com.lanvidor.aitch.data.DailyStats;
import com.lanvidor.aitch.data.MessageTextFeed;
import com.lanvidor.aitch.data.Schedule;
import com.lanvidor.aitch.data.SmsSchedule;

import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The 5-minute alarm that runs the schedules: each hit moves every enabled schedule, inside its send
 * hours, towards its daily target.
 */
public class Scheduler extends BroadcastReceiver {
  public static final String LOG_TAG = Scheduler.class.getSimpleName();

  private static int HIT_FREQUENCY_MINUTES = 5;

  /**
   * Static and set once by create(); start, stop and isRunning dereference it, so create must run
   * first.
   */
  private static Context _context;

  private Scheduler(Context context) {
    _context = context;
  }

  /**
   * The system instantiates this receiver itself, which needs a public no-argument constructor.
   */
  public Scheduler() {
    super();
  }

  public static void create(Context context) {
    Log.d(LOG_TAG, String.format("create()"));
    if (_context == null)
      _context = context;

  }

  public static void destroy() {
    Log.d(LOG_TAG, String.format("destroy()"));
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.lanvidor.aitch:ALARM");
    // A partial wake lock keeps the CPU awake until the sends finish; it is released as the last
    // step.
    wakeLock.acquire();

    boolean systemNotifications = AppPreferences.getSystemNotifications();
    String systemMessage;

    Log.d(LOG_TAG, "onReceive");

    systemMessage = "aitch:";
    // Below Lollipop the message carries only the prefix, without a timestamp.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      systemMessage += Instant.now().toString();
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Calendar cal = Calendar.getInstance();
      Date date = cal.getTime();
      systemMessage += date.toString();
    }

    Date dateNow = new Date();
    // When the day changes, the old stats are archived before a fresh set replaces them. A fresh
    // set created because none existed is stored only at the end of this method.
    DailyStats currentDailyStats = AppPreferences.getActiveDailyStats();
    if (currentDailyStats != null) {
      if (!currentDailyStats.isCurrent(dateNow)) {
        AppPreferences.archiveDailyStats(currentDailyStats);
        currentDailyStats = DailyStats.createNewDailyStats(dateNow);
        AppPreferences.setActiveDailyStats(currentDailyStats);
      }
    }
    else {
      currentDailyStats = DailyStats.createNewDailyStats(dateNow);
    }

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dateNow);
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // gets hour in 24h format
    int currentMinute = calendar.get(Calendar.MINUTE);

    // Daily targets are drawn once a day and kept in the daily stats. The allowed range must have
    // max >= min, or nextInt gets a bound of zero or less and throws.
    Random rand = new Random(dateNow.getTime());

    List<Schedule> schedules = AppPreferences.getSchedulesList();
    if (schedules.size() > 0) {
      for (int s = 0; s < schedules.size(); s++) {
        if (schedules.get(s).getType() == 1) {
          if (schedules.get(s).getEnabled()) {
            hitCallSchedule((CallSchedule) schedules.get(s), currentDailyStats, currentHour, currentMinute, rand, systemNotifications);
          }
          continue;
        }
        SmsSchedule schedule = (SmsSchedule) schedules.get(s);
        int dailySendMin = schedule.getMinimumDailySendCount();
        int dailySendMax = schedule.getMaximumDailySendCount();
        /** -------------------------------------------------------------------------------------------------------------**/
        // to randomly generate a number between numbers A and B, you can use:
        //    (rand).nextInt((B-A) + 1) + A
        // so, to randomly generate a number between 10 and 20:
        //    (rand).nextInt((20-10) + 1) + 10
        // It can be simplified to:
        //    (rand).nextInt(11) + 10
        /** -------------------------------------------------------------------------------------------------------------**/
        int dailySend = getDailyTarget(currentDailyStats, schedule.getId(), dailySendMin, dailySendMax, rand);
        if (schedule.getEnabled()) {
          int minutesLeftInDay = schedule.getSendMinutesLeftInDay(currentHour, currentMinute);
          // Counts the current hit too: 60 minutes left at 5-minute spacing gives 12 + 1 = 13
          // hits.
          int hitsLeft = (minutesLeftInDay / HIT_FREQUENCY_MINUTES) + 1; // add 1 for current hit
          if (schedule.getSendHour(currentHour)) {
            int destinationIndex;
            String destination = null;

            List<String> destinations = schedule.getDestinationList();
            if (destinations.size() > 0) {
              destinationIndex = rand.nextInt(destinations.size());
              destination = destinations.get(destinationIndex);
            }
            if (!TextUtils.isEmpty(destination)) {
              if (dailySend > 0) {
                int smsLeftToSend;
                // Each schedule counts its own sends against its own target.
                smsLeftToSend = dailySend - currentDailyStats.getSent(schedule.getId());
                if (smsLeftToSend > 0) {
                  int percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime;
                  // Sends still needed per remaining hit, scaled by 100. With 26 left and 13 hits
                  // this is 200, so two are sent now. With 7 left it is 53, a 53% chance of one.
                  // Integer division drops the remainder.
                  percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime = smsLeftToSend * 100 / hitsLeft;
                  boolean sentSms = false;
                  // Each whole 100 sends one SMS for certain; any remainder below 100 goes to the
                  // random gate.
                  while (percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime >= 100) {
                    {
                      String message;
                      message = String.format("%s, percent=%d, hits=%d/%d, send=%d/%d", systemMessage, percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent() + 1, dailySend);
                      // The diagnostic text is sent only when that preference is set; otherwise
                      // the next feed message replaces it.
                      if (!AppPreferences.getSendSystemMessage()) {
                        message = getScheduleMessage(schedule);
                      }

                      SmsManager.send(context, destination, message);
                      AppPreferences.setSmsCount(AppPreferences.getSmsCount() + 1);
                      sentSms = true;
                      currentDailyStats.sent(destination, schedule.getId());
                      if (systemNotifications)
                        MyApp.getInstance().sendNotification("Sms Scheduler", String.format("sent sms, %d%%, hits=%d/%d, send=%d/%d", percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
                    }
                    percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime = percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime - 100;
                  }
                  if (percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime > 0) {
                    // The gate is 1 to 100, so a remainder r sends with probability r/100.
                    int gate = rand.nextInt(100) + 1;
                    if (gate <= percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime) {
                      {
                        String message;
                        message = String.format("%s, percent=%d, hits=%d/%d, send=%d/%d", systemMessage, percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent() + 1, dailySend);
                        if (!AppPreferences.getSendSystemMessage()) {
                          message = getScheduleMessage(schedule);
                        }

                        SmsManager.send(context, destination, message);
                        AppPreferences.setSmsCount(AppPreferences.getSmsCount() + 1);
                        sentSms = true;
                        currentDailyStats.sent(destination, schedule.getId());
                        if (systemNotifications)
                          MyApp.getInstance().sendNotification("Sms Scheduler", String.format("sent sms, %d%%, hits=%d/%d, send=%d/%d", percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
                      }
                    }
                  }
                  if (!sentSms) {
                    if (systemNotifications)
                      MyApp.getInstance().sendNotification("Sms Scheduler", String.format("not sent, %d%%, hits=%d/%d, send=%d/%d", percentDailyStatsNeedsToBeOnCurrentScheduleAtThisTime, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
                  }
                }
                else {
                  if (systemNotifications)
                    MyApp.getInstance().sendNotification("Sms Scheduler", String.format("all sent, hits=%d/%d, send=%d/%d", currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
                }
              }
              else {
                if (systemNotifications)
                  MyApp.getInstance().sendNotification("Sms Scheduler", String.format("no daily send count, hits=%d/%d, send=%d/%d", currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
              }
            }
            else {
              if (systemNotifications)
                MyApp.getInstance().sendNotification("Sms Scheduler", String.format("no destination, hits=%d/%d, send=%d/%d", currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
            }
          }
          else if (systemNotifications) {
            MyApp.getInstance().sendNotification("Sms Scheduler", String.format("dead hour(%d), hits=%d/%d, send=%d/%d", currentHour, currentDailyStats.getHitCount() + 1, hitsLeft, currentDailyStats.getTotalSent(), dailySend));
          }
        }
      }
    }
    else {
      if (systemNotifications)
        MyApp.getInstance().sendNotification("Sms Scheduler", String.format("no schedule, hits=%d, send=%d", currentDailyStats.getHitCount() + 1, currentDailyStats.getTotalSent()));

    }
    // One hit is counted per alarm, whatever the number of schedules, then stored.
    currentDailyStats.hit();
    AppPreferences.setActiveDailyStats(currentDailyStats);
    MyApp.getInstance().sendUpdateBroadcast("update");
    wakeLock.release();
  }

  /**
   * Today's target of the schedule, drawn within min..max on the first hit of the day and kept in
   * the daily stats.
   */
  private static int getDailyTarget(DailyStats dailyStats, int scheduleId, int min, int max, Random rand) {
    int target = dailyStats.getDailyTarget(scheduleId);
    if (target < 0) {
      target = rand.nextInt((max - min) + 1) + min;
      dailyStats.setDailyTarget(scheduleId, target);
    }
    return target;
  }

  /**
   * The next feed message, after the schedule's message start text; the feed message is
   * enciphered when the schedule says so.
   */
  private static String getScheduleMessage(SmsSchedule schedule) {
    String message = MessageTextFeed.getNextMessage();
    if (schedule.getEncryptMessages()) {
      message = Utility.substitutionEncipher(message);
    }
    if (!TextUtils.isEmpty(schedule.getMessageStartText())) {
      message = schedule.getMessageStartText() + " " + message;
    }
    return message;
  }

  /**
   * A call schedule places at most one call a hit, of a length within its per-call range, while
   * its call minutes today are under its daily target. Like the sms rule, the calls still needed
   * are spread over the hits left in its send hours: 100 percent or more calls now, less is the
   * chance of a call.
   */
  private static void hitCallSchedule(CallSchedule schedule, DailyStats dailyStats, int currentHour, int currentMinute, Random rand, boolean systemNotifications) {
    int dailyMinutes = getDailyTarget(dailyStats, schedule.getId(), schedule.getMinimumDailyCallLength(), schedule.getMaximumDailyCallLength(), rand);
    List<String> destinations = schedule.getDestinationList();
    long minutesLeftToCall = dailyMinutes - dailyStats.getCallSeconds(schedule.getId()) / 60;
    if (!schedule.getSendHour(currentHour) || destinations.isEmpty() || minutesLeftToCall <= 0
        || !CallManager.canMakeCall() || !CallManager.isTelephonyEnabled()) {
      return;
    }
    // A call lasts a minute at least.
    int callMinutes = Math.max(1, rand.nextInt((schedule.getMaximumCallLength() - schedule.getMinimumCallLength()) + 1) + schedule.getMinimumCallLength());
    int hitsLeft = (schedule.getSendMinutesLeftInDay(currentHour, currentMinute) / HIT_FREQUENCY_MINUTES) + 1;
    // Calls still needed at this length, rounded up.
    long callsLeft = (minutesLeftToCall + callMinutes - 1) / callMinutes;
    long percent = callsLeft * 100 / hitsLeft;
    if (percent >= 100 || rand.nextInt(100) + 1 <= percent) {
      String destination = destinations.get(rand.nextInt(destinations.size()));
      CallManager.call(destination, callMinutes, schedule.getId());
      if (systemNotifications)
        MyApp.getInstance().sendNotification("Call Scheduler", String.format("call %s, %dmin, %d%%, left=%dmin", destination, callMinutes, percent, minutesLeftToCall));
    }
  }

  public static void start() {
    Log.d(LOG_TAG, "start");
    AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(_context, Scheduler.class);
    // Same intent and request code 0 give the same PendingIntent identity, which stop and
    // isRunning rely on to find this alarm.
    PendingIntent operation = PendingIntent.getBroadcast(_context,0,intent,0);
    // Fires immediately, then every 5 × 60 × 1000 = 300000 ms.
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),HIT_FREQUENCY_MINUTES * 60 * 1000,operation);
  }

  public static void stop() {
    Log.d(LOG_TAG, "stop");
    Intent intent = new Intent(_context, Scheduler.class);
    PendingIntent operation = PendingIntent.getBroadcast(_context,0,intent,0);
    AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
    alarmManager.cancel(operation);
    // Cancelling the PendingIntent too lets isRunning() find none.
    operation.cancel();
  }

  public static boolean isRunning() {
    Log.d(LOG_TAG, "isRunning");
    Intent intent = new Intent(_context, Scheduler.class);
    // With FLAG_NO_CREATE, null means no matching PendingIntent exists, which is taken as not
    // running.
    PendingIntent operation = PendingIntent.getBroadcast(_context,   0,intent, PendingIntent.FLAG_NO_CREATE);
    boolean running = (operation != null);
    Log.d(LOG_TAG, String.format("isRunning:%b",running));

    return running;
  }
}
