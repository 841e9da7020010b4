/*
 * A two-tab header, with tabs at index 0 and 1, that keeps a cursor image and the tab text colors
 * in step with a ViewPager. setUpWithViewPager has to be called before layout: the first layout
 * after that measures the pager and indicator once, halves the indicator width into a tab width
 * and places the cursor under the selected tab. While the pager is dragged, the page listener
 * slides the cursor in proportion to the scrolled pixels, and when a page settles it records the
 * index and recolors the texts.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

public class MixIndicator extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = MixIndicator.class.getSimpleName();
    private ViewPager viewPager;
    private LinearLayout mixLayout;
    public TextView mixText;
    public TextView userText;
    public ImageView cursorImage;
    private LinearLayout userLayout;
    private LinearLayout indicatorLayout;
    //标签长度
    private float tabWidth;
    //游标图片宽度
    private int cursorOffset;
    //指示器长度
    private int indicatorWidth;
    //选中索引
    private int selectedIndex = 0;
    //是否完成初始化
    private boolean initialized = false;

    private Context mContext;

    //ViewPager宽度
    private int pageWidth = 0;

    /**
     * Receives the index of a tab that was tapped while it was already selected. Moves to a
     * different tab arrive through the ViewPager instead.
     */
    public interface OnSelectedListener {
        void onSelected(int idx);
    }

    private OnSelectedListener selectedListener;

    public MixIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        View.inflate(mContext, R.layout.indicator_mix, this);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        mixText = ((TextView) findViewById(R.id.tv_mix));
        userText = ((TextView) findViewById(R.id.tv_user));
        cursorImage = ((ImageView) findViewById(R.id.iv_tab_cursor));
        mixLayout = ((LinearLayout) findViewById(R.id.ll_mix));
        userLayout = ((LinearLayout) findViewById(R.id.ll_user));
        // The dimension is rounded to the nearest pixel by adding 0.5 before truncating, so 48.6
        // becomes 49. The cursor math uses this value as the cursor's width.
        cursorOffset = (int) (mContext.getResources().getDimension(R.dimen.x49) + 0.5f);
    }

    private void bindListeners() {
        mixLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            addPageListener();
        }
    }

    /**
     * Recolors the tabs right away, then moves the pager, whose onPageSelected recolors again with
     * the same index. The cursor moves only through the pager's scroll callbacks or resetCursor.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        refreshTabs();
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.selectedListener = onSelectedListener;
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Zero offset pixels mean the page rests exactly at position, so the cursor matrix
                // is left alone. The pixel count, not the 0..1 fraction, is what gets passed on.
                if (positionOffsetPixels != 0) {
                    scrollCursor(positionOffsetPixels, position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                refreshTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index 0 shows the first label white and the second in white99. Any index other than 0 or 1
     * dims both labels.
     */
    private void updateTextColors() {
        mixText.setTextColor(selectedIndex == 0 ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.white99));
        userText.setTextColor(selectedIndex == 1 ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.white99));
    }

    private void refreshTabs() {
        updateTextColors();
    }

    /**
     * Builds a fresh matrix that centers a cursor of width cursorOffset inside the selected tab.
     * For example, tabWidth 300 and cursorOffset 49 give a shift of 125.5 for tab 0 and 425.5 for
     * tab 1. Any other index keeps the identity matrix, which leaves the cursor at the left edge.
     */
    public void resetCursor() {
        Matrix matrix = new Matrix();
        switch (selectedIndex) {
            case 0:
                matrix.postTranslate((tabWidth - cursorOffset) / 2, 0);
                break;
            case 1:
                matrix.postTranslate(tabWidth + (tabWidth - cursorOffset) / 2, 0);
                break;
            default:
                break;
        }
        cursorImage.setImageMatrix(matrix);
    }

    private void scrollCursor(float positionOffset, int position) {
        //滑块位移动画
        Matrix matrix = new Matrix();
        if (positionOffset != 0) {
            // The indicatorWidth factors cancel, so the shift is the centered start of tab
            // position plus positionOffset / pageWidth of one tab width. For example, pageWidth
            // 1080, tabWidth 300, cursorOffset 49, position 0 and 540 pixels scrolled give 125.5 +
            // 0 + 150 = 275.5.
            matrix.postTranslate(
                    (tabWidth - cursorOffset) / 2 +
                            position * tabWidth +
                            indicatorWidth * positionOffset / pageWidth * tabWidth / indicatorWidth,
                    0);
        } else {
            matrix.postTranslate((tabWidth - cursorOffset) / 2, 0);
        }
        cursorImage.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mix:
                // Tapping a different tab only updates the index and moves the pager, and the text
                // colors follow from onPageSelected. Tapping the current tab notifies the listener
                // instead.
                if (selectedIndex!=0) {
                    selectedIndex = 0;
                    viewPager.setCurrentItem(selectedIndex);
                } else if (selectedListener != null) {
                    selectedListener.onSelected(selectedIndex);
                }
                break;
            case R.id.ll_user:
                if (selectedIndex!=1) {
                    selectedIndex = 1;
                    viewPager.setCurrentItem(selectedIndex);
                } else if (selectedListener != null) {
                    selectedListener.onSelected(selectedIndex);
                }
                break;
            default:
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs once, on the first layout after a pager is attached, because measured widths are
        // known by then. For example, an indicator measured at 601 pixels gives tabWidth 300,
        // since the halving is integer division done before widening to float.
        if (!initialized && viewPager != null) {
            initialized = true;
            pageWidth = viewPager.getMeasuredWidth();
            indicatorWidth = indicatorLayout.getMeasuredWidth();
            tabWidth = indicatorWidth / 2;
            resetCursor();
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
