package com.lanvidor.aitch;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ActivityDestinationMessages's views and its two button handlers against a root view.
 * unbind() may run only once.
 */
public class ActivityDestinationMessages_ViewBinding implements Unbinder {
    private ActivityDestinationMessages target;

    private View selectDestinationButtonView;

    private View sendButtonView;

    public ActivityDestinationMessages_ViewBinding(ActivityDestinationMessages target) {
        // The decor view is the lookup root, so setContentView must run before this constructor.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityDestinationMessages_ViewBinding(final ActivityDestinationMessages target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here.
        target._busyProgressView = Utils.findRequiredView(source, R.id.busy_progress, "field '_busyProgressView'");
        target._busyProgressMessageView = Utils.findRequiredViewAsType(source, R.id.busy_progress_message, "field '_busyProgressMessageView'", TextView.class);
        target._destinationMessagesLayout = Utils.findRequiredViewAsType(source, R.id.destination_messages_layout, "field '_destinationMessagesLayout'", RelativeLayout.class);
        target._destinationNameText = Utils.findRequiredViewAsType(source, R.id.destination_messages_destination_name_text, "field '_destinationNameText'", TextView.class);
        target._messageListView = Utils.findRequiredViewAsType(source, R.id.destination_messages_message_list, "field '_messageListView'", ListView.class);
        target._destinationMessagesSendEditText = Utils.findRequiredViewAsType(source, R.id.destination_messages_send_text, "field '_destinationMessagesSendEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.destination_messages_select_destination_button, "method 'onClickSelectDestinationButton'");
        selectDestinationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectDestinationButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.destination_messages_send_button, "method 'onClickSelectSendButton'");
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectSendButton(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityDestinationMessages target = this.target;
        // A second call throws. The target reference is dropped before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._busyProgressView = null;
        target._busyProgressMessageView = null;
        target._destinationMessagesLayout = null;
        target._destinationNameText = null;
        target._messageListView = null;
        target._destinationMessagesSendEditText = null;

        // Detaching the listeners stops the buttons from keeping the captured target reachable.
        selectDestinationButtonView.setOnClickListener(null);
        selectDestinationButtonView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
