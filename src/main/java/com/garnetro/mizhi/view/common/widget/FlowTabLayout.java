/*
 * Lays out children left to right in rows, wrapping to a new row when the next child would pass
 * the available width, with an 18-pixel gap around every child. onMeasure counts rows to compute
 * its own height, and onLayout repeats the same walk to place each child. Both share
 * currentRowWidth, rowCount and maxWidth, so onLayout uses the width saved by the last onMeasure.
 * Children are measured with unspecified constraints, so each takes its natural size.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowTabLayout extends ViewGroup {

    /*记录当前行的行宽*/
    private int currentRowWidth;
    // 最大宽度
    private int maxWidth;
    // 高度
    private int totalHeight;
    /*当前的行数*/
    private int rowCount;

    /*子控件横向和竖向的间隔距离*/
    private int itemSpacing = 18;

    public FlowTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*ViewGroup的模式*/
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        /*ViewGroup的宽度*/
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        /*初始化一些变量*/
        currentRowWidth = 0;
        // Counters are reset on every pass because measuring can happen many times.
        rowCount = 0;
        /*如果没有子view，则将宽度设置为ViewGroup的宽度，高度设置为0*/
        if (getChildCount() == 0) {
            // With no children the layout takes the full offered width and zero height.
            setMeasuredDimension(maxWidth, 0);
        } else {

            /*ViewGroup要显示出所有的孩子，默认就有一行*/
            rowCount = 1;

            /*遍历子view*/
            for (int i = 0; i < getChildCount(); i++) {

                /*获取每个view的宽度*/
                int width = measureWidth(getChildAt(i));

                //容错处理，如果width大于maxWidth，就将width设置为maxWidth减去两倍间距
                if (width > maxWidth) {
                    // A child wider than the row is narrowed to leave a gap on each side; with
                    // maxWidth 300 it becomes 300 - 36 = 264.
                    width = maxWidth - itemSpacing * 2;
                }
                /*currentRowWidth为0说明是行头第一个，先加上左侧间距*/
                if (currentRowWidth == 0) {
                    currentRowWidth += itemSpacing;
                }
                // With maxWidth 300 and three children 100 wide, the first brings the row to 18 +
                // 118 = 136 and the second to 254; the third would reach 372, so it opens row 2 at
                // 18 + 118 = 136.
                int measureW = width + itemSpacing;
                /*超出最大宽度则另起一行*/
                if (currentRowWidth + measureW > maxWidth) {
                    rowCount++;//另起一行，行数增加
                    currentRowWidth = itemSpacing;//新的一行，行宽从左侧间距开始
                }
                /*累加当前的行宽*/
                currentRowWidth += measureW;
            }
        /*设置布局的高度：
        rowCount*每行的高度（以第一个子view的高度为准） + (rowCount + 1)*间隔距离*/
            totalHeight = rowCount * measureHeight(getChildAt(0)) + (rowCount + 1) * itemSpacing;
            // With rows 40 high, two rows give 2 * 40 + 3 * 18 = 134; the height spec passed in is
            // not consulted.
            setMeasuredDimension(maxWidth, totalHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 0) {
            currentRowWidth = 0;
            // Starts at row 1 and walks the children in the same order as onMeasure, so the
            // wrapping matches the measured row count.
            rowCount = 1;

            /*遍历子view*/
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                //行头先加上左侧间距
                if (currentRowWidth == 0) {
                    currentRowWidth += itemSpacing;
                }
                int width = measureWidth(child);
                // Each child's own height sets its row position, while onMeasure sized every row
                // by the first child's height.
                int height = measureHeight(child);

                if (width > maxWidth) {
                    width = maxWidth - itemSpacing * 2;
                }
                int measureW = width + itemSpacing;
                /*说明已经到行尾了，需要另起一行*/
                if (currentRowWidth + measureW > maxWidth) {

                    // The wrapped child sits at the left gap, and the row width becomes its width
                    // plus two gaps, the same value onMeasure reaches as itemSpacing + measureW.
                    rowCount++;
                    currentRowWidth = 0;

                    // Row n spans from (n - 1) * height + n * 18 to n * height + n * 18; with
                    // height 40, row 1 covers 18 to 58 and row 2 covers 76 to 116.
                    child.layout(itemSpacing, ((rowCount - 1) * height + rowCount * itemSpacing),
                            width + itemSpacing, height * rowCount + rowCount * itemSpacing);
                    currentRowWidth += measureW;
                    currentRowWidth+=itemSpacing;
                } else {
                    /*在onLayout中layout child*/
                    child.layout(currentRowWidth, ((rowCount - 1) * height + rowCount * itemSpacing),
                            currentRowWidth + width, height * rowCount + rowCount * itemSpacing);
                    /*重新设置当前的行宽为下一次layout做准备*/
                    currentRowWidth += measureW;
                }
            }
        }
    }

    /**
     * UNSPECIFIED specs ignore layout params and parent limits, so the result is the child's
     * natural width; measureHeight repeats the same measure call to read the height.
     */
    public int measureWidth(View child) {
        // 通知view按照我们的想法去测量
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return child.getMeasuredWidth();
    }

    public int measureHeight(View child) {
        // 通知view按照我们的想法去测量
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return child.getMeasuredHeight();
    }


}
