/*
 * Binds the message text and the avatar of a private-chat row onto its holder, then drops both
 * references when unbind is called.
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

public class RoomMessageAdapter$MessagePrivateChatHolder_ViewBinding<T extends RoomMessageAdapter.MessagePrivateChatHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RoomMessageAdapter$MessagePrivateChatHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.tv_message_private_chat, "field 'mMessageTV'", TextView.class);
    target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.iv_message_private_chat, "field 'mSpicIV'", RoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Reading the field into a local first lets the null check reject a repeated unbind before any
    // holder field is touched; the second call throws instead of passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageTV = null;
    target.mSpicIV = null;

    this.target = null;
  }
}
