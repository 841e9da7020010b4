/*
 * Arranges RadioGroup children in left-to-right rows that wrap when the next child would pass the
 * available width, instead of one straight line. onMeasure and onLayout use the same wrap test and
 * put the same R.dimen.x26 gap after every wrap, so the measured height matches the laid-out rows.
 * Children must already be measured before layout. Each child's layout params are cast to
 * MarginLayoutParams, and their margins count toward both row width and row height.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.garnetro.mizhi.R;

/**
 * 可自动换行换种的RadioGroup
 */

public class AutoLineRadioGroup extends RadioGroup {


    public AutoLineRadioGroup(Context context) {
        super(context);
    }

    public AutoLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps children into rows. A child starts a new row when left padding, the row so far, the
     * child with margins and right padding exceed the spec width. The reported width is the widest
     * row and the height is the sum of row heights, each row as tall as its tallest child plus
     * margins, plus R.dimen.x26 per wrap. An EXACTLY spec wins in either axis.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        // maxWidth and sizeWidth hold the same value. The wrap test compares against the spec size
        // whatever its mode, so an UNSPECIFIED spec of size 0 makes every child wrap.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured against this group's whole spec before any row is built, so a
        // child's measured width does not shrink as the row fills.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int newLineWidth = lineWidth + childWidth;
            //到当前子项为止的最大行宽
            int lineMaxWidth;
            // Example: spec width 300, padding 10 on each side, children 100 wide with margins.
            // The second child gives 10+200+10=220, which fits. The third gives 10+300+10=320, so
            // it wraps.
            if (getPaddingLeft() + newLineWidth + getPaddingRight() > maxWidth) {
                // The row just closed is compared with the widest earlier row. The wrapped child
                // starts the new row alone.
                lineMaxWidth = Math.max(lineWidth, width);
                height += lineHeight + (int) getResources().getDimension(R.dimen.x26);
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                Log.v("RadioGroupEx", "maxHeight:" + height + "---maxWidth:" + lineMaxWidth);
                lineWidth = childWidth;
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                lineMaxWidth = width;
                lineWidth = newLineWidth;
            }

            // The last row is never closed by a wrap, so its height and width are added only here.
            if (i == count - 1) {
                height += lineHeight;
                width = Math.max(lineWidth, lineMaxWidth);
            } else {
                width = lineMaxWidth;
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Padding is added after the loop, which is why the rows above only count child widths and
        // margins.
        setMeasuredDimension(modeWidth != MeasureSpec.EXACTLY ? width : sizeWidth, modeHeight != MeasureSpec.EXACTLY ? height : sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //得到当前有多少个View对象
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int row = 0;
        // Read in the same way as the per-wrap gap in onMeasure, so the positions agree with the
        // measured height.
        int marginToLeft = (int) getResources().getDimension(R.dimen.x26);
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            // left already includes the left padding, so this is the same test as in onMeasure,
            // measured against the group's actual width r - l.
            if (layoutParams.leftMargin + left + childView.getMeasuredWidth() + layoutParams.rightMargin + getPaddingRight() > r - l) {
                row++;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                lineHeight = Math.max(lineHeight, childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }

            //其他行往下挤
            int childTop = layoutParams.topMargin + top + row * marginToLeft;
            childView.layout(left, childTop, left + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            // Advances past the child and both its margins, matching the childWidth used in
            // onMeasure.
            left += layoutParams.leftMargin + childView.getMeasuredWidth() + layoutParams.rightMargin;
        }

    }

}
