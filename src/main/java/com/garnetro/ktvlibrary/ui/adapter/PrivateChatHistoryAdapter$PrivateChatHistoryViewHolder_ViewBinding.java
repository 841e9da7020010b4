/*
 * Looks up the four views of a chat history row and stores them in the view holder's fields.
 * unbind clears those fields. The binding can be undone only once.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.RoundImageView;

public class PrivateChatHistoryAdapter$PrivateChatHistoryViewHolder_ViewBinding<T extends PrivateChatHistoryAdapter.PrivateChatHistoryViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public PrivateChatHistoryAdapter$PrivateChatHistoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.iv_chat_history_spic, "field 'mSpicIV'", RoundImageView.class);
        target.mAliasTV = Utils.findRequiredViewAsType(source, R.id.tv_chat_history_alias, "field 'mAliasTV'", TextView.class);
        target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_chat_history_time, "field 'mTimeTV'", TextView.class);
        target.mStateTV = Utils.findRequiredViewAsType(source, R.id.tv_chat_history_state, "field 'mStateTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mSpicIV = null;
        target.mAliasTV = null;
        target.mTimeTV = null;
        target.mStateTV = null;

        // Clearing target is what marks the binding as spent.
        this.target = null;
    }
}
