/*
 * Binds the activity's views and click handlers for ButterKnife. The constructor looks up each
 * required view under the given root (by default the window's decor view), assigns it to the
 * activity's package-visible field, and routes clicks on the five buttons to the matching activity
 * methods through debouncing listeners. The button views are kept only so unbind() can detach
 * their listeners; unbind() also clears the activity's view fields and throws on a second call.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityIdentifyNumber_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); a null value marks the bindings as already cleared.
   */
  private ActivityIdentifyNumber target;

  /**
   * Held only to remove their click listeners in unbind().
   */
  private View initCancelButtonView;
  private View checkCancelButtonView;
  private View checkNextButtonView;
  private View stoppedEndButtonView;
  private View stoppedStartButtonView;

  public ActivityIdentifyNumber_ViewBinding(ActivityIdentifyNumber target) {
    // The decor view is the root searched for all required views.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityIdentifyNumber_ViewBinding(final ActivityIdentifyNumber target, View source) {
    this.target = target;

    // Required lookups fail with an exception naming the field if the id is missing or the view
    // has a different type.
    target._busyIdentifyNumberInit = Utils.findRequiredViewAsType(source, R.id.busyIdentifyNumberInit, "field '_busyIdentifyNumberInit'", LinearLayout.class);
    target._busyIdentifyNumberInitProgressTextView = Utils.findRequiredViewAsType(source, R.id.busyIdentifyNumberInitProgressTextView, "field '_busyIdentifyNumberInitProgressTextView'", TextView.class);

    // The description names both the field and the handler, so a lookup failure points at either
    // use.
    View view = Utils.findRequiredView(source, R.id.busyIdentifyNumberInitCancelButton, "field '_busyIdentifyNumberInitCancelButton' and method 'onClickIdentifyNumberInitCancelButton'");
    target._busyIdentifyNumberInitCancelButton = Utils.castView(view, R.id.busyIdentifyNumberInitCancelButton, "field '_busyIdentifyNumberInitCancelButton'", Button.class);
    initCancelButtonView = view;
    // The debouncing listener forwards the click to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberInitCancelButton(p0);
      }
    });

    target._busyIdentifyNumberCheck = Utils.findRequiredViewAsType(source, R.id.busyIdentifyNumberCheck, "field '_busyIdentifyNumberCheck'", LinearLayout.class);
    target._busyIdentifyNumberCheckProgressTextView = Utils.findRequiredViewAsType(source, R.id.busyIdentifyNumberCheckProgressTextView, "field '_busyIdentifyNumberCheckProgressTextView'", TextView.class);

    view = Utils.findRequiredView(source, R.id.busyIdentifyNumberCheckCancelButton, "field '_busyIdentifyNumberCheckCancelButton' and method 'onClickIdentifyNumberCheckCancelButton'");
    target._busyIdentifyNumberCheckCancelButton = Utils.castView(view, R.id.busyIdentifyNumberCheckCancelButton, "field '_busyIdentifyNumberCheckCancelButton'", Button.class);
    checkCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberCheckCancelButton(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.busyIdentifyNumberCheckNextButton, "field '_busyIdentifyNumberCheckNextButton' and method 'onClickIdentifyNumberCheckNextButton'");
    target._busyIdentifyNumberCheckNextButton = Utils.castView(view, R.id.busyIdentifyNumberCheckNextButton, "field '_busyIdentifyNumberCheckNextButton'", Button.class);
    checkNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberCheckNextButton(p0);
      }
    });

    target._identifyNumberStopped = Utils.findRequiredViewAsType(source, R.id.identifyNumberStopped, "field '_identifyNumberStopped'", LinearLayout.class);
    // The stopped-panel buttons have no activity field, so only their views are kept, for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.identifyNumberStoppedEndButton, "method 'onClickIdentifyNumberStoppedEndButton'");
    stoppedEndButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberStoppedEndButton(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.identifyNumberStoppedStartButton, "method 'onClickIdentifyNumberStoppedStartButton'");
    stoppedStartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberStoppedStartButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityIdentifyNumber target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._busyIdentifyNumberInit = null;
    target._busyIdentifyNumberInitProgressTextView = null;
    target._busyIdentifyNumberInitCancelButton = null;
    target._busyIdentifyNumberCheck = null;
    target._busyIdentifyNumberCheckProgressTextView = null;
    target._busyIdentifyNumberCheckCancelButton = null;
    target._busyIdentifyNumberCheckNextButton = null;
    target._identifyNumberStopped = null;

    // Detaching listeners drops the views' references to the activity through the click handlers.
    initCancelButtonView.setOnClickListener(null);
    initCancelButtonView = null;
    checkCancelButtonView.setOnClickListener(null);
    checkCancelButtonView = null;
    checkNextButtonView.setOnClickListener(null);
    checkNextButtonView = null;
    stoppedEndButtonView.setOnClickListener(null);
    stoppedEndButtonView = null;
    stoppedStartButtonView.setOnClickListener(null);
    stoppedStartButtonView = null;
  }
}
