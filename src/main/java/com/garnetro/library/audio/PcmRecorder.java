/*
 * Records 44.1 kHz 16-bit mono microphone audio on a worker thread into two PCM files: the raw
 * samples, and a copy denoised in fixed-size chunks by AudioPreprocessor. The caller sets both
 * paths, calls prepareRecorder, then startRecording; stopRecording ends the loop, which releases
 * the recorder, effects and denoiser and closes the files. seekTo moves both file pointers to a
 * playback time, and the next read aligns the write position with the attached MediaPlayer, either
 * by padding with zeros or by jumping forward. While paused, the microphone is still read but the
 * data is dropped.
 */
package com.garnetro.library.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.text.TextUtils;

import com.garnetro.util.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class PcmRecorder {
    private static final String TAG = PcmRecorder.class.getSimpleName();
    private boolean paused = false;
    private boolean running = true;
    // 原始录音保存的PCM文件
    private RandomAccessFile pcmFile;
    private String pcmPath;
    // 降噪后保存的PCM文件
    private RandomAccessFile denoiseFile;
    private String denoisePath;
    AudioRecord recorder;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int minBufferSize;
    /**
     * Chunk size AudioPreprocessor denoises at once, read from it in initDenoiser.
     */
    private int ansBufferSize;
    private Object lock = new Object();
    private Thread recordThread;
    private int readCount;
    // 系统默认的音频增强
    private AcousticEchoCanceler echoCanceler = null;
    private NoiseSuppressor noiseSuppressor = null;
    private AutomaticGainControl gainControl = null;
    /**
     * Byte position set by seekTo; syncWithPlayer pads when the file pointer has moved off it.
     */
    private long seekPosition = 0;
    // 是否执行seek操作
    private boolean seekPending = false;
    // 用于获取播放位置的MediaPlayer
    private MediaPlayer player = null;


    // 录音被禁用时的回调
    public interface RecordDeniedListener {
        void onRecordDenied();
    }

    private AudioPreprocessor denoiser;
    private boolean denoiserOpen = false;

    private RecordDeniedListener errorListener;

    /**
     * Runs in the constructor, so the denoiser is open before the first recording; RecordTask
     * closes it, and prepareRecorder reopens it.
     */
    private void initDenoiser(Context context) {
        denoiser = new AudioPreprocessor(context);
        denoiser.open();
        denoiserOpen = true;
        ansBufferSize = denoiser.getAnsLength();
        L.error(TAG, "录音时 获取Ans缓存长度： " + ansBufferSize);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }


    /**
     * Call setPcmPath and setDenoisePath first, because the record task writes to both files. The
     * files stay open until the recording finishes and are reopened for the next one.
     */
    public void prepareRecorder() throws Exception {
        resetFlags();
        // A finished run closes the denoiser and both files and nulls the files, so these checks
        // reopen them for the next recording; rw mode opens existing files without truncating
        // them, writing from position 0.
        if (denoiser != null && !denoiserOpen) {
            denoiser.open();
            denoiserOpen = true;
        }
        if (pcmPath != null && pcmFile == null) {
            pcmFile = new RandomAccessFile(pcmPath, "rw");
        }
        if (denoisePath != null && denoiseFile == null) {
            denoiseFile = new RandomAccessFile(denoisePath, "rw");
        }
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        L.error(TAG, "录音时 获取AudioRecord缓存长度： " + minBufferSize);
        // create may return null where an effect is not available, and the record thread releases
        // only the non-null ones.
        if (isEffectSupported()) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, minBufferSize);

            echoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
            noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
            gainControl = AutomaticGainControl.create(recorder.getAudioSessionId());
        } else {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, minBufferSize);
        }
        // A failed AudioRecord setup is reported here as an exception rather than later in the
        // record thread.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new Exception("录音初始化失败");
        }
        L.error(TAG, "audioRecord 初始化成功");
    }

    private boolean isEffectSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private void resetFlags() {
        paused = false;
        running = true;
        seekPending = false;
        seekPosition = 0;
    }

    public void setPcmPath(String pcmPath) {
        L.error(TAG, "设置录音的路径: " + pcmPath);
        this.pcmPath = pcmPath;
        ensureFile(this.pcmPath);
    }

    public void setDenoisePath(String denoiseFilePath) {
        L.error(TAG, "设置录音降噪的路径: " + denoiseFilePath);
        this.denoisePath = denoiseFilePath;
        ensureFile(this.denoisePath);
    }

    public PcmRecorder(Context context) {
        initDenoiser(context);
    }

    public void startRecording(RecordDeniedListener errorListener) {
        this.errorListener = errorListener;
        // With a thread still running, resuming only clears paused, so data keeps appending to the
        // same files; otherwise a new RecordTask starts, which needs prepareRecorder to have run
        // again because a finished run nulls recorder.
        if (paused && recordThread != null) {
            paused = false;
            return;
        }
        if (paused) {
            paused = false;
        }
        recordThread = new Thread(new RecordTask());
        recordThread.start();
    }

    public void stopRecording() {
        // The loop checks this after each read, so cleanup happens on the record thread after at
        // most one more block.
        running = false;
    }

    public void pauseRecording() {
        paused = true;
    }


    public class RecordTask implements Runnable {

        @Override
        public void run() {
            byte[] buffer = new byte[minBufferSize];
            byte[] denoiseBuffer = new byte[ansBufferSize];
            // Holds one read block plus 33600 bytes; after each drain, fewer than ansBufferSize
            // bytes remain in it.
            Queue<Byte> queue = new ArrayBlockingQueue<Byte>(minBufferSize + 33600);
            recorder.startRecording();
            // The first read is a probe whose data is discarded; ERROR_INVALID_OPERATION is taken
            // to mean recording is denied, and the thread ends after closing the denoiser.
            readCount = recorder.read(buffer, 0, minBufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION == readCount) {
                L.error("TAG", "---------录音可能被禁用了，做出适当的提示-----------");
                errorListener.onRecordDenied();
                denoiser.close();
                denoiserOpen = false;
                return;
            }
            while (running) {
                readCount = recorder.read(buffer, 0, minBufferSize);
                // Blocks read while paused, or while syncWithPlayer keeps a seek pending, are
                // dropped without being written.
                if (paused || syncWithPlayer()) {
                    continue;
                }
                for (int i = 0; i < readCount; i++) {
                    queue.add(buffer[i]);
                }
                try {
                    // Raw bytes go straight to pcmFile, but the denoised file only advances in
                    // whole ansBufferSize chunks, so it can trail the raw file by less than one
                    // chunk.
                    pcmFile.write(buffer, 0, readCount);
                    while (queue.size() >= ansBufferSize) {
                        byte[] temp = new byte[ansBufferSize];
                        for (int i = 0; i < ansBufferSize; i++) {
                            temp[i] = queue.poll();
                        }
                        denoiser.denoise(temp, denoiseBuffer);
                        denoiseFile.write(denoiseBuffer, 0, ansBufferSize);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isEffectSupported() && echoCanceler != null) {
                echoCanceler.release();
                echoCanceler = null;
            }
            if (isEffectSupported() && noiseSuppressor != null) {
                noiseSuppressor.release();
                noiseSuppressor = null;
            }
            if (isEffectSupported() && gainControl != null) {
                gainControl.release();
                gainControl = null;
            }
            // The MediaPlayer reference is dropped, so setPlayer must be called again for the next
            // recording to sync.
            player = null;
            if (denoiser != null) {
                denoiser.close();
                denoiserOpen = false;
            }
            recorder.release();
            recorder = null;
            try {
                pcmFile.close();
                denoiseFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pcmFile = null;
            denoiseFile = null;
        }

        /**
         * Returns true only while a seek is pending and the player's byte position has not passed
         * the file pointer, which makes run drop the block just read; every other path clears the
         * pending flag.
         */
        private boolean syncWithPlayer() {
            if (!seekPending) {
                return seekPending;
            }
            if (player == null) {
                seekPending = false;
                return seekPending;
            }
            try {
                // Player time to bytes: at 1000 ms, ceil(44100*1000/1000)*2 = 88200.
                long pos = (long) (Math.ceil((double) sampleRate * player.getCurrentPosition() / 1000.0) * 2.0);
                long cur = pcmFile.getFilePointer();
                if (cur != seekPosition) {
                    L.error(TAG, "文件的位置改变");
                    // If writes moved the pointer after seekTo, that distance in zeros is appended
                    // to both files at their current pointers; cur is not re-read afterwards.
                    padWithSilence(pcmFile, Math.abs(cur - seekPosition));
                    padWithSilence(denoiseFile, Math.abs(cur - seekPosition));
                }
                if (pos <= cur) {
                    return seekPending;
                }
                // Both branches leave the pointer at pos - minBufferSize, so a full block written
                // next ends at the player position. With minBufferSize 3584, pos 88200 and cur
                // 80000, the gap of 8200 exceeds 3584, so 4616 zeros are written, reaching 84616.
                if (pos - cur > minBufferSize) {
                    L.error(TAG, "执行补0操作->补齐长度为: " + (pos - cur - minBufferSize));
                    padWithSilence(pcmFile, pos - cur - minBufferSize);
                    padWithSilence(denoiseFile, pos - cur - minBufferSize);
                    seekPending = false;
                    return seekPending;
                }
                L.error(TAG, "执行前跳操作");
                // A smaller gap is closed by seeking forward without writing.
                pcmFile.seek(pos - minBufferSize);
                denoiseFile.seek(pos - minBufferSize);
                seekPending = false;
                return seekPending;
            } catch (Exception e) {
                e.printStackTrace();
            }
            seekPending = false;
            return seekPending;
        }

        // 当出现情况跳变的的情况，使用0补齐缺口
        private void padWithSilence(RandomAccessFile file, long bytesToAdd) {
            // Writes bytesToAdd zero bytes at the file's current pointer, after casting the count
            // to int.
            byte[] padding = new byte[(int) bytesToAdd];
            try {
                file.write(padding);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void seekTo(long ms) {
        // Converts ms to a 16-bit sample byte offset: 1500 ms gives ceil(66150.0)*2 = 132300. Both
        // files must be open, so this works only between prepareRecorder and the end of a run.
        long ceil = (long) (Math.ceil(sampleRate * ms / 1000.0) * 2);
        seekPending = true;
        seekPosition = ceil;
        try {
            pcmFile.seek(ceil);
            denoiseFile.seek(ceil);
            L.error(TAG, "视频播放时间：" + ms + " 位置： " + ceil + " 录音文件： " + pcmFile.getFilePointer());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确保文件的存在
     */
    private void ensureFile(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists()) {
            L.error(TAG, "创建文件已经存在");
        } else {
            // Parent directories are created first so createNewFile can succeed in a new folder;
            // errors are only logged.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
                L.error(TAG, "创建文件成功");
            } catch (IOException e) {
                L.error(TAG, "创建文件错误" + e.toString());
                e.printStackTrace();
            }
        }
    }


    public long getDurationMs() {
        if(!TextUtils.isEmpty(pcmPath)){
            // Uses the raw file's length: 441000 bytes is 441000*1000/2/44100 = 5000 ms; an empty
            // or null path gives 0.
            return new File(pcmPath).length()*1000/2/sampleRate;
        }
        return 0;
    }
}
