/*
 * A ViewPager whose two-argument setCurrentItem ignores the smoothScroll flag and jumps straight
 * to the page; touch swiping works as in ViewPager.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 选择选中tab页面时使用不带切换动画的方式 */
public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context) {
		super(context);
	}
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, false); // 去掉页面切换时的滑动翻页效果
	}
}
