package com.garnetro.mizhi.control.web.js;

import android.content.Context;

/**
 * The "apply" object of the ranking H5 pages; they only set the share fields.
 */
public class RankingJsBridge extends JsBridge {

    public RankingJsBridge(Context context) {
        super(context);
    }
}
