/*
 * Wires the seven child views of a user search row into the fields of a
 * SearchUserAdapter.MyViewHolder. The constructor looks each view up by layout id inside the row
 * and stores it on the holder, and unbind sets the same fields back to null, once per binding.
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

public class SearchUserAdapter$MyViewHolder_ViewBinding implements Unbinder {
   /**
    * The holder whose fields are filled; unbind sets this to null, which marks the binding as
    * cleared.
    */
   private SearchUserAdapter.MyViewHolder holder;

   @UiThread
   public SearchUserAdapter$MyViewHolder_ViewBinding(SearchUserAdapter.MyViewHolder target, View source) {
      this.holder = target;
      // findRequiredViewAsType throws if the id is not in the row or its view is not of the given
      // class, so a layout mismatch fails here, when the holder is created.
      target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
      target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
      target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
      target.tv_line2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tv_line2'", TextView.class);
      target.btn_attention = Utils.findRequiredViewAsType(source, R.id.btn_attention, "field 'btn_attention'", TextView.class);
      target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
      target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SearchUserAdapter.MyViewHolder target = this.holder;
      // A second unbind finds null here and throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.holder = null;
         target.tv_userName = null;
         target.tv_works = null;
         target.tv_fans = null;
         target.tv_line2 = null;
         target.btn_attention = null;
         target.iv_icon = null;
         target.iv_flag = null;
      }
   }
}
