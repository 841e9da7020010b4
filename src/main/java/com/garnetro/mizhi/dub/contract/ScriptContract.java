/*
 * Declares both sides of the picture-story recording screen. The view drives the ScriptPresenter
 * with role choice, line stepping and recording commands. The presenter answers through ScriptView
 * calls that carry text, role lists, dialog lines, button states, and loading or error messages.
 */
package com.garnetro.mizhi.dub.contract;

import android.content.Context;

import com.garnetro.mizhi.dub.base.BasePresenter;
import com.garnetro.mizhi.dub.base.BaseView;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;

import java.util.List;

/**
 * Pairs the picture-story recording screen (GraphicRecordActivity) with GraphicDubPresenter.
 */
public interface ScriptContract {
    /**
     * As a BasePresenter it also has onRelease, which the view calls when it goes away.
     */
    interface ScriptPresenter extends BasePresenter {
        /**
         * Takes an address and a name for each of two roles, then the zip type and zip name.
         */
        void saveScript(String roleAUrl, String roleAName, String roleBUrl, String roleBName, String zipType, String zipName);

        boolean isRecording();

        void pauseScript();

        void stopRecording();

        void startRecording();

        void finishRecording();

        void discardScript();

        void cancelScript();

        void selectRole(int index);

        void nextLine();

        void stopScript();

        void resumeScript();
    }

    /**
     * Receives its presenter through setPresenter from BaseView.
     */
    interface ScriptView extends BaseView<ScriptPresenter> {
        void showText(String text);

        void showRoleChoice(boolean show, List<String> roleNames);

        void setRecording(boolean show);

        void setSubtitle(String text);

        void showRoles(List<String> roles);

        void showDialogs(List<ScriptDialogBean> rolelists);

        void setCurrentLine(int position);

        void setRole(int position);

        void setButtons(boolean recording, boolean recorded);

        void showLineWithTime(String text, long time);

        void setPosition(long position);

        void setAudioChannel(int channelConfig);

        void setLooping(boolean loop);

        void setTitle(String title);

        void setEnabled(boolean enable);

        void showToast(String url);

        void showLoadingDialog();

        Context getContext();

        void bindScript(ScriptDubBean dub);

        void hideLoading();

        void showError(String url);

        void showHint(String roleName);

        /**
         * Takes any number of warning strings in one call.
         */
        void showWarnings(String... warnings);
    }
}
