/*
 * Binds the subtitle editor's back button, finish label and list into the activity's fields. The
 * activity attaches its own click listeners to them afterwards. unbind must be called exactly once
 * to release the three references.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class EditSrtActivity_ViewBinding implements Unbinder {
  private EditSrtActivity target;

  @UiThread
  public EditSrtActivity_ViewBinding(EditSrtActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.edit_srt_back, "field 'tv_back'", ImageView.class);
    target.tv_success = Utils.findRequiredViewAsType(source, R.id.edit_srt_finish, "field 'tv_success'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.edit_srt_recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSrtActivity target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_success = null;
    target.recycler = null;
  }
}
