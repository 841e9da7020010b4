/*
 * Connects a hot-song row holder to its views. The constructor looks up six required child views
 * in the row's view and stores each one in the matching holder field. unbind sets those fields and
 * the kept target back to null. Because the target is kept between the two calls, unbind can run
 * only once; a second call finds it null and throws.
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

public class SongHotAdapter$SongHotRecyclerViewHolder_ViewBinding<T extends SongHotAdapter.SongHotRecyclerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongHotAdapter$SongHotRecyclerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name is used only in that error message.
    target.itemSongHotIv = Utils.findRequiredViewAsType(source, R.id.item_song_hot_iv, "field 'itemSongHotIv'", ImageView.class);
    target.itemSongName = Utils.findRequiredViewAsType(source, R.id.item_song_name, "field 'itemSongName'", TextView.class);
    target.itemSongSinger = Utils.findRequiredViewAsType(source, R.id.item_song_singer, "field 'itemSongSinger'", TextView.class);
    target.itemSongHotRightUnselect = Utils.findRequiredViewAsType(source, R.id.item_song_hot_right_unselect, "field 'itemSongHotRightUnselect'", TextView.class);
    target.itemSongHotRightSelect = Utils.findRequiredViewAsType(source, R.id.item_song_hot_right_select, "field 'itemSongHotRightSelect'", ImageView.class);
    target.itemSongCollect = Utils.findRequiredViewAsType(source, R.id.item_song_collect, "field 'itemSongCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemSongHotIv = null;
    target.itemSongName = null;
    target.itemSongSinger = null;
    target.itemSongHotRightUnselect = null;
    target.itemSongHotRightSelect = null;
    target.itemSongCollect = null;

    this.target = null;
  }
}
