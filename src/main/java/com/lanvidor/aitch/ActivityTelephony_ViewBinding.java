package com.lanvidor.aitch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityTelephony_ViewBinding implements Unbinder {
  private ActivityTelephony target;

  private View refreshButton;

  private View sendButton;

  /**
   * Binding to an activity searches its whole decor view for the ids.
   */
  public ActivityTelephony_ViewBinding(ActivityTelephony target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTelephony_ViewBinding(final ActivityTelephony target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a wrong view type throws during binding, not later.
    target._telephonyLogListView = Utils.findRequiredViewAsType(source, R.id.telephonyLogList, "field '_telephonyLogListView'", ListView.class);
    target._noTelephonyLog = Utils.findRequiredViewAsType(source, R.id.noTelephonyLog, "field '_noTelephonyLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refreshTelephonyLogButton, "method 'onClickRefreshTelephonyManagerButton'");
    refreshButton = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshTelephonyManagerButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendTelephonyLogButton, "method 'onClickSendTelephonyLogButton'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendTelephonyLogButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityTelephony target = this.target;
    // unbind may run only once. It nulls the fields and listeners so the views stop pointing at
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._telephonyLogListView = null;
    target._noTelephonyLog = null;

    refreshButton.setOnClickListener(null);
    refreshButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
