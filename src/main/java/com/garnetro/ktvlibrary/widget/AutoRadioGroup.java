/*
 * Arranges its radio buttons in a grid of three per row. onMeasure takes the full available width
 * and adds up the row heights, using the first child's height for every row plus heightInterval
 * between rows. onLayout then spreads each row's three slots across the measured width with equal
 * gaps. Every child is cast to RadioButton during layout, so other view types cannot be added.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnetro.ktvlibrary.R;

public class AutoRadioGroup extends RadioGroup {

    private int widthInterval;//存放控件的宽自定义间隙
    private int heightInterval;//存放控件的高自定义间隙

    public AutoRadioGroup(Context context) {
        this(context, null);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        widthInterval = (int) getResources().getDimension(R.dimen.x26);
        heightInterval = (int) getResources().getDimension(R.dimen.x34);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            //获取第一个子view
            View view = getChildAt(0);
            //测试子view的宽高
            for (int i = 0; i < count; i++) {
                View viewRadioButton = getChildAt(i);
                // Measuring with 0, 0 passes UNSPECIFIED specs, so each child reports its natural
                // size whatever this group's bounds are.
                viewRadioButton.measure(0, 0);
            }
            int viewHeight = view.getMeasuredHeight();
            // Rows are the count divided by three, rounded up, with one gap fewer than rows: 6
            // children give 2 rows and 1 gap, 7 give 3 rows and 2 gaps. GONE children still count
            // here.
            if (count % 3 == 0) {
                //如果能平分具体布局的行数等于子view高度视图的和
                height = count / 3 * viewHeight + (count / 3 - 1) * heightInterval;
            } else {
                //如果不能平分，取余余下一行，故需总行数需要加1进行叠加
                height = (count / 3 + 1) * viewHeight + (count / 3) * heightInterval;
            }
        }
        //设置此自定义view的宽高
        setMeasuredDimension(width, height);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) getChildAt(i);
            if (radioButton.getVisibility() != GONE) {
                int radioButtonWidth = radioButton.getMeasuredWidth();
                int radioButtonHeight = radioButton.getMeasuredHeight();
                //此处是为计算宽自定义间隔多加1
                widthInterval = (getMeasuredWidth() - radioButtonWidth * 3) / (3 + 1);
                //布满一行后新起一行，每行之间间隔heightInterval
                int left = radioButtonWidth * (i % 3) + widthInterval * (i % 3 + 1);
                // Slots follow the child index, so a GONE child leaves its grid cell empty instead
                // of closing up the row.
                int top = radioButtonHeight * (i / 3) + heightInterval * (i / 3);
                int right = radioButtonWidth + left;
                int bottom = radioButtonHeight + top;
                radioButton.layout(left, top, right, bottom);
                radioButton.invalidate();
            }
        }
    }
}
