/*
 * Callbacks for a home page that shows user info or reports load failure.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.UserHomePagerBean;

public interface HomePagerView
{
    void onLoadFailed();

    void showInfo(UserHomePagerBean bean);
}
