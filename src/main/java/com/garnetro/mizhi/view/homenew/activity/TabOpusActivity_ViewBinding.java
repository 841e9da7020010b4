/*
 * Looks up the views the tab opus activity needs in its inflated layout, stores them in the
 * activity's fields, and sends clicks on three views (two images and the title back area) to the
 * activity's one onClick handler. The constructor does all binding at once. unbind undoes it by
 * clearing the fields and detaching the listeners, and it can succeed only once: a second call
 * finds target already null and throws.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class TabOpusActivity_ViewBinding implements Unbinder {
    private TabOpusActivity target;
    /**
     * These three references exist only so unbind can detach their click listeners; the back view
     * has no field of its own in the activity.
     */
    private View hotNewView;
    private View topView;
    private View backView;

    @UiThread
    public TabOpusActivity_ViewBinding(TabOpusActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails with an error if the id is not in the layout or the view
        // has another type, and the quoted text names the field in that error message.
        target.mTitileTextView = Utils.findRequiredViewAsType(view, R.id.tv_title_name, "field 'mTitileTextView'", TextView.class);
        target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.srl_tab_opus, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rcv_tab_opus, "field 'mRecyclerView'", RecyclerView.class);
        // The view is fetched untyped and then cast, because it is needed twice: as a typed
        // ImageView field and as a plain View that holds the listener.
        View hotNewClickView = Utils.findRequiredView(view, R.id.iv_tab_opus_hot_new, "field 'mHotNewImageView' and method 'onClick'");
        target.mHotNewImageView = Utils.castView(hotNewClickView, R.id.iv_tab_opus_hot_new, "field 'mHotNewImageView'", ImageView.class);
        hotNewView = hotNewClickView;
        // All three listeners forward to the same target.onClick, so that method must tell the
        // views apart by the View it receives.
        hotNewClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View topClickView = Utils.findRequiredView(view, R.id.iv_tab_opus_top, "field 'mTopImageView' and method 'onClick'");
        target.mTopImageView = Utils.castView(topClickView, R.id.iv_tab_opus_top, "field 'mTopImageView'", ImageView.class);
        topView = topClickView;
        topClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loading_text = Utils.findRequiredViewAsType(view, R.id.loading_text, "field 'loading_text'", TextView.class);
        // The back area is bound only for its click; its View is not stored in the activity.
        View backClickView = Utils.findRequiredView(view, R.id.rl_title_back, "method 'onClick'");
        backView = backClickView;
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabOpusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before anything else, so a repeated unbind reaches the guard
            // above and throws.
            this.target = null;
            target.mTitileTextView = null;
            target.mySwipeRefreshLayout = null;
            target.mRecyclerView = null;
            target.mHotNewImageView = null;
            target.mTopImageView = null;
            target.loading_text = null;
            // Each listener references target, so removing it stops the views from keeping the
            // activity reachable.
            hotNewView.setOnClickListener(null);
            hotNewView = null;
            topView.setOnClickListener(null);
            topView = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
