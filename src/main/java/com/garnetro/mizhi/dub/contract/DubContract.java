/*
 * Pairs the dubbing preview screen with its presenter. The view takes progress, time text, slider
 * values, dialogs and navigation calls, and also has getters that the presenter reads back for
 * slider levels and the Android Context. The presenter takes playback, seek, volume, effect, merge
 * and publish requests. BaseView is typed with DubPresenter, which ties each view to this
 * presenter type.
 */
package com.garnetro.mizhi.dub.contract;

import android.content.Context;
import android.media.MediaPlayer;

import com.garnetro.mizhi.dub.base.BasePresenter;
import com.garnetro.mizhi.dub.base.BaseView;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;

public interface DubContract {
    interface DubView extends BaseView<DubPresenter> {
        void startProgressUpdate();

        void setPlayProgress(int progress);

        void bindPlayer(MediaPlayer player);

        void showUploadResult(UploadOpusBean opus);

        void showMessage(String message);

        void setPlaying(boolean playing);

        /**
         * Maps a view resource id to the action code that DubPresenter.handleAction switches on.
         */
        int getActionCode(int res);

        void resetPlayback();

        void setTimeText(String text);

        void showCountdown();

        void setOriginalVolume(int volume);

        void hideProgress();

        void setMusicVolume(int volume);

        /**
         * Together with getMusicVolume and getAnsVolume, this lets the presenter read the current
         * slider levels when it previews or merges.
         */
        int getOriginalVolume();

        void setVoiceVolume(int volume);

        int getMusicVolume();

        int getAnsVolume();

        void showMixing();

        void finishActivity();

        Context getContext();

        void showEncoding();

        void cancelPendingMessages();
    }

    interface DubPresenter extends BasePresenter {
        void setVolume(float value);

        void setDubSource(String videoName, DubSourceBean dubSourceBean);

        void setAnswerPerson(boolean answerPerson);

        void updateProgress();

        void seekTo(int sec);

        void onStartDub();

        void setOriginalVolume(int volume);

        void mergeVideo();

        void setMusicVolume(int volume);

        void play();

        void setVoiceVolume(int volume);

        void pause();

        void handleAction(int res);

        void setMixVolume(int progress);

        void release();

        void setMixPitch(int progress);

        void loadVideo();

        void publishWorks();

        void switchToWaitMode();

        void cancelPendingMessages();
    }
}
