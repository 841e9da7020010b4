/*
 * Passes a work's detail results from VideoDetailsIntroduceModel to the view and to
 * EventDispatcher. The constructor gives the model this presenter as its callback. onCreate,
 * onDestroy and onNavigate forward the work id or a url to the model, and the model answers
 * through the other callbacks. onIntroLoaded chooses the tab, announces the scope and barrage
 * urls, shows the details, passes on the share fields, calls model.onLike with the uploader's uid
 * and records a history entry on the first load. The remaining callbacks turn flags into view
 * updates.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.HotRecOpusBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.VideoDetailsIntroduceModel;
import com.garnetro.mizhi.cache.VideoDetailsContract;
import com.garnetro.mizhi.view.dialog.EventDispatcher;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;

import java.util.ArrayList;

public class VideoDetailsPresenterImpl implements VideoDetailsContract.VideoDetailsCallback, VideoDetailsContract.VideoDetailsNavigator {
    /**
     * Created here with this presenter as its callback, so every result comes back through the
     * methods below.
     */
    private final VideoDetailsContract.VideoDetailsActionListener model;
    private VideoDetailsContract.VideoDetailsView view;
    private VideoDetailsIntroduceBean introduceBean;
    private String opusId;
    //加载的次数，只有第一次加载成功时才记录到足迹表中
    private int loadCount = 0;

    public VideoDetailsPresenterImpl(VideoDetailsContract.VideoDetailsView view, String opusId) {
        this.view = view;
        model = new VideoDetailsIntroduceModel(this);
        this.opusId = opusId;
    }

    @Override
    public void onCreate() {
        model.onFollow(opusId);
    }

    @Override
    public void onDestroy() {
        model.onUnfollow(opusId);
    }

    @Override
    public void onNavigate(String url) {
        model.onShare(url);
    }

    /**
     * 处理请求失败的返回码
     */
    @Override
    public void onIntroAction(String flag, String msg) {
        // "-1" and "-2" show fixed titles, "203" notifies the LifecycleRegistry listeners, and
        // anything else shows the server's message. Every case then announces an empty scope url.
        if ("-1".equals(flag)) {
            view.showTitle("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.showTitle("电波解析失败");
        } else if ("203".equals(flag)) {
            LifecycleRegistry.notifyListeners();
        } else {
            view.showTitle(msg);
        }
        EventDispatcher.notifyStart("");
    }

    @Override
    public void onIntroLoaded(VideoDetailsIntroduceBean bean) {
        loadCount++;
        introduceBean = bean;
        // A material video id that is non-empty and not "0" selects tab 0; otherwise tab 8 is
        // used.
        if (!TextUtils.isEmpty(bean.content.material_video_id) && !"0".equalsIgnoreCase(bean.content.material_video_id)) {
            view.setTabIndex(0);
        } else {
            view.setTabIndex(8);
        }
        // An empty scope url is still announced, as "", so listeners always get a value.
        if (!TextUtils.isEmpty(introduceBean.content.scopeurl)) {
            EventDispatcher.notifyStart(introduceBean.content.scopeurl);
        } else {
            EventDispatcher.notifyStart("");
        }
        if (!TextUtils.isEmpty(introduceBean.content.barrageurl)) {
            EventDispatcher.notifyStop(introduceBean.content.barrageurl);
        } else {
            L.error("VideoDetails", "弹幕地址为空");
        }
        view.showError(introduceBean.content.sharerank_num);
        view.showIntro(introduceBean);
        view.showTag(introduceBean.content.srtid);
        // The share fields are passed on only when id, uid, title, pic and alias are all
        // non-empty; describes may be empty.
        if ( !isBlank(introduceBean.content.id) && !isBlank(introduceBean.content.uid) && !isBlank(introduceBean.content.title) &&
                !isBlank(introduceBean.content.pic) && !isBlank(introduceBean.content.alias)){
            EventDispatcher.notifyComplete(introduceBean.content.title, introduceBean.content.alias, introduceBean.content.pic, introduceBean.content.uid,
                    introduceBean.content.describes);
        }
        if (!isBlank(introduceBean.content.material_video_id) && !"0".equals(introduceBean.content.material_video_id)) {
            EventDispatcher.notifyFailure(introduceBean.content.material_video_id);
        }
        // Without a uid, model.onLike is not called.
        if (!isBlank(introduceBean.content.uid)){
            model.onLike(introduceBean.content.uid);
        }

        // Only the first successful load on this instance is written to history; reloads do not
        // add entries.
        if (loadCount == 1){
            //加入到足迹表
            LookHistoryDataBase historyDb = new LookHistoryDataBase();
            historyDb.insertData(opusId,introduceBean.content.pic,introduceBean.content.title,"-1", "","-1",introduceBean.content.alias,"2");
        }
    }

    @Override
    public void onHotOpusLoaded(ArrayList<HotRecOpusBean.content.Opus> opuses) {
        view.showHotOpus(opuses);
    }

    @Override
    public void onIntroError(String type) {
        // "0" marks the view as not followed and "1" as followed; empty or other values leave it
        // unchanged.
        if (!TextUtils.isEmpty(type)) {
            if ("0".equalsIgnoreCase(type)) {
                view.setFollowed(false);
            } else if ("1".equalsIgnoreCase(type)) {
                view.setFollowed(true);
            }
        }
    }

    @Override
    public void onMixLoaded(ArrayList<MaterialMixBean.content.MixBean> data, String total_count) {
        view.showMix(data,total_count);
    }

    @Override
    public void onIntroTag(String flag, String msg) {
        // Any failure clears the mix list with a count of "0"; only "203" also notifies the
        // LifecycleRegistry listeners.
        view.showMix(null,"0");
        if ("203".equals(flag)) {
            LifecycleRegistry.notifyListeners();
        }
    }

    private boolean isBlank(String str){
        return TextUtils.isEmpty(str);
    }
}
