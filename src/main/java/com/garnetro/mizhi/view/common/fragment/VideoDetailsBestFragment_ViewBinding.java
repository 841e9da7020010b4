/*
 * Binds the RecyclerView, the no-content text and its panel from the inflated layout into
 * VideoDetailsBestFragment's fields, and clears them again in unbind. There are no click bindings
 * here, and unbind throws if it is called twice.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoDetailsBestFragment_ViewBinding implements Unbinder {
    private VideoDetailsBestFragment target;

    @UiThread
    public VideoDetailsBestFragment_ViewBinding(VideoDetailsBestFragment target, View source) {
        this.target = target;

        // Each lookup throws, with the field named in the message, when the id is absent or the
        // view has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_video_best, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoDetailsBestFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, which onHomeOpusLoaded and onHomeOpusError check
        // before changing visibility.
        target.mRecyclerView = null;
        target.mNoContentGoneTextView = null;
        target.mNoContentRelativeLayout = null;
    }
}
