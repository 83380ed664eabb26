/*
 * Connects the handset details activity to its layout. It looks up a busy indicator, its message
 * text, a scroll view, edit fields and three country buttons by resource id and stores them in the
 * activity's fields. Clicks from eight buttons reach the activity's handler methods through
 * debounced listeners. Those eight views are kept here so that unbind, which may run only once,
 * can null the activity's fields and remove the listeners.
 */
package com.lanvidor.aitch;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityHandsetDetails_ViewBinding implements Unbinder
{
    /**
     * Receives the bound fields and the forwarded clicks. A null value here means unbind has
     * already run.
     */
    private ActivityHandsetDetails target;

    /**
     * Views that were given a listener, kept for unbind. Five of them, the identify, set, reset
     * and clear buttons, are not stored on the activity at all.
     */
    private View handsetMobileNumberCountryButtonView;

    private View handsetNetworkCountryButtonView;

    private View handsetNetworkRoamCountryButtonView;

    private View identifyNumberButtonView;

    private View identifyNetworkButtonView;

    private View setHandsetDetailsButtonView;

    private View resetHandsetDetailsButtonView;

    private View clearHandsetDetailsButtonView;

    /**
     * Looks up views under the window's decor view, so it must run after the activity's content
     * view is in place, or the first required lookup throws.
     */
    public ActivityHandsetDetails_ViewBinding(ActivityHandsetDetails target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityHandsetDetails_ViewBinding(final ActivityHandsetDetails target, View source)
    {
        this.target = target;

        View view;
        // Found without a type check because the field is a plain View. Any widget with this id is
        // accepted.
        target._busyProgressView = Utils.findRequiredView(source,
                R.id.busy_progress, "field '_busyProgressView'");
        target._busyProgressMessageView = Utils.findRequiredViewAsType(source,
                R.id.busy_progress_message, "field '_busyProgressMessageView'", TextView.class);
        target._scrollView = Utils.findRequiredViewAsType(source,
                R.id.handset_details_scroll_view, "field '_scrollView'", ScrollView.class);
        target._handsetIdentifierEdit = Utils.findRequiredViewAsType(source,
                R.id.handsetIdentifierEdit, "field '_handsetIdentifierEdit'", EditText.class);
        // Clicks on the mobile number country button go to onClickCountryButton, not to a handler
        // named after the button, unlike the network and roaming country buttons below.
        view = Utils.findRequiredView(source,
                R.id.handsetMobileNumberCountryButton, "field '_handsetMobileNumberCountryButton' and method 'onClickCountryButton'");
        target._handsetMobileNumberCountryButton = Utils.castView(view,
                R.id.handsetMobileNumberCountryButton, "field '_handsetMobileNumberCountryButton'", Button.class);
        handsetMobileNumberCountryButtonView = view;
        // Debounced, so a second tap that arrives before the main thread re-enables clicks does
        // not call the handler again.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickCountryButton(p0);
            }
        });

        target._handsetMobileNumberEdit = Utils.findRequiredViewAsType(source,
                R.id.handsetMobileNumberEdit, "field '_handsetMobileNumberEdit'", EditText.class);
        view = Utils.findRequiredView(source,
                R.id.handsetNetworkCountryButton, "field '_handsetNetworkCountryButton' and method 'onClickHandsetNetworkCountryButton'");
        target._handsetNetworkCountryButton = Utils.castView(view,
                R.id.handsetNetworkCountryButton, "field '_handsetNetworkCountryButton'", Button.class);
        handsetNetworkCountryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickHandsetNetworkCountryButton(p0);
            }
        });

        target._handsetNetworkEdit = Utils.findRequiredViewAsType(source,
                R.id.handsetNetworkEdit, "field '_handsetNetworkEdit'", EditText.class);
        view = Utils.findRequiredView(source,
                R.id.handsetNetworkRoamCountryButton, "field '_handsetNetworkRoamCountryButton' and method 'onClickHandsetNetworkRoamCountryButton'");
        target._handsetNetworkRoamCountryButton = Utils.castView(view,
                R.id.handsetNetworkRoamCountryButton, "field '_handsetNetworkRoamCountryButton'", Button.class);
        handsetNetworkRoamCountryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickHandsetNetworkRoamCountryButton(p0);
            }
        });

        target._handsetNetworkRoamEdit = Utils.findRequiredViewAsType(source,
                R.id.handsetNetworkRoamEdit, "field '_handsetNetworkRoamEdit'", EditText.class);
        // Only a click listener is set. There is no activity field, so the handler gets the button
        // only through its parameter.
        view = Utils.findRequiredView(source,
                R.id.identifyNumberButton, "method 'onClickIdentifyNumberButton'");
        identifyNumberButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIdentifyNumberButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.identifyNetworkButton, "method 'onClickIdentifyNetworkButton'");
        identifyNetworkButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickIdentifyNetworkButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.setHandsetDetailsButton, "method 'onClickSetHandsetDetailsButton'");
        setHandsetDetailsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickSetHandsetDetailsButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.resetHandsetDetailsButton, "method 'onClickResetHandsetDetailsButton'");
        resetHandsetDetailsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickResetHandsetDetailsButton(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.clearHandsetDetailsButton, "method 'onClickClearHandsetDetailsButton'");
        clearHandsetDetailsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickClearHandsetDetailsButton(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        ActivityHandsetDetails target = this.target;
        // Clearing target first makes a repeated call fail at this check rather than dereferencing
        // already nulled view members.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields become null, so activity code must not use them after unbind.
        target._busyProgressView = null;
        target._busyProgressMessageView = null;
        target._scrollView = null;
        target._handsetIdentifierEdit = null;
        target._handsetMobileNumberCountryButton = null;
        target._handsetMobileNumberEdit = null;
        target._handsetNetworkCountryButton = null;
        target._handsetNetworkEdit = null;
        target._handsetNetworkRoamCountryButton = null;
        target._handsetNetworkRoamEdit = null;

        // Each anonymous listener holds the activity. Detaching all eight stops the buttons from
        // keeping the activity reachable, and nulling the members drops this object's hold on the
        // views.
        handsetMobileNumberCountryButtonView.setOnClickListener(null);
        handsetMobileNumberCountryButtonView = null;
        handsetNetworkCountryButtonView.setOnClickListener(null);
        handsetNetworkCountryButtonView = null;
        handsetNetworkRoamCountryButtonView.setOnClickListener(null);
        handsetNetworkRoamCountryButtonView = null;
        identifyNumberButtonView.setOnClickListener(null);
        identifyNumberButtonView = null;
        identifyNetworkButtonView.setOnClickListener(null);
        identifyNetworkButtonView = null;
        setHandsetDetailsButtonView.setOnClickListener(null);
        setHandsetDetailsButtonView = null;
        resetHandsetDetailsButtonView.setOnClickListener(null);
        resetHandsetDetailsButtonView = null;
        clearHandsetDetailsButtonView.setOnClickListener(null);
        clearHandsetDetailsButtonView = null;
    }
}
