/*
 * Binds a ClubIntroduceFragment's intro text and join button to their views, routes join button
 * clicks to joinClub, and undoes both on unbind.
 */
package com.garnetro.mizhi.view.club.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ClubIntroduceFragment_ViewBinding implements Unbinder {
   private ClubIntroduceFragment target;
   private View joinView;

   @UiThread
   public ClubIntroduceFragment_ViewBinding(final ClubIntroduceFragment target, View source) {
      this.target = target;
      target.mIntroTV = Utils.findRequiredViewAsType(source, R.id.tv_club_introduce, "field 'mIntroTV'", TextView.class);
      // The join view is looked up once and kept, so unbind can remove the click listener set
      // here.
      View joinView = Utils.findRequiredView(source, R.id.tv_join_club, "field 'mJoinTV' and method \'joinClub\'");
      target.mJoinTV = Utils.castView(joinView, R.id.tv_join_club, "field 'mJoinTV'", TextView.class);
      this.joinView = joinView;
      // The debouncing listener drops a click that repeats before the previous one has been
      // handled, so a fast double tap does not start JoinClubActivity twice.
      joinView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.joinClub();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      ClubIntroduceFragment target = this.target;
      // A second unbind throws instead of passing silently.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mIntroTV = null;
         target.mJoinTV = null;
         this.joinView.setOnClickListener(null);
         this.joinView = null;
      }
   }
}
