/*
 * Drives the dubbing preview and final merge. loadVideo creates a muted MediaPlayer and an
 * AudioMixPlayer that is bound to it and opens the recorded PCM files from StoragePaths.tempDir.
 * Slider, preset and pitch changes go to that mix player and to mixConfig, an Equalizer that
 * mergeVideo also hands to its encoders. mergeVideo builds an AudioMixer that writes the output
 * MP4. For dub types 3 and 5 it also starts an AacMixEncoder whose result lands in encodeResult;
 * onMuxSuccess then polls that result once per second through handler before filling opus and
 * passing it to the view. setDubSource must come before loadVideo and mergeVideo, and mergeVideo
 * relies on onPrepared having set duration.
 */
package com.garnetro.mizhi.dub.contract.presenter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnetro.library.audio.AacMixEncoder;
import com.garnetro.library.audio.AudioMixPlayer;
import com.garnetro.library.audio.AudioMixer;
import com.garnetro.library.audio.Equalizer;
import com.garnetro.library.audio.WavBean;
import com.garnetro.mizhi.dub.contract.DubContract;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.util.FileUtils;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * 配音操作类
 */

public class DubPresenterImpl implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, AudioMixer.MuxCallback, DubContract.DubPresenter {
    private String tag = DubPresenterImpl.class.getSimpleName();
    /**
     * Upload description passed to the view: fillWorksInfo and onMuxSuccess fill it, and for type
     * 2 mergeVideo also sets its wait AAC path.
     */
    private UploadOpusBean opus = new UploadOpusBean();
    /*暂停时的播放位置*/
    private int seekPosition = 0;
    /**
     * Set by loadVideo according to whether bg.pcm exists.
     */
    private boolean hasBackground = true;
    /**
     * Decides whether applyMixLevels gives track 1 the answer volume or 0. loadVideo clears it
     * when bg.pcm is absent, and nothing in this class sets it back to true.
     */
    private boolean musicEnabled = true;
    /*true使用ans_person.pcm，false使用no_ans_person.pcm*/
    private boolean answerPerson = true;
    /**
     * Video length in ms, captured in onPrepared. mergeVideo passes it to setMixTiming, so it is
     * still 0 if a merge starts before preparation finishes.
     */
    private int duration = 0;
    /*编码结果*/
    private int encodeResult = 0;
    /*等待编码结果的次数*/
    private int waitCount = 0;
    /**
     * Kept within -1..1 by setVolume. It is applied live through applyVolume, given to the AAC
     * encoders as setTimeOffset and passed to setMixOptions in mergeVideo.
     */
    float volume = 0.0F;
    private DubContract.DubView view;
    private DubSourceBean dubSource;
    private String videoName;
    private MediaPlayer player;
    /**
     * The AudioMixPlayer used for live preview. It is created once in loadVideo and dropped in
     * release; mergeVideo creates its own encoders locally.
     */
    private AudioMixPlayer encoder;
    /**
     * Shared effect settings. Preview edits change this object, and the same object is handed to
     * the AAC encoders and to the voice segment in mergeVideo, so those edits carry into the
     * merged output.
     */
    private Equalizer mixConfig;
    private Equalizer backupConfig;

    public DubPresenterImpl(DubContract.DubView view) {
        // The Equalizers are built here so the effect setters can touch mixConfig even before
        // loadVideo creates the mix player.
        this.view = view;
        initAudio();
    }

    /**
     * 初始化混音参数
     */
    private void initAudio() {
        mixConfig = new Equalizer();
        backupConfig = new Equalizer();
    }

    /**
     * Message 11 is posted by onMuxSuccess while an AAC encode is still running. Each delivery
     * runs onMuxSuccess again, and after 600 tries (about ten minutes at the 1000 ms delay) it
     * reports an encode error instead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    waitCount += 1;
                    // mergeVideo resets waitCount to 0 when it starts an encode, so the 600 limit
                    // counts from each merge.
                    if (waitCount < 600)
                        onMuxSuccess();
                    else
                        onEncodeError();
                    break;
            }
        }
    };



    /**
     * 播放视频播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        L.error(tag, "audio just completion");
        // At the end of the video, both the mix player and the video are rewound to 0 and the view
        // is reset. Any exception is swallowed, including the one thrown when encoder is null
        // after release.
        try {
            encoder.pause();
            encoder.setSeekTarget(0);
            player.seekTo(0);
            view.setPlayProgress(0);
            view.resetPlayback();
        } catch (Exception e) {

        }
    }

    /**
     * 跳转到某个位置的回调
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.error(tag, "视频 长度" + mp.getDuration());
        // Calls setPlaying(true), the same value pause uses, while play and seekTo pass false.
        view.setPlaying(true);
    }

    /**
     * 视频播放器准备完成
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        L.error(tag, "初始化视频 的长度" + player.getDuration());
        // Runs after prepareAsync in loadVideo. It records the length for mergeVideo, then seeks
        // to seekPosition: 0 on the first load, or the last paused point after a reload.
        duration = player.getDuration();
        player.seekTo(seekPosition);
    }

    /**
     * 设置混音属性
     */
    private void applyMixLevels() {
        // Pushes the view's current slider values into the mix player. Track 0 gets the original
        // volume and a position taken from the music slider, then the shared mixConfig is applied,
        // and track 1 gets the answer volume, or 0 when musicEnabled is false. Does nothing before
        // loadVideo.
        if (encoder != null) {
            encoder.setTrackVolume(0, view.getOriginalVolume());
            encoder.setTrackPosition(0, view.getMusicVolume());
            encoder.setSettings(mixConfig);
            if (musicEnabled)
                encoder.setTrackVolume(1, view.getAnsVolume());
            else
                encoder.setTrackVolume(1, 0);
        }
    }

    @Override
    public void onRelease() {

    }

    /**
     * 更新播放进度
     */
    @Override
    public void updateProgress() {
        // The percentage uses long math: 30000 ms of 120000 ms gives 25. A total of 0 throws
        // ArithmeticException, and player must be non-null.
        long currentTime = player.getCurrentPosition();
        long totalTime = player.getDuration();
        view.setTimeText(TimeFormatUtil.formatClockLong(currentTime) + "/" + TimeFormatUtil.formatClockLong(totalTime));
        view.setPlayProgress((int) (currentTime * 100 / totalTime));
    }

    /**
     * 点击录制事件
     */
    @Override
    public void onStartDub() {
        // Only shows the countdown; no recording or playback starts here.
        view.showCountdown();
    }

    /**
     * 合并视频操作
     */
    @Override
    public void mergeVideo() {
        view.hideProgress();
        // Pausing stores seekPosition and stops the mix player before mixing begins.
        pause();
        AudioMixer audioMixer = new AudioMixer();
        // The mixer reports back through onMuxSuccess or onMuxError on this presenter. Its timing
        // uses duration from onPrepared and the music slider value.
        audioMixer.setMuxCallback(this);
        audioMixer.setMixTiming(duration, view.getMusicVolume());
        try {
            File tempOut = new File(StoragePaths.tempOutDir);
            if (!tempOut.exists()) {
                tempOut.mkdirs();
            }
            // Type 1, and any type not listed, only mixes into the MP4. Type 2 also asks the mixer
            // for a role AAC chosen by getWaitIndex (0 gives roleA.aac, anything else gives
            // roleB.aac) and records that path on the role and in opus. Types 3 and 5 start a
            // separate AacMixEncoder, and onMuxSuccess waits for it to finish.
            switch (dubSource.getType()) {
                case 1:
                    L.error(tag, "合成单人作品");
                    audioMixer.init(view.getContext(), 2, false, "");
                    break;
                case 2:
                    FileUtils.createDirectory(StoragePaths.tempOutDir);
                    if (dubSource.getWaitIndex() == 0) {
                        audioMixer.init(view.getContext(), 2, true, StoragePaths.tempOutDir + "roleA.aac");
                        dubSource.getRoleinfo().getRoleA().setAac(StoragePaths.tempOutDir + "roleA.aac");
                        opus.setMixWaitAAC(StoragePaths.tempOutDir + "roleA.aac");
                    } else {
                        audioMixer.init(view.getContext(), 2, true, StoragePaths.tempOutDir + "roleB.aac");
                        dubSource.getRoleinfo().getRoleB().setAac(StoragePaths.tempOutDir + "roleB.aac");
                        opus.setMixWaitAAC(StoragePaths.tempOutDir + "roleB.aac");
                    }

                    break;
                case 3:
                    audioMixer.init(view.getContext(), 2, false, "");
                    AacMixEncoder encoderOne = new AacMixEncoder(view.getContext());
                    // Starts polling from a clean state: 0 means still running, 1 success and -1
                    // failure, as set by the listener below.
                    encodeResult = 0;
                    waitCount = 0;
                    if (player != null) {
                        // Caps the encode at the video length; this is skipped when player is
                        // null.
                        encoderOne.setMaxDuration(player.getDuration());
                    }
                    encoderOne.setListener(new AacMixEncoder.EncodeListener() {
                        @Override
                        public void onEncodeSuccess() {
                            encodeResult = 1;
                            L.error(tag, "生成aac编码文件 DubSourceBean.WAIT success encodeResult:" + encodeResult);
                        }

                        @Override
                        public void onEncodeFailure() {
                            encodeResult = -1;
                            L.error(tag, "生成aac编码文件 DubSourceBean.WAIT fail");
                        }
                    });

                    // switchToWaitMode produces music.pcm by renaming bg.pcm. When that file
                    // exists, the voice PCM and the music are encoded together, with the music at
                    // the answer volume.
                    File fileMusic = new File(StoragePaths.tempDir + "music.pcm");
                    FileUtils.createDirectory(StoragePaths.tempOutDir);
                    // The role named by getWait picks the output: roles[0] writes roleA.aac and
                    // roles[1] writes roleB.aac. A wait value that matches neither role falls
                    // through to the last branch, which writes roleB.aac without music. In every
                    // branch, answerPerson picks ans_person.pcm or no_ans_person.pcm as the voice
                    // file.
                    if (fileMusic.exists() && dubSource.getWait().equals(dubSource.getRoles().get(0))) {
                        encoderOne.setVolume(1, view.getAnsVolume());
                        encoderOne.openDualOutput(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"), StoragePaths.tempDir + "music.pcm");
                        encoderOne.prepareEncoder(StoragePaths.tempOutDir + "roleA.aac");
                        dubSource.getRoleinfo().getRoleA().setAac(StoragePaths.tempOutDir + "roleA.aac");
                    } else if (fileMusic.exists() && dubSource.getWait().equals(dubSource.getRoles().get(1))) {
                        encoderOne.setVolume(1, view.getAnsVolume());
                        encoderOne.openDualOutput(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"), StoragePaths.tempDir + "music.pcm");
                        encoderOne.prepareEncoder(StoragePaths.tempOutDir + "roleB.aac");
                        dubSource.getRoleinfo().getRoleB().setAac(StoragePaths.tempOutDir + "roleB.aac");
                    }
                    else  if (dubSource.getWait().equals(dubSource.getRoles().get(0))) {
                        encoderOne.openOutputFile(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"));
                        encoderOne.prepareEncoder(StoragePaths.tempOutDir + "roleA.aac");
                        dubSource.getRoleinfo().getRoleA().setAac(StoragePaths.tempOutDir + "roleA.aac");
                    } else {
                        encoderOne.openOutputFile(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"));
                        encoderOne.prepareEncoder(StoragePaths.tempOutDir + "roleB.aac");
                        dubSource.getRoleinfo().getRoleB().setAac(StoragePaths.tempOutDir + "roleB.aac");
                    }
                    // These mirror the values in applyMixLevels, so the encoded role track uses
                    // the same effects and slider levels as the preview. Encoding starts only
                    // after the output files are opened and the mixer is set up.
                    encoderOne.setEffectConfig(mixConfig);
                    encoderOne.setVolume(0, view.getOriginalVolume());
                    encoderOne.setSeekIndex(0, view.getMusicVolume());
                    encoderOne.setTimeOffset(volume);
                    encoderOne.setupMixer();
                    encoderOne.startEncoding();

                    L.error(tag, "DubSourceBean.WAIT encode start");
                    break;
                case 5:
                    audioMixer.init(view.getContext(), 2, false, "");
                    // Like type 3, but it always writes roleA.aac and adds music.pcm only when
                    // that file exists.
                    AacMixEncoder aacMixEncoder = new AacMixEncoder(view.getContext());
                    encodeResult = 0;
                    waitCount = 0;
                    aacMixEncoder.setListener(new AacMixEncoder.EncodeListener() {
                        @Override
                        public void onEncodeSuccess() {
                            encodeResult = 1;
                            L.error(tag, "生成aac编码文件 DubSourceBean.ONLY_ONE success");
                        }

                        @Override
                        public void onEncodeFailure() {
                            encodeResult = -1;
                            L.error(tag, "生成aac编码文件 DubSourceBean.ONLY_ONE fail");
                        }
                    });
                    if (player != null) {
                        aacMixEncoder.setMaxDuration(player.getDuration());
                    }
                    File deleteFile = new File(StoragePaths.tempDir + "music.pcm");
                    if (deleteFile.exists()) {
                        aacMixEncoder.setVolume(1, view.getAnsVolume());
                        aacMixEncoder.openDualOutput(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"), StoragePaths.tempDir + "music.pcm");
                    } else {
                        aacMixEncoder.openOutputFile(StoragePaths.tempDir + (answerPerson ? "ans_person.pcm" : "no_ans_person.pcm"));
                    }
                    aacMixEncoder.prepareEncoder(StoragePaths.tempOutDir + "roleA.aac");
                    dubSource.getRoleinfo().getRoleA().setAac(StoragePaths.tempOutDir + "roleA.aac");

                    aacMixEncoder.setEffectConfig(mixConfig);
                    aacMixEncoder.setVolume(0, view.getOriginalVolume());
                    aacMixEncoder.setSeekIndex(0, view.getMusicVolume());
                    aacMixEncoder.setTimeOffset(volume);
                    aacMixEncoder.setupMixer();
                    aacMixEncoder.startEncoding();
                    L.error(tag, "DubSourceBean.ONLY_ONE encode start");
                    break;
            }
            // Every type that gets here mixes the chosen voice PCM with the shared effect gains.
            // It adds bg.pcm at the answer volume if that file still exists, and muxes into
            // tempOutDir/<videoName>.mp4.
            audioMixer.setMixOptions(player.getDuration(), volume, view.getMusicVolume());
            audioMixer.addSegment(new WavBean(StoragePaths.tempDir, answerPerson ? "ans_person.pcm" : "no_ans_person.pcm", view.getOriginalVolume(), mixConfig.getPresetGains(), mixConfig.getEqGains()));

            if (new File(StoragePaths.tempDir + "bg.pcm").exists())
                audioMixer.addSegment(new WavBean(StoragePaths.tempDir, "bg.pcm", view.getAnsVolume()));

            L.error(tag, "合成执行muxMP4");
            // The video source is the first file listed in audioDir/<videoName>. An empty listing
            // throws, and that lands in the catch below.
            audioMixer.mix(StoragePaths.audioDir + videoName + "/" + FileUtils.listFiles(StoragePaths.audioDir + videoName).get(0).toString(), StoragePaths.tempOutDir + videoName + ".mp4");
        } catch (Exception e) {
            // On any failure, such as a missing role entry, an I/O error or an empty folder, this
            // calls showMixing as the callback paths do and shows a failure message.
            e.printStackTrace();
            view.showMixing();
            view.showMessage("合成失败");
        }
    }


    /**
     * 开始播放
     */
    @Override
    public void play() {
        L.error(tag, "视频开始播放");
        // Starts the video and the mix player together. Either may be null before loadVideo or
        // after release, and then only the view state changes.
        view.setPlaying(false);
        view.startProgressUpdate();
        if (player != null) {
            player.start();
        }
        if (encoder != null) {
            encoder.start();
        }
    }

    /**
     * 停止的时候
     */
    @Override
    public void pause() {
        // seekPosition is saved only while the video is actually playing, so a second pause keeps
        // the first position.
        if (player != null && player.isPlaying()) {
            player.pause();
            seekPosition = player.getCurrentPosition();
        }
        if (encoder != null) {
            encoder.pause();
        }
        view.setPlaying(true);
    }

    /**
     * 设置视频路径
     *
     * @param videoName videoName
     */
    @Override
    public void setDubSource(String videoName, DubSourceBean dubSourceBean) {
        // Must be called before loadVideo and mergeVideo, which build paths from videoName and
        // read dubSource.
        this.videoName = videoName;
        this.dubSource = dubSourceBean;
    }

    /**
     * 释放控件
     */
    @Override
    public void release() {
        // Pauses first so seekPosition is saved, then releases the video player and stops the mix
        // player. Both fields are set to null so that the next loadVideo rebuilds them.
        view.resetPlayback();
        if (player != null) {
            pause();
            player.release();
            player = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
    }

    /**
     * 加载视频操作
     */
    @Override
    public void loadVideo() {
        // Reuses an existing player through reset, and sets the listeners again on every load.
        if (player == null) {
            player = new MediaPlayer();
        } else
            player.reset();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        Vector<String> files = FileUtils.listFiles(StoragePaths.audioDir + videoName);
        // When no file is listed, only a message is shown and the mix player is left untouched.
        if (files.size() == 0) {
            view.showMessage("视频不存在");
        } else {
            try {
                player.setDataSource(StoragePaths.audioDir + videoName + "/" + files.get(0).toString());
                view.bindPlayer(player);
                // The video's own sound is silenced; the audio comes from the PCM files opened in
                // the mix player.
                player.setVolume(0, 0);
                // Returns at once. onPrepared later sets duration and seeks.
                player.prepareAsync();

                if (encoder == null) encoder = new AudioMixPlayer(view.getContext());
                encoder.setMediaPlayer(player);
                // With bg.pcm, three files are opened. Without it, two files are opened and
                // musicEnabled is cleared, so applyMixLevels gives track 1 volume 0.
                if (new File(StoragePaths.tempDir + "bg.pcm").exists()) {
                    hasBackground = true;
                    encoder.openThreeFiles(StoragePaths.tempDir + "ans_person.pcm", StoragePaths.tempDir + "bg.pcm", StoragePaths.tempDir + "no_ans_person.pcm");
                } else {
                    hasBackground = false;
                    musicEnabled = false;
                    encoder.openTwoFiles(StoragePaths.tempDir + "ans_person.pcm", StoragePaths.tempDir + "no_ans_person.pcm");
                }

                // Pushes the current slider values into the mix player before it is prepared.
                applyMixLevels();
                encoder.prepare();
            } catch (IOException e) {
                // An IOException is only printed. If setDataSource threw, bindPlayer was never
                // called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 拖动进度条回调
     */
    @Override
    public void seekTo(int sec) {
        L.error(tag, "进度跳转");
        view.setPlaying(false);
        if (player != null && encoder != null) {
            // sec is a percentage: for a 120000 ms video, 25 gives 30000 ms, and that value goes
            // to both players. The math is int, so videos longer than about six hours overflow at
            // high percentages.
            player.seekTo(player.getDuration() * sec / 100);
            encoder.setSeekTarget(player.getDuration() * sec / 100);
        }
    }

    /**
     * 修改原声音量
     *
     * @param volume volume
     */
    @Override
    public void setOriginalVolume(int volume) {
        // Affects only the live mix player. mergeVideo reads the view's sliders again rather than
        // relying on these calls.
        if (encoder != null) {
            encoder.setTrackVolume(0, volume);
        }
    }

    /**
     * 修改背景音乐的音量
     *
     * @param volume volume
     */
    @Override
    public void setMusicVolume(int volume) {
        if (encoder != null) {
            // Sets track 1, the same track that applyMixLevels gives the answer volume or 0.
            encoder.setTrackVolume(1, volume);
        }
    }

    /**
     * 修改玩家声音的音量
     *
     * @param volume volume
     */
    @Override
    public void setVoiceVolume(int volume) {
        if (encoder != null) {
            encoder.setTrackPosition(0, volume);
        }
    }

    /**
     * 混音的特效设置
     *
     * @param progress progress
     */
    @Override
    public void setMixVolume(int progress) {
        if (encoder != null) {
            L.error(tag, "混响设置为：" + progress);
            // Updates the preset in the shared mixConfig, so the change also reaches mergeVideo.
            // Nothing changes before loadVideo.
            mixConfig.setPreset(progress);
            encoder.setSettings(mixConfig);
        }
    }

    /**
     * @param progress progress
     */
    @Override
    public void setMixPitch(int progress) {
        if (encoder != null) {
            // Same pattern as setMixVolume, but for the volume level stored in mixConfig.
            mixConfig.setVolumeLevel(progress);
            encoder.setSettings(mixConfig);
        }
    }

    /**
     * 进入上传页面
     */
    @Override
    public void publishWorks() {
        // fillWorksInfo runs only in onMuxSuccess, so before a successful merge most fields of
        // opus are unset.
        view.showUploadResult(opus);
    }

    /**
     * 等待模式下切换角色
     */
    @Override
    public void switchToWaitMode() {

        // Switches the job to type 3 and flips wait to the other role. It renames bg.pcm to
        // music.pcm, so the next loadVideo opens two files and the next type 3 merge encodes with
        // music. person.pcm is deleted in the background.
        dubSource.setType(3);
        toggleWaitRole();
        File file = new File(StoragePaths.tempDir + "bg.pcm");
        if (file.exists()) {
            file.renameTo(new File(StoragePaths.tempDir + "music.pcm"));
        }
        FileUtils.deleteAsync(StoragePaths.tempDir + "person.pcm");
    }

    /**
     * 混音效果，取值限制在-1到1之间
     *
     * @param value value
     */
    @Override
    public void setVolume(float value) {
        // Examples: 1.5 is stored as 1, -2 as -1, and 0.3 unchanged.
        value = value < -1 ? -1 : value;
        volume = value > 1 ? 1f : value;
        applyVolume();
    }

    /**
     * 混音设置
     */
    private void applyVolume() {
        if (encoder != null) {
            encoder.setVolume(volume);
        }
    }

    /**
     * 点击处理混音事件
     *
     * @param res res
     */
    @Override
    public void handleAction(int res) {
        // The view maps res to a code. Codes 1, 2 and 5 set view sliders to 80, 80 and 100, code 3
        // resets the effects, code 4 sets volume to zero, and any other code does nothing.
        switch (view.getActionCode(res)) {
            case 1:
                view.setOriginalVolume(80);
                break;
            case 2:
                view.setVoiceVolume(80);
                break;
            case 3:
                view.showEncoding();
                if (encoder != null) {
                    // The reset happens only when the mix player exists, so before loadVideo code
                    // 3 leaves mixConfig as it is.
                    mixConfig.reset();
                    encoder.setSettings(mixConfig);
                }
                break;
            case 4:
                volume = 0f;
                applyVolume();
                view.cancelPendingMessages();
                break;
            case 5:
                view.setMusicVolume(100);
                break;
        }
    }

    /**
     * 移除等待中的消息
     */
    @Override
    public void cancelPendingMessages() {
        // Drops any pending message 11, so a waiting loop stops calling onMuxSuccess.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 等待模式下，切换角色选项
     */
    private void toggleWaitRole() {
        // Picks the first of the two roles that differs from wait: with roles [A, B] and wait A,
        // wait becomes B. If both roles equal wait, nothing changes. At least two roles are
        // required.
        for (int i = 0; i < 2; ++i) {
            if (!dubSource.getRoles().get(i).equals(dubSource.getWait())) {
                dubSource.setWait(dubSource.getRoles().get(i));
                break;
            }
        }
    }

    @Override
    public void onMuxSuccess() {
        // Also runs again every second through handler. For types 3 and 5 the MP4 mux can finish
        // before the AAC encode, so this returns early until encodeResult leaves 0.
        L.error(tag, "onMixSuccess encodeResult:"+encodeResult);
        if (dubSource.getType() == 5 || dubSource.getType() == 3){
            // 音频编码失败或尚未完成时不继续
            if (encodeResult == -1) {
                onEncodeError();
                return;
            } else if (encodeResult == 0) {
                handler.sendEmptyMessageDelayed(11,1000);
                return;
            }
        }
        L.error(tag, "onMixSuccess waitCount:" + waitCount);
        view.showMixing();
        //视频合成的信息填充
        fillWorksInfo();
        opus.setRoleBean(dubSource.getRoleinfo());
        //不是等待配音的逻辑
        if (dubSource.getType() != 2) {
            opus.setWorksType(String.valueOf(dubSource.getType()));
            //进入上传页面
            view.showUploadResult(opus);
        } else {
            opus.setWorksType(String.valueOf(dubSource.getType()));
            String wait = dubSource.getWait();
            if (!TextUtils.isEmpty(wait)) {
                for (int i = 0; i < 2; i++) {
                    if (!dubSource.getRoles().get(i).equals(wait)) {
                        try {
                            opus.setMixWaitRoleName(dubSource.getRoles().get(i));
                            opus.setMixWaitSex(dubSource.getSexs().get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                if (dubSource.getFrom() == 1)
                    view.showUploadResult(opus);
                else {
                    view.finishActivity();
                    view.showMessage("视频合成完毕");
                }
            } else {//进入上传页面
                opus.setWorksType(String.valueOf(dubSource.getType()));
                view.showUploadResult(opus);
            }
        }
    }

    /**
     * 填充上传的实体
     */
    private void fillWorksInfo() {
        // videoPathName holds only the file name, matching the tempOutDir/<videoName>.mp4 that
        // mergeVideo writes.
        opus.setSrtUrl(dubSource.getSrt());
        opus.setMixType(dubSource.getCooptype());
        opus.setWorksName(dubSource.getTitle());
        opus.setPic(dubSource.getPic());
        opus.setVideoPathName(videoName + ".mp4");
        opus.setWorksFrom(String.valueOf(1));
        opus.setWorksIntro(dubSource.getDescrition());
        opus.setWorksId(dubSource.getSourceId());
        opus.setMixId(dubSource.getDubId());
        opus.setMaterialLable(dubSource.getLable());
        opus.setMaterialFrom(dubSource.getOrigin());
        opus.setSrtId(dubSource.getSrtid());
    }

    /**
     * 视频合成失败回调
     *
     * @param errorCode errorCode
     */
    @Override
    public void onMuxError(int errorCode) {
        L.error(tag, "onMixError 视频合成失败");
        view.showMixing();
        view.showMessage("视频合成失败!" + errorCode);
    }

    private void onEncodeError() {
        // Reached when encodeResult is -1 or after 600 polls.
        L.error(tag, "encodeAACError 音频生成失败");
        view.showMixing();
        view.showMessage("音频文件生成失败");
    }

    @Override
    public void setAnswerPerson(boolean answerPerson) {
        // Also chooses ans_person.pcm or no_ans_person.pcm in mergeVideo. encoder is used without
        // a null check, so loadVideo must have run first.
        this.answerPerson = answerPerson;
        encoder.setUseVocalTrack(answerPerson);
    }

}
