/*
 * Binds the iv_cover view to MyFirstHolder's imageView field and clears it on unbind. A second
 * unbind throws because the target reference has already been cleared.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoResourceAdapter$MyFirstHolder_ViewBinding implements Unbinder {
    private VideoResourceAdapter.MyFirstHolder target;

    @UiThread
    public VideoResourceAdapter$MyFirstHolder_ViewBinding(VideoResourceAdapter.MyFirstHolder target, View source) {
        this.target = target;

        // Throws when source holds no view with this id.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoResourceAdapter.MyFirstHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
