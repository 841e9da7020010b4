/*
 * Callbacks for one page of live-room entries requested through getLiveLists, or an error.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

import com.garnetro.ktvlibrary.bean.LiveListBean;

import java.util.List;

public interface LiveDataListener {
    void onLiveDatas(List<LiveListBean.ContentBean.ListBean> lists);
    void onLiveDatasError(String msg);
}
