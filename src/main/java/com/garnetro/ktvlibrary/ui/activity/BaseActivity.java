/*
 * Abstract activity base that fixes the setup order for every library screen. The immersion status
 * bar is created first, the subclass's container view becomes the content, ButterKnife binds the
 * fields, and then init() and finally setmImmersionBar() run. Resource helpers read from
 * KtvApplication.mAppContext, which KtvSdkManager.initSDK sets, and the immersion bar is released
 * in onDestroy.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

/**
 * @Description: BaseActivity，继承自appCompatActivity
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        setContentView(initContainerView());
        // Binding must follow setContentView because ButterKnife looks up views in the content
        // just set; init and setmImmersionBar come after it so that subclasses can already use the
        // bound fields.
        ButterKnife.bind(this);
        init();
        setmImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置容器布局(父布局)的View
     *
     * @return 容器布局
     */
    protected abstract View initContainerView();

    /**
     * inflate 布局文件到容器(父布局)中
     *
     * @param layoutId 布局ID
     * @return 容器布局
     */
    protected View getContainerView(@LayoutRes int layoutId) {
        // Inflating with a null parent drops the layout_ attributes on the layout's root element.
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /**
     * 逻辑的初始化
     * 如：Fragment切换; 进入页面读取上个页面传过来的数据等
     */
    protected abstract void init();

    /**
     * 状态栏设置
     * 如：setTitleBar 、statusBarColor、statusBarAlpha等等
     */
    protected void setmImmersionBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();  //在BaseActivity里销毁
        }
    }

    /**
     * 尺寸类资源简化获取
     *
     * @param resId 资源ID
     */
    protected float getSafeDimen(@DimenRes int resId) {
        // Goes through the application context set by initSDK rather than this activity, so
        // initSDK has to run before this is called.
        return KtvApplication.mAppContext.getResources().getDimension(resId);
    }

    /**
     * String资源数据简化获取
     *
     * @param resId 资源ID
     */
    protected String getSafeString(@StringRes int resId) {
        return KtvApplication.mAppContext.getResources().getString(resId);
    }

    /**
     * String资源数据/格式化字符（%1$s等）简化获取
     *
     * @param resId   资源ID
     * @param objects String格式化占位变量
     */
    protected String getSafeString(@StringRes int resId, Object... objects) {
        return KtvApplication.mAppContext.getResources().getString(resId, objects);
    }

    /**
     * Activity跳转
     *
     * @param cls 目的Activity
     */
    protected void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Activity携带数据跳转
     *
     * @param bundle 传递数据
     * @param cls    目的Activity
     */
    protected void gotoActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent();
        // Extras are copied from the bundle before the target class is set; an empty bundle just
        // adds none.
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
    }

}
