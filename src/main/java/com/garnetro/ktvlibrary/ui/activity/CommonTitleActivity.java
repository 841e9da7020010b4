/*
 * Base for screens with a shared title bar: it inflates a common layout, places the subclass view
 * into its root_container, and styles the status bar and title bar from two flags. Subclasses
 * supply initChildContainerView and override the onClickTitle hooks. They may set isSvTransparent
 * and isTvTransparent in init(), because setmImmersionBar runs afterwards. The remaining setters
 * act on bound title views and work only after onCreate has bound them.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.MyLoadingProrgessBar;

/**
 * @Description: 标题栏父布局的Activity
 */

public abstract class CommonTitleActivity extends BaseActivity {
    @BindView(R2.id.common_title_left_layout)
    RelativeLayout commonTitleLeftLayout;
    @BindView(R2.id.common_title_left_iv)
    ImageView commonTitleLeftIv;
    @BindView(R2.id.common_title_right)
    LinearLayout commonTitleRight;
    @BindView(R2.id.common_title_center_tv)
    TextView commonTitleCenterTv;
    @BindView(R2.id.root_status_view)
    View rootStatusView;
    @BindView(R2.id.common_title_right_iv)
    ImageView commonTitleRightIv;
    @BindView(R2.id.common_title_right_iv_layout)
    RelativeLayout commonTitleRightIvLayout;
    @BindView(R2.id.common_title_right_tv)
    TextView commonTitleRightTv;
    @BindView(R2.id.common_title_layout)
    RelativeLayout commonTitleLayout;
    @BindView(R2.id.root_common_progressbar)
    MyLoadingProrgessBar loadingProgressBar;

    /**
     * Holds the inflated common layout; it is null until initContainerView runs, so both
     * setRootViewBackground overloads need onCreate done first.
     */
    protected View rootView;

    //状态栏是否透明,默认为否
    protected boolean isSvTransparent = false;
    /**
     * When true, the title bar turns transparent with white texts and back icon, and the light
     * status bar flag is not set.
     */
    protected boolean isTvTransparent = false;

    @Override
    protected View initContainerView() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_common_title_sdk_ktv, null);
        FrameLayout containerFrameLayout = (FrameLayout) rootView.findViewById(R.id.root_container);
        View containerView = initChildContainerView();
        if (containerView != null) {
            // Existing children are cleared only when there are two or more; with just one, it
            // stays and the new view is drawn above it.
            if (containerFrameLayout.getChildCount() > 1) containerFrameLayout.removeAllViews();
            // MATCH_PARENT on both axes makes the subclass view fill the container, whatever
            // layout params its own root had.
            containerFrameLayout.addView(containerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    protected abstract View initChildContainerView();

    protected void setRootViewBackground(String url) {
        // A null or empty url leaves the current background unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadUtils.loadImageToView(getBaseContext(), url, rootView);
    }

    protected void setRootViewBackground(@DrawableRes int resid) {
        rootView.setBackgroundResource(resid);
    }

    @Override
    protected void setmImmersionBar() {
        super.setmImmersionBar();
        if (!isSvTransparent) {
            // Skipped in transparent mode, so no status bar color is applied here.
            mImmersionBar.statusBarColor(R.color.white);
        }
        // init applies the color and title bar settings gathered above.
        mImmersionBar.titleBar(rootStatusView).init();
        // The light status bar flag exists from API 23 and gives dark status icons on the white
        // bar; with layout fullscreen, the content draws beneath the status bar.
        if (!isTvTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (isTvTransparent) {
            setTitleBackground(getResources().getColor(R.color.transparent));
            commonTitleLeftIv.setImageResource(R.mipmap.icon_back);
            commonTitleRightTv.setTextColor(getResources().getColor(R.color.white));
            commonTitleCenterTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The annotation needs R2 ids because library R ids are not constants, while the checks below
     * compare with R.id at run time.
     */
    @OnClick({R2.id.common_title_left_layout, R2.id.common_title_right_iv_layout, R2.id.common_title_right_tv})
    public void clickTitleListener(final View view) {
        if (view.getId() == R.id.common_title_left_layout) {    //左侧返回
            onClickTitleLeft();
        } else if (view.getId() == R.id.common_title_right_iv_layout) {   //右侧图片
            onClickTitleRight01();
        } else if (view.getId() == R.id.common_title_right_tv) {
            onClickTitleRight02();
        }
        // Runs after the hook, so the clicked view stays disabled for 200 ms and a quick second
        // tap is blocked.
        clickDelay(view);
    }

    private void clickDelay(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 200);
    }

    /**
     * 标题栏左侧点击监听，默认结束该Activity
     */
    protected void onClickTitleLeft() {
        finish();
    }

    /**
     * 标题栏右侧第一个view点击监听
     */
    protected void onClickTitleRight01() {

    }

    /**
     * 标题栏右侧第二个view点击监听
     */
    protected void onClickTitleRight02() {

    }

    /**
     * 设置标题栏右侧控件的显示情况。
     * @param RightVisibility 0 默认
     *                        1 显示右侧图片
     *                        2 显示右侧文字
     */
    protected void setTitleRightVisibility(int RightVisibility) {
        // E.g. 1 shows the image and hides the text, 2 does the reverse, and 0 or any other value
        // hides both.
        switch (RightVisibility) {
            case 1:
                commonTitleRightIvLayout.setVisibility(View.VISIBLE);
                commonTitleRightTv.setVisibility(View.GONE);
                break;
            case 2:
                commonTitleRightIvLayout.setVisibility(View.GONE);
                commonTitleRightTv.setVisibility(View.VISIBLE);
                break;
            default:
                commonTitleRightIvLayout.setVisibility(View.GONE);
                commonTitleRightTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置标题栏背景颜色
     */
    protected void setTitleBackground(int colorint) {
        // Takes a resolved color int, unlike setCommonTitleCenterTvColor, which takes a color
        // resource id.
        commonTitleLayout.setBackgroundColor(colorint);
    }

    /**
     * 设置标题栏左侧View是否显示
     */
    protected void setTitleLeftViewVisibility(int visibility) {
        commonTitleLeftLayout.setVisibility(visibility);
    }

    /**
     * 标题栏全部不显示
     */
    protected void setTitleLayoutGONE() {
        commonTitleLayout.setVisibility(View.GONE);
    }

    protected void setTitleRightIvSrc(int resid) {
        commonTitleRightIv.setImageResource(resid);
    }

    protected void setTitleRightTvText(int resid) {
        commonTitleRightTv.setText(resid);
    }

    protected void setTitleRightTvText(String rightTvStr) {
        commonTitleRightTv.setText(rightTvStr);
    }

    protected void setTitleCenterTvText(int resid) {
        commonTitleCenterTv.setText(resid);
    }

    protected void setTitleCenterTvText(String centerStr) {
        commonTitleCenterTv.setText(centerStr);
    }

    protected void setCommonTitleCenterTvColor(int colorid) {
        commonTitleCenterTv.setTextColor(getResources().getColor(colorid));
    }

    protected void setLoadingProgressBarText(String loadingText) {
        loadingProgressBar.setLoadText(loadingText);
    }

    protected void changeProgressBarVisibility(int visibility) {
        loadingProgressBar.setVisibility(visibility);
    }

    protected void delayEnableForView(final View view) {
        // Same 200 ms disable as clickDelay, exposed so subclasses can use it on their own
        // buttons.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 200);
    }
}
