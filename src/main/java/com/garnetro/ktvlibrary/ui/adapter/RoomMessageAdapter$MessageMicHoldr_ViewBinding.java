/*
 * Finds the six views of a mic-request row (two action labels, the content text, the avatar, the
 * state label and the state container) and stores them in the holder's fields. unbind nulls them
 * again so the holder no longer references the row's views. The lookups all happen in the
 * constructor, and unbind undoes them once.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.RoundImageView;

public class RoomMessageAdapter$MessageMicHoldr_ViewBinding<T extends RoomMessageAdapter.MessageMicHoldr> implements Unbinder {
  protected T target;

  @UiThread
  public RoomMessageAdapter$MessageMicHoldr_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class, so a layout missing any of these six ids fails when the holder is created.
    target.mJuJueTV = Utils.findRequiredViewAsType(source, R.id.tv_message_mic_jujue, "field 'mJuJueTV'", TextView.class);
    target.mAgreeTV = Utils.findRequiredViewAsType(source, R.id.tv_message_mic_agree, "field 'mAgreeTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_message_mic, "field 'mContentTV'", TextView.class);
    target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.iv_message_mic, "field 'mSpicIV'", RoundImageView.class);
    target.mMicStateTV = Utils.findRequiredViewAsType(source, R.id.tv_message_mic_mic_state, "field 'mMicStateTV'", TextView.class);
    target.mStateRL = Utils.findRequiredViewAsType(source, R.id.rl_message_mic_state, "field 'mStateRL'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mJuJueTV = null;
    target.mAgreeTV = null;
    target.mContentTV = null;
    target.mSpicIV = null;
    target.mMicStateTV = null;
    target.mStateRL = null;

    this.target = null;
  }
}
