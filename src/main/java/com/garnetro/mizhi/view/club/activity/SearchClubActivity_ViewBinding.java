/*
 * Binds SearchClubActivity's seven view fields from the source view, and gives the back icon and
 * the search field debounced click listeners that call onClickBack and onClickSearchView. It
 * implements Unbinder directly, so unbind has no super binding to call. unbind sets the fields to
 * null, then removes both listeners through the views it kept, and a second call throws.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class SearchClubActivity_ViewBinding implements Unbinder {
  private SearchClubActivity target;

  /**
   * Kept so unbind can remove the back listener after the activity's back field has been set to
   * null.
   */
  private View backView;

  /**
   * Kept for the same reason as backView, for the search field's listener.
   */
  private View searchInputView;

  @UiThread
  public SearchClubActivity_ViewBinding(final SearchClubActivity target, View source) {
    this.target = target;

    View view;
    target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_club, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tv_search_club, "field 'mRecyclerView'", RecyclerView.class);
    target.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.bt_search_result_btn_back, "field 'mCancelTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_find_search_back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.iv_find_search_back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack();
      }
    });
    // A tap on the input field opens the search dialog rather than letting the user edit in place.
    view = Utils.findRequiredView(source, R.id.et_find_search_result_et_input, "field 'editText' and method 'onClickSearchView'");
    target.editText = Utils.castView(view, R.id.et_find_search_result_et_input, "field 'editText'", EditText.class);
    searchInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSearchView();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_club, "field 'mProgressBar'", ProgressBar.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchClubActivity target = this.target;
    // A null target marks a binding that was already unbound, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mySwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCancelTextView = null;
    target.back = null;
    target.editText = null;
    target.mProgressBar = null;
    target.mNoContentRelativeLayout = null;

    // Listeners are removed through the kept references, because the activity's matching fields
    // are already null.
    backView.setOnClickListener(null);
    backView = null;
    searchInputView.setOnClickListener(null);
    searchInputView = null;
  }
}
