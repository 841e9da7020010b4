/*
 * Watches wired headset plug events through a receiver registered on the application context, so
 * it keeps listening across pages until unregister is called. The registered flag lets register
 * and unregister be called repeatedly; only the first call of each touches the context.
 */
package com.garnetro.mizhi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 耳机插拔。配音时插着耳机才能边放伴奏边录音，拔插时通知 Listener。
 */
public class HeadsetReceiver extends BroadcastReceiver {
    private Listener listener;
    private boolean registered;

    public interface Listener {
        void onHeadsetChanged(boolean plugged);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            ToastUtil.appContext().registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            ToastUtil.appContext().unregisterReceiver(this);
            registered = false;
        }
        // The listener is dropped even when the receiver was never registered.
        listener = null;
    }

    /** 没有在监听（还没 register 或已经 unregister）。 */
    public boolean isReleased() {
        return !registered;
    }

    public boolean isHeadsetPlugged() {
        AudioManager audioManager = (AudioManager) ToastUtil.appContext().getSystemService(Context.AUDIO_SERVICE);
        // Reads the current state directly instead of waiting for a broadcast.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时系统会先补发一次当前状态，这一次不算拔插
        if (isInitialStickyBroadcast() || listener == null) {
            return;
        }
        // The state extra is 1 when plugged and 0 when unplugged; a missing extra is read as 0,
        // meaning unplugged.
        listener.onHeadsetChanged(intent.getIntExtra("state", 0) == 1);
    }
}
