/*
 * Binds ActivityScheduleList's list view, empty-state text and add button from the layout, and
 * forwards debounced add-button clicks to onClickAddScheduleButton. unbind undoes this once by
 * nulling the three fields and removing the listener, and it throws if called again.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityScheduleList_ViewBinding implements Unbinder {
  private ActivityScheduleList target;

  private View addScheduleButtonView;

  /**
   * Searches from the window decor view, so the content view must be set before this runs.
   */
  public ActivityScheduleList_ViewBinding(ActivityScheduleList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityScheduleList_ViewBinding(final ActivityScheduleList target, View source) {
    this.target = target;

    View view;
    target._scheduleListView = Utils.findRequiredViewAsType(source, R.id.scheduleList, "field '_scheduleListView'", ListView.class);
    target._noSchedules = Utils.findRequiredViewAsType(source, R.id.noSchedules, "field '_noSchedules'", TextView.class);
    // Fetched untyped, then cast to FloatingActionButton for the field. The untyped reference is
    // kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.addScheduleButton, "field '_addScheduleButton' and method 'onClickAddScheduleButton'");
    target._addScheduleButton = Utils.castView(view, R.id.addScheduleButton, "field '_addScheduleButton'", FloatingActionButton.class);
    addScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddScheduleButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityScheduleList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._scheduleListView = null;
    target._noSchedules = null;
    target._addScheduleButton = null;

    addScheduleButtonView.setOnClickListener(null);
    addScheduleButtonView = null;
  }
}
