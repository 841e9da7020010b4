/*
 * Connects a search-history row holder to its delete icon and name text. The constructor looks
 * both up as required views of the row and stores them in the holder, and unbind nulls them and
 * the kept target. A second unbind finds the target null and throws IllegalStateException.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;

public class SongSearchHistoryAdapter$HistoryViewHolder_ViewBinding<T extends SongSearchHistoryAdapter.HistoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongSearchHistoryAdapter$HistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemHistoryDel = Utils.findRequiredViewAsType(source, R.id.item_song_search_history_del, "field 'itemHistoryDel'", ImageView.class);
    target.itemHistoryName = Utils.findRequiredViewAsType(source, R.id.item_song_search_history_name, "field 'itemHistoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemHistoryDel = null;
    target.itemHistoryName = null;

    this.target = null;
  }
}
