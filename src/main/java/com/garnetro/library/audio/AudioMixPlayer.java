/*
 * Plays a vocal/accompaniment pair of PCM files through an AudioTrack on a background thread,
 * optionally alongside a third original track. openTwoFiles or openThreeFiles runs first. start
 * then calls prepare, which builds the VoiceChanger and AudioEffectProcessor, and launches
 * MixRunnable. Each loop reads a 10 ms mono chunk from the selected source, passes it through the
 * VoiceChanger, mixes it with the original track when present, and writes the result out. Setters
 * called from other threads only raise flags (seekRequested, seekPending, needsInit, paused) that
 * the loop reads. Playback re-seeks to an attached MediaPlayer when they drift apart by more than
 * toleranceMs.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.garnetro.util.L;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioMixPlayer {




    /**
     * Set by start and cleared by release and at loop exit; start creates a new thread only while
     * this is null.
     */
    private Thread playThread;
    private String TAG = AudioMixPlayer.class.getSimpleName();
    private AudioTrack audioTrack;
    private VoiceChanger pcmSource;
    private MediaPlayer mediaPlayer;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    /**
     * 量化位数
     */
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int trackMode = AudioTrack.MODE_STREAM;
    /**
     * Bytes in 10 ms of 16-bit stereo at 44100 Hz: 441 frames times 4 bytes gives 1764. The
     * per-track read buffers use half of it, 882 bytes, which is one 10 ms mono chunk. The
     * AudioTrack buffer is ten times it, 17640 bytes.
     */
    private int frameSize = 1764;
    private boolean running = true;
    private boolean paused = false;
    /**
     * Set by openTwoFiles or openThreeFiles; it chooses the track count in initEffect and the path
     * in mixAndEncode, and lets the original file's length extend playback in readChunk.
     */
    private boolean hasOriginal = false;
    /**
     * When set, the loop drains the VoiceChanger and re-applies seekPosition before its next read.
     */
    private boolean seekPending = false;
    /**
     * Makes the VoiceChanger flush happen only once when input runs out; later iterations only
     * drain it.
     */
    private boolean endReached = false;
    private boolean useVocalTrack = true;
    private AudioEffectProcessor effectProcessor;
    /**
     * Held by the loop during the read-and-process step and the pause wait; start notifies it to
     * resume.
     */
    private Object lock = new Object();
    /**
     * 当前时间 单位：毫秒
     */
    private long positionMs = 0;
    /**
     * 最大容忍度,单位：毫秒
     */
    private int toleranceMs = 200;
    /**
     * Passed to setInflexion on every rewind; prepare re-flags it, so the current value is applied
     * on the first iteration.
     */
    private int seekPosition = 100;

    private Equalizer settings;
    private Equalizer backgroundSettings;
    /**
     * Vocal and background volumes are pushed to effect tracks 0 and 1 on every loop iteration.
     */
    private int vocalVolume = 100;
    private int backgroundVolume = 0;
    /**
     * Vocal and accompaniment files are addressed at the same byte offset, 2 bytes per sample,
     * while the original file is addressed at twice that offset.
     */
    private RandomAccessFile vocalFile;
    private RandomAccessFile accompanimentFile;
    private RandomAccessFile originalFile;

    private Context context;

    public AudioMixPlayer(Context context) {
        this.context = context;

    }

    /**
     * Stereo 16-bit 44100 Hz in streaming mode; start rebuilds it only after the loop has released
     * it on exit.
     */
    private void createAudioTrack() {
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig,
                audioFormat, frameSize * 10, trackMode);
    }

    /**
     * A failed open is only printed and leaves that field as it was; with a null file, readChunk
     * reports end of data at once.
     */
    public void openTwoFiles(String vocal, String accompaniment) {
        try {
            this.vocalFile = new RandomAccessFile(vocal, "rw");
            this.accompanimentFile = new RandomAccessFile(accompaniment, "rw");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        hasOriginal = false;
    }

    /**
     * hasOriginal is set to true even when one of the opens fails.
     */
    public void openThreeFiles(String vocal, String original, String accompaniment) {
        try {
            this.vocalFile = new RandomAccessFile(vocal, "rw");
            this.accompanimentFile = new RandomAccessFile(accompaniment, "rw");
            this.originalFile = new RandomAccessFile(original, "rw");


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        hasOriginal = true;
    }

    /**
     * Rebuilds the VoiceChanger and effect processor on each call. setSeekPosition flags
     * seekPending, so the first loop iteration drains the new VoiceChanger and applies
     * seekPosition. Reverb is enabled when the settings preset is non-zero and EQ when the mode is
     * non-zero; without settings both are off.
     */
    public void prepare() {
        resetState();
        pcmSource = new VoiceChanger(context);
        effectProcessor = new AudioEffectProcessor(context);
        pcmSource.init();
        setSeekPosition(0, seekPosition);
        if (hasOriginal) {
            effectProcessor.initEffect(2, new int[]{1, 2});
        } else {
            effectProcessor.initEffect(1, new int[]{1});
        }
        if (settings != null) {
            effectProcessor.setReverb(0, settings.getPreset() != 0);
            effectProcessor.setEq(0, settings.getMode() == 0 ? false : true);
        } else {
            effectProcessor.setReverb(0, false);
            effectProcessor.setEq(0, false);
        }
        // needsInit is set here, so applyVolumes pushes the per-band EQ and effect gains on the
        // first iteration and again after a later setSettings call.
        needsInit = true;
    }

    /**
     * The first call, with no thread yet, prepares, creates the track if it is null, and starts
     * MixRunnable. When paused, the flag is cleared before lock is notified, so the woken loop
     * sees playback resumed; release relies on this to wake a waiting thread.
     */
    public void start() {
        if (playThread == null) {
            prepare();
            if (null == audioTrack) {
                createAudioTrack();
            }
            Log.e(TAG, "pcmplayer new");
            playThread = new Thread(new MixRunnable());
            playThread.start();
        }
        if (paused) {
            Log.e(TAG, "pcmplayer线程开始");
            paused = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
    /**
     * Cleared by applyVolumes once the EQ and effect gains have been pushed.
     */
    boolean needsInit=true;
    /**
     * Puts the loop flags back to running, unpaused, with no pending seek, so a new MixRunnable
     * starts clean; prepare then sets seekPending again.
     */
    private void resetState() {
        needsInit = true;
        running = true;
        paused = false;
        endReached = false;
        seekPending = false;

    }

    /**
     * Only sets the flag: the loop finishes its current chunk, then waits on lock. This has no
     * effect before start.
     */
    public void pause() {
        if (playThread != null) {
            Log.e("pcm", "可以暂停");
            paused = true;

        }

    }

    /**
     * Clears running first; if paused, it calls start to wake the waiting loop so it can see
     * running is false and exit. It does not wait for the thread, and the loop releases the
     * AudioTrack, VoiceChanger and effect processor itself on exit.
     */
    private void release() {
        this.running = false;
        if (paused) {
            start();
        }

        try {
            if (hasOriginal && originalFile != null) {
                originalFile.close();
                originalFile = null;
            }
            if (vocalFile != null) {
                vocalFile.close();
                vocalFile = null;
            }
            if (accompanimentFile != null) {
                accompanimentFile.close();
                accompanimentFile = null;
            }
            playThread = null;

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * seekTarget and seekRequested carry a seek from setSeekTarget to the loop. bytePosition is
     * the next read offset in the vocal/accompaniment files, and offsetSeconds is the shift
     * readChunk last applied.
     */
    long seekTarget = 0;
    boolean seekRequested = false;
    long bytePosition = 0;
    float offsetSeconds = 0;

    /**
     * Only records the target; the play thread runs seekTo at the top of its next iteration, so
     * file seeks happen on the reading thread.
     */
    public void setSeekTarget(long time) {
        this.seekRequested = true;
        this.seekTarget = time;
    }

    /**
     * Converts milliseconds to a stereo byte offset, rounding samples up. For example, 1000 ms
     * gives 44100*4 = 176400 bytes: vocal and accompaniment seek to 88200, the original to 176400,
     * and positionMs comes back as 1000. offsetSeconds is reset to 0 so readChunk does not
     * subtract a stale shift from the new bytePosition.
     */
    private void seekTo(long time) {
        long seek = (long) (Math.ceil((double) sampleRate * time / 1000.0) * 4);
        try {
            seekPending = true;
            if (vocalFile != null) {
                vocalFile.seek(seek / 2);
            }
            if (accompanimentFile != null) {
                accompanimentFile.seek(seek / 2);
            }
            if (hasOriginal && originalFile != null) {
                originalFile.seek(seek);
            }
            positionMs = (int) (seek * 1000.0 / sampleRate / 4);
            bytePosition = seek / 2;
            offsetSeconds = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the MediaPlayer first so the loop makes no more sync checks, then releases.
     */
    public void stop() {
        L.error(TAG, "pcm释放");
        mediaPlayer = null;
        release();
    }

    /**
     * Only track 0 has any effect.
     */
    public void setTrackPosition(int track, int position) {
        setSeekPosition(track, position);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * readChunk reads this value as an offset in seconds, not a gain. It shifts the read position
     * by round(value*44100)*2 bytes and positionMs by value*1000 ms.
     */
    public void setVolume(float volume2) {
        volume = volume2;
    }

    float volume;
    /**
     * Sets needsInit so the next iteration pushes band and effect gains. Once prepare has built
     * the processor, reverb and EQ are toggled at once, and settings must then be non-null.
     */
    public void setSettings(Equalizer settings) {
        needsInit = true;
        this.settings = settings;
        if (effectProcessor != null) {
            effectProcessor.setReverb(0, settings.getPreset() != 0);
            effectProcessor.setEq(0, settings.getMode() == 0 ? false : true);
        }
    }

    /**
     * Track 0 is vocal and track 1 is background; other tracks are ignored. The value takes effect
     * on the next loop iteration.
     */
    public void setTrackVolume(int track, int volume) {
        if (track == 0) {
            L.error(TAG, "人声音量设置：　" + volume);
            vocalVolume = volume;
        }
        if (track == 1) {
            L.error(TAG, "背景声音量设置：　" + volume);
            backgroundVolume = volume;
        }
    }

    /**
     * Acts only for track 0: it stores the inflexion and flags seekPending, so the loop drains the
     * VoiceChanger and calls setInflexion before its next read.
     */
    public void setSeekPosition(int track, int position) {
        if (track == 0) {
            seekPending = true;
            seekPosition = (position);

        }
    }


    /**
     * Read at the top of each iteration, so a switch takes effect on the next chunk; both files
     * are still read every time.
     */
    public void setUseVocalTrack(boolean useVocalTrack) {
        this.useVocalTrack = useVocalTrack;
    }

    public class MixRunnable implements Runnable {
        byte[] mixBuffer = new byte[6720];
        byte[] vocalBuffer = new byte[frameSize / 2];
        byte[] accompanimentBuffer = new byte[frameSize / 2];
        /**
         * mixBuffer's 6720 bytes bound mixLength. The original is stereo and read at mixLength*2,
         * so this buffer and outputBuffer are twice that size.
         */
        byte[] originalBuffer = new byte[13440];
        byte[] outputBuffer = new byte[13440];
        int readLength = 0;
        int mixLength = 0;
        int outputLength = 0;

        @Override
        public void run() {
            // Exits immediately if no AudioTrack exists.
            if (audioTrack != null) {
                audioTrack.play();
            } else {
                return;
            }
            boolean useVocal = false;
            while (running) {
                useVocal = useVocalTrack;
                // The seek runs before the lock and before the rewind check, so the seekPending
                // that seekTo sets is handled in the same iteration.
                if (seekRequested) {
                    seekTo(seekTarget);
                    seekRequested = false;
                }
                synchronized (lock) {
                    // Rewinding under the lock keeps the VoiceChanger from being fed while it is
                    // drained.
                    if (seekPending) {
                        rewindSource();
                        seekPending = false;
                    }

                    try {
                        if (!paused) {
                            applyVolumes();
                            // readChunk returns -1 at end of data or on error, which sends the
                            // loop to the draining branch.
                            if (vocalFile != null && accompanimentFile != null && readChunk(useVocal) != -1) {
                                endReached = false;
                                if (useVocal) {
                                    pcmSource.put(vocalBuffer, readLength);
                                } else {
                                    pcmSource.put(accompanimentBuffer, readLength);
                                }
                                mixLength = pcmSource.receive(mixBuffer);
                                // The VoiceChanger may need more input before it yields output;
                                // continue skips writing and reads the next chunk.
                                if (mixLength <= 0) {
                                    continue;
                                }
                            } else {
                                // At end of input, one flush makes the VoiceChanger release
                                // buffered output; once receive returns nothing, the loop stops.
                                if (!endReached) {
                                    Log.e(TAG, "文件到达底部");
                                    pcmSource.flush();
                                    endReached = true;
                                }
                                mixLength = pcmSource.receive(mixBuffer);
                                if (mixLength <= 0) {
                                    Log.e(TAG, "变声结束");
                                    running = false;
                                    continue;
                                }
                            }
                            mixAndEncode();
                        }
                        // wait releases the lock. After waking, the VoiceChanger is flushed and
                        // the iteration restarts, re-checking running and paused.
                        if (paused) {
                            lock.wait();
                            if (pcmSource != null) {
                                pcmSource.flush();
                            }
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Writes only when the attached MediaPlayer is playing or none is attached;
                    // otherwise the chunk is dropped while bytePosition still advances.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        writeOutput();
                    } else {
                        if (mediaPlayer == null) {
                            writeOutput();
                        }
                    }
                    // bytePosition holds 2 bytes per sample, so 88200 bytes is 1000 ms; with
                    // offsetSeconds 0.5 the reported position is 500 ms.
                    positionMs = (long) (bytePosition * 1000L / sampleRate / 2L - offsetSeconds * 1000);
                    if (mediaPlayer != null) {
                        // Drift over toleranceMs re-seeks the files to the MediaPlayer position.
                        // seekTo resets offsetSeconds, so the next readChunk re-applies the shift
                        // from the new base.
                        if (Math.abs(positionMs - mediaPlayer.getCurrentPosition()) > toleranceMs) {
                            L.error(TAG, "pcm 人声时间：" + positionMs + " 视频时间：" + mediaPlayer.getCurrentPosition());
                            seekTo(mediaPlayer.getCurrentPosition());
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Cleanup runs on the play thread once the loop ends; start recreates the track
            // because it is now null.
            playThread = null;
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
            pcmSource.release();
            effectProcessor.close();
        }

        /**
         * Removes the previous shift from bytePosition and adds the current one. For example,
         * bytePosition 88200, old offset 0 and volume 0.5 give 88200+44100 = 132300. It returns
         * the bytes read from the selected source, or -1 at end of data, with no files, or on any
         * exception.
         */
        private int readChunk(boolean useVocal) {

            try {
                if (vocalFile != null && accompanimentFile != null) {
                    // 按最新的偏移量重新计算读取位置
                    long currentTime = bytePosition - Math.round((double) offsetSeconds * 44100) * 2;
                    offsetSeconds = volume;
                    currentTime += Math.round((double) offsetSeconds * 44100) * 2;
                    if (currentTime < 0) {
                        // A negative offset means the chunk starts before the file, so silence is
                        // emitted and bytePosition advances by 882. At -1000 the whole chunk is
                        // silent. At -300 the first 300 bytes stay zero and 582 bytes are read
                        // after them from the current file pointers. readLength stays at the full
                        // 882.
                        bytePosition = currentTime + vocalBuffer.length;
                        if (useVocal) {
                            for (int i = 0; i < vocalBuffer.length; i++) {
                                vocalBuffer[i] = 0;
                            }
                            readLength = vocalBuffer.length;
                        } else {
                            for (int i = 0; i < accompanimentBuffer.length; i++) {
                                accompanimentBuffer[i] = 0;
                            }
                            readLength = accompanimentBuffer.length;
                        }
                        if (Math.abs(currentTime) >= frameSize / 2) {
                            return useVocal ? vocalBuffer.length : accompanimentBuffer.length;
                        } else {
                            int vocalLength = vocalFile.read(vocalBuffer, (int) Math.abs(currentTime),
                                    (int) (frameSize / 2 + currentTime));
                            int accompanimentLength = accompanimentFile.read(accompanimentBuffer,
                                    (int) Math.abs(currentTime), (int) (currentTime + frameSize / 2));
                            return useVocal ? vocalLength : accompanimentLength;
                        }
                    } else {
                        // Playback continues until the longer of the selected source and the
                        // original ends.
                        long totalLength = useVocal ? vocalFile.length() : accompanimentFile.length();
                        if (hasOriginal) {
                            totalLength = totalLength > originalFile.length() ? totalLength : originalFile.length();
                        }
                        if (currentTime < totalLength) {
                            // Once the vocal file ends but the original continues, both buffers
                            // are zeroed so only the original is heard.
                            if (hasOriginal && currentTime >= vocalFile.length()) {
                                bytePosition = currentTime + vocalBuffer.length;
                                for (int i = 0; i < vocalBuffer.length; i++) {
                                    vocalBuffer[i] = 0;
                                    accompanimentBuffer[i] = 0;
                                }
                                readLength = vocalBuffer.length;
                                return vocalBuffer.length;
                            }
                            // Both files are re-seeked every chunk, so they follow bytePosition
                            // even after the offset changes.
                            vocalFile.seek(currentTime);
                            accompanimentFile.seek(currentTime);
                            bytePosition = currentTime + vocalBuffer.length;
                            int vocalLength = vocalFile.read(vocalBuffer);
                            int accompanimentLength = accompanimentFile.read(accompanimentBuffer);
                            readLength = useVocal ? vocalLength : accompanimentLength;
                            return readLength;
                        } else {
                            readLength = -1;
                            return readLength;
                        }
                    }
                } else {
                    readLength = -1;
                    return readLength;
                }
            } catch (Exception e) {
                readLength = -1;
                return readLength;
            }
        }

        /**
         * Reads twice mixLength from the stereo original; at its end the region is zeroed so the
         * mix continues with silence. The mixed length goes to outputLength for writeOutput.
         */
        private void mixAndEncode() throws IOException {
            if (hasOriginal) {
                if (originalFile.read(originalBuffer, 0, mixLength * 2) == -1) {
                    for (int i = 0; i < mixLength * 2; i++) {
                        originalBuffer[i] = 0;
                    }

                }
                outputLength = effectProcessor.processTwo(mixBuffer, mixLength, originalBuffer, mixLength * 2,
                        outputBuffer);
            } else {
                outputLength = effectProcessor.processOne(mixBuffer, mixLength, outputBuffer);
            }
        }

        /**
         * Nothing is written once running has been cleared.
         */
        private void writeOutput() {
            if (running) {

                audioTrack.write(outputBuffer, 0, outputLength);
                audioTrack.flush();

            }
        }

        /**
         * Discards everything the VoiceChanger still holds, draining until receive returns a
         * negative value. Without this, pre-seek audio would mix into output after the new
         * inflexion is set.
         */
        private void rewindSource() {
            pcmSource.flush();
            // 消耗全部缓冲数据
            while (pcmSource.receive(mixBuffer) >= 0) {
            }
            // 设置拐点位置
            pcmSource.setInflexion(seekPosition);
        }

        /**
         * Volumes are pushed on every call; EQ and effect gains are pushed only while needsInit is
         * set, and then it is cleared.
         */
        private void applyVolumes() {
            effectProcessor.setVolume(0, vocalVolume);
            effectProcessor.setVolume(1, backgroundVolume);
            if (needsInit) {
                applyEqualizer();
                applyVocalEffects();
                needsInit = false;
            }

        }

        /**
         * Pushes eight preset gains to track 0, so the array needs at least eight entries; only
         * indices 1 to 4 are logged. Track 1 takes backgroundSettings only when an original track
         * is present.
         */
        private void applyVocalEffects() {
            if (settings != null && settings.getPresetGains() != null) {
                synchronized (this) {
                    for (int i = 0; i < 8; i++) {
                        if (i > 0 && i < 5) {
                            L.error(TAG, "人声 混响参数，轨道 " + 0 + " - " + i + " 参数"
                                    + settings.getPresetGains()[i]);
                        }
                        effectProcessor.setEffect(0, i, settings.getPresetGains()[i]);
                    }
                }
            }
            if (hasOriginal && backgroundSettings != null) {
                for (int i = 0; i < 8; i++) {
                    effectProcessor.setEffect(1, i, backgroundSettings.getPresetGains()[i]);
                }
            }
        }

        /**
         * Pushes ten EQ gains to track 0, so the array needs at least ten entries.
         */
        private void applyEqualizer() {
            if (settings != null && settings.getEqGains() != null) {
                synchronized (this) {
                    for (int i = 0; i < 10; i++) {
                        effectProcessor.setEqParam(0, i, settings.getEqGains()[i]);
                        L.error(TAG, "EQ 轨道 : " + i + "参数 ： " + settings.getEqGains()[i]);
                    }
                }
            }
        }
    }

}
