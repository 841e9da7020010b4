/*
 * Drives a dubbing screen: it fetches a dub source description, downloads its video, subtitle and
 * audio files, and decodes the audio to PCM. It then plays the video while recording the user's
 * voice against it. Data flows from loadDubSource through onDubSourceLoaded and startDownload to
 * onDownloadFinished, whose pendingLoads countdown ends in startPlayer. MediaPlayer callbacks then
 * move the integer mode through 0 (loading), 1 (normal play), 2 (recording), 3 (recording paused)
 * and 4 (preview). Recording starts in toggleRecording, waits out a countdown driven by repeated
 * onRecordProgress calls, and is finished by onStart, which post-processes the PCM files; the
 * shared positions resumePos, recordPos and seekPos keep video, recorder and background track
 * aligned, and onNext tears everything down.
 */
package com.garnetro.mizhi.dub.contract.presenter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.garnetro.library.audio.AudioMixer;
import com.garnetro.library.audio.AudioPcmPlayer;
import com.garnetro.library.audio.AudioPreprocessor;
import com.garnetro.library.audio.PcmRecorder;
import com.garnetro.mizhi.dub.contract.VideoContract;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.remote.DubSourceLoader;
import com.garnetro.mizhi.util.HeadsetReceiver;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtParser;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 * 视频界面业务逻辑实现类
 */

public class DubPresenter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, PcmRecorder.RecordDeniedListener, VideoContract.VideoPresenter, HeadsetReceiver.Listener, DubSourceLoader.DubLoadListener, ResultListener {

    /**
     * Used both as the log tag and as the request tag passed to loader.fetchDubSource.
     */
    private String tag = DubPresenter.class.getSimpleName();

    /**
     * 视图接口
     */
    private VideoContract.VideoView view;

    /**
     * 视频播放器
     */
    private MediaPlayer player;
    /**
     * Streams the decoded background track bg.pcm alongside the video while recording; created
     * lazily in startRecord and set to null by the reset branch of onPause and by onNext.
     */
    private AudioPcmPlayer bgPlayer;
    /**
     * Plays back the denoised recording person_ans.pcm; it exists only while setMuted(true) is
     * previewing.
     */
    private AudioPcmPlayer ansPlayer;
    /**
     * 录音器
     */
    private PcmRecorder recorder;

    /**
     * 是否开启背景音乐
     */
    private boolean bgEnabled = false;
    /**
     * 是否配音中
     */
    private boolean recording = false;

    /**
     * One loader both fetches the source description and downloads its files, reporting to this
     * presenter through both listener interfaces; dubSource stays null until onDubSourceLoaded.
     */
    private DubSourceLoader loader;
    private DubSourceBean dubSource = null;

    private PermissionChecker permissionChecker;
    /**
     * Reports headset plug changes to onHeadsetChanged; registered when startPlayer first creates
     * the MediaPlayer and unregistered in onNext.
     */
    private HeadsetReceiver audioHelper;

    /**
     * 播放模式
     * 0 作品视频-保存模式
     * 1 视频-普通播放模式
     * 2 视频-字幕配音模式
     * 3 视频-结束配音模式
     * 4 视频-试听配音模式
     */
    private int mode = -1;
    /**
     * Video position in ms that playback returns to after prepare, a pause in normal mode, or a
     * subtitle jump.
     */
    private int resumePos = 0;
    /**
     * Video time in ms up to which the voice has been recorded; recording restarts from here, and
     * the recorder and background track are seeked to it.
     */
    private int recordPos = 0;
    /**
     * Cursor for rewindSeek, which lowers it by 1 ms per retry until the video lands at or before
     * recordPos.
     */
    private int seekPos = 0;
    /**
     * onRecordProgress ticks left before recording starts: set to 3, shown as 3, 2, 1, and left at
     * -1 once playback and recording are running.
     */
    private int countdown = 0;

    /**
     * 1-based index of the current subtitle line; it reaches 0 only inside onPause, where it
     * triggers a full reset and is set back to 1.
     */
    private int lineNo = 1;
    private String mid;
    private int from;
    private String sourceUrl;
    /**
     * Downloads and decodes still outstanding; each completion decrements it, and checkLoadDone
     * starts the player once it is zero or below.
     */
    private int pendingLoads = 0;
    /**
     * Counts startPlayer calls; a data source is set only once it reaches 2, and onNext sets it
     * back to 1.
     */
    private int playerCount = 0;
    private Timer timer = null;
    private List<SrtBean> subtitles;

    /**
     * Every download of one load shares this id, so cancelDownload can cancel them together;
     * loadDubSource sets it to the current time in ms.
     */
    String taskId = "";
    SrtParser srtParser = new SrtParser();

    /**
     * Any message, whatever its what value, shows the "recording permission may be disabled"
     * dialog. The no-arg Handler binds to the Looper of the thread that constructs the presenter,
     * so onRecordDenied can post from any thread. onNext removes pending messages.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Left button closes the page; right button opens the system app-details settings
            // through openAppSettings.
            final CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(view.getContext());
            cleanCacheDialog.setContentWithButtons("温馨提示","检测到你的【录音权限】可能被系统禁用，请确认你的录音权限已经开启","以后再说", "查看详情",new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {
                    view.closePage();
                }

                @Override
                public void onRightClick() {
                    openAppSettings();
                }
            });
            cleanCacheDialog.show();
        }
    };


    public DubPresenter(VideoContract.VideoView view) {
        // The loader gets this presenter as both its load listener and its result listener; the
        // headset listener set here is re-attached in startPlayer if the receiver reports itself
        // released.
        this.view = view;
        loader = new DubSourceLoader(this,this);
        permissionChecker = new PermissionChecker();
        audioHelper = new HeadsetReceiver();
        audioHelper.setListener(this);
    }


    /**
     * 获取网络视频名称
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        // Returns the text after the last '/', or null for a null or empty URL. Example: "
        // a/b/clip.mp4" trims to "a/b/clip.mp4" and yields "clip.mp4"; a string with no slash is
        // returned whole, because lastIndexOf gives -1 and substring(0) follows. Download names
        // and local paths are keyed on this value.
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            fileName = url.trim();
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /**
     * 重置开关状态
     */
    private void applyMode() {
        // Applies view and player settings for the current mode, so callers set mode before
        // calling it. Mode 0 only hides the playing state, and mode 4 has no case. Modes 1 to 3
        // use player, and mode 1 also uses dubSource, so both must already exist.
        switch (mode) {
            // 作品视频-保存模式
            case 0:
                recording = false;
                view.setPlaying(false);
                break;
            // 视频-普通播放模式
            case 1:
                // Leaving recording for normal play: restores full video volume, clears the range
                // bar and countdown badge, and passes whether the material is type 2 to
                // setVisibility.
                recording = false;
                view.setVisibility(false,dubSource.getType() == 2);
                player.setVolume(1f, 1f);
                view.showResult(false, "");
                view.setRange(0,0);
                view.setFocus(false);
                view.setEnabled(false);
                view.showError(false,null);
                view.setBgmIcon(bgEnabled,true);

                // 检查耳机状态 如果耳机状态和初始化状态不同，继续切换播放背景音
                if(audioHelper.isHeadsetPlugged()!=bgEnabled){
                    toggleBgm();
                }
                // 当前角色不能配音
                if(dubSource != null && (dubSource.getType()==3||dubSource.getType()==5)){
                    view.showChoice(true,"");
                    view.setRecordEnabled(false);
                    view.showChoice(false,null);
                }else{
                    view.setRecordEnabled(true);
                    view.showChoice(true,dubSource.getSrtnum());
                }
                view.setMuted(false);
                view.setLoop(recording);

                break;
            // 视频-配音模式
            case 2:
                view.setRecordEnabled(false);
                // While recording, the video is muted and the record button is disabled, so only
                // the background track is audible next to the user's voice.
                player.setVolume(0F, 0F);
                view.setBgmIcon(bgEnabled,false);
                view.setLoop(recording);

                break;
            // 视频-结束配音
            case 3:
                // 延迟200毫秒恢复视频声音
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(player!=null){
                            player.setVolume(1f,1f);
                        }
                    }
                },200);

                view.setLoop(recording);
                view.showResult(false,"");
                break;
        }
    }

    /**
     * The first prepare after loading (mode 0) switches to normal play and seeks to resumePos. A
     * later prepare, such as after a role switch in setSpeed, only seeks when a nonzero position
     * was saved.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        L.error(tag, "media onPrepare "+resumePos);
        if (mode == 0) {
            mode = 1;
            applyMode();
            view.setPlaying(true);
            player.seekTo(resumePos);
        } else if (resumePos != 0) {
            L.error(tag, "数据位置恢复"+resumePos);
            player.seekTo(resumePos);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Ending the video in modes 1 and 3 loops back to recordPos and shows the play button.
        // Ending it while recording (mode 2) finishes the dub through onStart, which moves mode to
        // 3 through exitMode. After that, recordPos and resumePos take the final player position.
        view.hideProgress();
        if (mode == 1) {
            resumePos = 0;
            view.setPlaying(true);
            player.seekTo(recordPos);
            view.setSpeed(recordPos);
        }
        if(mode == 3){
            resumePos = recordPos;
            L.error(tag, "media complete,player showDialog:" + recordPos);
            view.setPlaying(true);
            player.seekTo(recordPos);
            view.setSpeed(recordPos);
        }
        if(mode == 2){
            onStart();
            recordPos = player.getCurrentPosition();
            resumePos = recordPos;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // In mode 3 a seek counts as done only when the video sits at or before recordPos.
        // Otherwise rewindSeek asks for a position 1 ms earlier, and this callback runs again.
        // Example: recordPos 8000, seekPos 8000, landing at 8040 leads to a seek to 7999, then
        // 7998, and so on until the reported position is 8000 or less.
        L.error(tag, "media seek mode" + mode);
        if (mode == 1) {
            view.setPlaying(true);
        }
        if(mode == 3){
            L.error(tag, "record" + recordPos + "seek" + seekPos + "视频" + player.getCurrentPosition());
            if (recordPos >= player.getCurrentPosition()) {
                view.setPlaying(true);
            } else {
                // 视频位置超过录音位置时逐步回退
                rewindSeek();
            }
        }
    }

    /**
     * 重置seek
     */
    private void rewindSeek(){
        // Each retry moves 1 ms earlier and never goes below 0.
        seekPos -= 1;
        if (seekPos < 0) {
            seekPos = 0;
        }
        player.seekTo(seekPos);
    }

    /**
     * 同步播放器、录音器、背景音的进度
     */
    private void updateProgress() {
        // Runs once, when the countdown ends. The recorder and the background track are both
        // placed at recordPos and recording starts, with this presenter receiving any denial
        // callback.
        L.error(tag, "实际时间: " + player.getCurrentPosition() + " 录音时间: " + recordPos);
        recorder.seekTo(recordPos);
        recorder.startRecording(this);
        if (bgPlayer != null) {
            bgPlayer.seek(recordPos);
            // A disabled background track is paused but still seeked, so it stays aligned with the
            // recording position.
            if(bgEnabled){
                bgPlayer.start();
            }else{
                bgPlayer.pause();
            }
        }
        view.setSpeed(recordPos);
        view.showEmpty();
    }

    @Override
    public void onRelease() {

    }

    /**
     * 停止视频播放
     */
    @Override
    public void stopPlayback() {
        // Only hides progress and closes the page; releasing the player and recorder happens in
        // onNext.
        view.hideProgress();
        view.closePage();
    }

    public void toggleBgm() {
        // Needs both a music URL and a decoded bg.pcm, and otherwise shows the same "no background
        // music" message. It flips only bgEnabled and the icon; bgPlayer is started or paused from
        // this flag at the next updateProgress.
        File file = new File(StoragePaths.tempDir+"bg.pcm");
         if(TextUtils.isEmpty(dubSource.getMusic())){
            view.showMessage("该素材没有背景音乐");
        }else if(!file.exists()){
            view.showMessage("该素材没有背景音乐");
        }else {
            bgEnabled = !bgEnabled;
            if(bgEnabled){
                view.setBgmIcon(true,true);
            }else{
                view.setBgmIcon(false,true);
            }
        }

    }

    /**
     * 重置播放器状态
     * 启动视频播放
     * 对录制状态进行操作
     */
    @Override
    public void onRecordFinished() {
        // In modes 1 and 3 this resumes the video. In mode 2, which startRecord sets just before
        // calling it, the video is rewound up to 1500 ms before recordPos while the recorder and
        // background track wait at recordPos. Example: recordPos 4000 puts the video at 2500;
        // recordPos 1200 puts it at 0. countdown is then set to 3 for onRecordProgress to consume.
        view.setPlaying(false);
        if (mode == 1 || mode == 3) {
            L.error(tag, "视频开始播放");
            player.start();
            view.showEmpty();
        }else if(mode == 2){
            L.error(tag, "字幕时间2：" + recordPos);
            if(recordPos>=1500){
                player.seekTo(recordPos-1500);
            }else{
                player.seekTo(0);
            }
            recorder.seekTo(recordPos);
            view.setSpeed(recordPos);
            if(bgPlayer!=null){
                bgPlayer.seek(recordPos);
            }
            countdown = 3;
        }
        view.hideLoading();
    }

    /**
     * 切换配音录制状态
     */
    @Override
    public void toggleRecording() {
        // Ignored while loading (mode 0). Starting goes through startRecord, and stopping through
        // pauseRecord. On stop, recordPos only moves forward to the video position, never back.
        // Example: recording from 4000 and stopping at 9500 makes recordPos and seekPos 9500.
        // showStatus receives the recorder's duration, or 0 when no recorder exists yet.
        if (mode != 0) {
            //同步更新标记
            if(mode==1){
                view.showChoice(false,lineNo+"");
            }
            recording = !recording;
            if (recording) {
                startRecord();
                view.setVolume(4);
            } else {
                pauseRecord();
                if(recordPos<player.getCurrentPosition()){
                    L.error(tag, "时间3: " + recordPos);
                    recordPos = player.getCurrentPosition();
                    L.error(tag, "时间4: " + recordPos);
                    seekPos = recordPos;
                }
                view.setVolume(0);
            }
            long length1 = 0;
            if (recorder != null) {
                length1 = recorder.getDurationMs();
            }
            view.showStatus(recording, recordPos, length1, player.getDuration(),
                    StoragePaths.tempDir+"person.pcm");
        }
    }
    /**
     * If recording permission is missing, it only asks the view and leaves mode unchanged. The
     * recorder is created once, tied to the player and the two temp PCM paths, and reused for
     * later segments; if prepareRecorder throws, the page closes and mode is not changed. mode
     * must be 2 before onRecordFinished, which branches on it, and applyMode runs afterwards to
     * mute the video.
     */
    private void startRecord(){
        L.error(tag, "开始录音");
        // 检查权限
        if (permissionChecker.lacksPermissions(
                view.getContext(),
                StoragePaths.recordAudioPermission)) {
            view.showMessages(
                    new String[]{StoragePaths.recordAudioPermission});
            L.error(tag, "申请录音权限");
        }else {
            if (recorder == null) {
                L.error(tag, "创建录音数据");
                recorder = new PcmRecorder(view.getContext());
                recorder.setPlayer(player);
                recorder.setPcmPath(StoragePaths.tempDir+"person.pcm");
                recorder.setDenoisePath(StoragePaths.tempDir+"person_ans.pcm");
                // 录制之前准备工作
                try {
                    recorder.prepareRecorder();
                } catch (Exception e) {
                    e.printStackTrace();
                    view.closePage();
                    return;
                }
            }
            // bg.pcm is written by the music decode in onDownloadFinished or by the role decode in
            // setSpeed.
            if (bgPlayer == null) {
                bgPlayer = new AudioPcmPlayer();
                bgPlayer.setMediaPlayer(player);
                bgPlayer.open(StoragePaths.tempDir+"bg.pcm");
                bgPlayer.reset();
            }
            if (player != null) {
                if(player.isPlaying()){
                    player.pause();
                }
            }
            mode = 2;
            onRecordFinished();
            applyMode();
        }

    }
    /**
     * 暂停播放
     * 暂停录音和背景音
     * 更改播放模式为3-结束配音
     * 设置播放状态
     */
    private void pauseRecord(){
        // mode is set to 3 first so that applyMode at the end takes the end-of-recording branch.
        // Video, recorder and background track are all paused, and the subtitle timer is stopped.
        L.error(tag, "暂停录音");
        mode = 3;
        if (player != null) {
            if(player.isPlaying()){
                player.pause();
                L.error(tag, "暂停录音时间，视频播放时间："+player.getCurrentPosition());
            }
        }
        if (recorder != null) {
            recorder.pauseRecording();
        }
        if (bgPlayer != null) {
            bgPlayer.pause();
        }
        view.setPlaying(true);
        view.hideProgress();
        view.stopSubtitleTimer();
        view.showResult(false,"");
        applyMode();
    }
    /**
     * 完成配音：退出当前模式并处理录音数据
     */
    @Override
    public void onStart() { //点击完成
        // In mode 2, exitMode stops the recording through toggleRecording before the temp files
        // are processed. The preprocessor gets the raw and denoised recordings plus two output
        // paths. Success hands mid and the source to the view; failure only shows a message.
        exitMode();
        view.showRecording();

        AudioPreprocessor audioPreprocessor = new AudioPreprocessor(view.getContext());
        audioPreprocessor.processAgc(StoragePaths.tempDir+"person.pcm", StoragePaths.tempDir+"no_ans_person.pcm",
                StoragePaths.tempDir+"person_ans.pcm", StoragePaths.tempDir+"ans_person.pcm", new AudioPreprocessor.ProcessCallback() {
            @Override
            public void onSuccess() {
                view.showSaved();
                view.showSource(mid,dubSource);
            }
            @Override
            public void onFailure() {
                view.showSaved();
                view.showMessage("音频处理失败");
            }

        });

    }


    /**
     * 回退到上一句字幕的位置，回退到开头时重置全部录音状态
     */
    @Override
    public void onPause() {
        // Steps back one subtitle line. It does nothing when no subtitles are parsed or when
        // lineNo is beyond the list.
        if (subtitles == null || subtitles.size() <= 0 || lineNo > subtitles.size()) {
            return;
        }
        // Only a paused video moves to the previous line. While playing, lineNo is kept, so the
        // jump goes to the start of the current line.
        if (!player.isPlaying()) {
            lineNo--;
        }
        recording = false;
        pauseRecord();
        L.error(tag, "行数: " + lineNo);
        if(lineNo<=1){
            recordPos = 0;
        }else{
            int time1=subtitles.get(lineNo-2).getEndTime();
            int time2=subtitles.get(lineNo-1).getStartTime();
            recordPos = (time1+time2)/2;
        }
        resumePos = recordPos;
        seekPos = recordPos;
        L.error(tag, "字幕时间1：" + recordPos);
        // Stepping back past the first line discards the whole take. Playback returns to 0 in
        // normal mode, the recorder and background player are dropped, the recording files are
        // emptied, and lineNo returns to 1.
        if (lineNo == 0) {
            mode = 1;
            recordPos = 0;
            resumePos = 0;
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(resumePos);

            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
            }
            if (bgPlayer != null) {
                bgPlayer.stop();
                bgPlayer = null;
            }
            applyMode();
            if(dubSource.getType() == 2){
                view.setSaveEnabled(true);
            }
            lineNo = 1;
            view.setVolume(4);
            view.resetView();
            view.finishView();
            resetFile("person.pcm");
            resetFile("person_ans.pcm");
            L.error(tag, "行数"+lineNo);
        } else {
            view.setSpeed(recordPos);
            player.seekTo(resumePos);
            int to = player.getDuration();
            if(to!=0){
                // Range percent of the jump target. Example: 30000 of a 120000 ms video gives 25.
                // It is skipped when the duration is 0, to avoid dividing by zero.
                view.setRange(resumePos*100/to,0);
                view.showDelay(recordPos);
                view.showError(true,TimeFormatUtil.formatClock(recordPos) + "/" + TimeFormatUtil.formatClock(to));
            }
        }
    }
    /**
     * Empties a temp file by deleting and recreating it on a new thread. A missing file is left
     * absent; if it cannot be recreated, the page closes.
     */
    public void resetFile(final String fileName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //录音数据清除(清除录音文件)
                File tempFile = new File(StoragePaths.tempDir + fileName);
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.error(tag, "-- 文件创建失败 --");
                        view.closePage();
                    }
                }
            }
        }).start();
    }
    /**
     * 下载资源
     */
    private void startDownload() {
        // Counts every expected completion before any download starts, so each finish or decode
        // callback has something to decrement. Example: media, subtitle, music and a distinct
        // audioUrl give 4. For types 3 and 5 the music becomes role B's track, and the page closes
        // if it has none.
        L.error(tag, "--------------下载资源--------------------");
        String media = dubSource.getMedia();
        pendingLoads = 0;
        if (getFileName(dubSource.getMedia()) != null) {
            pendingLoads++;
        }
        if (getFileName(dubSource.getSrt()) != null) {
            pendingLoads++;
        }
        if (dubSource.getType() == 5 || dubSource.getType() == 3 ) {
            dubSource.setMusic(dubSource.getRoleinfo().getRoleB().getAac());
            if (getFileName(dubSource.getMusic()) == null) {
                view.showMessage("该视频数据错误");
                view.closePage();
                return;
            }

        }
        if (getFileName(dubSource.getMusic()) != null) {
            pendingLoads++;
        }
        // audioUrl is downloaded and counted only when it differs from the music URL, so the same
        // file is never fetched twice.
        if(!TextUtils.equals(dubSource.getMusic(), dubSource.getAudioUrl())){
            if (getFileName(dubSource.getAudioUrl()) != null) {
                pendingLoads++;
                loader.downloadFile(taskId, dubSource.getAudioUrl(), StoragePaths.audioDir + mid, getFileName(dubSource.getAudioUrl()),false);
            }
        }
        // The video file is required. Without it the page closes, but an audioUrl download started
        // above keeps running.
        if (getFileName(media) != null) {
            loader.downloadFile(taskId, media, StoragePaths.audioDir + mid, getFileName(media),false);
        } else {
            view.showMessage("资源尚未审核通过");
            view.closePage();
            return;
        }

        String musicURL = dubSource.getMusic();
        if (getFileName(musicURL) != null) {
            loader.downloadFile(taskId, musicURL, StoragePaths.audioDir + mid, getFileName(musicURL),false);
        } else {
            // With no music, the whole temp directory is cleared so a stale bg.pcm cannot be used.
            clearCache();
        }
        String srtURL = dubSource.getSrt();
        if (getFileName(srtURL) != null) {
            // The subtitle is the only download started with the final flag set to true.
            loader.downloadFile(taskId, srtURL, StoragePaths.audioDir + mid, getFileName(srtURL),true);
        }
        L.error(tag, "loadTask count："+pendingLoads);
    }

    /**
     * 取消下载任务下载
     */
    private void cancelDownload() {
        loader.cancel(taskId);
    }

    /**
     * 暂停视频播放
     * 模式为1-普通模式和3-结束配音
     */
    @Override
    public void pauseScript() {
        // Pausing in normal mode remembers where to continue. In recording-paused mode the video
        // is also snapped back to recordPos, so it stops at the edge of what has been recorded.
        switch (mode) {
            case 1:
                if (player != null && player.isPlaying()) {
                    view.hideProgress();
                    view.stopSubtitleTimer();
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    view.setPlaying(true);
                    resumePos = player.getCurrentPosition();
                }
                break;
            case 3:
                view.hideProgress();
                view.stopSubtitleTimer();

                if (player.isPlaying()) {
                    player.pause();
                }
                player.seekTo(recordPos);
                view.setSpeed(recordPos);
                break;
        }

    }

    /**
     * 定时执行与视频播放进度同步进度方法
     */
    @Override
    public void onRecordProgress() {
        // Called repeatedly from outside to refresh progress. Range values are percentages:
        // position 30000 of 120000 gives 25. A zero duration skips them.
        if (player != null) {
            long to = player.getDuration();
            long from = player.getCurrentPosition();
            switch (mode) {
                case 1:
                    if(to!=0){view.setRange((int) (from*100/to),0);}
                    break;
                // 倒计时结束后开始播放和录音
                case 2:
                    // Countdown trace: ticks with countdown 3, 2 and 1 show that number and stop
                    // before the range update. The next tick, with countdown 0, hides the badge,
                    // sets -1 and starts video and recording together. Later ticks only update the
                    // range and time text.
                    if (countdown > 0) {
                        view.showResult(true,countdown+"");
                        countdown--;
                        break;
                    } else if (countdown == 0) {
                        //避免显示图标出现一刹那0的情况
                        view.showResult(false,"");
                        countdown--;
                        L.error(tag, "倒计时："+countdown+" 当前播放器时间："+player.getCurrentPosition());
                        player.start();
                        L.error(tag, "播放器start后，倒计时："+countdown+" 当前播放器时间："+player.getCurrentPosition());
                        updateProgress();
                        view.setMuted(true);
                        view.showChoice(true,lineNo+"");
                        view.setEnabled(true);
                    }
                    if(to!=0){view.setRange((int) (from*100/to),0);}
                    view.showError(true,TimeFormatUtil.formatClockLong(from) + "/" + TimeFormatUtil.formatClockLong(to));
                    break;
                case 3:
                    // In mode 3 the first value marks how far has been recorded and the second
                    // marks the current video position.
                    if(to!=0){view.setRange((int) (recordPos*100/to),(int) (from*100/to));}
                    view.showError(true,TimeFormatUtil.formatClockLong(from) + "/" + TimeFormatUtil.formatClockLong(to));
                    break;
            }
        }
    }


    /**
     * Full teardown, in order: timer, headset receiver, mode exit, both PCM players, the
     * MediaPlayer, then the recorder. playerCount becomes 1, so the next startPlayer sets a data
     * source at once. Clearing the handler drops the delayed volume restore and any pending
     * permission dialog.
     */
    @Override
    public void onNext() {
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        audioHelper.unregister();
        exitMode();
        if (bgPlayer != null) {
            bgPlayer.stop();
            bgPlayer = null;
        }
        if (ansPlayer != null) {
            ansPlayer.stop();
            ansPlayer = null;
        }
        if (player != null) {
            player.release();
            player = null;
            playerCount = 1;
        }
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 退出前按当前模式暂停播放或录音
     */
    private void exitMode() {
        // Pauses whatever the current mode runs before leaving. Mode 0 cancels the downloads and
        // closes the page. Mode 2 stops recording through toggleRecording, which moves mode to 3.
        switch (mode) {
            // 退出保存状态
            case 0:
                L.error(tag, "退出保存状态");
                cancelDownload();
                view.showResult(false, "");
                view.closePage();
                break;
            case 1:
                if (player != null && player.isPlaying()) {
                    view.hideProgress();
                    player.pause();
                    view.setPlaying(true);
                    resumePos = player.getCurrentPosition();
                }
                break;
            // 视频-配音模式，结束配音
            case 2:
                toggleRecording();
                break;
            case 3:
                view.hideProgress();
                if (player != null && player.isPlaying()) {
                    player.pause();
                    resumePos = recordPos;
                }
                view.setPlaying(true);
                break;
        }
    }

    /**
     *  重置行数状态
     * @param i 行数
     */
    @Override
    public void setVolumeLevel(int i) {
        if (view != null){
            if (mode == 2 && i>=1){
                lineNo = i;
                if (lineNo > 1){
                    view.showChoice(true,i+"");
                }
            }else if (mode == 3 && i>=1){
                if (player != null && !player.isPlaying()){
                    lineNo = i;
                    view.showChoice(true, i+"");
                }
            }
        }
    }

    /**
     * 请求配音资源信息
     */
    @Override
    public void loadDubSource(String mid, int from, String sourceType, String sourceId, String sourceUrl, String sourceExtra) {
        // Denied permissions only make the view ask for them. Otherwise mode becomes 0, a fresh
        // taskId is made for this load's downloads, and recordings left in the temp files are
        // deleted.
        L.error(tag, "请求数据" + mid);
        if (PermissionChecker.hasDeniedPermissions(
                StoragePaths.writeExternalStoragePermission,
                StoragePaths.recordAudioPermission)) {
            view.showMessages(
                    new String[]{StoragePaths.writeExternalStoragePermission,
                            StoragePaths.recordAudioPermission});
            L.error(tag, "申请录音权限");
        } else {
            mode = 0;
            if (mid != null && !"".equals(mid)) {
                this.mid = mid;
                this.from = from;
                this.sourceUrl = sourceUrl;
                taskId = "" + System.currentTimeMillis();
                loader.fetchDubSource(tag, mid, sourceType, sourceId, sourceUrl, sourceExtra);
                FileUtils.deleteAsync(StoragePaths.tempDir + "person.pcm");
                FileUtils.deleteAsync(StoragePaths.tempDir + "person_ans.pcm");
            } else {
                view.showMessage("mid缺失，配音关闭");
                view.closePage();
            }
        }
    }

    /**
     * 清除临时文件
     */
    private void clearCache() {
        // Deletes the whole temp directory asynchronously, including bg.pcm and music.pcm if they
        // exist.
        FileUtils.deleteAsync(StoragePaths.tempDir);
    }

    @Override
    public void exit() {
        cancelDownload();
        view.closePage();
    }

    /**
     * 选择配音角色
     *
     * @param index 角色下标，2 表示全部角色
     */
    @Override
    public void selectRole(int index) {
        // Index 2 means all roles, so no name filter is given to the parser. Any other index
        // selects a role name from getRoles. setSpeed later reads waitIndex and decodes role A's
        // track for index 0 and role B's track otherwise.
        dubSource.setWaitIndex(index);
        if (index == 2) {
            L.error(tag, "选择全部角色");
            dubSource.setWait(null);
            parseSrt(null);
        } else {
            L.error(tag, "选中的角色名字：" + dubSource.getRoles().get(index));
            dubSource.setWait(dubSource.getRoles().get(index));
            parseSrt(dubSource.getWait());
        }
    }

    /**
     * A missing storage or recording permission closes the page and reports the presenter as not
     * ready.
     */
    @Override
    public boolean isReady() {
        // 检查权限
        if (permissionChecker.lacksPermissions(
                view.getContext(),
                StoragePaths.writeExternalStoragePermission,
                StoragePaths.recordAudioPermission)) {
            view.closePage();
            return false;
        }
        return true;
    }

    /**
     * 编辑字幕
     */
    @Override
    public void onSave() {
        // dubSource is null until onDubSourceLoaded runs, so subtitle editing is refused before
        // that.
        if(dubSource==null){
            view.showMessage("进入异次元，暂时不可编辑字幕");
        }else{
            view.showFiles(mid,dubSource.getSrt());
        }
    }

    @Override
    public void onBackPressed() {
        view.showPair(mid,dubSource.getSrtid());
    }

    /**
     * Both values must be non-empty. The subtitle id and path are replaced and the subtitles are
     * parsed again; parseSrt reads the file under audioDir/mid by the path's last segment.
     */
    @Override
    public void setFileNames(String fileId,String filePath) {
        L.error(tag,fileId+"==="+filePath);
        if(!TextUtils.isEmpty(fileId)&&!TextUtils.isEmpty(filePath)){
            L.error(tag,fileId+"==="+filePath);
            dubSource.setSrtid(fileId);
            dubSource.setSrt(filePath);
            initSrt();
        }

    }
    @Override
    public void setVideoPath(String videoPath) {
        // Despite the parameter name, the value replaces the subtitle path, and the subtitles are
        // parsed again.
        if(!TextUtils.isEmpty(videoPath)){
            dubSource.setSrt(videoPath);
            initSrt();
        }
    }

    /**
     * 设置视频播放进度
     *
     * @param position 当前播放位置
     */
    @Override
    public void setPosition(long position) {
        // Moves only the recording point and the video, leaving resumePos as it was.
        recordPos = (int) position;
        if (player != null) {
            player.seekTo(recordPos);
        }
        view.setSpeed(recordPos);
    }

    /**
     * 试听已录制的配音
     *
     * @param b true:开始试听 false:停止试听
     */
    @Override
    public void setMuted(boolean b) {
        // Preview: the muted video runs as a clock while ansPlayer plays person_ans.pcm from the
        // position the view reports. Mode 4 has no case in applyMode, exitMode, pauseScript or
        // onRecordProgress, so those do nothing during the preview.
        if (b) {
            ansPlayer = new AudioPcmPlayer(4);
            ansPlayer.open(StoragePaths.tempDir + "person_ans.pcm");
            ansPlayer.setMediaPlayer(player);
            ansPlayer.setListener(new AudioPcmPlayer.PlayListener() {
                @Override
                public void onProgress(long time) {
                    view.setPosition(time);
                }
                @Override
                public void onCompleted() {
                    // The end of the recording and a manual stop undo the preview the same way:
                    // video volume restored and paused, ansPlayer dropped, view cleared, and mode
                    // back to 3.
                    if(player!=null&& player.isPlaying()){
                        player.setVolume(1f,1f);
                        player.pause();
                    }
                    if(ansPlayer!=null){
                        ansPlayer.pause();
                        ansPlayer.stop();
                        ansPlayer = null;
                    }
                    view.clearView();
                    mode = 3;

                }
            });
            player.setVolume(0,0);
            player.start();
            ansPlayer.seek(view.getPosition());
            ansPlayer.start();
            mode=4;
        } else {
            if (player != null) {
                if(player.isPlaying()){
                    player.setVolume(1f,1f);
                    player.pause();
                }
            }
            if(ansPlayer!=null){
                ansPlayer.pause();
                ansPlayer.stop();
                ansPlayer = null;
            }
            view.clearView();
            mode = 3;
        }
    }


    /**
     * 配音资源信息加载完成后设置标题并开始下载资源
     * 资源缺失时提示后退出界面
     *
     * @param dubSource3 配音任务资源
     */
    @Override
    public void onDubSourceLoaded(DubSourceBean dubSource3) {
        // Types 1, 3 and 5 start on role A's name, and every type except 2 uses it as the title.
        // Type 2 waits for the user's choice, which initSrt offers through showItems while mode is
        // 0. A null source closes the page.
        if(dubSource3!=null){
            dubSource = dubSource3;
            dubSource.setFrom(from);
            if (dubSource3.getType()==1||dubSource3.getType()==3||dubSource3.getType()==5) {
                dubSource.setWait(dubSource3.getRoleinfo().getRoleA().getRolename());
            }
            if(dubSource3.getType() != 2){
                view.setTitle(dubSource3.getWait());
            }
            L.error(tag,"来源"+dubSource3.toString());
            startDownload();
        }else{
            L.error(tag,"来源1"+from);
            view.showMessage("资源缺失，房间关闭");
            view.closePage();
        }
    }

    /**
     * 切换配音角色并重置播放
     *
     */
    @Override
    public void setSpeed(final DubSourceBean dubSource) {
        // Role switch: a background thread decodes the chosen role's track into bg.pcm and deletes
        // the old recordings. Meanwhile the player is restarted and line, positions and mode are
        // reset to normal play at 0, so the decode may still be running when playback resumes.
        this.dubSource = dubSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioMixer audioMixer;
                if(dubSource.getWaitIndex()==0){
                    audioMixer = new AudioMixer();
                    audioMixer.parseAudio(StoragePaths.tempOutDir + "roleA.aac", StoragePaths.tempDir + "bg.pcm");
                    FileUtils.deleteAsync(StoragePaths.tempDir + "person.pcm");
                    FileUtils.deleteAsync(StoragePaths.tempDir + "person_ans.pcm");
                }else{
                    audioMixer = new AudioMixer();
                    audioMixer.parseAudio(StoragePaths.tempOutDir + "roleB.aac", StoragePaths.tempDir + "bg.pcm");
                    FileUtils.deleteAsync(StoragePaths.tempDir + "person.pcm");
                    FileUtils.deleteAsync(StoragePaths.tempDir + "person_ans.pcm");
                }
            }
        }).start();
        startPlayer();
        lineNo = 1;
        resumePos = 0;
        recordPos = 0;
        mode = 1;
        applyMode();
        initSrt();
        view.setHint(dubSource.getWait());
    }

    /**
     * 资源下载完成后的处理
     * 视频、字幕、背景音乐、音频全部完成后重置播放器
     *
     * @param filename 资源名称
     */
    @Override
    public void onDownloadFinished(String filename) {
        // Each downloaded name is compared with the last path segment of every URL. The video and
        // subtitle count down at once. Music and audio count down only after decoding to PCM, and
        // the temp directory is created first because clearCache may have removed it. When the
        // music and audioUrl names match, only the music branch runs.
        if (filename != null && filename.equals(getFileName(dubSource.getMedia()))) {
            L.error(tag, "loadTask media："+ pendingLoads);
            pendingLoads--;
            checkLoadDone();
        }
        if (filename != null && filename.equals(getFileName(dubSource.getSrt()))) {
            initSrt();
            L.error(tag, "loadTask srt:" + pendingLoads);
            pendingLoads--;
            checkLoadDone();
        }
        if (filename != null && filename.equals(getFileName(dubSource.getMusic()))) {
            L.error(tag, "loadTask music "+ pendingLoads);
            AudioMixer audioMixer = new AudioMixer();
            File directory = new File(StoragePaths.tempDir);
            if(!directory.exists()){
                directory.mkdirs();
            }
            audioMixer.setParseCallback(new AudioMixer.ParseCallback() {
                @Override
                public void onParsed() {
                    L.error(tag, "loadTask music:" + pendingLoads);
                    pendingLoads--;
                    checkLoadDone();
                }
            });
            audioMixer.parseAudio(StoragePaths.audioDir + mid + "/" + filename, StoragePaths.tempDir + "bg.pcm");
        } else if(filename != null && filename.equals(getFileName(dubSource.getAudioUrl()))){
            L.error(tag, "loadTask mp3:" + pendingLoads);
            AudioMixer audioMixer = new AudioMixer();
            File directory = new File(StoragePaths.tempDir);
            if(!directory.exists()){
                directory.mkdirs();
            }
            audioMixer.setParseCallback(new AudioMixer.ParseCallback() {
                @Override
                public void onParsed() {
                    L.error(tag, "loadTask mp3:" + pendingLoads);
                    pendingLoads--;
                    checkLoadDone();
                }
            });
            audioMixer.parseAudio(StoragePaths.audioDir + mid + "/" + filename, StoragePaths.tempDir + "music.pcm");
        }
    }

    /**
     * wait filters the subtitles by role name, and null keeps them all. The result is stored for
     * onPause's line arithmetic, and the view is moved to resumePos.
     */
    private void parseSrt(String wait) {
        L.error(tag, "解析字幕 字幕ID："+dubSource.getSrtid()+" 字幕名："+getFileName(dubSource.getSrt()));
        srtParser.parseFileAsync(view.getContext().getApplicationContext(), StoragePaths.audioDir + mid + "/" + getFileName(dubSource.getSrt()),
                wait, 15, new SrtParser.Callback() {
                    @Override
                    public void onParsed(List<SrtBean> subtitles) {
                        DubPresenter.this.subtitles =subtitles;
                        view.showSubtitles(subtitles);
                        view.setSpeed(resumePos);
                    }
                });
    }

    /**
     * 所有下载任务完成后重置播放器
     */
    private void checkLoadDone() {
        // Zero or below starts the player, so extra decrements from a name matching several URLs
        // cannot stop startup.
        if (pendingLoads <= 0) {
            view.showResult(false, "");
            L.error(tag, "重置播放器 loadTask "+pendingLoads);
            startPlayer();
        }
    }

    /**
     * 根据不同素材类型解析字幕
     */
    private void initSrt() {
        // Types 3 and 5 filter by the selected role, and type 1 and unknown types take every line.
        // Type 2 during loading enables saving and lists the roles instead of parsing. After a
        // role is chosen, later calls parse with that role.
        L.error(tag, "字幕初始化一次 素材类型为："+dubSource.getType());
        switch (dubSource.getType()) {
            case 1:
                parseSrt(null);
                break;
            case 2:
                L.error(tag, "mode : " + mode);
                if (mode == 0) {
                    view.setSaveEnabled(true);
                    view.showItems(dubSource.getRoles());
                }else{
                    parseSrt(dubSource.getWait());
                }
                break;
            case 3:
                L.error(tag, "名字"+ dubSource.getWait());
                parseSrt(dubSource.getWait());
                break;
            case 5:
                parseSrt(dubSource.getWait());
                break;
            default:
                parseSrt(null);
                break;
        }
    }

    /**
     * 创建或重置播放器，资源就绪后异步准备播放
     */
    @Override
    public void startPlayer() {
        // The first call creates the player and registers the headset receiver; later calls reset
        // it for reuse. The listeners and view binding are set each time because reset does not
        // keep them. Example: a first call makes playerCount 1 and sets no source; the next call
        // makes it 2 and prepares the downloaded video asynchronously. An exception from
        // setDataSource or prepareAsync is only printed.
        try {
            if (audioHelper.isReleased()) {
                audioHelper.setListener(this);
            }
            if (player == null) {
                audioHelper.register();
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            player.setOnSeekCompleteListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            view.bindPlayer(player);
            L.error(tag, "计量器是 " + playerCount);
            playerCount++;
            if (dubSource != null && playerCount >= 2) {
                player.setDataSource(StoragePaths.audioDir + mid + "/" + getFileName(dubSource.getMedia()));
                L.error(tag, "播放器异步");
                player.prepareAsync();
                initSrt();
            }
            L.error(tag, "当前的模式为 " + mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the video file's progress reaches the progress display.
     */
    @Override
    public void onDownloadProgress(int progress, String filename) {
        if (filename != null && filename.equals(getFileName(dubSource.getMedia()))) {
            view.setProgressPercent(progress);
        }
    }

    @Override
    public void onRecordDenied() {
        // Goes through the handler so that the dialog is built on the handler's Looper thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onHeadsetChanged(boolean isChecked) {
        // Ignored while loading. An active recording is stopped first, then the background track
        // is flipped to match the headset: plugged in means on.
        if(mode !=0){
            if(recording){
                toggleRecording();
            }
            //不同开关状态重置耳机状态
            if(isChecked != bgEnabled){
                toggleBgm();
            }
        }
    }


    /**
     * 打开应用权限详情页面
     */
    private void openAppSettings() {
        // Opens the system details page for this app's package, where its permissions can be
        // changed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + view.getContext().getPackageName());
        intent.setData(uri);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onResult(String str) {
        // Any message the loader reports is shown and then the page closes.
        view.showMessage(str);
        view.closePage();
    }

}
