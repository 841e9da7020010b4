/*
 * Pairs the main screen with its presenter. The view receives new-message content, error text or a
 * request to log in. The presenter follows the screen's lifecycle and runs the two-tab guide.
 */
package com.garnetro.mizhi.presenter.common;

import android.app.Activity;

import com.garnetro.mizhi.model.javabean.NewMessageBean;

/**
 * 主界面：消息角标与首次引导
 */
public interface MainContract {

    interface View {
        void showNewMessage(NewMessageBean.content content);

        void showError(String message);

        void needLogin();
    }

    interface Presenter {
        void start();

        void resume();

        void stop();

        void destroy();

        void showVoiceGuide(Activity activity, android.view.View voiceTab, android.view.View mixTab);
    }
}
