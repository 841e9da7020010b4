/*
 * Binds a picture grid row's item_image view to its holder field and clears it again on unbind. A
 * second unbind throws because the target reference has already been cleared.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class PictureResourceAdapter$MyHolder_ViewBinding implements Unbinder {
    private PictureResourceAdapter.MyHolder target;

    @UiThread
    public PictureResourceAdapter$MyHolder_ViewBinding(PictureResourceAdapter.MyHolder target, View source) {
        this.target = target;

        // Throws when the row layout has no view with this id.
        target.item_image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'item_image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureResourceAdapter.MyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_image = null;
    }
}
