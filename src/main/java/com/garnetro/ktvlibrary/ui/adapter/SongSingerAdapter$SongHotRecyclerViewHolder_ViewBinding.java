/*
 * Connects a singer row's image, name and song-count views to the three fields of a
 * SongSingerAdapter.SongHotRecyclerViewHolder and clears them on unbind. Each lookup throws,
 * naming the quoted field, if its id is missing or has the wrong class. unbind throws if it is
 * called a second time.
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

public class SongSingerAdapter$SongHotRecyclerViewHolder_ViewBinding<T extends SongSingerAdapter.SongHotRecyclerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongSingerAdapter$SongHotRecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemSongHotIv = Utils.findRequiredViewAsType(source, R.id.item_song_hot_iv, "field 'itemSongHotIv'", RoundImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.itemSongSinger = Utils.findRequiredViewAsType(source, R.id.item_song_singer, "field 'itemSongSinger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemSongHotIv = null;
    target.itemSongName = null;
    target.itemSongSinger = null;

    // Dropping the target releases the holder and marks this binding as used.
    this.target = null;
  }
}
