/*
 * Attaches a gift-row holder to the text and avatar views of an inflated row, and clears both
 * references on unbind. The constructor does the lookups, and unbind can then succeed once, since
 * the released binding has no target left to clear.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.RoundImageView;

public class RoomMessageAdapter$MessageGiftHolder_ViewBinding<T extends RoomMessageAdapter.MessageGiftHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RoomMessageAdapter$MessageGiftHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSysterText = Utils.findRequiredViewAsType(source, R.id.tv_message_system, "field 'mSysterText'", TextView.class);
    target.mSpicTV = Utils.findRequiredViewAsType(source, R.id.iv_message_system, "field 'mSpicTV'", RoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // one time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSysterText = null;
    target.mSpicTV = null;

    this.target = null;
  }
}
