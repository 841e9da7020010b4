/*
 * Fills five fields of a SongSingerFragment from its inflated layout: the list, the refresh
 * layout, the tag row, its horizontal scroll container and the divider. It clears them again on
 * unbind. Each lookup throws if the id is missing or the view has the wrong type. unbind nulls all
 * five fields and the target, so a second call throws IllegalStateException.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;

public class SongSingerFragment_ViewBinding<T extends SongSingerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SongSingerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.songRecyclerview = Utils.findRequiredViewAsType(source, R.id.f_song_recyclerview, "field 'songRecyclerview'", RecyclerView.class);
    target.songSwiperefresh = Utils.findRequiredViewAsType(source, R.id.f_song_swiperefresh, "field 'songSwiperefresh'", SwipeRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.f_song_singer_layout, "field 'linearLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.f_song_singer_scrollview, "field 'scrollView'", HorizontalScrollView.class);
    // The divider field is a plain View, so it is looked up without a type check.
    target.lineView = Utils.findRequiredView(source, R.id.f_song_singer_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.songRecyclerview = null;
    target.songSwiperefresh = null;
    target.linearLayout = null;
    target.scrollView = null;
    target.lineView = null;

    this.target = null;
  }
}
