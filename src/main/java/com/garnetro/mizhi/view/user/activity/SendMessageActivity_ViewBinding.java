/*
 * Binds SendMessageActivity's five @BindView fields directly as an Unbinder, with no superclass
 * binding: each id is looked up with Utils.findRequiredViewAsType, which throws if the view is
 * absent or of another type, and unbind sets the fields back to null.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SendMessageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private SendMessageActivity target;

  @UiThread
  public SendMessageActivity_ViewBinding(SendMessageActivity target, View source) {
    this.target = target;

    target.mCancleTextView = Utils.findRequiredViewAsType(source, R.id.tv_send_message_cancel, "field 'mCancleTextView'", TextView.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.bt_send_message_save, "field 'mSendButton'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditText'", EditText.class);
    target.mCountsTextView = Utils.findRequiredViewAsType(source, R.id.tv_send_message_counts, "field 'mCountsTextView'", TextView.class);
    target.mCommentUpTextView = Utils.findRequiredViewAsType(source, R.id.tv_send_message_name, "field 'mCommentUpTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancleTextView = null;
    target.mSendButton = null;
    target.mEditText = null;
    target.mCountsTextView = null;
    target.mCommentUpTextView = null;
  }
}
