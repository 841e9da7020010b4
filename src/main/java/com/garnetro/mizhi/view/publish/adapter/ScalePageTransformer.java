/*
 * Shrinks each pager page vertically and raises the alpha of its mark_view overlay as it moves
 * away from the center.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnetro.mizhi.R;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float minScale = 0.9411765f;

    @Override
    public void transformPage(View page, float position) {

        // The pivot sits at the page center, so scaling shrinks the top and bottom edges evenly.
        page.setPivotY(0.5f * page.getHeight());
        page.setPivotX(0.5f * page.getWidth());
        // pages shrink vertically and darken as they move away from the center
          page.setScaleY((1-(1-minScale)*Math.abs(position)));

        // At position 0 the page is at full height with an invisible overlay; at ±1 its scale is
        // about 0.941 and the overlay alpha is 0.4.
        page.findViewById(R.id.mark_view).setAlpha(Math.abs(position) * 0.4f);

    }

}
