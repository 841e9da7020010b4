/*
 * Draws a divider band between RecyclerView children and reserves room for it below each item. The
 * constructors choose how the band is painted: the theme's listDivider drawable, a drawable
 * resource whose intrinsic height sets the thickness, or a solid color painted with an
 * anti-aliased Paint at a given thickness. getItemOffsets adds dividerHeight under every item, and
 * onDraw paints into that space through one of two private draw methods, chosen by the stored
 * orientation. The left offset and the drawLastDivider flag are read during each draw pass.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的列表中间的间距
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single-attribute array used by the two-argument constructor to read the themed list divider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    /**
     * Thickness in pixels of both the reserved gap and the drawn band; stays 2 unless a drawable
     * or color constructor replaces it.
     */
    private int dividerHeight = 2; //分割线尺寸
    private int orientation;
    private Paint paint;
    /**
     * When false, the draw loops skip the last attached child, which is the last visible row
     * rather than necessarily the last adapter item.
     */
    private boolean drawLastDivider = true;
    /**
     * Extra inset added to the left edge, applied only in drawVertical.
     */
    private int leftOffset = 0;

    /**
     * 默认分割线：系统listDivider，尺寸为2px
     *
     * @param orientation 列表方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // any resource is read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // Reads listDivider from the context's theme; paint stays null here, so this variant draws
        // only the drawable.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Starts from the themed setup, then swaps in the given drawable and takes its intrinsic
     * height as the thickness.
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId, boolean drawLastDivider) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
        this.drawLastDivider = drawLastDivider;
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation, drawableId, true);
    }

    /**
     * A band of dividerColor, dividerHeight pixels thick, in place of the drawable.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Chains to the themed constructor for the orientation check, then drops the drawable so
        // only the Paint draws.
        this(context, orientation);
        divider = null;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
    }

    /**
     * Reserves dividerHeight pixels under every item regardless of orientation or drawLastDivider,
     * so the last item keeps the gap even when its divider is not drawn.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    public void setLeftOffset(int offset){
        leftOffset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL goes to drawHorizontal and the other accepted value to drawVertical.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Paints a band under each attached child, spanning the parent's width inside its padding and
     * starting after the child's bottom margin.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth()
                - parent.getPaddingRight();

        final int childCount;
        if (drawLastDivider){
            childCount = parent.getChildCount();
        }else {
            // With zero children this gives -1, and the loop does not run.
            childCount = parent.getChildCount() - 1;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: child bottom 200, bottom margin 8, dividerHeight 2 gives a band from y 208
            // to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom;

            bottom = top + dividerHeight;
            // The constructors set at most one of divider and paint, so at most one of these
            // branches draws.
            if (divider != null) {
                divider.setBounds(left + leftOffset, top, right, bottom);
                divider.draw(c);
            }
            if (null != paint) {
                c.drawRect(left + leftOffset, top, right, bottom, paint);
            }
        }
    }

    /**
     * Paints a band right of each attached child, spanning the parent's height inside its top and
     * bottom padding.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount;
        if (drawLastDivider){
            childCount = parent.getChildCount();
        }else {
            childCount = parent.getChildCount() - 1;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: child right 300, right margin 4, dividerHeight 2 gives a band from x 304 to
            // 306.
            final int left = child.getRight() + params.rightMargin;
            final int right;

            right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (null != paint) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}
