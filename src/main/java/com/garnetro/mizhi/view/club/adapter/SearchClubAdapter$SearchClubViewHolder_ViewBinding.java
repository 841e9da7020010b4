/*
 * Connects a SearchClubViewHolder's icon and name fields to the views with those ids in its row
 * and nulls them again on unbind; the fields stay set from the holder's constructor until unbind
 * is called.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class SearchClubAdapter$SearchClubViewHolder_ViewBinding implements Unbinder {
   private SearchClubAdapter.SearchClubViewHolder target;

   @UiThread
   public SearchClubAdapter$SearchClubViewHolder_ViewBinding(SearchClubAdapter.SearchClubViewHolder target, View source) {
      this.target = target;
      // Each lookup throws if the row lacks the id or holds a view of another type, so a layout
      // change fails as soon as a row is created.
      target.iv_club_icon = Utils.findRequiredViewAsType(source, R.id.iv_club_icon, "field 'iv_club_icon'", RoundImageView.class);
      target.tv_club_name = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'tv_club_name'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SearchClubAdapter.SearchClubViewHolder target = this.target;
      // Unbinding twice throws, because the first call already cleared target.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.iv_club_icon = null;
         target.tv_club_name = null;
      }
   }
}
