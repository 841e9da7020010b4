/*
 * Records microphone audio as 44.1 kHz 16-bit mono PCM into a new file on a worker thread and
 * reports to a ScriptRecordListener. The caller sets the path, calls prepareRecorder, then
 * startRecording; stopRecording ends the loop after the current read. Progress, finish and discard
 * callbacks are posted to the main thread, while onRecordError is called on the worker thread.
 * Recordings are capped at 120 s, and those shorter than 2 s are deleted.
 */
package com.garnetro.library.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.garnetro.util.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScriptRecorder {

    private static final String TAG = ScriptRecorder.class.getSimpleName();
    // 录音是否进行
    private boolean recording = true;
    // 原始录音保存的PCM文件
    private RandomAccessFile outputFile;
    private String outputPath;

    AudioRecord recorder;
    /**
     * Used both as the AudioRecord buffer size and as the read size: 1764 bytes is 882 samples, or
     * 20 ms at 44100 Hz.
     */
    private int bufferSize = 1764;

    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private Thread recordThread;
    private int readCount;
    // 系统默认的音频增强
    private AcousticEchoCanceler echoCanceler = null;
    private NoiseSuppressor noiseSuppressor = null;
    private AutomaticGainControl gainControl = null;

    private int elapsedMs = 0;

    /**
     * Runs posted callbacks on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
    };

    private void initRecorder() {

    }

    public interface ScriptRecordListener {
        void onRecordError();

        void onRecordFinished(long duration);

        void onRecordDiscarded();

        void onRecordProgress(long duration);
    }

    private ScriptRecordListener listener;

    public ScriptRecorder(ScriptRecordListener listener) {
        this.listener = listener;
        initRecorder();
    }

    public void prepareRecorder() throws Exception {
        resetFlags();
        L.error(TAG, "record buffersize" + bufferSize);
        // create may return null where an effect is not available; only non-null effects are
        // released at the end of a run.
        if (isEffectSupported()) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);

            echoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());
            noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
            gainControl = AutomaticGainControl.create(recorder.getAudioSessionId());
        } else {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);
        }
        // 录音的时候，录音可能不可用，应该抛出相关异常
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new Exception("录音初始化失败");
        }
        L.error(TAG, "audioRecord 初始化成功");
    }

    private boolean isEffectSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private void resetFlags() {
        // Only the loop flag is reset, so the recorder can be prepared and started again after
        // stopRecording.
        recording = true;
    }

    public void setOutputPath(String path) {
        L.error(TAG, "设置录音的路径");
        this.outputPath = path;
    }

    /**
     * prepareRecorder must run first for each recording, since a finished run releases the
     * recorder and sets it to null.
     */
    public void startRecording() {
        recordThread = new Thread(new ScriptRecordTask());
        recordThread.start();
    }

    public void stopRecording() {
        recording = false;
    }

    // 录音结束后不足2s则删除文件，并回调结果
    public class ScriptRecordTask implements Runnable {

        @Override
        public void run() {
            // A file that cannot be created ends the task before the recorder is started.
            try {
                createOutputFile();
            } catch (IOException e) {
                listener.onRecordError();
                return;
            }
            byte[] buffer = new byte[bufferSize];
            recorder.startRecording();
            // The first read is a probe and its data is not written; ERROR_INVALID_OPERATION ends
            // the task with onRecordError.
            readCount = recorder.read(buffer, 0, bufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION == readCount) {
                L.error("TAG", "---------录音可能被禁用了，做出适当的提示-----------");
                listener.onRecordError();
                return;
            }
            while (recording) {
                readCount = recorder.read(buffer, 0, bufferSize);
                try {
                    outputFile.write(buffer, 0, readCount);
                    // Duration in ms from bytes written: 88200 bytes is 1000 ms.
                    long duration = outputFile.getFilePointer() * 1000 / sampleRate / 2;
                    // 如果超过最大时长限制，直接停止吧
                    if (duration > 120 * 1000) {
                        recording = false;
                        duration = 120 * 1000;
                        outputFile.seek(duration * sampleRate * 2 / 1000);
                    }
                    // Copied to a final local so the posted Runnable can use it.
                    final long progress = duration;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordProgress(progress);
                        }
                    });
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
            recorder.release();
            recorder = null;
            try {
                long pos = outputFile.getFilePointer();
                final long duration = pos * 1000 / sampleRate / 2;
                L.error(TAG, "ScriptRecord time : " + duration);
                // 少于两秒，不录
                if (duration < 2 * 1000) {
                    outputFile.close();
                    File f = new File(outputPath);
                    f.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordDiscarded();
                        }
                    });
                } else {
                    outputFile.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordFinished(duration);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void createOutputFile() throws IOException {
            File file = new File(outputPath);
            // An old file is deleted so each recording starts from an empty file, and parent
            // folders are created when missing.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            outputFile = new RandomAccessFile(outputPath, "rw");
            L.error(TAG, "创建文件成功");
        }
    }


    /**
     * 获取时长
     *
     * @param path     PCM文件路径
     * @param channels 声道数
     */
    public static long getDurationMs(String path, int channels) {
        long len = new File(path).length();
        // Mono counts 2 bytes per frame and any other channel value counts 4, at a fixed 44100 Hz:
        // 882000 bytes is 10000 ms as mono and 5000 ms as stereo.
        return len * 1000 / 44100 / (channels == 1 ? 2 : 4);
    }
}
