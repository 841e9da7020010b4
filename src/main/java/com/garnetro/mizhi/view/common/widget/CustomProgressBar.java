/*
 * Plays a raw PCM file through AudioTrack and shows its progress as a bar, a time label and an
 * icon. setRecordFilePath opens the file, setMaxTime sets the total length, and a click on the
 * view toggles between startPlayback and pausePlayback. A background PcmPlayTask thread reads the
 * file in chunks and writes them to the track, while the Handler polls the file position every 40
 * ms to move the bar. Both sides share recordFile, the playing and paused flags, pauseLock and
 * playThread, whose identity tells a thread whether it is still the current player.
 */
package com.garnetro.mizhi.view.common.widget;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garnetro.mizhi.R;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.view.dub.widget.srt.ProgressTextView;
import com.garnetro.util.L;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CustomProgressBar extends RelativeLayout {
    private static final String TAG = CustomProgressBar.class.getSimpleName();
    private               Context      context;
    private               ProgressBar  progressBar;
    private ProgressTextView timeText;
    private               ImageView    playIcon;
    /**
     * 当前播放时长
     */
    private               long         currentTime = 0;
    /**
     * 总时长
     */
    private               long maxTime;
    private               AudioTrack   audioTrack;
    /**
     * Playback format is 44100 samples per second of 16-bit PCM, so a mono frame is 2 bytes and a
     * stereo frame 4 bytes, which the progress formula relies on.
     */
    private               int          sampleRate  = 44100;
    private               int         channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private               int          audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private               int          mode        = AudioTrack.MODE_STREAM;
    /**
     * 1760 samples per chunk: the play task reads 2 * 1760 = 3520 bytes at a time, and the track
     * buffer is 10 * 1760 = 17600 bytes.
     */
    private               int          frameSamples   = 1280 + 480;
    private               RandomAccessFile recordFile; //需要播放的pcm文件
    /**
     * Volatile because the play thread compares itself against this field while the UI thread
     * changes it; a thread that no longer matches stops writing and exits.
     */
    private volatile      Thread playThread;
    /**
     * When false, the play loop ends; paused makes the play thread wait on pauseLock after its
     * next read until startPlayback notifies it.
     */
    private               boolean     playing  = true;
    private               boolean     paused   = false;
    private               Object      pauseLock = new Object();
    /**
     * Mirrors the click toggle, so taps alternate between starting and pausing; stopPlayback sets
     * it back to false.
     */
    private               boolean     started  = false;
    /**
     * 1 selects the green drawable and any other value the yellow one, through updateColour.
     */
    private               int processColour;

    /**
     * 刷新进度的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is the progress tick and what 2 is the end-of-file signal posted by the play
            // thread.
            switch (msg.what) {
                case 1:
                    // While currentTime has not passed maxTime, the label shows it and another
                    // tick is scheduled 40 ms later; once it is past maxTime the ticks stop by
                    // themselves.
                    if (currentTime <= maxTime) {
                        updateProgress(currentTime, true);
                        handler.sendEmptyMessageDelayed(1, 40);
                        L.error(TAG, System.currentTimeMillis() + "");
                        try {
                            // Converts bytes already read into milliseconds as bytes * 1000 /
                            // sampleRate / bytes per frame; 176400 bytes of mono audio give 176400
                            // * 1000 / 44100 / 2 = 2000 ms. It runs after updateProgress, so the
                            // bar shows the position from the previous tick.
                            currentTime = recordFile.getFilePointer() * 1000 / sampleRate / (channelConfig == AudioFormat.CHANNEL_OUT_MONO ? 2 : 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Reached only when the play thread finished the file on its own; stopPlayback
                    // then rewinds it and resets the display.
                    setColor(1);
                    playIcon.setImageResource(R.mipmap.peiyin_bofang2);
                    stopPlayback();
                    break;
            }
        }
    };

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        // Only this constructor stores context and inflates the child views; the other two leave
        // progressBar, timeText and playIcon null, so the setters need this one.
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any count other than 1 selects stereo, which changes the frame size used for progress and
     * the channel layout of the next AudioTrack.
     */
    public void setChannelConfig(int count){
        if (count == 1){
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }else {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    private void initView() {
        // attachToRoot true adds the inflated layout as this view's child, so the returned view is
        // this RelativeLayout and the click listener covers the whole control.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_progressbar, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.my_progress);
        timeText = (ProgressTextView) view.findViewById(R.id.tv_time);
        playIcon = (ImageView) view.findViewById(R.id.iv_peiyin_icon);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                started = !started;
                if (started) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });
    }

    /**
     * 初始化audiotrack
     */
    private void initAudioTrack() {
        // An existing track is reused; stopPlayback and the end of PcmPlayTask clear audioTrack,
        // so the next start builds one with the current channel setting.
        if (audioTrack == null)
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    audioFormat, 10 * frameSamples, mode);
    }

    public void setTextColour(int colour) {
        timeText.setProgressColor(colour, false);
    }

    public void setProcessColour(int index) {
        this.processColour = index;
        updateColour();
    }

    private void updateColour(){
        if (processColour == 1) {
            setColor(1);
        }else {
            setColor(2);
        }
    }

    public void setMaxTime(long time) {
        maxTime = time;
        // The bar and label start full at the total duration; the value is narrowed to int for
        // ProgressBar.
        progressBar.setMax((int) time);
        progressBar.setProgress((int) time);
        timeText.setMaxProgress((int) time);
        timeText.setText(TimeUtils.formatTime(time) + "s", true);
        timeText.setProgress((int) time, true);

        // Durations above 1000 get peiyin_bofang2, all others peiyin_bofang1.
        if (time > 1000) {
            playIcon.setImageResource(R.mipmap.peiyin_bofang2);
        } else {
            playIcon.setImageResource(R.mipmap.peiyin_bofang1);
        }
    }

    public void setColor(int index) {
        // 1 maps to green, 2 to yellow, and 3 or any other value to white.
        if (index == 1) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_green));
        } else if (index == 2) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_yellow));
        }else if (index == 3) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_white));
        }else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_white));
        }
    }

    public void updateProgress(long cureentTime, boolean isPlaying) {
        // With isPlaying false, only the label moves and the bar keeps its value.
        if (isPlaying) progressBar.setProgress((int) cureentTime);
        timeText.setText(TimeUtils.formatTime(cureentTime) + "s", true);
        timeText.setProgress((int) cureentTime, true);
    }

    public void setCoverTextColor(int colour) {
        timeText.setFillColor(colour, false);
    }

    public void setPlayIcon(int state) {
        // 1 sets peiyin_bofang1, used by pausePlayback, and 2 sets peiyin_zanting1, used by
        // startPlayback; other values leave the icon unchanged.
        if (state == 1) {
            playIcon.setImageResource(R.mipmap.peiyin_bofang1);
        } else if(state ==2) {
            playIcon.setImageResource(R.mipmap.peiyin_zanting1);
        }
    }

    //====开始播放======
    public void startPlayback() {
        // Without an open file nothing happens, not even the progress tick.
        if (recordFile != null) {
            updateColour();
            // Starts the 40 ms progress ticks, both on a fresh start and on a resume.
            handler.sendEmptyMessage(1);
            // A thread is created only when none is current; initAudioTrack must run first because
            // PcmPlayTask captures audioTrack when it is constructed.
            if (null == playThread) {
                playing = true;
                paused = false;
                initAudioTrack();
                Log.e(TAG, "CustomProgressBar pcm new");
                playThread = new Thread(new PcmPlayTask());
                playThread.start();
                setPlayIcon(2);
            }
            // Clearing paused before notifyAll means the woken thread does not wait again when it
            // reads its next chunk.
            if (paused) {
                Log.e(TAG, "pcmplayer\u7ebf\u7a0b\u5f00\u59cb");
                paused = false;

                synchronized (pauseLock) {
                    pauseLock.notifyAll(); //唤醒所有等待的线程
                }

                setPlayIcon(2);
            }
        }

    }

    public void pausePlayback() {
        // Removing tick messages freezes the bar; the play thread itself blocks only after it
        // reads its next chunk and sees paused.
        handler.removeMessages(1);
        if (playThread != null) {
            Log.e("TAG", "\u53ef\u4ee5\u6682\u505c");
            paused = true;
            setPlayIcon(1);
        }
    }

    public void stopPlayback() {
        started = false;
        // Clearing playing ends the play loop, but a paused thread is waiting on pauseLock, so
        // startPlayback is called to wake it and let it see the flag.
        playing = false;
        if (paused) {
            startPlayback();
        }
        try {
            // Rewinding lets the next start read from the beginning. Clearing playThread makes the
            // old thread stop writing and skip posting message 2, though it still releases the
            // track it captured; dropping audioTrack makes the next start build a new one.
            if (recordFile != null) recordFile.seek(0);
            playThread = null;
            audioTrack = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateColour();
        currentTime = 0;
        // The display returns to the full duration, as after setMaxTime.
        progressBar.setProgress((int) maxTime);
        timeText.setText(TimeUtils.formatTime(maxTime) + "s", true);
        timeText.setProgress((int) maxTime, true);
        playIcon.setImageResource(R.mipmap.peiyin_bofang2);
        // Also removes the tick that the resume call above may have posted.
        handler.removeCallbacksAndMessages(null);
    }

    public void resetProgress() {
        // Unlike stopPlayback, this leaves the bar empty and the label at zero, and touches
        // neither the play thread nor the file.
        progressBar.setProgress(0);
        timeText.setText("00:00s", true);
        timeText.setProgress(0, true);
        currentTime = 0;
        handler.removeMessages(1);
    }

    public void release() {
        stopPlayback();
        handler.removeMessages(1);
        // With handler null, a finishing play thread no longer posts its end message.
        handler = null;
        try {
            if (recordFile != null) {
                recordFile.close();
                recordFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置录制文件路径，并且停止现有播放
     *
     * @param path
     */
    public void setRecordFilePath(String path) {
        L.error(TAG, "Record file path: " + path);

        // Stops current playback first so no thread keeps reading the old file while it is closed
        // and replaced.
        stopPlayback();

        if (!TextUtils.isEmpty(path)) {
            try {
                if (recordFile != null) {
                    recordFile.close();
                    recordFile = null;
                }

                // Opened read-only; if opening fails, the exception is only logged and recordFile
                // stays null, so startPlayback does nothing.
                recordFile = new RandomAccessFile(path, "r");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            recordFile = null;
        }

    }

    public class PcmPlayTask implements Runnable {
        /**
         * Holds frameSamples 16-bit samples, 3520 bytes; writeBuffer then refers to this same
         * array, not a copy.
         */
        byte[] readBuffer  = new byte[frameSamples * 2];
        byte[] writeBuffer = new byte[0];
        /**
         * Captures the track at construction so this thread keeps using, and finally releases, its
         * own instance even after audioTrack is replaced or cleared.
         */
        private final AudioTrack track = audioTrack;

        @Override
        public void run() {
            track.play();
            // Runs while playing is set and this thread is still the current player.
            while (playing && playThread == Thread.currentThread()) {
                synchronized (pauseLock) {
                    try {
                        // Reading and the pause check happen under pauseLock so that wait can be
                        // called; end of file or a missing file clears playing, and the following
                        // writePcm then writes nothing.
                        if (recordFile == null || recordFile.read(readBuffer) == -1) {
                            playing = false;
                        } else {
                            writeBuffer = readBuffer;
                            if (paused) {
                                // 暂停时等待唤醒，唤醒后读取下一段数据
                                pauseLock.wait();
                                continue;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                writePcm();
            }
            // Only a thread that finished on its own and is still current reports the end to the
            // UI; one displaced by stopPlayback stays silent.
            if (handler!=null && playThread == Thread.currentThread()){
                handler.obtainMessage(2).sendToTarget();
            }
            if (playThread == Thread.currentThread()) playThread = null;
            track.flush();
            track.release();
            // Clears audioTrack only if it still refers to this thread's track, so a newer track
            // is kept.
            if (audioTrack == track) audioTrack = null;
        }

        // 播放中则写入当前缓冲的PCM数据
        private void writePcm() {
            // Re-checks the flags so a stop during the read writes nothing; each write is followed
            // by flush.
            if (playing && playThread == Thread.currentThread()) {
                track.write(writeBuffer, 0, writeBuffer.length);
                track.flush();
            }
        }
    }

}
