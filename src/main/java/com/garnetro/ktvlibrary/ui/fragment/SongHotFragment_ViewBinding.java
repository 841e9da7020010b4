/*
 * Fills the list and refresh-layout fields of a SongHotFragment from its inflated layout, and
 * clears them again. The constructor looks each view up by id and throws if it is missing or of
 * the wrong type. unbind nulls both fields and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;

public class SongHotFragment_ViewBinding<T extends SongHotFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SongHotFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.songRecyclerview = Utils.findRequiredViewAsType(source, R.id.f_song_recyclerview, "field 'songRecyclerview'", RecyclerView.class);
    target.songSwiperefresh = Utils.findRequiredViewAsType(source, R.id.f_song_swiperefresh, "field 'songSwiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.songRecyclerview = null;
    target.songSwiperefresh = null;

    this.target = null;
  }
}
