/*
 * Connects the item views of a selected-song row to the five view fields of a
 * SongSelectAdapter.SongSelectViewHolder, and clears them again. The constructor looks up each
 * view in the row by id and stores it on the target. unbind nulls those fields and drops the
 * target, so it can be called only once.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.RoundImageView;

public class SongSelectAdapter$SongSelectViewHolder_ViewBinding<T extends SongSelectAdapter.SongSelectViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongSelectAdapter$SongSelectViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view is
    // not of the given class, so the row layout must contain all five ids.
    target.tvSongSelectOrder = Utils.findRequiredViewAsType(source, R.id.item_song_select_order, "field 'tvSongSelectOrder'", TextView.class);
    target.ivSongSelectIcon = Utils.findRequiredViewAsType(source, R.id.item_song_select_icon, "field 'ivSongSelectIcon'", RoundImageView.class);
    target.ivSongSelectRightIcon = Utils.findRequiredViewAsType(source, R.id.item_song_select_right_icon, "field 'ivSongSelectRightIcon'", ImageView.class);
    target.rlSongSelectRight = Utils.findRequiredViewAsType(source, R.id.item_song_select_right, "field 'rlSongSelectRight'", RelativeLayout.class);
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.item_song_select_title, "field 'tvSongTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSongSelectOrder = null;
    target.ivSongSelectIcon = null;
    target.ivSongSelectRightIcon = null;
    target.rlSongSelectRight = null;
    target.tvSongTitle = null;

    this.target = null;
  }
}
