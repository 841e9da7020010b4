/*
 * Plays PCM file A through a voice changer and an effect mixer, optionally mixed with an
 * accompaniment file, and optionally plays PCM file B as well. Each track runs on its own thread
 * and writes to its own AudioTrack. Callers set the files, equalizers and levels and then call
 * play; on each loop iteration a thread reads a chunk, reapplies volumes and gains, processes the
 * chunk and writes it. The threads share volatile running and paused flags plus pending seek and
 * reset flags. B follows A through positionA and re-seeks when the two drift more than
 * syncToleranceMs apart, and the end of A stops both threads.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.garnetro.util.L;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DualTrackPlayer {
    private String TAG = DualTrackPlayer.class.getSimpleName();
    private Context context;

    private int sampleRate = 44100;

    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private int transferMode = AudioTrack.MODE_STREAM;

    /**
     * Each AudioTrack buffer is chunkSize*10 = 17600 bytes, and each loop reads chunkSize/2 = 880
     * bytes. At 2 bytes per frame and 44100 frames per second that is 440 frames, about 10 ms.
     */
    private int chunkSize = 1760;
    /**
     * Set to false by release() and by track A reaching its end. Both loops check it at the top of
     * each iteration and then release their track, effect and mixer.
     */
    private volatile boolean running = true;
    private volatile boolean paused = false;
    /**
     * Set only by a successful setAccompanyFile. It decides whether track A is mixed with two
     * inputs or one.
     */
    private boolean hasAccompany = false;
    /**
     * Decides whether play starts track B's thread.
     */
    private boolean dualMode = false;

    /**
     * When false, B's PCM goes straight to its mixer and B's file is treated as 4 bytes per frame
     * instead of 2.
     */
    private boolean effectEnabled = false;
    /**
     * Each flag asks its loop to flush the voice changer and apply the current effect level while
     * holding that track's lock.
     */
    private boolean resetPendingA = false;
    private boolean resetPendingB = false;
    /**
     * These flags make the end-of-file flush happen only once per playback pass; resetState clears
     * them.
     */
    private boolean endReachedA = false;
    private boolean endReachedB = false;

    // 暂停时两轨各自等待的锁
    private Object lockA = new Object();
    private Object lockB = new Object();
    /**
     * A's read position in milliseconds. Thread A writes it and thread B reads it to decide when
     * to re-seek.
     */
    private volatile long positionA = 0;
    /**
     * One target shared by both pending seeks.
     */
    private long seekTargetMs = 0;
    /**
     * 200 ms serves as both the drift B tolerates against A and the time B waits per poll after
     * its own file ends.
     */
    private int syncToleranceMs = 200;
    private int effectLevelA = 100;
    private int effectLevelB = 100;
    private int mixVolumeA = 100;
    private int mixVolumeB = 100;
    private int mixVolumeAccompany = 100;

    /**
     * Set by seek(); each thread clears its own flag once it has seeked.
     */
    private boolean seekPendingA = false;
    private boolean seekPendingB = false;

    // 音轨A
    private AudioTrack trackA;
    // 音轨B
    private AudioTrack trackB;

    // 音轨A的PCM文件
    private RandomAccessFile pcmFileA;
    // 音轨B的PCM文件
    private RandomAccessFile pcmFileB;
    // 伴奏PCM文件
    private RandomAccessFile accompanyFile;

    // 变声
    private VoiceChanger effectA;
    // 变声
    private VoiceChanger effectB;
    // 混合器
    private AudioEffectProcessor mixerA;
    // 混合器
    private AudioEffectProcessor mixerB;

    // 均衡器 (音轨B)
    private Equalizer equalizerB;
    // 均衡器 (音轨A)
    private Equalizer equalizerA;

    /**
     * A null field means no thread has been started since the last release or end; play uses this
     * to decide whether to prepare and start a thread.
     */
    private Thread threadA;
    private Thread threadB;

    public DualTrackPlayer(Context context) {
        this.context = context;
    }

    // 创建音轨
    private void createTrackA() {
        trackA = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                audioFormat, chunkSize *10, transferMode);
    }
    private void createTrackB() {
        trackB = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                audioFormat, chunkSize*10, transferMode);
    }


    /**
     * 设置伴奏文件
     *
     * @param music_path
     */
    public void setAccompanyFile(String music_path) {
        try {
            // rw mode creates the file if it is missing. If opening still fails, the exception is
            // only printed and hasAccompany stays false.
            accompanyFile = new RandomAccessFile(music_path, "rw");
            hasAccompany = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只播放音轨A
     * @param selfPlayer
     */
    public void setPcmFileA(String selfPlayer) {
        try {
            pcmFileA = new RandomAccessFile(selfPlayer, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Single mode: play starts only thread A.
        dualMode = false;
    }

    public void setEffectEnabled(boolean effectEnabled) {
        this.effectEnabled = effectEnabled;
    }

    public void setPcmFiles(String selfPlayer, String otherPlayer) {
        try {
            pcmFileA = new RandomAccessFile(selfPlayer, "rw");
            pcmFileB = new RandomAccessFile(otherPlayer, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Dual mode: play also starts thread B.
        dualMode = true;
    }


    // 准备进行混合
    public void prepare() {
        // resetState runs first, so a replay after A's end or after release starts with running
        // true and the end flags cleared.
        resetState();
        prepareTrackA();
        if (dualMode) {
            prepareTrackB();
        }
    }

    private void prepareTrackA() {
        // 变声准备
        effectA = new VoiceChanger(context);
        // 混合器
        mixerA = new AudioEffectProcessor(context);
        effectA.init();
        // This sets resetPendingA, so the first loop iteration applies effectLevelA through
        // resetEffect.
        applyEffectLevel(0, effectLevelA);
        // The two-input setup matches decodeChunk's processTwo call with the accompaniment, and
        // the one-input setup matches its processOne call.
        if (hasAccompany) {
            mixerA.initEffect(2, new int[]{1, 2});
        } else {
            mixerA.initEffect(1, new int[]{1});
        }
        // Starting effect values for channels 0 and 1. When equalizerA has a preset,
        // applyPresetGains overwrites channel 0's indices 0 to 7 on every iteration.
        mixerA.setEffect(0, 1, 0.5f);
        mixerA.setEffect(0, 2, 0.5f);
        mixerA.setEffect(0, 3, 0.5f);
        mixerA.setEffect(0, 4, 0f);

        mixerA.setEffect(1, 1, 0.5f);
        mixerA.setEffect(1, 2, 0.5f);
        mixerA.setEffect(1, 3, 0.5f);
        mixerA.setEffect(1, 4, 0f);

        // An existing track is reused. Thread A sets trackA to null when it exits, so a later
        // prepare creates a new one.
        if (trackA == null) {
            // 生成AudioTrack
            createTrackA();
        }
    }

    private void prepareTrackB() {
        if (trackB == null) {
            // 创建音轨B
            createTrackB();
        }

        mixerB = new AudioEffectProcessor(context);
        // With the effect on, B runs through its own voice changer and a one-input mixer set up
        // like A's channel 0. With it off, B's raw PCM goes to a mixer initialized with {2}.
        if (effectEnabled) {
            effectB = new VoiceChanger(context);
            effectB.init();
            applyEffectLevel(1, effectLevelB);
            mixerB.initEffect(1, new int[]{1});
            mixerB.setEffect(0, 1, 0.5f);
            mixerB.setEffect(0, 2, 0.5f);
            mixerB.setEffect(0, 3, 0.5f);
            mixerB.setEffect(0, 4, 0f);
        } else {
            mixerB.initEffect(1, new int[]{2});
        }
    }

    // 开始或恢复播放
    public void play() {
        // After release or after A's end, running is false, so both thread fields are cleared and
        // the threads are created again, with prepare rebuilding effects and tracks.
        if(!running) {
            threadA = null;
            threadB = null;
        }
        if (threadA == null) {
            prepare();
            // 启动音轨A线程
            threadA = new Thread(new TrackARunnable());
            threadA.start();
        }
        if (threadB == null) {
            if (dualMode) {
                threadB = new Thread(new TrackBRunnable());
                threadB.start();
            }
        }
        // Threads paused in wait() on their locks are woken here. notifyAll needs the monitor,
        // which is why each call sits in a synchronized block.
        if (paused) {
            paused = false;
            synchronized (lockA) {
                lockA.notifyAll();
            }
            synchronized (lockB) {
                lockB.notifyAll();
            }
        }
    }

    /**
     * Each thread sees the flag after decoding its current chunk, then waits on its lock until
     * play wakes it.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Each loop applies the change on its next iteration through resetPending.
     */
    public void setEffectLevel(int type, int effectLevel) {
        applyEffectLevel(type, effectLevel);
    }

    public void setEqualizerA(Equalizer mEqualizerA) {
        equalizerA = mEqualizerA;
    }

    public void setEqualizerB(Equalizer mEqualizerB) {
        equalizerB = mEqualizerB;
    }

    /**
     * Types 0, 1 and 2 set the volumes of A, B and the accompaniment; other values are ignored.
     * applyMixA and applyMixB read these values on every iteration.
     */
    public void setMixVolume(int type, int mixVolume) {
        if (type == 0) {
            mixVolumeA = mixVolume;
        } else if (type == 1) {
            mixVolumeB = mixVolume;
        } else if (type == 2) {
            mixVolumeAccompany = mixVolume;
        }
    }

    /**
     * Only flags are set here. Each thread seeks at the top of its next iteration, before taking
     * its lock; in single mode seekPendingB is never consumed.
     */
    public void seek(long position) {
        seekPendingA = true;
        seekPendingB = true;
        seekTargetMs = position;
    }

    public void release() {
        // Waking paused threads first lets them reach the running check and exit; play also clears
        // paused.
        if(paused){
            play();
        }
        // The files are closed right after this. Each thread releases its own track when it next
        // reaches the running check.
        running = false;
        try {
            if (hasAccompany && accompanyFile != null) {
                accompanyFile.close();
                accompanyFile = null;
            }
            if (pcmFileA != null) {
                pcmFileA.close();
                pcmFileA = null;
            }
            if (pcmFileB != null) {
                pcmFileB.close();
                pcmFileB = null;
            }
            threadA = null;
            threadB = null;
            L.error(TAG, "pcm  release success");
        } catch (IOException e) {
            e.printStackTrace();
            L.error(TAG, "pcm  release fail");
        }
    }

    // 初始化 重置
    private void resetState() {
        running = true;
        paused = false;
        endReachedA = false;
        endReachedB = false;
        resetPendingA = false;
        resetPendingB = false;
    }

    private void seekFileA(long position) {
        // Byte offset for a time in A: frames = ceil(sampleRate*ms/1000), at 2 bytes each. For
        // example, 1500 ms gives 66150 frames, or 132300 bytes, and the accompaniment seeks to
        // 264600, so it is read as 4 bytes per frame.
        long skip = (long) (Math.ceil((double) sampleRate * position / 1000d) * 2);

        try {
            // Makes thread A drain the old voice changer output before it plays from the new
            // position.
            this.resetPendingA = true;
            pcmFileA.seek(skip);
            if (hasAccompany && accompanyFile != null) {
                accompanyFile.seek(2 * skip);
            }
            // Converts the offset back to milliseconds and publishes it at once so B can follow:
            // 132300*1000/44100/2 = 1500.
            positionA = (int) (skip * 1000d / sampleRate / 2);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void seekFileB(long position) {
        // Uses 2 bytes per frame when B goes through the voice changer and 4 bytes without it, so
        // 1000 ms gives 88200 or 176400 bytes.
        long skip = effectEnabled ? (long) (Math.ceil((double) sampleRate * position / 1000d) * 2) :
                (long) (Math.ceil((double) sampleRate * position / 1000d) * 4);
        try {
            resetPendingB = true;
            pcmFileB.seek(skip);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void applyEffectLevel(int type, int level) {
        if (type == 0) {
            resetPendingA = true;
            effectLevelA = level;
        } else if (type == 1) {
            // Setting B's level also switches B into effect mode unless B is already prepared
            // without it, and the new level is applied in B's loop through resetPendingB.
            effectLevelB = level;
            if (!effectEnabled && trackB != null) {
                return;
            }
            effectEnabled = true;
            resetPendingB = true;
        }
    }

    /**
     * Runs on every iteration of A's loop, so volume and equalizer changes take effect within one
     * chunk. This means equalizerA must be set before play.
     */
    private void applyMixA() {
        mixerA.setVolume(0, mixVolumeA);
        if (hasAccompany) {
            mixerA.setVolume(1, mixVolumeAccompany);
        }

        applyBandGains(mixerA, equalizerA);
        applyPresetGains(mixerA, equalizerA);
    }

    private void applyMixB() {
        mixerB.setVolume(0, mixVolumeB);
        // Without the voice changer, B gets only its volume.
        if (effectEnabled) {
            applyBandGains(mixerB, equalizerB);
            applyPresetGains(mixerB, equalizerB);
        }
    }

    /**
     * The equalizer must be set; one whose mode is 0 has no band gains and leaves the track as it
     * is. All 10 bands go to channel 0.
     */
    private void applyBandGains(AudioEffectProcessor mixer, Equalizer equalizer) {
        float[] bandGains = equalizer.getEqGains();
        for (int i = 0; bandGains != null && i < 10; ++i) {
            mixer.setEqParam(0, i, bandGains[i]);
        }
    }

    /**
     * An equalizer whose preset is 0 has no preset gains and sets no effect.
     */
    private void applyPresetGains(AudioEffectProcessor mixer, Equalizer equalizer) {
        for (int i = 0; equalizer.getPresetGains() != null && i < 8; ++i) {
            mixer.setEffect(0, i, equalizer.getPresetGains()[i]);
        }
    }



    // 音轨B
    private class TrackBRunnable implements Runnable {
        /**
         * Per-thread buffers: effectBuffer receives voice changer output, while mixBuffer and
         * outputBuffer receive mixer output in effect mode and plain mode. 13440 is twice 6720.
         */
        byte[] effectBuffer = new byte[6720];
        byte[] mixBuffer = new byte[13440];
        byte[] pcmChunk = new byte[chunkSize / 2];

        byte[] outputBuffer = new byte[13440];

        /**
         * outputLen is overwritten by each processOne call and tells writeChunk how many bytes to
         * write.
         */
        int pcmChunkLen = pcmChunk.length;
        int effectBufferLen = effectBuffer.length;
        int outputLen = outputBuffer.length;

        TrackBRunnable() {
        }

        public void run() {
            // With no track, the thread ends at once.
            if (trackB == null) {
            } else {
                trackB.play();
                while (true) {
                    // 播放结束 释放资源
                    if (!running) {
                        // Shutdown on this thread: the track, the voice changer (only when one was
                        // created) and the mixer are released.
                        trackB.flush();
                        trackB.release();
                        trackB = null;
                        if (effectEnabled) {
                            effectB.release();
                        }

                        mixerB.close();
                        return;
                    }

                    // Once the file has been closed and nulled, the thread returns at once.
                    if (pcmFileB == null) {
                        return;
                    }

                    if (seekPendingB) {
                        seekFileB(seekTargetMs);
                        seekPendingB = false;
                    }

                    synchronized (lockB) {
                        // Resets apply only in effect mode; without a voice changer the flag stays
                        // set.
                        if (resetPendingB && effectEnabled) {
                            resetEffect();
                            resetPendingB = false;
                        }

                        try {
                            // Volumes and gains are reapplied for every chunk.
                            applyMixB();

                            // 读取PCM数据
                            if (pcmFileB == null || pcmFileB.read(pcmChunk) == -1) {
                                // The first read past the end flushes the voice changer once, so
                                // receive below can drain its buffered tail.
                                if (!endReachedB) {
                                    Log.e(TAG, "文件 B 到达底部");
                                    if (effectEnabled) {
                                        effectB.flush();
                                    }
                                    endReachedB = true;
                                }

                                if (effectEnabled) {
                                    effectBufferLen = effectB.receive(effectBuffer);
                                    if (effectBufferLen <= 0) {
                                        Log.e(TAG, "文件 B 变声结束");
                                        // Only track B has ended: it waits for a seek back into
                                        // its file, and the running check at the top of the loop
                                        // releases it when track A ends or on release.
                                        lockB.wait(syncToleranceMs);
                                        continue;
                                    }
                                }
                                // Without the effect there is nothing to drain, so B polls every
                                // syncToleranceMs until a seek moves it back or running turns
                                // false.
                                if (!effectEnabled) {
                                    lockB.wait(syncToleranceMs);
                                    continue;
                                }
                            } else if (effectEnabled) {
                                effectB.put(pcmChunk, pcmChunkLen);
                                effectBufferLen = effectB.receive(effectBuffer);
                                if (effectBufferLen <= 0) {
                                    // No output yet means the changer needs more input, so the
                                    // loop reads the next chunk.
                                    continue;
                                }
                            }
                            decodeChunk();
                            if (paused) {
                                // Waits with no timeout until play's notifyAll; continue then
                                // moves to a fresh read instead of writing the chunk just decoded.
                                lockB.wait();
                                continue;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    try {
                        // The write happens outside lockB, so play() can take the lock and notify
                        // while this thread is blocked in write.
                        writeChunk();
                        if (pcmFileB != null) {
                            // Converts B's byte offset to milliseconds using the same bytes per
                            // frame as seekFileB. In plain mode, offset 176400 gives 1000 ms; if
                            // positionA is 1300, the 300 ms gap exceeds 200, so B seeks to 1300
                            // ms, which is offset 229320.
                            long position =
                                    effectEnabled ? pcmFileB.getFilePointer() * 1000L / sampleRate / 2L :
                                            pcmFileB.getFilePointer() * 1000L / sampleRate / 4L;
                            // 与音轨A的偏差超过容差时重新定位
                            if (Math.abs(position - positionA) > syncToleranceMs) {
                                seekFileB(positionA);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void decodeChunk() throws IOException {
            if (effectEnabled) {
                outputLen = mixerB.processOne(effectBuffer, effectBufferLen, mixBuffer);
            } else {
                outputLen = mixerB.processOne(pcmChunk, pcmChunkLen, outputBuffer);
            }
        }

        private void writeChunk() {
            // Skips the write once running is false, so nothing is queued on a track that is about
            // to be released.
            if (running) {
                if (effectEnabled) {
                    trackB.write(mixBuffer, 0, outputLen);
                } else {
                    trackB.write(outputBuffer, 0, outputLen);
                }
                trackB.flush();
            }
        }

        /**
         * Flushes the changer and drains it until receive returns a negative value, discarding
         * audio made at the old level, then applies effectLevelB.
         */
        private void resetEffect() {
            effectB.flush();
            while (effectB.receive(effectBuffer) >= 0) {
                ;
            }
            effectB.setInflexion(effectLevelB);
        }
    }

    // 音轨A
    private class TrackARunnable implements Runnable {
        /**
         * Same layout as B's buffers, except that mixBuffer here holds accompaniment input of
         * twice effectBufferLen bytes.
         */
        byte[] effectBuffer = new byte[6720];

        byte[] pcmChunk = new byte[chunkSize / 2];

        byte[] mixBuffer = new byte[13440];
        byte[] outputBuffer = new byte[13440];
        int pcmChunkLen = pcmChunk.length;
        int effectBufferLen = effectBuffer.length;
        int outputLen = outputBuffer.length;

        TrackARunnable() {
        }

        public void run() {
            if (trackA == null) {

            } else {
                // 开始
                trackA.play();
                while (true) {
                    // Shutdown: effectA is always released, because prepareTrackA always creates
                    // it.
                    if (!running) {
                        // 关闭
                        trackA.flush();
                        trackA.release();
                        trackA = null;
                        effectA.release();
                        mixerA.close();
                        return;
                    }

                    if (pcmFileA == null) {
                        return;
                    }

                    if (seekPendingA) {
                        seekFileA(seekTargetMs);
                        seekPendingA = false;
                    }

                    synchronized (lockA) {
                        // Unlike B, A always has a voice changer, so the reset runs whenever it is
                        // requested.
                        if (resetPendingA) {
                            resetEffect();
                            resetPendingA = false;
                        }

                        try {
                            applyMixA();

                            if (pcmFileA != null && pcmFileA.read(pcmChunk) != -1) {
                                // 将PCM数据写入效果器
                                effectA.put(pcmChunk, pcmChunkLen);
                                // 接受变声的数据
                                this.effectBufferLen = effectA.receive(this.effectBuffer);
                                if (this.effectBufferLen <= 0) {
                                    // The changer needs more input before it produces output, so
                                    // the loop reads again.
                                    continue;
                                }
                            } else {
                                // At the end of A, the changer is flushed once and then drained on
                                // later iterations.
                                if (!endReachedA) {
                                    Log.e(TAG, "文件A到达底部");
                                    effectA.flush();
                                    endReachedA = true;
                                }
                                effectBufferLen = effectA.receive(effectBuffer);
                                if (effectBufferLen <= 0) {
                                    Log.e(TAG, "文件A变声结束");
                                    // When the changer is drained, A ends playback for both
                                    // threads: with running false, A and B each release their
                                    // resources at their next check.
                                    running = false;
                                   continue;
                                }
                            }
                            decodeChunk();

                            if (paused) {
                                lockA.wait();
                                continue;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    try {
                        // Written outside lockA for the same reason as in B.
                        writeChunk();
                        // positionA reflects data already read, not data already heard: offset
                        // 88200 gives 1000 ms, and B syncs to this value.
                        if (pcmFileA != null) {
                            // 记录音轨A的播放位置(毫秒)
                            positionA = pcmFileA.getFilePointer() * 1000L / sampleRate / 2L;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }

        // 有伴奏时与伴奏数据一起混合
        private void decodeChunk() throws IOException {
            // The accompaniment gets twice as many bytes as the voice output, matching its 4 bytes
            // per frame against 2. For example, an effectBufferLen of 880 reads 1760 accompaniment
            // bytes.
            if (!hasAccompany) {
                outputLen = mixerA.processOne(effectBuffer, effectBufferLen, outputBuffer);
            } else {
                if (accompanyFile.read(this.mixBuffer, 0, this.effectBufferLen * 2) == -1) {
                    // After the accompaniment ends, zero bytes of the same length are mixed in so
                    // the voice keeps playing over silence.
                    for (int i = 0; i < this.effectBufferLen * 2; i++) {
                        this.mixBuffer[i] = 0;
                    }
                }

                outputLen = mixerA.processTwo(effectBuffer, effectBufferLen, mixBuffer,
                        effectBufferLen * 2, outputBuffer);
            }

        }

        private void writeChunk() {
            if (running) {
                trackA.write(outputBuffer, 0, outputLen);
                trackA.flush();
            }
        }

        /**
         * Same drain and level change as B's resetEffect, using effectLevelA.
         */
        private void resetEffect() {
            effectA.flush();
            while (effectA.receive(effectBuffer) >= 0) {
                ;
            }
            effectA.setInflexion(effectLevelA);
        }
    }

}
