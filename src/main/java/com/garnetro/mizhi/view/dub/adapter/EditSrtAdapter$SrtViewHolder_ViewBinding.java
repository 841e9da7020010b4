/*
 * Looks up the name label and the edit field in an EditSrtAdapter item view and assigns them to a
 * SrtViewHolder; unbind clears them again.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class EditSrtAdapter$SrtViewHolder_ViewBinding implements Unbinder {
    private EditSrtAdapter.SrtViewHolder target;

    @UiThread
    public EditSrtAdapter$SrtViewHolder_ViewBinding(EditSrtAdapter.SrtViewHolder target, View source) {
        this.target = target;
        // Each lookup throws when the id is absent or the view has a different type, naming the
        // field in the message.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.edit_srt_name, "field 'tv_name'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_srt_input, "field 'editText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditSrtAdapter.SrtViewHolder target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.editText = null;
    }
}
