/*
 * Binds the recycler view and the no-content layout of the material co-shot page into
 * MaterialCooperateFragment, and nulls both on unbind.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MaterialCooperateFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected and rejected with an
     * exception.
     */
    private MaterialCooperateFragment target;

    @UiThread
    public MaterialCooperateFragment_ViewBinding(MaterialCooperateFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a layout missing either id fails at bind time rather than
        // leaving a null field.
        target.material_cooperate_recyclerview = Utils.findRequiredViewAsType(source, R.id.material_cooperate_recyclerview, "field 'material_cooperate_recyclerview'", RecyclerView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialCooperateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.material_cooperate_recyclerview = null;
        target.mNoContentRelativeLayout = null;
    }
}
