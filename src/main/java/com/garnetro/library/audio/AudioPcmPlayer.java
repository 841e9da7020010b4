/*
 * Streams one raw PCM file to an AudioTrack from a background thread, writing 3520-byte chunks as
 * they are read. The track is created in the constructor; open must come before start, and the
 * thread releases the track when it ends. Position comes from the file pointer, is reported
 * through PlayListener.onProgress, and is re-seeked to an attached MediaPlayer when they drift
 * more than tolerance ms apart. onCompleted fires at end of file or when no file is open.
 */
package com.garnetro.library.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.garnetro.util.L;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioPcmPlayer {


    private PlayListener listener;
    private Thread playThread;
    private RandomAccessFile file;
    private String TAG = AudioPcmPlayer.class.getSimpleName();
    private AudioTrack audioTrack;
    private MediaPlayer mediaPlayer;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    /**
     * 量化位数
     */
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int mode = AudioTrack.MODE_STREAM;
    /**
     * The AudioTrack buffer is frameSize*10 = 17600 bytes, and each read takes twice frameSize,
     * 3520 bytes.
     */
    private int frameSize = 1760;
    /**
     * Read by the loop and cleared both by release on another thread and by the loop at end of
     * file.
     */
    private volatile boolean running = true;
    private boolean paused = false;
    private Object lock = new Object();
    /**
     * 单位：毫秒
     */
    private long position = 0;
    /**
     * 最大容忍度,单位：毫秒
     */
    private int tolerance = 200;

    /**
     * channelConfig sets the bytes per frame used by seek and position: 2 for CHANNEL_OUT_MONO, 4
     * otherwise.
     */
    public AudioPcmPlayer(int channelConfig) {
        this.channelConfig = channelConfig;
        createAudioTrack();
    }

    public AudioPcmPlayer() {
        createAudioTrack();
    }

    private void createAudioTrack() {
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig,
                audioFormat, frameSize * 10, mode);
    }


    /**
     * Read-only; a failed open is only printed, and a null file ends playback with onCompleted.
     */
    public void open(String path) {
        try {
            this.file = new RandomAccessFile(path, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void reset() {
        resetState();
    }

    public void start() {
        if (playThread == null) {
            resetState();
            if (null == audioTrack) {
                createAudioTrack();
            }
            Log.e(TAG, "pcmplayer new");
            playThread = new Thread(new PcmWriteRunnable());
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

    private void resetState() {
        running = true;
        paused = false;
    }

    public void pause() {
        if (playThread != null) {
            Log.e("pcm", "可以暂停");
            paused = true;

        }

    }


    /**
     * Clears running and wakes a paused thread through start. It then joins, unless called from
     * the play thread itself, which would wait on itself. The file is closed only after that.
     */
    private void release() {
        this.running = false;
        if (paused) {
            start();
        }
        Thread oldThread = playThread;
        if (oldThread != null && oldThread != Thread.currentThread()) {
            try {
                oldThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        try {
            if (file != null) {
                file.close();
                file = null;
            }
            playThread = null;

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * 1000 ms gives 176400 bytes in stereo or 88200 in mono. position is taken from the actual
     * file pointer after the seek; the play thread also calls this on drift.
     */
    public void seek(long time) {
        long seek = 0;
        if (channelConfig == AudioFormat.CHANNEL_OUT_MONO) {
            seek = (long) (Math.ceil((double) sampleRate * time / 1000.0) * 2);
        } else {
            seek = (long) (Math.ceil((double) sampleRate * time / 1000.0) * 4);
        }
        try {
            file.seek(seek);
            if (channelConfig == AudioFormat.CHANNEL_OUT_MONO) {
                position = file.getFilePointer() * 1000 / sampleRate / 2;
            } else {
                position = file.getFilePointer() * 1000 / sampleRate / 4;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        L.error(TAG, "pcm释放");
        mediaPlayer = null;
        release();
    }


    public interface PlayListener {
        void onProgress(long currentTime);

        void onCompleted();

    }


    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public class PcmWriteRunnable implements Runnable {

        byte[] pendingBuffer = new byte[frameSize * 2];
        /**
         * Each read assigns pendingBuffer itself here, so writeBuffer writes all 3520 bytes of
         * that array.
         */
        byte[] lastChunk = new byte[0];

        @Override
        public void run() {
            audioTrack.play();

            while (running) {
                synchronized (lock) {
                    try {
                        // With no file or at end of file, onCompleted is called and the loop
                        // exits.
                        if (file == null || file.read(pendingBuffer) == -1) {
                            if (listener != null) {
                                listener.onCompleted();
                            }
                            running = false;
                            continue;
                        }
                        lastChunk = pendingBuffer;

                        // Checked after the read; wait releases the lock until start notifies it.
                        if (paused) {
                            lock.wait();
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Writes only when the MediaPlayer is playing or none is attached.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        writeBuffer();
                    } else {
                        if (mediaPlayer == null) {
                            writeBuffer();
                        }
                    }
                    // A pointer at 176400 bytes in stereo gives 176400*1000/44100/4 = 1000 ms.
                    if (channelConfig == AudioFormat.CHANNEL_OUT_MONO) {
                        //单通道
                        position = file.getFilePointer() * 1000 / sampleRate / 2;
                    } else {
                        //两通道
                        position = file.getFilePointer() * 1000 / sampleRate / 4;
                    }
                    if (mediaPlayer != null) {
                        if (Math.abs(position - mediaPlayer.getCurrentPosition()) > tolerance) {
                            seek(mediaPlayer.getCurrentPosition());
                        }
                    }
                    if (listener != null) {
                        listener.onProgress(position);
                    }

                } catch (Exception e) {
                }

            }

            // The track is released here, and start creates a new one because the field is null.
            playThread = null;
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;

        }

        private void writeBuffer() {
            if (running) {

                audioTrack.write(lastChunk, 0, lastChunk.length);
                audioTrack.flush();
            }
        }


    }

}
