/*
 * Binds the views of the call-schedule editing screen to fields of ActivityEditCallSchedule and
 * sends their clicks back to handler methods on that activity, and can later undo this binding.
 * The constructor finds each required view by id under a root view and stores it in an activity
 * field. It also attaches click listeners, plus long-click listeners on two buttons, that call the
 * activity's handlers. Every view that gets a listener is also kept in a field of this object so
 * that unbind() can detach it. unbind() may run only once: it clears the activity's view fields,
 * removes the listeners and drops the activity reference.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityEditCallSchedule_ViewBinding implements Unbinder {
  /**
   * The activity being bound; non-null from construction until unbind() sets it to null, which is
   * also how a second unbind() is detected.
   */
  private ActivityEditCallSchedule target;

  /**
   * This field and the seven below it hold the views that carry listeners, so that unbind() can
   * remove those listeners; none of them is exposed to the activity through this object.
   */
  private View randomHoursUpButtonView;

  private View randomHoursDownButtonView;

  private View randomHoursButtonView;

  private View showHoursButtonView;

  private View hideHoursButtonView;

  private View selectDestinationButtonView;

  private View saveScheduleButtonView;

  private View deleteScheduleButtonView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the content view must already be set, otherwise the first required lookup fails.
   */
  public ActivityEditCallSchedule_ViewBinding(ActivityEditCallSchedule target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs every lookup and listener attachment eagerly and in source order; each required
   * lookup throws if its id is missing or the view has the wrong type, so a layout change that
   * drops or retypes any of these ids stops the constructor there.
   */
  public ActivityEditCallSchedule_ViewBinding(final ActivityEditCallSchedule target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field being filled; the lookup helper uses it only to build
    // the error message when the view is absent or mis-typed.
    target._destinationListEdit = Utils.findRequiredViewAsType(source, R.id.scheduleDestinationList, "field '_destinationListEdit'", EditText.class);
    target._minimumCallLengthEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMinimumCallLength, "field '_minimumCallLengthEdit'", EditText.class);
    target._maximumCallLengthEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMaximumCallLength, "field '_maximumCallLengthEdit'", EditText.class);
    target._minimumDailyCallLengthEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMinimumDailyCallLength, "field '_minimumDailyCallLengthEdit'", EditText.class);
    target._maximumDailyCallLengthEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMaximumDailyCallLength, "field '_maximumDailyCallLengthEdit'", EditText.class);
    // Buttons that need both a field and a listener are found once as a plain View and then cast.
    // The same instance serves as the activity field, the listener host and the view that unbind()
    // will clear.
    view = Utils.findRequiredView(source, R.id.randomHoursUpButton, "field '_randomHoursUpButton', method 'onClickRandomHoursUpButton', and method 'onLongClickRandomHoursUpButton'");
    target._randomHoursUpButton = Utils.castView(view, R.id.randomHoursUpButton, "field '_randomHoursUpButton'", Button.class);
    randomHoursUpButtonView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs, so a quick double
    // tap reaches onClickRandomHoursUpButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRandomHoursUpButton(p0);
      }
    });
    // A plain long-click listener is used here with no debouncing, so each long press reaches the
    // activity handler.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClickRandomHoursUpButton(p0);
        // Returning true consumes the long press, so the click listener above does not also fire
        // when the finger lifts.
        return true;
      }
    });
    // The percent text view sits between the up and down buttons but has no listener, so only the
    // activity field refers to it and unbind() only nulls that field.
    target._randomHoursPercentTextView = Utils.findRequiredViewAsType(source, R.id.randomHoursPercentTextView, "field '_randomHoursPercentTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.randomHoursDownButton, "field '_randomHoursDownButton', method 'onClickRandomHoursDownButton', and method 'onLongClickRandomHoursDownButton'");
    target._randomHoursDownButton = Utils.castView(view, R.id.randomHoursDownButton, "field '_randomHoursDownButton'", Button.class);
    randomHoursDownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRandomHoursDownButton(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClickRandomHoursDownButton(p0);
        return true;
      }
    });
    // This button and the show and hide buttons below get only a click handler, with no long-press
    // handling, unlike the up and down buttons.
    view = Utils.findRequiredView(source, R.id.randomHoursButton, "field '_randomHoursButton' and method 'onClickRandomHoursButton'");
    target._randomHoursButton = Utils.castView(view, R.id.randomHoursButton, "field '_randomHoursButton'", Button.class);
    randomHoursButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRandomHoursButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.showHoursButton, "field '_showHoursButton' and method 'onClickShowHoursButton'");
    target._showHoursButton = Utils.castView(view, R.id.showHoursButton, "field '_showHoursButton'", Button.class);
    showHoursButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowHoursButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hideHoursButton, "field '_hideHoursButton' and method 'onClickHideHoursButton'");
    target._hideHoursButton = Utils.castView(view, R.id.hideHoursButton, "field '_hideHoursButton'", Button.class);
    hideHoursButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideHoursButton(p0);
      }
    });
    // The layout and checkboxes from here to the enable checkbox are bound as fields only; any
    // reaction to their state is left to the activity's own code.
    target._selectHoursLayout = Utils.findRequiredViewAsType(source, R.id.selectHoursLayout, "field '_selectHoursLayout'", LinearLayout.class);
    // One checkbox per index from 0 to 23, each with its own id and field; adding or removing one
    // means changing the constructor, unbind() and the layout together.
    target._checkboxHour0 = Utils.findRequiredViewAsType(source, R.id.checkboxHour0, "field '_checkboxHour0'", CheckBox.class);
    target._checkboxHour1 = Utils.findRequiredViewAsType(source, R.id.checkboxHour1, "field '_checkboxHour1'", CheckBox.class);
    target._checkboxHour2 = Utils.findRequiredViewAsType(source, R.id.checkboxHour2, "field '_checkboxHour2'", CheckBox.class);
    target._checkboxHour3 = Utils.findRequiredViewAsType(source, R.id.checkboxHour3, "field '_checkboxHour3'", CheckBox.class);
    target._checkboxHour4 = Utils.findRequiredViewAsType(source, R.id.checkboxHour4, "field '_checkboxHour4'", CheckBox.class);
    target._checkboxHour5 = Utils.findRequiredViewAsType(source, R.id.checkboxHour5, "field '_checkboxHour5'", CheckBox.class);
    target._checkboxHour6 = Utils.findRequiredViewAsType(source, R.id.checkboxHour6, "field '_checkboxHour6'", CheckBox.class);
    target._checkboxHour7 = Utils.findRequiredViewAsType(source, R.id.checkboxHour7, "field '_checkboxHour7'", CheckBox.class);
    target._checkboxHour8 = Utils.findRequiredViewAsType(source, R.id.checkboxHour8, "field '_checkboxHour8'", CheckBox.class);
    target._checkboxHour9 = Utils.findRequiredViewAsType(source, R.id.checkboxHour9, "field '_checkboxHour9'", CheckBox.class);
    target._checkboxHour10 = Utils.findRequiredViewAsType(source, R.id.checkboxHour10, "field '_checkboxHour10'", CheckBox.class);
    target._checkboxHour11 = Utils.findRequiredViewAsType(source, R.id.checkboxHour11, "field '_checkboxHour11'", CheckBox.class);
    target._checkboxHour12 = Utils.findRequiredViewAsType(source, R.id.checkboxHour12, "field '_checkboxHour12'", CheckBox.class);
    target._checkboxHour13 = Utils.findRequiredViewAsType(source, R.id.checkboxHour13, "field '_checkboxHour13'", CheckBox.class);
    target._checkboxHour14 = Utils.findRequiredViewAsType(source, R.id.checkboxHour14, "field '_checkboxHour14'", CheckBox.class);
    target._checkboxHour15 = Utils.findRequiredViewAsType(source, R.id.checkboxHour15, "field '_checkboxHour15'", CheckBox.class);
    target._checkboxHour16 = Utils.findRequiredViewAsType(source, R.id.checkboxHour16, "field '_checkboxHour16'", CheckBox.class);
    target._checkboxHour17 = Utils.findRequiredViewAsType(source, R.id.checkboxHour17, "field '_checkboxHour17'", CheckBox.class);
    target._checkboxHour18 = Utils.findRequiredViewAsType(source, R.id.checkboxHour18, "field '_checkboxHour18'", CheckBox.class);
    target._checkboxHour19 = Utils.findRequiredViewAsType(source, R.id.checkboxHour19, "field '_checkboxHour19'", CheckBox.class);
    target._checkboxHour20 = Utils.findRequiredViewAsType(source, R.id.checkboxHour20, "field '_checkboxHour20'", CheckBox.class);
    target._checkboxHour21 = Utils.findRequiredViewAsType(source, R.id.checkboxHour21, "field '_checkboxHour21'", CheckBox.class);
    target._checkboxHour22 = Utils.findRequiredViewAsType(source, R.id.checkboxHour22, "field '_checkboxHour22'", CheckBox.class);
    target._checkboxHour23 = Utils.findRequiredViewAsType(source, R.id.checkboxHour23, "field '_checkboxHour23'", CheckBox.class);
    target._checkboxEnableSchedule = Utils.findRequiredViewAsType(source, R.id.checkboxEnableSchedule, "field '_checkboxEnableSchedule'", CheckBox.class);
    // This button and the two after it only get a click handler. The activity has no field for
    // them, so only selectDestinationButtonView and its siblings keep them reachable for unbind().
    view = Utils.findRequiredView(source, R.id.selectDestinationButton, "method 'onClickSelectDestinationButton'");
    selectDestinationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDestinationButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveScheduleButton, "method 'onClickSaveScheduleButton'");
    saveScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveScheduleButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteScheduleButton, "method 'onClickDeleteScheduleButton'");
    deleteScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteScheduleButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the rest of the method can still reach
    // the activity after this.target is null.
    ActivityEditCallSchedule target = this.target;
    // A second call, or a call on an already cleared binding, fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that even if a later step throws, the binding already counts as released.
    this.target = null;

    // Nulls every view field the constructor filled, so the activity stops holding these views
    // once the binding is released.
    target._destinationListEdit = null;
    target._minimumCallLengthEdit = null;
    target._maximumCallLengthEdit = null;
    target._minimumDailyCallLengthEdit = null;
    target._maximumDailyCallLengthEdit = null;
    target._randomHoursUpButton = null;
    target._randomHoursPercentTextView = null;
    target._randomHoursDownButton = null;
    target._randomHoursButton = null;
    target._showHoursButton = null;
    target._hideHoursButton = null;
    target._selectHoursLayout = null;
    target._checkboxHour0 = null;
    target._checkboxHour1 = null;
    target._checkboxHour2 = null;
    target._checkboxHour3 = null;
    target._checkboxHour4 = null;
    target._checkboxHour5 = null;
    target._checkboxHour6 = null;
    target._checkboxHour7 = null;
    target._checkboxHour8 = null;
    target._checkboxHour9 = null;
    target._checkboxHour10 = null;
    target._checkboxHour11 = null;
    target._checkboxHour12 = null;
    target._checkboxHour13 = null;
    target._checkboxHour14 = null;
    target._checkboxHour15 = null;
    target._checkboxHour16 = null;
    target._checkboxHour17 = null;
    target._checkboxHour18 = null;
    target._checkboxHour19 = null;
    target._checkboxHour20 = null;
    target._checkboxHour21 = null;
    target._checkboxHour22 = null;
    target._checkboxHour23 = null;
    target._checkboxEnableSchedule = null;

    // The listeners hold the final target parameter from the constructor. Removing them breaks the
    // path from these views back to the activity, and nulling the stored view drops this object's
    // own reference.
    randomHoursUpButtonView.setOnClickListener(null);
    randomHoursUpButtonView.setOnLongClickListener(null);
    randomHoursUpButtonView = null;
    randomHoursDownButtonView.setOnClickListener(null);
    randomHoursDownButtonView.setOnLongClickListener(null);
    randomHoursDownButtonView = null;
    randomHoursButtonView.setOnClickListener(null);
    randomHoursButtonView = null;
    showHoursButtonView.setOnClickListener(null);
    showHoursButtonView = null;
    hideHoursButtonView.setOnClickListener(null);
    hideHoursButtonView = null;
    // The last three buttons have no activity field, so these stored views are the only way to
    // reach them here; removing their listeners follows the same order as the constructor.
    selectDestinationButtonView.setOnClickListener(null);
    selectDestinationButtonView = null;
    saveScheduleButtonView.setOnClickListener(null);
    saveScheduleButtonView = null;
    deleteScheduleButtonView.setOnClickListener(null);
    deleteScheduleButtonView = null;
  }
}
