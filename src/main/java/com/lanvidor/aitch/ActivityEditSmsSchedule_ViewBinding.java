/*
 * Connects the SMS schedule editing activity to its layout. Each required view is found by
 * resource id inside a source view, cast to the widget type it is expected to be, and stored in a
 * field of the activity. Each clickable view gets a listener that forwards to a named handler on
 * the activity. The binding keeps the activity and every view it gave a listener to, so that
 * unbind can later null the activity's fields and detach those listeners. unbind may run only
 * once, after the constructor has finished.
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

public class ActivityEditSmsSchedule_ViewBinding implements Unbinder
{
    /**
     * The activity whose fields are filled and whose handlers receive the clicks. unbind sets it
     * to null, and that null is what marks the bindings as already cleared.
     */
    private ActivityEditSmsSchedule target;

    /**
     * Each of these view members holds a view that was given a listener, kept only so that unbind
     * can detach it. The destination, save and delete buttons have no matching field on the
     * activity, so these members are the only references kept to them.
     */
    private View randomHoursUpButtonView;

    private View randomHoursDownButtonView;

    private View randomHoursButtonView;

    private View showHoursButtonView;

    private View hideHoursButtonView;

    private View deleteScheduleButtonView;

    private View selectDestinationButtonView;

    private View saveScheduleButtonView;

    /**
     * Binds against the decor view of the activity's window, so the activity's content view must
     * already be set. If it is not, the lookups by id find nothing and the required-view checks
     * throw.
     */
    public ActivityEditSmsSchedule_ViewBinding(ActivityEditSmsSchedule target)
    {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are looked up in the order written. The first missing id or wrong widget type throws
     * an IllegalStateException that carries the quoted description. At that point, fields bound
     * before the failure are already assigned and later ones are still untouched.
     */
    public ActivityEditSmsSchedule_ViewBinding(final ActivityEditSmsSchedule target, View source)
    {
        this.target = target;

        // Reused for each clickable view: it is found once without a type, cast into the
        // activity's field where one exists, saved in the matching member, and then given its
        // listeners.
        View view;
        target._destinationListEdit = Utils.findRequiredViewAsType(source,
                R.id.scheduleDestinationList, "field '_destinationListEdit'", EditText.class);
        target._minimumSendCountEdit = Utils.findRequiredViewAsType(source,
                R.id.scheduleMinimumSendCount, "field '_minimumSendCountEdit'", EditText.class);
        target._maximumSendCountEdit = Utils.findRequiredViewAsType(source,
                R.id.scheduleMaximumSendCount, "field '_maximumSendCountEdit'", EditText.class);
        // The description names the field and both handlers, so an error for a missing id reports
        // every binding that depends on it.
        view = Utils.findRequiredView(source,
                R.id.randomHoursUpButton, "field '_randomHoursUpButton', method 'onClickRandomHoursUpButton', and method 'onLongClickRandomHoursUpButton'");
        target._randomHoursUpButton = Utils.castView(view,
                R.id.randomHoursUpButton, "field '_randomHoursUpButton'", Button.class);
        randomHoursUpButtonView = view;
        // The debouncing listener drops a click that arrives before the main thread re-enables
        // clicks after a previous debounced click. A fast double tap on this button, or on any
        // other debounced button, therefore reaches a handler only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRandomHoursUpButton(p0);
            }
        });
        // Returning true consumes the long press, so lifting the finger after a long press does
        // not also run onClickRandomHoursUpButton.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                target.onLongClickRandomHoursUpButton(p0);
                return true;
            }
        });

        target._randomHoursPercentTextView = Utils.findRequiredViewAsType(source,
                R.id.randomHoursPercentTextView, "field '_randomHoursPercentTextView'", TextView.class);
        view = Utils.findRequiredView(source,
                R.id.randomHoursDownButton, "field '_randomHoursDownButton', method 'onClickRandomHoursDownButton', and method 'onLongClickRandomHoursDownButton'");
        target._randomHoursDownButton = Utils.castView(view,
                R.id.randomHoursDownButton, "field '_randomHoursDownButton'", Button.class);
        randomHoursDownButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRandomHoursDownButton(p0);
            }
        });
        // As with the up button, the long press is consumed here so that
        // onClickRandomHoursDownButton does not also fire on release.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                target.onLongClickRandomHoursDownButton(p0);
                return true;
            }
        });

        // This button and the show and hide buttons below have a click handler only; a long press
        // on them does nothing here.
        view = Utils.findRequiredView(source,
                R.id.randomHoursButton, "field '_randomHoursButton' and method 'onClickRandomHoursButton'");
        target._randomHoursButton = Utils.castView(view,
                R.id.randomHoursButton, "field '_randomHoursButton'", Button.class);
        randomHoursButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickRandomHoursButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.showHoursButton, "field '_showHoursButton' and method 'onClickShowHoursButton'");
        target._showHoursButton = Utils.castView(view,
                R.id.showHoursButton, "field '_showHoursButton'", Button.class);
        showHoursButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickShowHoursButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.hideHoursButton, "field '_hideHoursButton' and method 'onClickHideHoursButton'");
        target._hideHoursButton = Utils.castView(view,
                R.id.hideHoursButton, "field '_hideHoursButton'", Button.class);
        hideHoursButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickHideHoursButton(p0);
            }
        });

        target._selectHoursLayout = Utils.findRequiredViewAsType(source,
                R.id.selectHoursLayout, "field '_selectHoursLayout'", LinearLayout.class);
        // The twenty-four checkboxes, checkboxHour0 through checkboxHour23, are bound one by one
        // into separate fields rather than an array. Adding or removing one means editing both
        // this list and the matching null assignments in unbind.
        target._checkboxHour0 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour0, "field '_checkboxHour0'", CheckBox.class);
        target._checkboxHour1 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour1, "field '_checkboxHour1'", CheckBox.class);
        target._checkboxHour2 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour2, "field '_checkboxHour2'", CheckBox.class);
        target._checkboxHour3 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour3, "field '_checkboxHour3'", CheckBox.class);
        target._checkboxHour4 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour4, "field '_checkboxHour4'", CheckBox.class);
        target._checkboxHour5 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour5, "field '_checkboxHour5'", CheckBox.class);
        target._checkboxHour6 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour6, "field '_checkboxHour6'", CheckBox.class);
        target._checkboxHour7 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour7, "field '_checkboxHour7'", CheckBox.class);
        target._checkboxHour8 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour8, "field '_checkboxHour8'", CheckBox.class);
        target._checkboxHour9 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour9, "field '_checkboxHour9'", CheckBox.class);
        target._checkboxHour10 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour10, "field '_checkboxHour10'", CheckBox.class);
        target._checkboxHour11 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour11, "field '_checkboxHour11'", CheckBox.class);
        target._checkboxHour12 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour12, "field '_checkboxHour12'", CheckBox.class);
        target._checkboxHour13 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour13, "field '_checkboxHour13'", CheckBox.class);
        target._checkboxHour14 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour14, "field '_checkboxHour14'", CheckBox.class);
        target._checkboxHour15 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour15, "field '_checkboxHour15'", CheckBox.class);
        target._checkboxHour16 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour16, "field '_checkboxHour16'", CheckBox.class);
        target._checkboxHour17 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour17, "field '_checkboxHour17'", CheckBox.class);
        target._checkboxHour18 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour18, "field '_checkboxHour18'", CheckBox.class);
        target._checkboxHour19 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour19, "field '_checkboxHour19'", CheckBox.class);
        target._checkboxHour20 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour20, "field '_checkboxHour20'", CheckBox.class);
        target._checkboxHour21 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour21, "field '_checkboxHour21'", CheckBox.class);
        target._checkboxHour22 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour22, "field '_checkboxHour22'", CheckBox.class);
        target._checkboxHour23 = Utils.findRequiredViewAsType(source,
                R.id.checkboxHour23, "field '_checkboxHour23'", CheckBox.class);
        target._messageStartText = Utils.findRequiredViewAsType(source,
                R.id.scheduleMessageStartText, "field '_messageStartText'", EditText.class);
        target._checkboxEncryptMessages = Utils.findRequiredViewAsType(source,
                R.id.checkboxEncryptMessages, "field '_checkboxEncryptMessages'", CheckBox.class);
        target._checkboxEnableSchedule = Utils.findRequiredViewAsType(source,
                R.id.checkboxEnableSchedule, "field '_checkboxEnableSchedule'", CheckBox.class);
        // Only a listener is attached here, with no cast. The activity has no field for this
        // button, so its handler receives the button only as the click parameter.
        view = Utils.findRequiredView(source,
                R.id.selectDestinationButton, "method 'onClickSelectDestinationButton'");
        selectDestinationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickSelectDestinationButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.saveScheduleButton, "method 'onClickSaveScheduleButton'");
        saveScheduleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickSaveScheduleButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.deleteScheduleButton, "method 'onClickDeleteScheduleButton'");
        deleteScheduleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickDeleteScheduleButton(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        ActivityEditSmsSchedule target = this.target;
        // target is read and cleared before any other work, so a second call meets this null check
        // and throws instead of touching fields and listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be collected even if the activity
        // object outlives its layout. Any activity code that reads these fields after unbind will
        // get null.
        target._destinationListEdit = null;
        target._minimumSendCountEdit = null;
        target._maximumSendCountEdit = null;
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
        target._messageStartText = null;
        target._checkboxEncryptMessages = null;
        target._checkboxEnableSchedule = null;

        // Each listener is an anonymous class that holds the activity. Removing the click and
        // long-click listeners from the two adjust buttons, and the click listener from the
        // others, stops the views from keeping the activity reachable.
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
        selectDestinationButtonView.setOnClickListener(null);
        selectDestinationButtonView = null;
        saveScheduleButtonView.setOnClickListener(null);
        saveScheduleButtonView = null;
        deleteScheduleButtonView.setOnClickListener(null);
        deleteScheduleButtonView = null;
    }
}
