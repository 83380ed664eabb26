/*
 * Connects the activity's fields to views found by id under a source view. It routes the name
 * field's text changes and the two buttons' taps to the activity's handler methods. unbind undoes
 * all of it: it nulls the fields, detaches the listeners and drops the target, so a second call
 * throws. The watcher and views are kept in fields only so unbind can detach them.
 */
package com.lanvidor.aitch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityTestDestinations_ViewBinding implements Unbinder {
  private ActivityTestDestinations target;

  private View destinationNameEditView;

  private TextWatcher destinationNameEditTextWatcher;

  private View selectDestinationButtonView;

  private View sendButtonView;

  public ActivityTestDestinations_ViewBinding(ActivityTestDestinations target) {
    // Without a source view, the activity's decor view is searched, which holds its whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTestDestinations_ViewBinding(final ActivityTestDestinations target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method, when the id is missing from the
    // layout, so layout changes fail here at bind time.
    target._busyProgressView = Utils.findRequiredView(source, R.id.busy_progress, "field '_busyProgressView'");
    target._busyProgressMessageView = Utils.findRequiredViewAsType(source, R.id.busy_progress_message, "field '_busyProgressMessageView'", TextView.class);
    target._destinationMessagesLayout = Utils.findRequiredViewAsType(source, R.id.test_destinations_layout, "field '_destinationMessagesLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.test_destinations_destination_name_edit, "field '_destinationNameEdit' and method 'onTextChangedDestinationEdit'");
    target._destinationNameEdit = Utils.castView(view, R.id.test_destinations_destination_name_edit, "field '_destinationNameEdit'", TextView.class);
    destinationNameEditView = view;
    // Only onTextChanged forwards, passing the new text, so the handler runs once per change. The
    // other two callbacks do nothing.
    destinationNameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedDestinationEdit(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(destinationNameEditTextWatcher);
    target._messageListView = Utils.findRequiredViewAsType(source, R.id.test_destinations_message_list, "field '_messageListView'", ListView.class);
    target._destinationMessagesSendEditText = Utils.findRequiredViewAsType(source, R.id.test_destinations_send_text, "field '_destinationMessagesSendEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_destinations_select_destination_button, "method 'onClickSelectDestinationButton'");
    selectDestinationButtonView = view;
    // The debouncing listener filters taps that follow one another immediately before forwarding
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDestinationButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_destinations_send_button, "method 'onClickSelectSendButton'");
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
    ActivityTestDestinations target = this.target;
    // The target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._busyProgressView = null;
    target._busyProgressMessageView = null;
    target._destinationMessagesLayout = null;
    target._destinationNameEdit = null;
    target._messageListView = null;
    target._destinationMessagesSendEditText = null;

    ((TextView) destinationNameEditView).removeTextChangedListener(destinationNameEditTextWatcher);
    // The watcher is removed from the kept view before both references are dropped, so the
    // activity no longer receives text changes.
    destinationNameEditTextWatcher = null;
    destinationNameEditView = null;

    // Clearing the click listeners releases the anonymous listeners that hold the activity.
    selectDestinationButtonView.setOnClickListener(null);
    selectDestinationButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
