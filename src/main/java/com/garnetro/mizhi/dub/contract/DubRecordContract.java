/*
 * Declares the recording screen's presenter and view as a pair. The presenter takes a video name
 * and subtitle path, controls playback and seeking, starts, stops, re-records, deletes and rolls
 * back recordings, saves drafts and moves to the next step. It can also report whether recording
 * is running. The view receives subtitle lines as SrtBean lists, role names, progress and record
 * ranges, button and switch states, dialogs and permission requests. getContext and
 * getCurrentPosition let the presenter read state back from the view.
 */
package com.garnetro.mizhi.dub.contract;

import android.content.Context;
import android.media.MediaPlayer;

import com.garnetro.mizhi.dub.base.BasePresenter;
import com.garnetro.mizhi.dub.base.BaseView;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;

import java.util.List;

public interface DubRecordContract {
    interface DubRecordPresenter extends BasePresenter {
        void seekTo(int progress);

        void setRecordStart(long position);

        /**
         * Draft metadata arrives as separate arguments, with the type given as an int and the rest
         * as strings.
         */
        void saveDraft(String name, int type, String title, String intro, String pic, String label);

        void setSource(String videoName, String srtPath);

        void setMusicEnabled(boolean enabled);

        void startRecord();

        void selectLine(int line);

        void setDubSource(DubSourceBean dubSource);

        void loadSubtitle(String path);

        void stopRecord();

        void play();

        void pause();

        void reRecord();

        void release();

        void loadVideo();

        void playOriginal();

        void deleteRecord();

        void nextStep();

        /**
         * Lets callers query the recording state directly instead of waiting for setRecording on
         * the view.
         */
        boolean isRecording();

        void rollback();

        void cancelPendingMessages();
    }

    interface DubRecordView extends BaseView<DubRecordPresenter> {
        void showLoading();

        void setProgress(int progress);

        void setRecordRange(int start, int end);

        void setDuration(long duration);

        void bindPlayer(MediaPlayer player);

        void showMessage(String message);

        /**
         * Receives the same pair that DubContract.DubPresenter.setDubSource accepts, a video name
         * and a DubSourceBean, so the preview screen can be set up from it.
         */
        void openPreview(String videoName, DubSourceBean dubSource);

        void showDialog(String title, String message);

        void setRoles(List<String> roles);

        void setPlaying(boolean playing);

        void updateRecordState(boolean recording, long start, long current, long total, String text);

        void setRecordButton(boolean enabled, String text);

        void setButtonsEnabled(boolean first, boolean second);

        /**
         * Varargs, so several permission names can be requested in one call.
         */
        void requestPermissions(String... permissions);

        void hideLoading();

        void scrollToLine(int line);

        void setTimeText(String text);

        void setRoleNames(String roleA, String roleB);

        void setSubtitles(List<SrtBean> subtitles);

        void setRecording(boolean recording);

        void showNoticeDialog(boolean show, String message);

        void setSwitchState(boolean first, boolean second);

        void setRecordProgress(int progress);

        void showCountdown();

        void setRecordedPosition(int position);

        void setTitle(String title);

        void setNextEnabled(boolean enabled);

        void showRoleTip(boolean show, String role);

        void resetView();

        void setRerecordEnabled(boolean enabled);

        void finishActivity();

        void setMusicEnabled(boolean enabled);

        void showWaitDialog();

        void setOriginalEnabled(boolean enabled);

        void hideWaitDialog();

        void setPlayEnabled(boolean enabled);

        Context getContext();

        void startPreview();

        long getCurrentPosition();

        void stopPreview();

        void showSaveDialog();
    }
}
