/*
 * Builds a mixed output from recorded segments on a background thread. init creates the native mux
 * handle, addSegment queues segments, and setMixOptions or setMixTiming stores the start time,
 * effect type and volume. mix voice-changes segment 0 and converts the result to a mono person.wav
 * for slot 0, converts segment 1 (if present) to a stereo music.wav for slot 1, then calls muxMp4.
 * parseAudio runs parseMp3 on its own thread. Every outcome is reported through the callbacks on
 * the main thread, so init and at least one addSegment must come before mix.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class AudioMixer {
    private static final String TAG = AudioMixer.class.getSimpleName();
    /**
     * A single handler on the main looper is shared by all instances, so each callback runs on the
     * main thread whichever worker thread finished the job.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
    };
    /**
     * Order matters here: mix treats index 0 as the voice and index 1 as the music, and it does
     * not read any later entries.
     */
    private List<WavBean> segments = new ArrayList<>();
    private int muxHandle;
    private Context context;
    private long startTimeMs;
    private int effectType;
    private float mixVolume;
    private MuxCallback muxCallback;
    private ParseCallback parseCallback;

    public void init(Context context, int audioInputNum, boolean recordAccompany, String muxTmpPath) {
        this.context = context;
        muxHandle = AudioJni.createMux(context, audioInputNum, recordAccompany, muxTmpPath);
    }

    public void addSegment(WavBean wavBean) {
        segments.add(wavBean);
        L.error(TAG, wavBean.toString());
    }

    public void setMixOptions(long startTimeMs, float mixVolume, int effectType) {
        this.startTimeMs = startTimeMs;
        this.mixVolume = mixVolume;
        this.effectType = effectType;
    }

    /**
     * With no segments, segments.get(0) throws IndexOutOfBoundsException; the catch below turns
     * that into onMuxError(-99).
     */
    public void mix(final String srcPath, final String targetPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    L.error("mix", "合成开始");
                    VoiceChanger changer = new VoiceChanger(context);
                    // The full path is getPath() concatenated directly with the name, so getPath()
                    // has to end with a separator for the result to name a file inside that
                    // folder.
                    String srcPcmPath = segments.get(0).getPath() + segments.get(0).getName();
                    String targetPcmPath = segments.get(0).getPath() + "change_" + segments.get(0).getName();
                    // The intermediate files change_<name> and person.wav are written next to
                    // segment 0. Each step reads the previous step's output, so these steps cannot
                    // be reordered.
                    changer.changeFile(srcPcmPath, targetPcmPath, startTimeMs, effectType, mixVolume);
                    WavConverter.convertMono(segments.get(0).getPath() + "change_" + segments.get(0).getName(), segments.get(0).getPath() + "person.wav");
                    // Passes 44100, 4 and 1 as the parameters declared type, frameSize and
                    // nChannels, followed by the segment's volume, reverb and EQ arrays.
                    AudioJni.setWAV(muxHandle, 0, segments.get(0).getPath() + "person.wav",
                            44100,
                            4,
                            1,
                            segments.get(0).getVolume(),
                            segments.get(0).getReverds(),
                            segments.get(0).getEqs()
                    );

                    // Music is added only when at least two segments exist. Slot 1 gets 2 channels
                    // and no reverb or EQ.
                    if (segments.size() >= 2) {
                        WavConverter.convertStereo(segments.get(1).getPath() + segments.get(1).getName(), segments.get(1).getPath() + "music.wav");
                        AudioJni.setWAV(muxHandle, 1, segments.get(1).getPath() + "music.wav",
                                44100,
                                4,
                                2,
                                segments.get(1).getVolume(),
                                null,
                                null
                        );
                    }
                    // A result of 0 counts as success; any other value is passed unchanged to
                    // onMuxError.
                    final int flag = AudioJni.muxMp4(muxHandle, srcPath, targetPath);
                    if (flag == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (muxCallback != null)
                                    muxCallback.onMuxSuccess();
                            }
                        });
                    } else {
                        L.error("Mp3Jni", "mixFail flag == :" + flag);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (muxCallback != null)
                                    muxCallback.onMuxError(flag);
                            }
                        });
                    }
                } catch (Exception e) {
                    // -99 is the code reported for any exception thrown on this thread, including
                    // one from changeFile or the WAV conversions.
                    L.error("Mp3Jni", "mixFail exception");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (muxCallback != null)
                                muxCallback.onMuxError(-99);
                        }
                    });
                }
            }
        }).start();
    }

    public void setMuxCallback(MuxCallback muxCallback) {
        this.muxCallback = muxCallback;
    }

    public void setParseCallback(ParseCallback parseCallback) {
        this.parseCallback = parseCallback;
    }

    /**
     * onParsed is posted once parseMp3 returns, because parseMp3 reports no result. If parseMp3
     * throws, the thread ends and no callback runs.
     */
    public void parseAudio(final String srcPath, final String tmpPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioJni.parseMp3(srcPath, tmpPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseCallback != null) {
                            parseCallback.onParsed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike setMixOptions, this leaves mixVolume as it was.
     */
    public void setMixTiming(long startTimeMs, int effectType) {
        this.startTimeMs = startTimeMs;
        this.effectType = effectType;
    }

    public interface ParseCallback {
        void onParsed();
    }

    public interface MuxCallback {
        void onMuxSuccess();

        void onMuxError(int code);
    }
}
