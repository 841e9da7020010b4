/*
 * Gives the song list fragments a fixed setup order. onCreateView inflates the subclass's layout
 * and binds its annotated views, then onViewCreated calls setView and initListener, so both may
 * use bound views. onDestroyView releases the bindings.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the song list fragments: inflates initChildViewId(), binds its views, then runs
 * setView() and initListener().
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initChildViewId(), container, false);
        // The Unbinder is kept for onDestroyView, which dereferences it, so a subclass that
        // overrides onCreateView must still call this one.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setView runs before initListener, so listeners attach to views that are already set up.
        setView();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @LayoutRes
    public abstract int initChildViewId();

    protected abstract void setView();

    protected abstract void initListener();
}
