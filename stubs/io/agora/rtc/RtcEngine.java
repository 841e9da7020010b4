// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry here serves. The voice and
// video service is not rebuilt: this plain stand-in lets the KTV room's code run on this machine.
// One engine per process: joining and leaving a channel call the handler back on the main thread
// (join success with the uid, 0 being given a uid), settings are kept, remote streams are never
// heard of, and audio mixing keeps its own clock, so its position moves while it plays.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

/**
 * Settings go into a map and are not applied, and most calls return 0 whatever the state; the
 * Agora SDK returns a negative code when a call fails.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> settings = new HashMap<>();
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private String channel;
    private int uid;
    private long joinUptime;
    private String mixingPath;
    private boolean mixingPaused;
    private long mixingStartUptime;
    private int mixingPausedPosition;
    private long framesPushed;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * appId and context are ignored, and a later call returns the first engine with its first
     * handler; the Agora SDK throws on an invalid appId.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        // A uid of 0 becomes a random one from 1 to Integer.MAX_VALUE - 1, drawn here; in the
        // Agora SDK the server assigns it.
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        joinUptime = SystemClock.uptimeMillis();
        final int joinedUid = uid;
        // This posts to the main looper, while the Agora SDK calls its handler on a thread of its
        // own.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.uptimeMillis() - joinUptime));
            }
        });
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        stopAudioMixing();
        return 0;
    }

    public int setClientRole(int role) {
        settings.put("role", role);
        return 0;
    }

    public int setChannelProfile(int profile) {
        settings.put("channelProfile", profile);
        return 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        settings.put("defaultMuteRemoteAudio", muted);
        return 0;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(remoteUid);
        } else {
            mutedRemoteUids.remove(remoteUid);
        }
        return 0;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        settings.put("externalVideoSource", enable);
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        settings.put("recordingAudioFrame", new int[]{sampleRate, channel, mode, samplesPerCall});
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        settings.put("playbackAudioFrame", new int[]{sampleRate, channel, mode, samplesPerCall});
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        settings.put("webSdkInteroperability", enabled);
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        settings.put("inEarMonitoring", enabled);
        return 0;
    }

    public int enableVideo() {
        settings.put("video", true);
        return 0;
    }

    public int enableAudio() {
        settings.put("audio", true);
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        settings.put("videoProfile", profile);
        return 0;
    }

    public int setParameters(String parameters) {
        settings.put("parameters", parameters);
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    /** Accepted while in a channel; there is no one to send it to. */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        if (channel == null || frame == null || frame.buf == null) {
            return false;
        }
        framesPushed++;
        return true;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingPath = filePath;
        mixingPaused = false;
        mixingStartUptime = SystemClock.uptimeMillis();
        return 0;
    }

    public int stopAudioMixing() {
        mixingPath = null;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingPath != null && !mixingPaused) {
            mixingPausedPosition = getAudioMixingCurrentPosition();
            mixingPaused = true;
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingPath != null && mixingPaused) {
            mixingStartUptime = SystemClock.uptimeMillis() - mixingPausedPosition;
            mixingPaused = false;
        }
        return 0;
    }

    /** Milliseconds played since the mixing started, 0 when none is running. */
    public int getAudioMixingCurrentPosition() {
        if (mixingPath == null) {
            return 0;
        }
        return mixingPaused ? mixingPausedPosition : (int) (SystemClock.uptimeMillis() - mixingStartUptime);
    }

    public int setAudioMixingPosition(int position) {
        if (mixingPaused) {
            mixingPausedPosition = position;
        } else {
            mixingStartUptime = SystemClock.uptimeMillis() - position;
        }
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        settings.put("audioMixingVolume", volume);
        return 0;
    }
}
