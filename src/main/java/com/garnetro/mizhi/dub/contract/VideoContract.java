/*
 * Declares both sides of the video dubbing screen. The view forwards playback, recording, role,
 * save and back actions to the VideoPresenter. The presenter updates the VideoView with the dub
 * source, subtitles, progress, player, messages and button states. The view also supplies its
 * Context and current position through getContext and getPosition.
 */
package com.garnetro.mizhi.dub.contract;

import android.content.Context;
import android.media.MediaPlayer;

import com.garnetro.mizhi.dub.base.BasePresenter;
import com.garnetro.mizhi.dub.base.BaseView;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;

import java.util.List;

/**
 * Pairs the video dub recording screen (RecordActivity) with DubPresenter.
 */
public interface VideoContract {
    /**
     * As a BasePresenter it also has onRelease, which the view calls when it goes away.
     */
    interface VideoPresenter extends BasePresenter {
        void stopPlayback();

        void onRecordFinished();

        void toggleRecording();

        void onStart();

        void onPause();

        void pauseScript();

        void onRecordProgress();

        void onNext();

        void setVolumeLevel(int line);

        /**
         * Takes mid, an int from, and the source's type, id, address and extra text.
         */
        void loadDubSource(String mid, int from, String sourceType, String sourceId, String sourceUrl, String sourceExtra);

        void exit();

        void selectRole(int index);

        boolean isReady();

        void onSave();

        void onBackPressed();

        void setFileNames(String fileId, String filePath);

        void setVideoPath(String srtPath);

        void setPosition(long position);

        void setMuted(boolean preview);

        void setSpeed(DubSourceBean dubSource);

        void startPlayer();
    }

    /**
     * Receives its presenter through setPresenter from BaseView.
     */
    interface VideoView extends BaseView<VideoPresenter> {
        void showMessage(String message);

        void setBgmIcon(boolean checked, boolean visible);

        void setPlaying(boolean isPlaying);

        void showResult(boolean visible, String text);

        void setEnabled(boolean enabled);

        void showChoice(boolean visible, String text);

        void setMuted(boolean isMuted);

        void setLoop(boolean loop);

        void showError(boolean visible, String text);

        void closePage();

        void bindPlayer(MediaPlayer player);

        void setFocus(boolean hasLogo);

        void setRange(int start, int end);

        /**
         * Takes any number of strings in one call.
         */
        void showMessages(String... permissions);

        void hideLoading();

        void hideProgress();

        void showSource(String mid, DubSourceBean source);

        void setProgressPercent(int percent);

        void setVisibility(boolean visible, boolean hasRoles);

        void showItems(List<String> names);

        void setTitle(String title);

        void setHint(String hint);

        void setSaveEnabled(boolean enabled);

        void showSubtitles(List<SrtBean> srtData);

        void stopSubtitleTimer();

        void showEmpty();

        void setSpeed(int index);

        void showFiles(String mid, String url);

        void showPair(String mid, String id);

        void setRecordEnabled(boolean isRecording);

        void resetView();

        Context getContext();

        void setVolume(int visibility);

        /**
         * Carries a play flag, three long times (position, marked time, duration) and a pcm
         * address in one call.
         */
        void showStatus(boolean playFlag, long position, long markedtime, long duration, String pcmUrl);

        void showDelay(int position);

        void finishView();

        void showSaved();

        void showRecording();

        long getPosition();

        void clearView();

        /**
         * The view both reports a position through getPosition and accepts one here.
         */
        void setPosition(long position);
    }
}
