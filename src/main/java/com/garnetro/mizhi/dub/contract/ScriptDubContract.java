/*
 * Declares the presenter and view for script dubbing. The presenter loads the script, records,
 * plays back, seeks, saves and publishes works. The view shows the loaded ScriptDubBean, its lines
 * as ScriptDialogBean entries, roles, and recording info as a path plus a duration, and it opens
 * the upload page with a path.
 */
package com.garnetro.mizhi.dub.contract;

import android.content.Context;

import com.garnetro.mizhi.dub.base.BasePresenter;
import com.garnetro.mizhi.dub.base.BaseView;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;

import java.util.List;

public interface ScriptDubContract {
    interface ScriptDubPresenter extends BasePresenter {
        void seekTo(int progress);

        /**
         * Takes the same metadata that DubPresenterImpl.fillWorksInfo copies from DubSourceBean:
         * title, intro, pic, label, origin and subtitle id.
         */
        void saveWorks(String title, String intro, String pic, String label, String origin, String srtId);

        void startRecord();

        void stopRecord();

        void startPlay();

        void stopPlay();

        void loadScript();

        void reRecord();

        void release();

        boolean isRecording();

        void publishWorks();

        void cancelPendingMessages();
    }

    interface ScriptDubView extends BaseView<ScriptDubPresenter> {
        void showLoading();

        void setProgress(int progress);

        void setDuration(long duration);

        void showScriptDub(ScriptDubBean scriptDub);

        void showMessage(String message);

        /**
         * The recording is described by a file path and a duration rather than a bean.
         */
        void setRecordInfo(String path, long duration);

        void setRoles(List<String> roles);

        void setRecording(boolean recording);

        void showRoleDialog(boolean show, List<String> roles);

        void setButtonsEnabled(boolean first, boolean second);

        void requestPermissions(String... permissions);

        Context getContext();

        void setCurrentLine(int line);

        void setTimeText(String text);

        void showDialogs(List<ScriptDialogBean> dialogs);

        void setPlaying(boolean playing);

        void hideLoading();

        void setRecordProgress(int progress);

        void setTitle(String title);

        void setUploadEnabled(boolean enabled);

        void setCover(String cover);

        void setIntro(String intro);

        void openUploadPage(String path);
    }
}
