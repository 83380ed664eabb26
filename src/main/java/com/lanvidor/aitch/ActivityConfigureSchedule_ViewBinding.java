package com.lanvidor.aitch;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ActivityConfigureSchedule's views and click handlers against a root view. unbind()
 * reverses every assignment and may run only once.
 */
public class ActivityConfigureSchedule_ViewBinding implements Unbinder {
    private ActivityConfigureSchedule target;

    /**
     * Kept only so unbind() can detach the click listener from this view. The same holds for the
     * three fields below.
     */
    private View showHoursButtonView;

    private View selectDestinationButtonView;

    private View setScheduleButtonView;

    private View deleteScheduleButtonView;

    public ActivityConfigureSchedule_ViewBinding(ActivityConfigureSchedule target) {
        // The decor view is the lookup root, so the activity must call setContentView before this
        // constructor runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityConfigureSchedule_ViewBinding(final ActivityConfigureSchedule target, View source) {
        this.target = target;

        View view;
        // Every lookup here is required. A layout lacking an id, or holding a view of another
        // type, throws at this point and leaves the target only partly bound.
        target._destinationListEdit = Utils.findRequiredViewAsType(source, R.id.scheduleDestinationList, "field '_destinationListEdit'", EditText.class);
        target._minimumSendCountEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMinimumSendCount, "field '_minimumSendCountEdit'", EditText.class);
        target._maximumSendCountEdit = Utils.findRequiredViewAsType(source, R.id.scheduleMaximumSendCount, "field '_maximumSendCountEdit'", EditText.class);
        // One lookup serves both the field and the click handler: the same view is cast for the
        // field and kept for unbind().
        view = Utils.findRequiredView(source, R.id.showHoursButton, "field '_showHoursButton' and method 'onClickShowHoursButton'");
        target._showHoursButton = Utils.castView(view, R.id.showHoursButton, "field '_showHoursButton'", Button.class);
        showHoursButtonView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has posted its
        // re-enable, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowHoursButton(p0);
            }
        });
        target._selectHoursLayout = Utils.findRequiredViewAsType(source, R.id.selectHoursLayout, "field '_selectHoursLayout'", LinearLayout.class);
        // The hour checkboxes are bound one field per hour, 0 through 23. Changing the set of
        // hours means editing both this list and unbind().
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
        // These buttons have click handlers but no field on the target, so only this binding keeps
        // a reference to them.
        view = Utils.findRequiredView(source, R.id.selectDestinationButton, "method 'onClickSelectDestinationButton'");
        selectDestinationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectDestinationButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setScheduleButton, "method 'onClickSetScheduleButton'");
        setScheduleButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetScheduleButton(p0);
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
        ActivityConfigureSchedule target = this.target;
        // A second unbind() throws instead of passing silently. target is cleared before the
        // fields so the check holds on every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so any later access to them fails.
        target._destinationListEdit = null;
        target._minimumSendCountEdit = null;
        target._maximumSendCountEdit = null;
        target._showHoursButton = null;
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

        // Removing the listeners stops the views from keeping the anonymous classes, and through
        // them the target, reachable.
        showHoursButtonView.setOnClickListener(null);
        showHoursButtonView = null;
        selectDestinationButtonView.setOnClickListener(null);
        selectDestinationButtonView = null;
        setScheduleButtonView.setOnClickListener(null);
        setScheduleButtonView = null;
        deleteScheduleButtonView.setOnClickListener(null);
        deleteScheduleButtonView = null;
    }
}
