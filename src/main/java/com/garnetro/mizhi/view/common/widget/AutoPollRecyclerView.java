/*
 * Scrolls a RecyclerView continuously by posting a self-reposting task on a Handler supplied from
 * outside. Each tick scrolls by (2, 2) and reposts after 26 ms on Lollipop and later, or after 76
 * ms on older versions. Nothing is posted unless setHandler was called before startPoll. A tick
 * only runs while isPolling and canRun are both true. When a tick finds either one false, the
 * chain ends and only startPoll begins it again.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

/**
 * 自动轮询RecyclerView
 */

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 是否正在轮询
     */
    private boolean isPolling;
    /**
     * Starts false, so startPoll alone produces no scrolling: setCanRun(true) must happen before
     * the first tick fires.
     */
    private boolean canRun=false;
    /**
     * 持有轮询的Handler
     */
    public  Handler handler;

    /**
     * 轮询任务
     */
    PollRunnable pollTask = new PollRunnable(this);
    public AutoPollRecyclerView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 持有该轮询Handler的引用
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 开始轮询
     */
    public void startPoll() {
        // Restarting clears the pending post first, so repeated startPoll calls never leave two
        // chains running.
        if (isPolling) {
            stopPoll();
        }
        isPolling = true;
        if (handler != null) {
            handler.removeCallbacks(pollTask);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                handler.postDelayed(pollTask, 26);
            } else {
                handler.postDelayed(pollTask, 76);
            }
        }
    }

    /**
     * 停止轮询
     */
    public void stopPoll() {
        isPolling = false;
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    /**
     * 控制这个RecycleView是否运转
     */
    public void setCanRun(boolean isPlay) {
        // Setting true does not restart a chain that has already ended; a call to startPoll is
        // needed for that.
        canRun = isPlay;
    }

    /**
     * 用来轮询切换的Runnable
     */
    static class PollRunnable implements Runnable {

        /**
         * 持有自己的弱引用
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollRunnable(AutoPollRecyclerView view) {
            // The view is held weakly, so posts still queued on the Handler do not keep the view
            // alive.
            this.viewRef = new WeakReference<AutoPollRecyclerView>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // If any check fails, the task does not repost, and polling stops quietly.
            if (view != null && view.isPolling && view.canRun && view.handler != null) {
                //这里需要进行滑动操作
                view.scrollBy(2, 2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.handler.postDelayed(view.pollTask, 26);
                } else {
                    view.handler.postDelayed(view.pollTask, 76);
                }
            }
        }
    }

}
