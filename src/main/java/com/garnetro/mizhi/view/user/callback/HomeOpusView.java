/*
 * Callbacks for a screen that shows a page of opus data or an empty state.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public interface HomeOpusView
{
    /**
     * 显示空数据
     */
    void showEmpty();

    void showList(HomeOpusBean bean , int page);

}
