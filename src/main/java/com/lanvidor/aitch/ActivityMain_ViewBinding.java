/*
 * Connects ActivityMain's view fields and click handlers to the inflated layout, and later
 * disconnects them. The constructor looks up each required view by id under a root view, casts it
 * where a typed field needs it, stores it in the activity's fields, and wires eight views to
 * debounced click listeners that forward to the activity's handler methods. The eight clickable
 * views are also kept in this object's own fields so unbind can detach their listeners. unbind
 * reverses the work once: it nulls every field it set on the activity and removes each listener,
 * and a second call throws.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityMain_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, so a non-null value means the bindings are still
   * live.
   */
  private ActivityMain target;

  /**
   * Clickable views kept only so unbind can remove their listeners. Three of them (view schedules,
   * count reset and count limits) have no matching field on the activity.
   */
  private View changeDefaultSmsAppButtonView;
  private View editHandsetIdentifierButtonView;
  private View identifyNumberButtonView;
  private View startScheduleButtonView;
  private View stopScheduleButtonView;
  private View viewSchedulesButtonView;
  private View countResetButtonView;
  private View countLimitsButtonView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups fail.
   */
  public ActivityMain_ViewBinding(ActivityMain target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing under source, or the view has the wrong type,
   * the ButterKnife helper throws IllegalStateException, and the quoted text names the field or
   * method involved. Lookups run in a fixed sequence, so a failure stops binding partway and
   * leaves the earlier fields on the activity already set.
   */
  public ActivityMain_ViewBinding(final ActivityMain target, View source) {
    this.target = target;

    View view;
    // Views that are only displayed are found and cast in one step, because no listener needs the
    // untyped reference.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_toolbar'", Toolbar.class);
    target._drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field '_drawerLayout'", DrawerLayout.class);
    target._defaultSmsAppNoView = Utils.findRequiredView(source, R.id.defaultSmsAppNoView, "field '_defaultSmsAppNoView'");
    // This view is both a field and a click source. It is fetched untyped first and then cast for
    // the field, and the plain View reference is kept here for the listener.
    view = Utils.findRequiredView(source, R.id.changeDefaultSmsAppButton, "field '_changeDefaultSmsAppButton' and method 'onClickChangeDefaultSmsAppButton'");
    target._changeDefaultSmsAppButton = Utils.castView(view, R.id.changeDefaultSmsAppButton, "field '_changeDefaultSmsAppButton'", ImageButton.class);
    changeDefaultSmsAppButtonView = view;
    // The listener captures the final target parameter rather than this.target, so clicks keep
    // reaching the activity until unbind detaches the listener. The debouncing base class turns
    // rapid repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeDefaultSmsAppButton(p0);
      }
    });
    target._defaultSmsAppYesView = Utils.findRequiredView(source, R.id.defaultSmsAppYesView, "field '_defaultSmsAppYesView'");
    target._defaultSmsAppNAView = Utils.findRequiredView(source, R.id.defaultSmsAppNAView, "field '_defaultSmsAppNAView'");
    target._handsetIdentifierTextView = Utils.findRequiredViewAsType(source, R.id.handsetIdentifierTextView, "field '_handsetIdentifierTextView'", TextView.class);
    // The handler name has a lowercase 'i' in 'identifier', and the activity method must carry
    // exactly this spelling.
    view = Utils.findRequiredView(source, R.id.editHandsetIdentifierButton, "field '_editHandsetIdentifierButton' and method 'onClickEditHandsetidentifierButton'");
    target._editHandsetIdentifierButton = Utils.castView(view, R.id.editHandsetIdentifierButton, "field '_editHandsetIdentifierButton'", ImageButton.class);
    editHandsetIdentifierButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditHandsetidentifierButton(p0);
      }
    });
    target._handsetNumberTextView = Utils.findRequiredViewAsType(source, R.id.handsetNumberTextView, "field '_handsetNumberTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.identifyNumberButton, "field '_identifyNumberButton' and method 'onClickIdentifyNumberButton'");
    target._identifyNumberButton = Utils.castView(view, R.id.identifyNumberButton, "field '_identifyNumberButton'", ImageButton.class);
    identifyNumberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIdentifyNumberButton(p0);
      }
    });
    target._handsetNetworkCountryTextView = Utils.findRequiredViewAsType(source, R.id.handsetNetworkCountryTextView, "field '_handsetNetworkCountryTextView'", TextView.class);
    target._handsetNetworkTextView = Utils.findRequiredViewAsType(source, R.id.handsetNetworkTextView, "field '_handsetNetworkTextView'", TextView.class);
    target._handsetNetworkRoamCountryTextView = Utils.findRequiredViewAsType(source, R.id.handsetNetworkRoamCountryTextView, "field '_handsetNetworkRoamCountryTextView'", TextView.class);
    target._handsetNetworkRoamTextView = Utils.findRequiredViewAsType(source, R.id.handsetNetworkRoamTextView, "field '_handsetNetworkRoamTextView'", TextView.class);
    target._countSmsLayout = Utils.findRequiredViewAsType(source, R.id.countSmsLayout, "field '_countSmsLayout'", LinearLayout.class);
    target._countSmsText = Utils.findRequiredViewAsType(source, R.id.countSmsText, "field '_countSmsText'", TextView.class);
    target._countSmsLimitText = Utils.findRequiredViewAsType(source, R.id.countSmsLimitText, "field '_countSmsLimitText'", TextView.class);
    target._countCallsLengthLayout = Utils.findRequiredViewAsType(source, R.id.countCallsLengthLayout, "field '_countCallsLengthLayout'", LinearLayout.class);
    target._countCallsLengthText = Utils.findRequiredViewAsType(source, R.id.countCallsLengthText, "field '_countCallsLengthText'", TextView.class);
    target._countCallsLimitText = Utils.findRequiredViewAsType(source, R.id.countCallsLimitText, "field '_countCallsLimitText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startScheduleButton, "field '_startScheduleButton' and method 'onClickStartScheduleButton'");
    // Start and stop are cast to Button, while the other clickable fields are ImageButton. The
    // layout's views must have these types, or castView throws.
    target._startScheduleButton = Utils.castView(view, R.id.startScheduleButton, "field '_startScheduleButton'", Button.class);
    startScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartScheduleButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopScheduleButton, "field '_stopScheduleButton' and method 'onClickStopScheduleButton'");
    target._stopScheduleButton = Utils.castView(view, R.id.stopScheduleButton, "field '_stopScheduleButton'", Button.class);
    stopScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStopScheduleButton(p0);
      }
    });
    target._dailyStatsDateText = Utils.findRequiredViewAsType(source, R.id.dailyStatsDateText, "field '_dailyStatsDateText'", TextView.class);
    target._dailyStatsSmsSentText = Utils.findRequiredViewAsType(source, R.id.dailyStatsSmsSentText, "field '_dailyStatsSmsSentText'", TextView.class);
    target._dailyStatsCallsLengthText = Utils.findRequiredViewAsType(source, R.id.dailyStatsCallsLengthText, "field '_dailyStatsCallsLengthText'", TextView.class);
    // Only a method is named, so the view is not stored on the activity. It is kept here only so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.viewSchedulesButton, "method 'onClickViewSchedulesButton'");
    viewSchedulesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewSchedulesButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.countResetButton, "method 'onClickCountResetButton'");
    countResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountResetButton(p0);
      }
    });
    // The view with id countLimitsButton forwards to onClickCountMaxButton, and renaming either
    // side must keep this pairing intact.
    view = Utils.findRequiredView(source, R.id.countLimitsButton, "method 'onClickCountMaxButton'");
    countLimitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountMaxButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target and clears the field before anything else, so a repeated unbind hits the
    // null check and throws IllegalStateException instead of clearing twice.
    ActivityMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds the views. Any later
    // use of these fields meets null.
    target._toolbar = null;
    target._drawerLayout = null;
    target._defaultSmsAppNoView = null;
    target._changeDefaultSmsAppButton = null;
    target._defaultSmsAppYesView = null;
    target._defaultSmsAppNAView = null;
    target._handsetIdentifierTextView = null;
    target._editHandsetIdentifierButton = null;
    target._handsetNumberTextView = null;
    target._identifyNumberButton = null;
    target._handsetNetworkCountryTextView = null;
    target._handsetNetworkTextView = null;
    target._handsetNetworkRoamCountryTextView = null;
    target._handsetNetworkRoamTextView = null;
    target._countSmsLayout = null;
    target._countSmsText = null;
    target._countSmsLimitText = null;
    target._countCallsLengthLayout = null;
    target._countCallsLengthText = null;
    target._countCallsLimitText = null;
    target._startScheduleButton = null;
    target._stopScheduleButton = null;
    target._dailyStatsDateText = null;
    target._dailyStatsSmsSentText = null;
    target._dailyStatsCallsLengthText = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, so the views
    // stop referencing it and stop calling its handlers. Each field here is non-null, because a
    // constructor that returned normally has set all of them.
    changeDefaultSmsAppButtonView.setOnClickListener(null);
    changeDefaultSmsAppButtonView = null;
    editHandsetIdentifierButtonView.setOnClickListener(null);
    editHandsetIdentifierButtonView = null;
    identifyNumberButtonView.setOnClickListener(null);
    identifyNumberButtonView = null;
    startScheduleButtonView.setOnClickListener(null);
    startScheduleButtonView = null;
    stopScheduleButtonView.setOnClickListener(null);
    stopScheduleButtonView = null;
    viewSchedulesButtonView.setOnClickListener(null);
    viewSchedulesButtonView = null;
    countResetButtonView.setOnClickListener(null);
    countResetButtonView = null;
    countLimitsButtonView.setOnClickListener(null);
    countLimitsButtonView = null;
  }
}
