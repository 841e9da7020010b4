/*
 * Extends the base activity binding. The super constructor binds the base views, and this class
 * then binds the progress image, the web container and the error layout. Tapping the error layout
 * calls onViewClicked, which tries loading again. unbind clears this class's fields and listener
 * first and then hands off to the base unbind.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;

public class WebviewActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
    /**
     * Kept apart from the base class's own target, so this class can clear its bindings and detect
     * a second unbind on its own.
     */
    private WebviewActivity target3;
    private View errorView;

    @UiThread
    public WebviewActivity_ViewBinding(WebviewActivity target, View view) {
        // The base class binds and tracks the views it declares, so this constructor binds only
        // the fields that WebviewActivity adds.
        super(target, view);
        this.target3 = target;
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_home_web, "field 'mProgressBar'", ImageView.class);
        target.mWebViewFrameLayout = Utils.findRequiredViewAsType(view, R.id.fl_webview_layout, "field 'mWebViewFrameLayout'", FrameLayout.class);
        // The error layout is needed both as a typed field and as the View that carries the retry
        // listener.
        View errorLayoutView = Utils.findRequiredView(view, R.id.rl_home_page_web_no_network, "field 'mLoadErrorRelativeLayout' and method 'onViewClicked'");
        target.mLoadErrorRelativeLayout = Utils.castView(errorLayoutView, R.id.rl_home_page_web_no_network, "field 'mLoadErrorRelativeLayout'", FrameLayout.class);
        errorView = errorLayoutView;
        errorLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebviewActivity target = this.target3;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so a second call throws at the guard above before it
            // touches the base bindings.
            this.target3 = null;
            target.mProgressBar = null;
            target.mWebViewFrameLayout = null;
            target.mLoadErrorRelativeLayout = null;
            errorView.setOnClickListener(null);
            errorView = null;
            // The base unbind runs last, after this class's fields and listener are gone.
            super.unbind();
        }
    }
}
