/*
 * Supplies a ViewPager with pages taken from a caller-built list of ImageViews. Each page's view
 * object is also its key: instantiateItem adds the image at a position to the container and
 * returns that same image, and isViewFromObject matches by identity.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:PagerAdapter
 */

public class ImagePagerAdapter extends PagerAdapter {
    private static final String TAG = ImagePagerAdapter.class.getSimpleName();

    //页面
    private List<ImageView> images = new ArrayList<>();

    /**
     * 设置页面
     * @param images
     */
    public void setImages(List<ImageView> images) {
        // The images are copied into this adapter's own list, so later changes to the caller's
        // list do not change the pages.
        this.images.clear();
        this.images.addAll(images);
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works only because instantiateItem returns the page view itself rather than a
        // separate key object.
        return view == object;
    }


    /**
     * 销毁界面
     * @param view
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the image stored at this position, not the object argument, so the list must
        // still hold the same image at that index.
        view.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(images.get(position));
        return images.get(position);
    }



}
