/*
 * Binds the four views a ClubMaterialFragment uses (the list, the empty-state text and its
 * container, and the progress bar) to its fields by id, and nulls them on unbind. The fragment
 * creates this binding in onCreateView and unbinds it in onDestroy.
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

public class ClubMaterialFragment_ViewBinding implements Unbinder {
   private ClubMaterialFragment target;

   @UiThread
   public ClubMaterialFragment_ViewBinding(ClubMaterialFragment target, View source) {
      this.target = target;
      // Each lookup throws if the inflated fragment_club_material view lacks the id or holds a
      // view of another type.
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_club_material, "field 'mRecyclerView'", RecyclerView.class);
      target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
      target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
      target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_club_material, "field 'mProgressBar'", ProgressBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      ClubMaterialFragment target = this.target;
      // Unbinding twice throws, because the first call clears target.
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
