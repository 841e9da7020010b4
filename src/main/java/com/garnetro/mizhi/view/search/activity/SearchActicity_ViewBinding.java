/*
 * Connects SearchActicity's annotated fields to the views in its layout and wires taps on the back
 * arrow and the input box to onClickBack and onClickSearchView. The constructor looks up each view
 * in the source view, casting it to the declared type, and keeps the two clickable views so unbind
 * can detach their listeners. unbind clears every field and listener once; a second call throws
 * IllegalStateException.
 */
package com.garnetro.mizhi.view.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;

public class SearchActicity_ViewBinding implements Unbinder {
  private SearchActicity target;

  private View view2131625221;

  private View view2131625222;

  @UiThread
  public SearchActicity_ViewBinding(final SearchActicity target, View source) {
    this.target = target;

      View view;
      // findRequiredViewAsType fails with a message naming the field when the id is missing from
      // the layout or the view has another type.
      target.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.bt_search_result_btn_back, "field 'mCancelTextView'", TextView.class);
      target.searchIndicator = Utils.findRequiredViewAsType(source, R.id.search_indicator, "field 'searchIndicator'", ScrollIndicatorView.class);
      target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_find_search, "field 'viewPager'", ViewPager.class);
      view = Utils.findRequiredView(source, R.id.iv_find_search_back, "field 'back' and method 'onClickBack'");
      target.back = Utils.castView(view, R.id.iv_find_search_back, "field 'back'", ImageView.class);
      view2131625221 = view;
      // DebouncingOnClickListener ignores a click that comes right after another, so a quick
      // double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickBack();
          }
      });
      view = Utils.findRequiredView(source, R.id.et_find_search_result_et_input, "field 'editText' and method 'onClickSearchView'");
      target.editText = Utils.castView(view, R.id.et_find_search_result_et_input, "field 'editText'", EditText.class);
      view2131625222 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickSearchView();
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the null check and throw instead of
    // running twice.
    this.target = null;

    target.mCancelTextView = null;
    target.searchIndicator = null;
    target.viewPager = null;
    target.back = null;
    target.editText = null;

    view2131625221.setOnClickListener(null);
    view2131625221 = null;
    view2131625222.setOnClickListener(null);
    view2131625222 = null;
  }
}
