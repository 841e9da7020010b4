/*
 * Callbacks for a paged praise list: show a page with its number and hide loading.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.MyPraiseBean;

public interface MyPraiseView
{
    /**
     * 显示数据
     */
    void showList(MyPraiseBean myPraiseBean,int page );

    /**
     * 隐藏加载布局
     */
    void hideLoading();
}
