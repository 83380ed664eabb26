/*
 * Binds ActivitySetLimits's two checkboxes and two text fields from the layout, and routes
 * debounced clicks on the checkboxes and on the save and cancel buttons to the activity's
 * handlers. The constructor sets each activity field and keeps the four clickable views here.
 * unbind nulls the fields, detaches the four listeners, and may run only once.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivitySetLimits_ViewBinding implements Unbinder {
  private ActivitySetLimits target;

  /**
   * Kept so unbind can remove their listeners. The save and cancel buttons have no field on the
   * activity.
   */
  private View limitSmsCheckBoxView;
  private View limitCallsCheckBoxView;
  private View saveLimitsButtonView;
  private View cancelLimitsButtonView;

  /**
   * Uses the window decor view as the root, so the activity's content view must be set first.
   */
  public ActivitySetLimits_ViewBinding(ActivitySetLimits target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySetLimits_ViewBinding(final ActivitySetLimits target, View source) {
    this.target = target;

    View view;
    // The checkbox is both a field and a click source: the untyped view gets the listener and the
    // cast copy goes into the field. Because a CheckBox toggles before it runs its click listener,
    // the handler sees the new checked state.
    view = Utils.findRequiredView(source, R.id.limitSmsCheckBox, "field '_limitSmsCheckbox' and method 'onClickLimitSmsCheckBox'");
    target._limitSmsCheckbox = Utils.castView(view, R.id.limitSmsCheckBox, "field '_limitSmsCheckbox'", CheckBox.class);
    limitSmsCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLimitSmsCheckBox(p0);
      }
    });
    target._limitSmsEditText = Utils.findRequiredViewAsType(source, R.id.limitSmsEditText, "field '_limitSmsEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.limitCallsCheckBox, "field '_limitCallsCheckbox' and method 'onClickLimitCallsCheckBox'");
    target._limitCallsCheckbox = Utils.castView(view, R.id.limitCallsCheckBox, "field '_limitCallsCheckbox'", CheckBox.class);
    limitCallsCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLimitCallsCheckBox(p0);
      }
    });
    target._limitCallsEditText = Utils.findRequiredViewAsType(source, R.id.limitCallsEditText, "field '_limitCallsEditText'", EditText.class);
    // Save and cancel bind only a method, so a missing id throws IllegalStateException naming that
    // method.
    view = Utils.findRequiredView(source, R.id.saveLimitsButton, "method 'onClickSaveLimitsButton'");
    saveLimitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveLimitsButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelLimitsButton, "method 'onClickCancelLimitsButton'");
    cancelLimitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelLimitsButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before anything else makes a second call fail at the null check.
    ActivitySetLimits target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._limitSmsCheckbox = null;
    target._limitSmsEditText = null;
    target._limitCallsCheckbox = null;
    target._limitCallsEditText = null;

    // The listeners capture the activity, so detaching them stops clicks from reaching it after
    // unbind.
    limitSmsCheckBoxView.setOnClickListener(null);
    limitSmsCheckBoxView = null;
    limitCallsCheckBoxView.setOnClickListener(null);
    limitCallsCheckBoxView = null;
    saveLimitsButtonView.setOnClickListener(null);
    saveLimitsButtonView = null;
    cancelLimitsButtonView.setOnClickListener(null);
    cancelLimitsButtonView = null;
  }
}
