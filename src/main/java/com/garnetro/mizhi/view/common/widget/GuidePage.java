/*
 * Supplies one step of a guide overlay to a GuideComponent host. createView builds a vertical
 * LinearLayout holding a single ImageView, and the key passed at construction selects both the
 * picture shown and the x and y offsets reported back. The offsets are filled in only while
 * createView runs, so getXOffset and getYOffset return 0 before that, or when the key matches none
 * of "1" to "7".
 */
package com.garnetro.mizhi.view.common.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnetro.library.view.guideview.GuideComponent;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.MyApplication;

public class GuidePage implements GuideComponent {

    /**
     * Created anew on each createView call; applyGuideImage needs it to exist.
     */
    private ImageView imageView;
    private int offsetX;
    private int offsetY;
    private String imageKey;

    public GuidePage(String imageKey) {
        this.imageKey = imageKey;
    }

    @Override
    public View createView(LayoutInflater inflater) {

        LinearLayout view = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(params);
        imageView = new ImageView(inflater.getContext());
        applyGuideImage();
        view.removeAllViews();
        view.addView(imageView);
        return view;
    }

    /**
     * Keys are compared as strings; an unknown or null key leaves the ImageView empty and both
     * offsets unchanged.
     */
    private void applyGuideImage() {
        if ("1".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_1);
            offsetX=100;
            offsetY=-100;
        }else if ("2".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_2);
            offsetX=100;
            offsetY=-100;
        }else if ("3".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_3);
            offsetX=0;
            offsetY=-100;
        }else if ("4".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_4);
            offsetX=0;
            offsetY=-100;
        }else if ("5".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_5);
            // Key 5 is the only one whose offsets come from dimension resources, read through the
            // application context, truncated to int and negated; the other keys use fixed pixel
            // values.
            offsetX=-(int)MyApplication.appContext.getResources().getDimension(R.dimen.y100);
            offsetY=-(int)MyApplication.appContext.getResources().getDimension(R.dimen.y160);
        }else if ("6".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_6);
            offsetX=175;
            offsetY=300;
        }else if ("7".equals(imageKey)){
            imageView.setImageResource(R.mipmap.guide_shanghua);
            offsetX=175;
            offsetY=200;
        }
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return offsetX;
    }

    @Override
    public int getYOffset() {
        return offsetY;
    }
}
