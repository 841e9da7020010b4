/*
 * Declares the presenter, model, callback and view interfaces of the home feed, which loads works
 * by tag, keyword, detail id, user status and page. The presenter's onOpus and onTags have the
 * same parameters as the view's showOpus and showTags. The callback methods repeat request
 * parameters instead of carrying results.
 */
package com.garnetro.mizhi.contract.home;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

public interface HomeFeedContract {
    interface HomeFeedPresenter{
        void showEmpty();
        void onOpus(HomeOpusBean opusBean, int tag);
        /**
         * Tags arrive as a map from a string key to a list of strings, together with the tag id
         * they belong to.
         */
        void onTags(Map<String, ArrayList<String>> tagsMap, String tagId);
        void loadTag(String tagId);
        void loadKeyword(String keyword, String tagId);
        void onLoadFailure(String code, String message, int tag);
        void loadTagPage(String tagId, int tag);
        void loadPage(int tag);
        void loadDetail(String detailId);
        void onKeywordShare(String shareUrl, String detailId);
        void loadStatus(String userId);
        void loadStatusKeyword(String userId, String keyword);

    }
    interface HomeFeedModel{
        /**
         * loadFeed takes every filter as a separate argument; onFeed in HomeFeedCallback has the
         * identical parameter list.
         */
        void loadFeed(int tagType, int type, String userId, String time, String category, String keyword, String sortType, String filter);
        void loadByTag(String tagId);
        void loadByKeyword(String keyword, String tagId);
        void loadDetailByKeyword(String keyword, String tagId);
        void loadByTagPage(String tagId, int tag);
        void loadDetail(String detailId);
        void loadDetailPage(String keyword, int tag);

    }
    interface HomeFeedCallback{
        void onFeed(int tagType, int type, String userId, String time, String category, String keyword, String sortType, String filter);
        void onKeywordPage(String keyword, int tag);
        void onTag(String tagId);
        void onTagFailure(String code, String message);
        void onDetail(String detailId);
        void onTagPage(String tagId, int tag);
        void onDetailFailure(String code, String message);

    }
    interface HomeFeedView{
        void showOpus(HomeOpusBean homeOpusBean, int tag);
        void showEmpty();
        void showTags(Map<String, ArrayList<String>> tagsMap, String tagId);
        void showMessage(String message);
        void showFailure(String code, String msg);
        void showMessageAt(String message, int tag);
        void showPageCount(int opusCount);
        void showLoadError(String message);
        void showLoadFailure(String code, String msg);

        void showStatus(String message);
        void showStatusFailure(String code, String msg);

        /**
         * Unlike the other failure methods, this one receives the raw okhttp Call and exception
         * plus the page that failed, which is why the file imports Call.
         */
        void showPageError(Call call, Exception e, String code, String msg, int page);
    }
}
