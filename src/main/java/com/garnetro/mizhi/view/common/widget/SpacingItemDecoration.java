/*
 * Gives the items of a two-column RecyclerView grid horizontal gaps. It skips a fixed number of
 * leading header positions and picks a left or right inset by whether the item's index after the
 * headers is odd or even.
 */
package com.garnetro.mizhi.view.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列网格的item间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private float spacing = 0;
    private boolean includeEdge = false;
    /**
     * Leading adapter positions that get no offset at all; subtracting this count makes the first
     * real item index 0.
     */
    private int headerCount = 0;

    public SpacingItemDecoration(float spacing, boolean includeEdge, int headerCount) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Example: headerCount 1 and layout position 4 give index 3, which is odd. Headers come
        // out negative and are left untouched.
        int position = parent.getChildLayoutPosition(view) - headerCount;
        if (position >= 0) {
            // In this mode index 0 gets no inset, odd indices are inset on the left and even ones
            // on the right. The int casts truncate, so a spacing of 12.7 becomes 12.
            if (includeEdge) {
                if (position == 0) {//第一个不留边距
                    outRect.left = 0;
                    outRect.right = 0;
                } else if (position % 2 == 1) {
                    outRect.left = (int) spacing;
                } else if (position % 2 == 0) {
                    outRect.right = (int) spacing;
                }
            } else {
                if (position % 2 == 0) {
                    outRect.left = (int) spacing;
                } else {
                    outRect.right = (int) spacing;
                }
            }
        }
    }
}
