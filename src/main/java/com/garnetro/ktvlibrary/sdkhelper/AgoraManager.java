/*
 * Wraps one Agora RtcEngine for a karaoke room. The lazily created singleton builds the engine
 * from KtvApplication.mAppContext. init then sets it up for live broadcasting with an external
 * video source and 44.1 kHz stereo audio frames. The other methods join or leave channels, switch
 * role, mute remote users and drive the mixing of a song file. Engine callbacks reach
 * mRtcEventHandler and are passed on to each AgoraEventHandler in mHandlerList. Channel join and
 * leave are also reported to the room listener kept by KtvSdkManager. The context must be set
 * before getInstance, and init must run before joinChannel.
 */
package com.garnetro.ktvlibrary.sdkhelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.garnetro.ktvlibrary.AgoraEventListener;
import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.agora.AgoraEventHandler;
import com.garnetro.ktvlibrary.agora.XPlayer;
import com.garnetro.ktvlibrary.widget.FloatRoomViewManager;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgoraManager {

    private static AgoraManager mInstance;

    /**
     * The only place the engine is created. If RtcEngine.create throws, the error is printed and
     * mRtcEngine stays null, so later calls that use it without a guard fail. mRtcEventHandler is
     * already set here, because field initializers run before the constructor body.
     */
    private AgoraManager() {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(KtvApplication.mAppContext, AGORAKEY, mRtcEventHandler);  //创建RtcEngine对象
                MyLog.e("创建  AgoraManager  引擎");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<AgoraEventHandler> mHandlerList = new ArrayList<>();

    private static String AGORAKEY = "YOUR_AGORA_APP_ID";

    /**
     * Double-checked lazy creation. The first caller triggers engine creation, so it must run
     * after KtvApplication.mAppContext is assigned.
     */
    public static AgoraManager getInstance() {
        if (mInstance == null) {
            synchronized (AgoraManager.class) {
                if (mInstance == null) {
                    mInstance = new AgoraManager();
                }
            }
        }
        return mInstance;
    }

    private RtcEngine mRtcEngine;

    public void init() {
        // All setup sits in one try block. If any call throws, including on a null engine, the
        // rest is skipped, setCallBack1 among it.
        try {
            mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);//直播模式！
            // With remote audio muted by default, other users stay silent until openUserAudio
            // unmutes them one at a time.
            mRtcEngine.setDefaultMuteAllRemoteAudioStreams(true);//请注意 setClientRole(IRtcEngineEventHandler.ClientRole.Broadcaster)和setDefaultMuteAllRemoteAudioStreams(true)调用顺序。
            mRtcEngine.setExternalVideoSource(true, false, true);//参数列表：sourceType：true用于指定PixelFormat为TEXTURE_OES的外部视频数据，false用于指定PixelFormat为I420的外部视频数据,encodedFrame:true用于指定数据为编码后的(即H264)数据, false用于指定数据为非编码的(即YUV)数据
            //设置录音格式：
            mRtcEngine.setRecordingAudioFrameParameters(44100, 2, 2, 2048);//samplerate：采样率，可选值为 8000，16000、32000 和 44100；channel：频道数，1, 2(默认值)；mode：使用场景：1、仅录音 setRecordingAudioFrameParameters 的 mode 参数必须为 RAW_AUDIO_FRAME_OP_MODE_READ_ONLY 2、 如果同时使用播放功能的话，mode 参数必须为 RAW_AUDIO_FRAME_OP_MODE_READ_WRITE。samplesPerCall：回调中的采样大小。该参数推荐值为采样率的 10%，比如设置采样率为 44100 时，samplesPerCall 推荐设置为 4410。
            //设置播放解码格式：
            mRtcEngine.setPlaybackAudioFrameParameters(44100, 2, 2, 2048);//samplerate：采样率，可选值为 8000，16000、32000 和 44100；channel：频道数，1, 2(默认值)；mode：读写模式 RAW_AUDIO_FRAME_OP_MODE_READ_WRITE；samplesPerCall：回调中的采样大小。该参数推荐值为采样率的 10%，比如设置采样率为 44100 时，samplesPerCall 推荐设置为 4410。
            mRtcEngine.enableWebSdkInteroperability(true);//开启 Agora Web SDK 互通功能
            mRtcEngine.enableInEarMonitoring(false);//设定是否耳返
            mRtcEngine.enableVideo();//使用这个方法，可以同时支持语音和视频通话或直播。该方法可以在加入频道前或者通话中调用。（默认开启）。
            mRtcEngine.enableAudio();//使用这个方法，可以同时支持语音和视频通话或直播。该方法可以在加入频道前或者通话中调用。（默认开启）。
            mRtcEngine.setVideoProfile(30, false);//秒播使用这个配置
            // Runs last, after the engine is fully configured.
            setCallBack1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启指定用户音频
     */
    public void openUserAudio(String uid) {
        MyLog.e("openUserAudio: uid -- " + uid);
        // A null or empty uid does nothing. The local user's own uid is skipped, because only
        // remote streams are muted or unmuted. Other uids are converted from text to the engine's
        // int ids.
        if (!TextUtils.isEmpty(uid)) {
            if (uid.equals(UserModel.getUid())) return;
            mRtcEngine.muteRemoteAudioStream(SafeNumberSwitchUtils.switchIntValue(uid), false);
        }
    }

    /**
     * 静音指定用户音频
     */
    public void closeUserAudio(String uid) {
        MyLog.e("closeUserAudio: uid -- " + uid);
        if (!TextUtils.isEmpty(uid)) {
            if (uid.equals(UserModel.getUid())) {
                return;
            }
            mRtcEngine.muteRemoteAudioStream(SafeNumberSwitchUtils.switchIntValue(uid), true);
            // After the stream is muted, that user's playout volume is also reset to 100, because
            // isChange is false.
            changeSingerAndMicSound(uid, false);
        }
    }

    /**
     * 加入房间频道
     */
    public void joinChannel(String channelName, String roomId, int uid) {
        MyLog.e("开始加入房间频道start 频道号：" + channelName + "  加入用户ID：" + uid + " 融云聊天室Id： " + roomId);
        // The token argument is null. The room listener below is told right after this call
        // returns, before onJoinChannelSuccess confirms the join.
        mRtcEngine.joinChannel(null, channelName, "Extra Optional Data", uid);
        if (KtvSdkManager.getInstance().getmRoomEventListener() != null) {
            KtvSdkManager.getInstance().getmRoomEventListener().onJoinChannel(roomId);
        }
    }

    /**
     * 离开房间频道频道
     */
    public void leaveChannel(String channelName, String roomId, boolean needRoomId) {
        // needRoomId chooses which id reaches onLeaveChannel. For example, ("c1","r9",true)
        // reports "r9" and ("c1","r9",false) reports "c1". With true and an empty roomId, nothing
        // is reported and channelName is ignored.
        mRtcEngine.leaveChannel();
        if (needRoomId) {
            if (!TextUtils.isEmpty(roomId)) {
                if (KtvSdkManager.getInstance().getmRoomEventListener() != null) {
                    KtvSdkManager.getInstance().getmRoomEventListener().onLeaveChannel(roomId);
                }
            }
            return;
        }
        if (!TextUtils.isEmpty(channelName)) {
            if (KtvSdkManager.getInstance().getmRoomEventListener() != null) {
                KtvSdkManager.getInstance().getmRoomEventListener().onLeaveChannel(channelName);
            }
        }
    }

    /**
     * 变更角色（主播）
     */
    public void changeRoleAnchor() {
        // This guard makes the role change a no-op after releaseAgoraSDK or a failed creation.
        if (mRtcEngine == null) {
            return;
        }
        MyLog.e(" -- changeRoleAnchor");
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
    }

    /**
     * 变更角色（观众）
     */
    public void changeRoleAudience() {
        if (mRtcEngine == null) {
            return;
        }
        MyLog.e("changeRoleAudience");
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
    }

    /**
     * 设置远程渲染图像
     */
    public void setupRemoteVideo(SurfaceView view, int uid) {
        // RENDER_MODE_FIT scales the remote frame evenly to fit inside the view, so the whole
        // frame is shown.
        mRtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_FIT, uid));
    }

    /**
     * 设置本地渲染图像, 主播用
     */
    public void setupPlayView(FrameLayout frm, Context context) {
        XPlayer xPlayer = new XPlayer(context);
        // Index 0 places the player beneath any views already in the frame, and MATCH_PARENT makes
        // it fill the frame.
        frm.addView(xPlayer, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void regiestEventHandler(AgoraEventHandler handler) {
        // Null and duplicate handlers are ignored, so each registered handler gets a callback at
        // most once per event.
        if (handler != null && !mHandlerList.contains(handler)) {
            mHandlerList.add(handler);
        }
    }

    public void unregiestEventHandler(AgoraEventHandler handler) {
        // Removing a handler that was never registered leaves the list unchanged.
        mHandlerList.remove(handler);
    }

    /**
     * 释放Agora SDK资源
     */
    public void releaseAgoraSDK() {
        RtcEngine.destroy();
        // The field is cleared, but this instance is not rebuilt afterwards. The null-guarded
        // methods become no-ops, and unguarded ones such as joinChannel or the mixing calls would
        // throw.
        mRtcEngine = null;
    }

    public void pushExternalVideoFrame(AgoraVideoFrame frame) {
        mRtcEngine.pushExternalVideoFrame(frame);
    }

    /**
     * 切换歌曲时，调动接口整理耳返和麦克风
     */
    public void changeSingerAndMicSound(String uid, boolean isChange) {
        if (mRtcEngine != null) {
            MyLog.e("changeSingerAndMicSound uid : " + uid + " isChange : " + isChange);
            // For example, uid "1234" with isChange true yields
            // {"che.audio.playout.uid.volume":{"uid":1234,"volume":30}}. The uid goes in unquoted,
            // so it must be numeric text for the JSON to be valid.
            int volume = isChange ? 30 : 100;
            mRtcEngine.setParameters(String.format(Locale.US, "{\"che.audio.playout.uid.volume\":{\"uid\":%s,\"volume\":%d}}", uid, volume));
        }
    }

    public void videoComplete() {
        // Every handler is told the video finished. Then, only when the floating room view is
        // visible, that view is asked to switch to the next song.
        for (AgoraEventHandler tempHandler : mHandlerList) {
            tempHandler.onVideoComplete();
        }
        //下一首歌曲
        if (FloatRoomViewManager.isFloatViewVisible) {
            FloatRoomViewManager.sendChangeMusic();
        }
    }

    /**
     * Passes onFirstRemoteVideoDecoded, onJoinChannelSuccess and onError to every registered
     * handler. onUserOffline and onUserJoined only log, and the other overrides add nothing beyond
     * the superclass.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            MyLog.e("onFirstRemoteVideoDecoded ---- uid -- " + uid);
            for (AgoraEventHandler tempHandler : mHandlerList) {
                tempHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            MyLog.e("onUserOffline -- uid -- " + uid);
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AgoraEventHandler tempHandler : mHandlerList) {
                tempHandler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            MyLog.e("onUserJoined --- uid --- " + uid);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            for (AgoraEventHandler tempHandler : mHandlerList) {
                tempHandler.onError(err);
            }
        }
    };

    public void startAudioMixing(String string) {
        //开始混音，string 为音乐文件路径
        mRtcEngine.startAudioMixing(string, false, false, 1);
    }

    public void stopAudioMixing() {
        mRtcEngine.stopAudioMixing();
    }

    public double getAudioMixingCurrentPosition() {
        // The engine's position in milliseconds, widened to double.
        return mRtcEngine.getAudioMixingCurrentPosition();
    }

    public void setAudioMixingPosition(int position) {
        // The position is in milliseconds, matching getAudioMixingCurrentPosition.
        mRtcEngine.setAudioMixingPosition(position);
    }

    public void adjustAudioMixingVolume(int volume) {
        mRtcEngine.adjustAudioMixingVolume(volume);
    }

    public void pauseAudioMixing() {
        mRtcEngine.pauseAudioMixing();
    }

    public void resumeAudioMixing() {
        //恢复播放音乐
        mRtcEngine.resumeAudioMixing();
    }

    private AgoraEventListener mEventListener;

    public void addEventListener(AgoraEventListener mEventListener) {
        // Only one listener is kept; each call replaces the previous one.
        this.mEventListener = mEventListener;
    }

    //sdk初始化，创建引擎后的一些回调方法
    public native void setCallBack1();
}
