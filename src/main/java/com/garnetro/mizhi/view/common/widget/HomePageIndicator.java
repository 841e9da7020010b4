/*
 * Draws a three-tab title bar (live, recommend, attention) above a ViewPager, with an ImageView
 * cursor that slides under the tabs through its image matrix. Tapping a tab changes the pager
 * page. The pager's callbacks then update selectedIndex, the text colors and the cursor width and
 * offset. Tab and cursor geometry is read once, on the first layout, so setUpWithViewPager must be
 * called before the view is first laid out. A red dot beside the attention tab is shown or hidden
 * through setRedCircleText, which also re-places the cursor.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.util.ScreenUtil;

/**
 * Implements the click listener itself, so one onClick handles all three tab containers, telling
 * them apart by view id.
 */
public class HomePageIndicator extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = HomePageIndicator.class.getSimpleName();

    private Context context;
    // 对应的viewpager
    private ViewPager viewPager;
    // titlebar背景色
    private int backgroundColor;
    // 选中的序号,默认为第一个
    private int selectedIndex = 0;
    // 监听tabitem被点击的回调接口
    private OnTabSelectedListener onSelectedListener;
    // 是否初始化
    private boolean initialized = false;
    // viewpager的宽度
    private int pagerWidth = 0;
    // 游标控件的宽度
    private int cursorWidth;
    // 标题栏的宽度
    private int titleWidth;
    // 每个tab的宽度
    private float tabWidth;
    public TextView tvTabLive, tvTabAttention, tvTabRecommend;
    /**
     * The cursor is moved only by setImageMatrix, which takes effect only while the ImageView's
     * scale type is MATRIX.
     */
    public ImageView ivTabCursor;
    public View viewRedCircle;
    private LinearLayout llHomeTitle,llTabLive,llTabRecommend,llTabAttention;

    public HomePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and wires the tab clicks at construction; the pager is attached later
     * through setUpWithViewPager.
     */
    public HomePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parseAttributes(attrs);
        initViews();
        setClickListeners();
    }

    private void parseAttributes(AttributeSet attrs) {
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.item_tab_page_sub_indicator, this);
        llHomeTitle=(LinearLayout)findViewById(R.id.ll_home_title);
        tvTabLive = (TextView) findViewById(R.id.tv_tab_live);
        tvTabAttention = (TextView) findViewById(R.id.tv_tab_attention);
        tvTabRecommend = (TextView) findViewById(R.id.tv_tab_recommend);
        ivTabCursor = (ImageView) findViewById(R.id.iv_tab_cursor);
        viewRedCircle = findViewById(R.id.tv_circle_red);
        llTabLive=(LinearLayout)findViewById(R.id.ll_tab_live);
        llTabRecommend=(LinearLayout)findViewById(R.id.ll_tab_recommend);
        llTabAttention=(LinearLayout)findViewById(R.id.ll_tab_attention);
        llHomeTitle.setBackgroundColor(backgroundColor);
    }

    private void setClickListeners() {
        llTabLive.setOnClickListener(this);
        llTabRecommend.setOnClickListener(this);
        llTabAttention.setOnClickListener(this);
    }

    /**
     * A null pager is stored with no listener, but onLayout and onClick still dereference it, so a
     * real pager is needed before the first layout or click.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            addPageChangeListener();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public void setOnSelectedListener(OnTabSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Only decides whether the dot is visible: null, empty or the literal string "null" (in any
     * case) hides it, and any other text shows it; the text itself is never displayed.
     */
    public void setRedCircleText(String text) {
        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
            setRedCircleVisible(false);
        } else {
            setRedCircleVisible(true);
        }
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset is skipped, so when a swipe settles exactly on a page the
                // cursor keeps the last offset drawn.
                if (positionOffsetPixels != 0) {
                    scrollCursor(positionOffsetPixels, position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Pages reached by swiping or by setCurrentItem both arrive here, and this is
                // where the text colors and cursor width catch up with the new index.
                selectedIndex = position;
                refreshIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateTextColors() {
        tvTabLive.setTextColor(selectedIndex == 0 ? context.getResources().getColor(R.color.indicator_line) : context.getResources().getColor(R.color.gray9ea2a6));
        tvTabRecommend.setTextColor(selectedIndex == 1 ? context.getResources().getColor(R.color.indicator_line) : context.getResources().getColor(R.color.gray9ea2a6));
        tvTabAttention.setTextColor(selectedIndex == 2 ? context.getResources().getColor(R.color.indicator_line) : context.getResources().getColor(R.color.gray9ea2a6));
    }

    // 刷新视图
    private void refreshIndicator() {
        // Only the width is refreshed here; the cursor's horizontal offset comes from scrollCursor
        // during the swipe.
        calculateCursorWidth();
        updateTextColors();

    }
    // 计算cursor的宽度
    private void calculateCursorWidth() {
        // The cursor width follows the selected tab's text: live subtracts 8dp, attention adds the
        // dot's measured width, and any other index keeps the previous value.
        switch (selectedIndex) {
            case 0:
                cursorWidth = tvTabLive.getMeasuredWidth()-ScreenUtil.dp2px(context, 8.0F);
                break;
            case 1:
                cursorWidth = tvTabRecommend.getMeasuredWidth();
                break;
            // 右侧dot的宽度加上文字宽度为对应的宽度
            case 2:
                cursorWidth = tvTabAttention.getMeasuredWidth() + viewRedCircle.getMeasuredWidth();
                break;
            default:
                break;
        }
    }
    // 根据是否有未读消息设置view是否可见
    private void setRedCircleVisible(boolean visible) {
        if (visible) {
            viewRedCircle.setVisibility(VISIBLE);
        } else {
            viewRedCircle.setVisibility(INVISIBLE);
        }
        // The cursor is re-placed because the attention tab's cursor width includes the dot.
        updateCursorPosition();
    }

    // 更新cursor位置，初始化和设置红点时调用
    public void updateCursorPosition() {
        calculateCursorWidth();
        // Centres the cursor in the selected tab with offset = (tabWidth - cursorWidth) / 2 +
        // index * tabWidth. For example, tabWidth 360, cursorWidth 100 and index 1 give 130 + 360
        // = 490 px.
        Matrix matrix = new Matrix();
        switch (selectedIndex) {
            case 0:
                matrix.postTranslate((tabWidth - cursorWidth) / 2, 0);
                break;
            case 1:
                matrix.postTranslate((tabWidth - cursorWidth) / 2 + tabWidth, 0);
                break;
            case 2:
                matrix.postTranslate((tabWidth - cursorWidth) / 2 + tabWidth * 2, 0);
                break;
            // Any other index leaves an identity matrix, which puts the cursor at the left edge.
            default:
                break;
        }
        ivTabCursor.setImageMatrix(matrix);
    }

    // 切换时滚动cursor
    private void scrollCursor(float positionOffsetPixels, int position) {
        Matrix matrix = new Matrix();
        if (positionOffsetPixels != 0) {
            // The offset is the centred start of tab position plus the swipe fraction of one tab;
            // the titleWidth factors cancel, leaving positionOffsetPixels / pagerWidth * tabWidth.
            // For example, tabWidth 360, cursorWidth 100, position 0 and 540 px of a 1080 px pager
            // give 130 + 0 + 180 = 310 px. cursorWidth is still that of the selected tab and is
            // not recomputed while dragging.
            matrix.postTranslate((tabWidth - cursorWidth) / 2 + (position) * tabWidth + titleWidth * positionOffsetPixels / pagerWidth * tabWidth / titleWidth, 0);
        } else {
            matrix.postTranslate((tabWidth - cursorWidth) / 2, 0);
        }
        ivTabCursor.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 切换Viewpager
            case R.id.ll_tab_live:
                // Choosing a different tab only moves the pager, and the color and cursor updates
                // arrive through onPageSelected. Tapping the tab that is already selected notifies
                // the listener instead.
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    viewPager.setCurrentItem(selectedIndex);
                } else {
                    // 调用回调接口
                    if(onSelectedListener!=null)
                    onSelectedListener.onTabSelected(selectedIndex);
                }
                break;
            case R.id.ll_tab_recommend:
                if (selectedIndex != 1) {
                    selectedIndex = 1;
                    viewPager.setCurrentItem(selectedIndex);
                } else {
                    // 调用回调接口
                    if(onSelectedListener!=null)
                    onSelectedListener.onTabSelected(selectedIndex);
                }
                break;
            case R.id.ll_tab_attention:
                if (selectedIndex != 2) {
                    selectedIndex = 2;

                    viewPager.setCurrentItem(selectedIndex);
                } else {
                    // 调用回调接口
                    if(onSelectedListener!=null)
                    onSelectedListener.onTabSelected(selectedIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Geometry is captured only on the first layout, from widths the measure pass has already
        // set; later size changes keep these first values.
        if (!initialized) {
            initialized = true;
            pagerWidth = viewPager.getMeasuredWidth();
            titleWidth = llHomeTitle.getMeasuredWidth();
            // Integer division happens before the value is stored as float, so a 1000 px title bar
            // gives tabWidth 333, not 333.33.
            tabWidth = titleWidth / 3;
            updateCursorPosition();
        }
        super.onLayout(changed, l, t, r, b);
    }

}
