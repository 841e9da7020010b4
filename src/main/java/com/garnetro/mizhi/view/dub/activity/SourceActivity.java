/*
 * Fixes the startup order for subclasses: onCreate sets the layout from getLayoutId, then calls
 * initView, initData and initListener in that order. Views therefore exist before data loads, and
 * listeners attach last.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class SourceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    public abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();
    protected abstract void initListener();

}
