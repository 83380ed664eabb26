/*
 * Connects an ActivityUserDetails to the views in its layout. The constructor looks up each
 * required view by id and stores six of them in the target's fields. It also attaches click
 * listeners to six views, and each listener forwards to one of the target's handler methods. The
 * clickable views are kept in this object's own fields so that unbind can detach their listeners
 * later. unbind clears the target's view fields and the listeners, and a second call throws.
 */
package com.lanvidor.aitch;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityUserDetails_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * cleared.
   */
  private ActivityUserDetails target;

  /**
   * These six fields exist only so unbind can remove the listeners; the network arrows and the set
   * and reset buttons have no field in the target.
   */
  private View countryButtonView;
  private View userNetworkTextView;
  private View networkLeftButtonView;
  private View networkRightButtonView;
  private View setUserDetailsButtonView;
  private View resetUserDetailsButtonView;

  public ActivityUserDetails_ViewBinding(ActivityUserDetails target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type. A layout
   * that drops or retypes one of these views therefore fails here, when binding.
   */
  public ActivityUserDetails_ViewBinding(final ActivityUserDetails target, View source) {
    this.target = target;

    View view;
    target._busyProgressView = Utils.findRequiredView(source, R.id.busy_progress, "field '_busyProgressView'");
    target._busyProgressMessageView = Utils.findRequiredViewAsType(source, R.id.busy_progress_message, "field '_busyProgressMessageView'", TextView.class);
    target._scrollView = Utils.findRequiredViewAsType(source, R.id.user_details_scroll_view, "field '_scrollView'", ScrollView.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both in any failure message.
    view = Utils.findRequiredView(source, R.id.countryButton, "field '_countryButton' and method 'onClickCountryButton'");
    target._countryButton = Utils.castView(view, R.id.countryButton, "field '_countryButton'", Button.class);
    countryButtonView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the first, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountryButton(p0);
      }
    });
    target._userMobileNumberEdit = Utils.findRequiredViewAsType(source, R.id.userMobileNumberEdit, "field '_userMobileNumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.userNetworkText, "field '_userNetworkText' and method 'onClickUserNetworkText'");
    target._userNetworkText = Utils.castView(view, R.id.userNetworkText, "field '_userNetworkText'", AppCompatTextView.class);
    userNetworkTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one is called without the clicked view.
        target.onClickUserNetworkText();
      }
    });
    view = Utils.findRequiredView(source, R.id.networkLeftButton, "method 'onClickNetworkLeft'");
    networkLeftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetworkLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.networkRightButton, "method 'onClickNetworkRight'");
    networkRightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetworkRight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setUserDetailsButton, "method 'onClickSetUserDetailsButton'");
    setUserDetailsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetUserDetailsButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resetUserDetailsButton, "method 'onClickResetUserDetailsButton'");
    resetUserDetailsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetUserDetailsButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityUserDetails target = this.target;
    // Guards against a second unbind, since the stored views would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._busyProgressView = null;
    target._busyProgressMessageView = null;
    target._scrollView = null;
    target._countryButton = null;
    target._userMobileNumberEdit = null;
    target._userNetworkText = null;

    // Removing each listener drops the anonymous class's reference to target, so a view that
    // outlives the binding no longer keeps the activity reachable.
    countryButtonView.setOnClickListener(null);
    countryButtonView = null;
    userNetworkTextView.setOnClickListener(null);
    userNetworkTextView = null;
    networkLeftButtonView.setOnClickListener(null);
    networkLeftButtonView = null;
    networkRightButtonView.setOnClickListener(null);
    networkRightButtonView = null;
    setUserDetailsButtonView.setOnClickListener(null);
    setUserDetailsButtonView = null;
    resetUserDetailsButtonView.setOnClickListener(null);
    resetUserDetailsButtonView = null;
  }
}
