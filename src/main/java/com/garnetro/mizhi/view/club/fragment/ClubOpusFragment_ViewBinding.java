/*
 * Binds a ClubOpusFragment's list, empty-state text and container, and progress bar to the views
 * with matching ids, and sets those fields back to null on unbind.
 */
package com.garnetro.mizhi.view.club.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ClubOpusFragment_ViewBinding implements Unbinder {
   private ClubOpusFragment target;

   @UiThread
   public ClubOpusFragment_ViewBinding(ClubOpusFragment target, View source) {
      this.target = target;
      // The list uses the rlv_user_homepager_works id and the progress bar uses pb_user_works;
      // each lookup throws if the id is missing or the view is of another type.
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_user_homepager_works, "field 'mRecyclerView'", RecyclerView.class);
      target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
      target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
      target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_works, "field 'mProgressBar'", ProgressBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      ClubOpusFragment target = this.target;
      // A second unbind throws, because target is already null.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mRecyclerView = null;
         target.mNoContentGoneTextView = null;
         target.mNoContentRelativeLayout = null;
         target.mProgressBar = null;
      }
   }
}
