// Stand-in for Google's flexbox-layout (com.google.android.flexbox), which no registry here
// serves. The app calls it under the short names of a shrunk build. This FlexboxLayoutManager
// lays a RecyclerView's items out left to right, wraps them into rows and scrolls vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /**
     * The setters below only store these values; layout always makes wrapping left-to-right rows
     * from the start, where the library applies each value.
     */
    private int flexDirection;
    private int flexWrap;
    private int justifyContent;
    private int alignItems;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** setFlexDirection (0: row). */
    public void c(int direction) {
        flexDirection = direction;
    }

    /** setFlexWrap (1: wrap). */
    public void d(int wrap) {
        flexWrap = wrap;
    }

    /** setJustifyContent (0: flex start). */
    public void e(int justify) {
        justifyContent = justify;
    }

    /** setAlignItems (4: stretch). */
    public void f(int align) {
        alignItems = align;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = 0;
        int top = 0;
        int lineHeight = 0;
        // Every item is bound and laid out on each pass, where the library lays out only the
        // visible ones.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (left > 0 && left + width > maxWidth) {
                left = 0;
                top += lineHeight;
                lineHeight = 0;
            }
            int x = getPaddingLeft() + left + lp.leftMargin;
            int y = getPaddingTop() + top + lp.topMargin - scrollOffset;
            layoutDecorated(child, x, y, x + getDecoratedMeasuredWidth(child), y + getDecoratedMeasuredHeight(child));
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        contentHeight = top + lineHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
