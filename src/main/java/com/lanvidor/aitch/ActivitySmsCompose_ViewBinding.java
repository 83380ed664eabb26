package com.lanvidor.aitch;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the destination and message fields and the send button of ActivitySmsCompose. A missing
 * id or a wrong view type throws during binding rather than leaving a null field.
 */
public class ActivitySmsCompose_ViewBinding implements Unbinder {
  private ActivitySmsCompose target;

  private View smsSendButtonView;

  public ActivitySmsCompose_ViewBinding(ActivitySmsCompose target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySmsCompose_ViewBinding(final ActivitySmsCompose target, View source) {
    this.target = target;

    View view;
    target._destinationEditText = Utils.findRequiredViewAsType(source, R.id.sms_compose_destination, "field '_destinationEditText'", EditText.class);
    target._messageEditText = Utils.findRequiredViewAsType(source, R.id.sms_compose_message, "field '_messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_send_button, "method 'onClickSmsSendButton'");
    smsSendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmsSendButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivitySmsCompose target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._destinationEditText = null;
    target._messageEditText = null;

    smsSendButtonView.setOnClickListener(null);
    smsSendButtonView = null;
  }
}
