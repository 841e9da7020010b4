/*
 * Binds SetUserNameActivity's single text field on top of the base activity bindings and clears it
 * again on unbind.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class SetUserNameActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private SetUserNameActivity target;

  @UiThread
  public SetUserNameActivity_ViewBinding(SetUserNameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_set_username, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    SetUserNameActivity target = this.target;
    // A second unbind throws here because the first one set target to null. The base bindings are
    // released last, after the text field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    super.unbind();
  }
}
