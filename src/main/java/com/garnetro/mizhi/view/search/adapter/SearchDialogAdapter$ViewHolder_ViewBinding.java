/*
 * Fills the two views of a SearchDialogAdapter row holder, the history text and its close icon,
 * from the row view. unbind sets both back to null; unbinding twice throws IllegalStateException.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SearchDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchDialogAdapter.ViewHolder target;

  @UiThread
  public SearchDialogAdapter$ViewHolder_ViewBinding(SearchDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

      // Both views are required, so a row layout lacking either id fails here rather than later
      // when the row is bound.
      target.textView = Utils.findRequiredViewAsType(source, R.id.item_search_dialog_tv, "field 'textView'", TextView.class);
      target.mCloseIV = Utils.findRequiredViewAsType(source, R.id.iv_search_history_close, "field 'mCloseIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.mCloseIV = null;
  }
}
