/*
 * Declares the dubbing screen's contract: the presenter runs a playback-time timer, loads hot keys
 * and downloads subtitles, and the view gets hot keys, parsed subtitles, times, tips or errors.
 */
package com.garnetro.mizhi.presenter.publish;

import com.garnetro.mizhi.model.javabean.PublishDubBean;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;

import java.util.List;

public interface DubContract {

    interface DubPresenter {
        void setPlayer(NewVideoPlayer player);

        void startTimer();

        void stopTimer();

        void loadHotKeys(String address);

        /**
         * dirPath is joined to the URL's last segment by plain string concatenation, so it must
         * end with a path separator.
         */
        void downloadSubtitle(String url, String dirPath);
    }

    interface DubView {
        void showError(String error);

        void showHotKeys(List<String> keys, List<PublishDubBean.ContentEntity.ListEntity> unpaidList);

        void updateTime(long time);   // 同步更新时间

        void showSubtitles(List<SrtBean> srtBeanList);

        void showTip(String msg);
    }

}
