/*
 * Makes a WebView fill both dimensions of whatever container it is added to, and sets nothing else
 * on it.
 */
package com.garnetro.mizhi.util;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewHelper {

    /** 代码里新建的 WebView 在加入容器前铺满容器；设置项由页面自己配置。 */
    public static void setup(WebView webView) {
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
