/*
 * Base for fragments that inflate the layout from getLayoutId, bind it with ButterKnife, call
 * initData once the view exists, and call onLazyLoad 100 ms after the page becomes visible, at
 * most once per view creation. The visible hint can arrive before or after the view is created, so
 * onViewCreated and setUserVisibleHint each check for the other.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.util.L;

public abstract class LazyBaseFragment extends BaseFragment {

    public final String tag = this.getClass().getSimpleName();

    protected boolean viewReady;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        L.error(tag, "-- onCreateView --");

        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // Set before initData and before the hint is replayed below, so setUserVisibleHint can act
        // on the existing view.
        viewReady = true;

        initData(savedInstanceState);

        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public abstract void initData(Bundle state);

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        L.error(tag, "-- onDestroyView --");

        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before the view exists is applied once the view is created. Clearing viewReady makes later
        // hints no-ops until the view is created again.
        if (isVisibleToUser && viewReady) {
            viewReady = false;

            // Posted with a 100 ms delay to the calling thread's looper instead of running inline.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLazyLoad();
                }
            }, 100);
        }
    }

    protected void onLazyLoad() { }
}
