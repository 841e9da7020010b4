/*
 * Serves as the listener of a NewMessagePresenter that start creates, and calls its onMessageRead
 * on each resume while a user is logged in. Results come back through onNewMessage, which updates
 * both the view and LoadingDialog, and onMessageEvent, which sends code "203" to needLogin and
 * anything else to showError. destroy only sets a flag, and both callbacks and the guide check it
 * before touching the view.
 */
package com.garnetro.mizhi.presenter.common.impl;

import android.app.Activity;
import android.view.View;

import com.garnetro.library.view.guideview.Guide;
import com.garnetro.library.view.guideview.GuideBuilder;
import com.garnetro.mizhi.cache.MessageContract;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.NewMessagePresenter;
import com.garnetro.mizhi.presenter.common.MainContract;
import com.garnetro.mizhi.view.common.widget.GuidePage;
import com.garnetro.mizhi.view.helper.LoadingDialog;

/**
 * 主界面：登录后每次回到前台时拉取消息数，交给角标和其它消息监听者；"203" 表示需要重新登录。
 */
public class MainPresenter implements MainContract.Presenter, MessageContract.MessageListener {

    private MainContract.View view;
    private NewMessagePresenter messagePresenter;
    /**
     * Set by destroy and never reset. Callbacks that arrive afterwards return at once instead of
     * calling the view.
     */
    private boolean destroyed;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        messagePresenter = new NewMessagePresenter(this);
    }

    @Override
    public void resume() {
        // resume does nothing before start has run, because messagePresenter is still null. It
        // also does nothing while the user is logged out.
        if (messagePresenter != null && UserSession.isLoggedIn()) {
            messagePresenter.onMessageRead();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void onNewMessage(NewMessageBean data) {
        if (destroyed) {
            return;
        }
        view.showNewMessage(data.content);
        // The same content is also passed to LoadingDialog.setMessage, so both receive every
        // update.
        LoadingDialog.setMessage(data.content);
    }

    @Override
    public void onMessageEvent(String eventType, String data) {
        if (destroyed) {
            return;
        }
        if ("203".equals(eventType)) {
            view.needLogin();
        } else {
            view.showError(data);
        }
    }

    /**
     * 先引导配音 tab，关闭后再引导合体 tab
     */
    @Override
    public void showVoiceGuide(final Activity activity, final View voiceTab, final View mixTab) {
        // Posting to voiceTab's queue runs the guide later on the UI thread, not inside this call.
        voiceTab.post(new Runnable() {
            @Override
            public void run() {
                showGuide(activity, voiceTab, "1", mixTab);
            }
        });
    }

    private void showGuide(final Activity activity, View target, String page, final View next) {
        // Checked again on every chained call, because both the post and the dismissal run later,
        // when the activity may already be finishing.
        if (destroyed || activity.isFinishing()) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // The target is given to the builder by its view id, not as the view itself.
        builder.setTargetViewId(target.getId()).setAlpha(150).setOverlayTarget(false).setOutsideTouchable(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        // The second call passes null as next, so the chain stops after two
                        // guides: page "1" on the voice tab, then page "2" on the mix tab.
                        if (next != null) {
                            showGuide(activity, next, "2", null);
                        }
                    }
                });
        builder.addComponent(new GuidePage(page));
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(activity);
    }
}
