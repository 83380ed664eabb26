/*
 * Works out the handset's own phone number. start() reads home and roaming network details from
 * the SIM, then IdentifyNumberInit returns a destination. A token-bearing SMS body is sent there,
 * and IdentifyNumberCheck is polled for that token every 5 s. A matched check returns the number
 * and network details as result extras, filling empty ones from the SIM readings; in update mode
 * it also stores them in AppPreferences and sends an update broadcast. Too many unmatched polls
 * start a new init round, and rounds are capped. The flags _identifyNumberInitCancel and
 * _checkTimerStop make callbacks that arrive after a cancel, stop or restart do nothing.
 */
package com.lanvidor.aitch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callerex.DialogHelper;
import com.callerex.Utility;
import com.lanvidor.aitch.api.IdentifyNumberCheck;
import com.lanvidor.aitch.api.IdentifyNumberInit;
import com.lanvidor.aitch.data.AppPreferences;

import java.util.Locale;
import java.util.UUID;

public class ActivityIdentifyNumber extends AppCompatActivity {
    // Params
    private static final int IDENTIFY_NUMBER_CHECK_FREQUENCY = 5 * 1000;
    /**
     * Polls allowed per SMS round before a new round is started. With the 5 s delay between polls,
     * that is at least 15 × 5 s = 75 s per round.
     */
    private static final int MAX_CHECK_COUNT = 15;
    /**
     * Cap on automatic init rounds, checked only in reInitialiseIdentifyNumber(true). start()
     * counts as round 1, so at most 10 rounds run before the activity gives up.
     */
    private static final int MAX_IDENTIFY_NUMBER_INIT_COUNT = 10;

    // Views
    @BindView(R.id.busyIdentifyNumberInit)
    LinearLayout _busyIdentifyNumberInit;
    @BindView(R.id.busyIdentifyNumberInitProgressTextView)
    TextView _busyIdentifyNumberInitProgressTextView;
    @BindView(R.id.busyIdentifyNumberInitCancelButton)
    Button _busyIdentifyNumberInitCancelButton;
    @BindView(R.id.busyIdentifyNumberCheck)
    LinearLayout _busyIdentifyNumberCheck;
    @BindView(R.id.busyIdentifyNumberCheckProgressTextView)
    TextView _busyIdentifyNumberCheckProgressTextView;
    @BindView(R.id.busyIdentifyNumberCheckCancelButton)
    Button _busyIdentifyNumberCheckCancelButton;
    @BindView(R.id.busyIdentifyNumberCheckNextButton)
    Button _busyIdentifyNumberCheckNextButton;
    @BindView(R.id.identifyNumberStopped)
    LinearLayout _identifyNumberStopped;

    // Fields
    public static final String LOG_TAG = ActivityIdentifyNumber.class.getSimpleName();

    /**
     * When true, a matched result is also written to AppPreferences and broadcast, and the flag is
     * passed to both API calls. It comes from the intent or, after recreation, from saved state.
     */
    private Boolean _update = false;
    /**
     * 0 means only MAX_CHECK_COUNT limits polls per round; a positive value is a lower per-round
     * limit. When the round cap is hit, it also chooses between a toast with an immediate finish
     * (positive) and a confirm dialog (0).
     */
    private int _autoCheckCount = 0;

    /**
     * SIM readings taken in start(). They are sent with every check and replace any empty value in
     * a matched result. The roam fields are set only while roaming; otherwise they keep whatever
     * they held before (null at first).
     */
    private String _identifyNumberNetwork = null;
    private String _identifyNumberNetworkCountry = null;
    private String _identifyNumberNetworkMccMnc = null;
    private String _identifyNumberNetworkRoam = null;
    private String _identifyNumberNetworkRoamCountry = null;
    private String _identifyNumberNetworkRoamMccMnc = null;
    /**
     * Init rounds in the current run. Incremented by every startIdentifyNumberInitProcess, and
     * reset by start() and the Next button.
     */
    private int _identifyNumberInitCount = 0;
    /**
     * When true, an init success that arrives later is ignored, so no SMS is sent.
     */
    private boolean _identifyNumberInitCancel = false;
    /**
     * Loaded from preferences and passed to init. It is then replaced by the destination init
     * returns, and saved back only after a matched check.
     */
    String _identifyNumberDestination = null;
    /**
     * A fresh random UUID for each SMS round; every poll in that round asks about this token.
     */
    private String _identifyNumberToken = null;
    /**
     * Polls made in the current round; reset when a new SMS is sent.
     */
    private int _checkCount = 0;
    /**
     * Set by stopCheckTimer and cleared only when a new SMS round starts. While true, the runnable
     * and any late check result do nothing.
     */
    private boolean _checkTimerStop = false;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the activity, so the
     * runnable runs there.
     */
    private Handler _checkTimerHandler = new Handler();
    /**
     * Runs one poll and does not reschedule itself; only the check error path posts it again.
     */
    private Runnable _checkTimerRunnable =
            new Runnable() {
                @Override
                public void run() {
                  Log.d(LOG_TAG, "_checkTimerRunnable.run()");

                  // A second guard beside the removeCallbacks in stopCheckTimer.
                  if (!_checkTimerStop) {
                      startIdentifyNumberCheck();
                  }
                }
    };

    // Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_number);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Saved state takes priority over the intent, so values given at launch survive
        // recreation.
        if (savedInstanceState != null) {
            _update = savedInstanceState.getBoolean("update", false);
            _autoCheckCount = savedInstanceState.getInt("autoCheckCount", 0);
        }
        else {
            Intent intent = getIntent();

            _update = intent.getBooleanExtra("update", false);
            _autoCheckCount = intent.getIntExtra("autoCheckCount", 0);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs on every creation, recreation included, so each creation begins a new run from
        // round 1.
        start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen cancels both phases so late callbacks are ignored. The stopped panel
        // is shown so that, on return, the Start button can begin again.
        _identifyNumberInitCancel = true;
        stopCheckTimer(true);

        showIdentifyNumberStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written so onCreate reads them back instead of the intent after recreation.
        outState.putBoolean("update", _update);
        outState.putInt("autoCheckCount", _autoCheckCount);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once: it cancels, and the activity finishes with RESULT_CANCELED
        // only when the dialog's Ok is pressed.
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // the toolbar's up arrow behaves like the back button
            backHandler();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    // Subroutines
    private void start() {
        // Resets counters and flags because this is re-entered from the stopped panel's Start
        // button, not only from onCreate.
        _identifyNumberInitCount = 0;
        _identifyNumberInitCancel = false;
        _checkTimerStop = false;

        // If no TelephonyManager is available, all six network fields keep their previous values.
        TelephonyManager telephonyManager = MyApp.getInstance().getTelephonyManager();

        if (telephonyManager != null) {
            _identifyNumberNetwork = telephonyManager.getSimOperatorName();

            String country = telephonyManager.getSimCountryIso();

            if (!TextUtils.isEmpty(country)) {
                // Locale.ROOT avoids locale-specific case rules, so for example "gb" becomes "GB"
                // on every device.
                country = country.toUpperCase(Locale.ROOT);
            }

            _identifyNumberNetworkCountry = country;

            _identifyNumberNetworkMccMnc = telephonyManager.getSimOperator();

            // While roaming, the network details come from the network currently in use rather
            // than the SIM.
            if (telephonyManager.isNetworkRoaming()) {
                _identifyNumberNetworkRoam = telephonyManager.getNetworkOperatorName();

                country = telephonyManager.getNetworkCountryIso();

                if (!TextUtils.isEmpty(country)) {
                    country = country.toUpperCase(Locale.ROOT);
                }

                _identifyNumberNetworkRoamCountry = country;

                _identifyNumberNetworkRoamMccMnc = telephonyManager.getNetworkOperator();
            }
        }

        _identifyNumberDestination = AppPreferences.getIdentifyNumberDestination();

        // The first round passes next as false; automatic re-init rounds pass true.
        startIdentifyNumberInitProcess("Initialising", false);
    }

  /**
   * The three panels are exclusive: each show method makes one visible and hides the other two.
   */
  private void showIdentifyNumberInitBusyProgress(String text) {
    _busyIdentifyNumberInitProgressTextView.setText(text);

    _busyIdentifyNumberInit.setVisibility(View.VISIBLE);

    _busyIdentifyNumberCheck.setVisibility(View.GONE);

    _identifyNumberStopped.setVisibility(View.GONE);
    }

    @OnClick(R.id.busyIdentifyNumberInitCancelButton)
    public void onClickIdentifyNumberInitCancelButton(View v) {
    // Only sets the flag; the init request already sent still completes, and its success is then
    // ignored.
    _identifyNumberInitCancel = true;

    DialogHelper.dialog(this, "Identify number process cancelled while initialising", "Ok",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              setResult(RESULT_CANCELED);
              finish();
            }
          });
    }

    private void showIdentifyNumberCheckBusyProgress(String text) {
    _busyIdentifyNumberCheckProgressTextView.setText(text);

    _busyIdentifyNumberCheck.setVisibility(View.VISIBLE);

    _busyIdentifyNumberInit.setVisibility(View.GONE);

    _identifyNumberStopped.setVisibility(View.GONE);
    }

    @OnClick(R.id.busyIdentifyNumberCheckCancelButton)
    public void onClickIdentifyNumberCheckCancelButton(View v) {
    // Polling stops before the dialog, so no check fires while it is open.
    stopCheckTimer(true);

    showIdentifyNumberStopped();

    DialogHelper.dialog(this, "Identify number process cancelled while checking", "Ok",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              setResult(RESULT_CANCELED);
              finish();
            }
          });
    }

    @OnClick(R.id.busyIdentifyNumberCheckNextButton)
    public void onClickIdentifyNumberCheckNextButton(View v) {
    // Resetting the count and passing show as false means a manual skip is never refused by the
    // round cap.
    _identifyNumberInitCount = 0;

    reInitialiseIdentifyNumber(false);
    }

    private void showIdentifyNumberStopped() {
    _busyIdentifyNumberCheck.setVisibility(View.GONE);
    _busyIdentifyNumberInit.setVisibility(View.GONE);

    _identifyNumberStopped.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.identifyNumberStoppedEndButton)
    public void onClickIdentifyNumberStoppedEndButton(View v) {
    backHandler();
    }

    @OnClick(R.id.identifyNumberStoppedStartButton)
    public void onClickIdentifyNumberStoppedStartButton(View v) {
    start();
    }

    /**
     * With show true (called from the check error path), the round cap is tested first. For
     * example, after rounds 1 to 10 the count is 10, so the 11th round is refused.
     */
    private void reInitialiseIdentifyNumber(boolean show) {
    // Stops polling, a check still in flight included, until the next round's SMS is sent.
    stopCheckTimer(true);

    boolean stop = false;

    if (show && (_identifyNumberInitCount >= MAX_IDENTIFY_NUMBER_INIT_COUNT)) {
      stop = true;

      // A zero _autoCheckCount asks the user to confirm via a dialog; otherwise the activity ends
      // at once with only a toast.
      if (_autoCheckCount == 0) {
        DialogHelper.dialog(this, "Identify number process been running too long", "Ok",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              setResult(RESULT_CANCELED);
              finish();
            }
          });
      }
      else {
        showToast("Identify number process been running too long");

        setResult(RESULT_CANCELED);
        finish();
      }
    }

    if (!stop) {
      startIdentifyNumberInitProcess("Reinitialising", true);
    }
    }

  /**
   * Posts to the UI thread so it can be called from callbacks whatever thread they run on.
   */
  private void showToast(final String text) {
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
      }
    });
  }

    private void backHandler() {
    // Same cancellation as onStop, but followed by a dialog whose Ok ends the activity.
    _identifyNumberInitCancel = true;
    stopCheckTimer(true);

    DialogHelper.dialog(this, "Identify number process cancelled", "Ok",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              setResult(RESULT_CANCELED);
              finish();
            }
          });
    }

    // Process methods
    private void startIdentifyNumberInitProcess(String text, boolean next) {
    // Counted here, so the first round counts toward the cap too. Clearing the cancel flag stops
    // an earlier cancel from dropping this round's success.
    _identifyNumberInitCount++;
    _identifyNumberInitCancel = false;

    showIdentifyNumberInitBusyProgress(text);

    startIdentifyNumberInit(next);
    }

    private void startIdentifyNumberInit(boolean next) {
      Log.d(LOG_TAG, "startIdentifyNumberInit()");

      // A success continues only if the run was not cancelled meanwhile. Every error shows a
      // dialog whose Ok finishes with RESULT_CANCELED.
      new IdentifyNumberInit(
            new IdentifyNumberInit.IdentifyNumberInitListener() {
              @Override
              public void onIdentifyNumberInitSuccess(String destination) {
                Log.d(LOG_TAG, "onIdentifyNumberInitSuccess(" + destination + ")");

                if (!_identifyNumberInitCancel) {
                  startIdentifyNumberCheckProcess(destination);
                }
              }
              @Override
              public void onIdentifyNumberInitError(String ecode, String error) {
                Log.d(LOG_TAG, String.format("onIdentifyNumberInitError(%s,%s)", ecode, error));

                // The missing-handset code gets its own message; any other code is shown raw with
                // its error text.
                if (TextUtils.equals(ecode, "E_IDENTIFY_NUMBER_NO_HANDSET")) {
                  DialogHelper.dialog(ActivityIdentifyNumber.this, "You need to set a handset identifier", "ok",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            setResult(RESULT_CANCELED);
                            finish();
                          }
                        });
                }
                else {
                    DialogHelper.dialog(ActivityIdentifyNumber.this, String.format("onIdentifyNumberInitError(%s):%s", ecode, error), "ok",
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                  setResult(RESULT_CANCELED);
                                  finish();
                              }
                          });
                }
              }
            }
      ).start(_identifyNumberDestination, next, _update);
    }

    private void startIdentifyNumberCheckProcess(String destination) {
    // The returned destination becomes the one stored by a later success.
    _identifyNumberDestination = destination;

    showIdentifyNumberCheckBusyProgress("Checking (" + destination + ")");

    _identifyNumberToken = UUID.randomUUID().toString();

    // Five comma-separated fields: package name, install id, the literal IDENTIFY, this round's
    // token, and seconds since the epoch (milliseconds divided by 1000).
    String body = String.format("%s,%s,%s,%s,%d",
          MyApp.getInstance().getMyAppPackageName(),
          MyApp.getInstance().getInstallId(),
          "IDENTIFY",
          _identifyNumberToken,
          System.currentTimeMillis() / 1000
    );
    // The whole body goes through Utility.substitutionEncipher before it is sent.
    body = Utility.substitutionEncipher(body);

    SmsManager.send(this, _identifyNumberDestination, body);

    // Clears the stop flag that reInitialiseIdentifyNumber or a cancel set. The first poll runs 5
    // s after the send.
    _checkCount = 0;
    _checkTimerStop = false;

    startCheckTimer();
    }

    private void startCheckTimer() {
      Log.d(LOG_TAG, String.format("startCheckTimer()"));

      // A single delayed post; the next poll is posted only after this one fails.
      _checkTimerHandler.postDelayed(_checkTimerRunnable, IDENTIFY_NUMBER_CHECK_FREQUENCY);
    }

  private void stopCheckTimer(boolean stop) {
    Log.d(LOG_TAG, "stopCheckTimer(" + String.valueOf(stop) + ")");

    // Every call here passes true. Removing callbacks drops a pending poll but not a request
    // already in flight, so the callbacks also test _checkTimerStop.
    _checkTimerStop = stop;

    _checkTimerHandler.removeCallbacks(_checkTimerRunnable);
  }

    private void startIdentifyNumberCheck() {
    // Counted before the request, so the error callback compares the number of polls made so far,
    // this one included.
    _checkCount++;

    Log.d(LOG_TAG, "startIdentifyNumberCheck()");

      new IdentifyNumberCheck(
            new IdentifyNumberCheck.IdentifyNumberCheckListener() {
              @Override
              public void onIdentifyNumberCheckSuccess(String msisdnCountry, String msisdn, String network, String networkCountry, String networkMccMnc, String networkRoam, String networkRoamCountry, String networkRoamMccMnc) {
                Log.d(LOG_TAG, "onIdentifyNumberCheckSuccess(" + msisdnCountry + "," + msisdn + ")");

                // A success that arrives after a cancel, stop or re-init is ignored.
                if (!_checkTimerStop) {
                  stopCheckTimer(true);

                  AppPreferences.setIdentifyNumberDestination(_identifyNumberDestination);

                  Intent data = new Intent();
                  data.putExtra("msisdnCountry", msisdnCountry);
                  data.putExtra("msisdn", msisdn);

                  // Each empty value from the server is replaced by the local reading. For
                  // example, an empty networkRoam becomes the roaming operator name, or null if
                  // the device was not roaming at start().
                  if (TextUtils.isEmpty(network)) {
                    network = _identifyNumberNetwork;
                  }
                  data.putExtra("network", network);

                  if (TextUtils.isEmpty(networkCountry)) {
                    networkCountry = _identifyNumberNetworkCountry;
                  }
                  data.putExtra("networkCountry", networkCountry);

                  if (TextUtils.isEmpty(networkMccMnc)) {
                    networkMccMnc = _identifyNumberNetworkMccMnc;
                  }
                  data.putExtra("networkMccMnc", networkMccMnc);

                  if (TextUtils.isEmpty(networkRoam)) {
                    networkRoam = _identifyNumberNetworkRoam;
                  }
                  data.putExtra("networkRoam", networkRoam);

                  if (TextUtils.isEmpty(networkRoamCountry)) {
                    networkRoamCountry = _identifyNumberNetworkRoamCountry;
                  }
                  data.putExtra("networkRoamCountry", networkRoamCountry);

                  if (TextUtils.isEmpty(networkRoamMccMnc)) {
                    networkRoamMccMnc = _identifyNumberNetworkRoamMccMnc;
                  }
                  data.putExtra("networkRoamMccMnc", networkRoamMccMnc);

                  if (_update) {
                    AppPreferences.setHandsetMsisdnCountry(msisdnCountry);
                    AppPreferences.setHandsetMsisdn(msisdn);

                    AppPreferences.setHandsetNetwork(network);
                    AppPreferences.setHandsetNetworkCountry(networkCountry);
                    AppPreferences.setHandsetNetworkMccMnc(networkMccMnc);

                    AppPreferences.setHandsetNetworkRoam(networkRoam);
                    AppPreferences.setHandsetNetworkRoamCountry(networkRoamCountry);
                    AppPreferences.setHandsetNetworkRoamMccMnc(networkRoamMccMnc);

                    MyApp.getInstance().sendUpdateBroadcast("update");
                  }

                  setResult(RESULT_OK, data);
                  finish();
                }
              }

              @Override
              public void onIdentifyNumberCheckError(String ecode, String error) {
                Log.d(LOG_TAG, String.format("onIdentifyNumberCheckError(%s,%s)", ecode, error));

                // Set when this callback has already started a new round, so it does not also post
                // a poll. The new round starts its own timer once its SMS is sent.
                boolean stopCheckTimerStop = false;

                if (TextUtils.equals(ecode, "E_IDENTIFY_NUMBER_NO_HANDSET")) {
                  // Stops polling, since this error ends the activity.
                  stopCheckTimer(true);

                  DialogHelper.dialog(ActivityIdentifyNumber.this, "You need to set a handset identifier", "ok",
                        new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                            setResult(RESULT_CANCELED);
                            finish();
                          }
                        });
                }
                else if (TextUtils.equals(ecode, "E_IDENTIFY_NUMBER_NO_TOKEN") ||
                      TextUtils.equals(ecode, "E_IDENTIFY_NUMBER_INVALID_TOKEN")) {
                  // With _autoCheckCount 4, the 4th token error starts a new round; with 0, the
                  // 15th does. With 20, MAX_CHECK_COUNT still wins at 15.
                  if ((_checkCount >= MAX_CHECK_COUNT) ||
                        ((_autoCheckCount > 0) && (_checkCount >= _autoCheckCount))) {
                    reInitialiseIdentifyNumber(true);

                    stopCheckTimerStop = true;
                  }
                  else {
                    showToast("checking ...");
                  }
                }
                else {
                  // Any other error is only shown as a toast; polling continues without a new
                  // round.
                  showToast(String.format("onIdentifyNumberCheckError(%s):%s", ecode, error));
                }

                // Reschedules the next poll unless stopped, or unless a new round was started just
                // above.
                if (!_checkTimerStop && !stopCheckTimerStop) {
                  startCheckTimer();
                }
              }
            }
      ).start(_identifyNumberToken, _update, _identifyNumberNetwork, _identifyNumberNetworkCountry, _identifyNumberNetworkMccMnc, _identifyNumberNetworkRoam, _identifyNumberNetworkRoamCountry, _identifyNumberNetworkRoamMccMnc);
    }
}
