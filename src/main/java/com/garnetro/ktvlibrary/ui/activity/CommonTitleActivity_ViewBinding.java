/*
 * Binds CommonTitleActivity's fields to views found in a source view and wires three title areas
 * to its clickTitleListener. ButterKnife.bind in BaseActivity.onCreate creates it for these
 * fields. unbind reverses every assignment and may be called at most once, since a second call
 * throws. The views that carry listeners are also held here so that unbind can detach them.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.MyLoadingProrgessBar;

public class CommonTitleActivity_ViewBinding<T extends CommonTitleActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    private View commonTitleLeftLayoutView;
    private View commonTitleRightIvLayoutView;
    private View commonTitleRightTvView;

    @UiThread
    public CommonTitleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the quoted text names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.common_title_left_layout, "field 'commonTitleLeftLayout' and method 'clickTitleListener'");
        // castView checks that the found view is a RelativeLayout and fails with the field
        // description otherwise.
        target.commonTitleLeftLayout = Utils.castView(view, R.id.common_title_left_layout, "field 'commonTitleLeftLayout'", RelativeLayout.class);
        commonTitleLeftLayoutView = view;
        // The debouncing listener drops rapid repeat clicks, on top of the 200 ms disable that
        // clickDelay applies inside clickTitleListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickTitleListener(clickedView);
            }
        });
        target.commonTitleLeftIv = Utils.findRequiredViewAsType(source, R.id.common_title_left_iv, "field 'commonTitleLeftIv'", ImageView.class);
        target.commonTitleRight = Utils.findRequiredViewAsType(source, R.id.common_title_right, "field 'commonTitleRight'", LinearLayout.class);
        target.commonTitleCenterTv = Utils.findRequiredViewAsType(source, R.id.common_title_center_tv, "field 'commonTitleCenterTv'", TextView.class);
        // Kept as a plain View because the field is declared View, so no cast is needed.
        target.rootStatusView = Utils.findRequiredView(source, R.id.root_status_view, "field 'rootStatusView'");
        target.commonTitleRightIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'commonTitleRightIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.common_title_right_iv_layout, "field 'commonTitleRightIvLayout' and method 'clickTitleListener'");
        target.commonTitleRightIvLayout = Utils.castView(view, R.id.common_title_right_iv_layout, "field 'commonTitleRightIvLayout'", RelativeLayout.class);
        commonTitleRightIvLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickTitleListener(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'commonTitleRightTv' and method 'clickTitleListener'");
        target.commonTitleRightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'commonTitleRightTv'", TextView.class);
        commonTitleRightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickTitleListener(clickedView);
            }
        });
        target.commonTitleLayout = Utils.findRequiredViewAsType(source, R.id.common_title_layout, "field 'commonTitleLayout'", RelativeLayout.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.root_common_progressbar, "field 'loadingProgressBar'", MyLoadingProrgessBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonTitleLeftLayout = null;
        target.commonTitleLeftIv = null;
        target.commonTitleRight = null;
        target.commonTitleCenterTv = null;
        target.rootStatusView = null;
        target.commonTitleRightIv = null;
        target.commonTitleRightIvLayout = null;
        target.commonTitleRightTv = null;
        target.commonTitleLayout = null;
        target.loadingProgressBar = null;

        // Clearing the listeners stops clicks on still-attached views from reaching a torn-down
        // activity through the captured target.
        commonTitleLeftLayoutView.setOnClickListener(null);
        commonTitleLeftLayoutView = null;
        commonTitleRightIvLayoutView.setOnClickListener(null);
        commonTitleRightIvLayoutView = null;
        commonTitleRightTvView.setOnClickListener(null);
        commonTitleRightTvView = null;

        // Cleared last, so the null check above catches any later call.
        this.target = null;
    }
}
