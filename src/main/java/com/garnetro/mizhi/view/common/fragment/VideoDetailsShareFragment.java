/*
 * Supplies the share tab of a video details screen by inflating a fixed layout, with no state,
 * arguments or callbacks of its own.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.R;

/**
 * Share tab. It shows the share layout.
 */
public class VideoDetailsShareFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_share, container, false);
    }
}
