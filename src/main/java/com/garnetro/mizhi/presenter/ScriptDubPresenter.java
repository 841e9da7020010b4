/*
 * Controls preview playback and final encoding for a dubbed script. setScript chooses files and
 * equalizers by role index and gives the same inputs to a DualTrackPlayer for listening and to an
 * AudioMixEncoder for output. Channel 0 is the first track, 1 the second and 2 the background
 * music. The volume, effect and equalizer setters send each change to both player and mixer, so
 * the preview matches the encoded result. A Handler tick moves a millisecond position forward once
 * a second and shows the text due at that time; onResume starts encoding, onEncodeResult gathers
 * per-track states and returns output paths through view.showScript, and onRecord releases
 * everything.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnetro.library.audio.AudioMixEncoder;
import com.garnetro.library.audio.DualTrackPlayer;
import com.garnetro.library.audio.Equalizer;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.cache.ScriptDubContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptDubPresenter implements AudioMixEncoder.EncodeCallback, ScriptDubContract.ScriptDubPresenter {
    /**
     * The Audio player.
     */
    private DualTrackPlayer audioPlayer;
    private AudioMixEncoder mixer;
    private ScriptDubContract.ScriptDubView view;
    private String roleAPath;
    private String roleBPath;
    private String bgmPath;
    /**
     * True when two recordings are loaded (role index "2", or "0" or "1" with both role files
     * present); it gates channel 1 settings.
     */
    private boolean hasDubbing = false;

    private boolean hasBgm = false;
    /**
     * Set only by initTracks(2) and never cleared here; it gates the channel 1 effect level and
     * equalizer B.
     */
    private boolean hasSecondTrack = false;
    /**
     * setPaused inverts its argument into this flag: setPaused(true) means playing.
     */
    private boolean paused = false;
    /**
     * The Duration.
     */
    private long duration = 0;
    /**
     * The Position.
     */
    private long position = 0;
    /**
     * Encode states per track, kept across onEncodeResult calls and reset only by onFinish; 1
     * marks a finished track and -1 a failed one.
     */
    private int roleAState;
    private int roleBState;
    private int bgmState;
    private ScriptDubBean scriptBean;
    private List<String> imageUrls;
    /**
     * Millisecond offsets mapped to display text, taken from the script's image_time. It is read
     * on ticks whose position is within duration, so setScript must have reached its dialog branch
     * before playback.
     */
    private Map<Long, String> imageTimes;
    /**
     * Stops the same text from being shown again on consecutive matches.
     */
    private String lastSubtitle = "";
    // Ticks once a second while playing to advance the position
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The loop reschedules itself even while paused; only position is frozen. Only
                    // onResume and onRecord remove the pending tick.
                    if (!paused) {
                        position += 1000;
                        // With duration 5000, the tick that reaches 5000 updates the view, and the
                        // >= check below then stops playback, seeks the player to 0 and rewinds
                        // position. With duration still 0, the first advancing tick goes straight
                        // to the stop branch.
                        if (position <= duration) {
                            view.setDuration(position);
                            showSubtitleAt();
                        }
                        if (position >= duration) {
                            onStop();
                            audioPlayer.seek(0);
                            position = 0;
                        }
                    }
                    scheduleTick(true);
                    break;
            }
        }
    };
    private Context context;
    private Equalizer roleATrack;
    private Equalizer roleBTrack;

    public ScriptDubPresenter(ScriptDubContract.ScriptDubView view, Context context) {
        this.view = view;
        this.context = context;
        audioPlayer = new DualTrackPlayer(this.context);
        mixer = new AudioMixEncoder(this.context);
        mixer.setCallback(this);
    }

    private void scheduleTick(boolean z) {
        // true queues the next tick one second later. false forces an immediate tick after
        // removing any pending one, so only a single loop runs. The 1000 subtracted first is added
        // back by that tick when not paused, so 4000 stays 4000 while the view and text refresh at
        // once.
        if (z) {
            handler.sendEmptyMessageDelayed(100, 1000);
        } else {
            position -= 1000;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onFinish() {
        // Clears position and all three encode states, so a later encode counts completion from
        // scratch.
        position = 0;
        roleAState = 0;
        roleBState = 0;
        bgmState = 0;
    }

    private void showSubtitleAt() {
        Set<Long> times = imageTimes.keySet();
        for (Long time : times) {
            if (time == null) {
                continue;
            }
            // Positions move in whole seconds, so a key matches the tick within 499 ms of it: at
            // position 3000, key 3400 matches and key 3500 does not. Every matching key is
            // checked, and text equal to lastSubtitle is skipped.
            if (Math.abs(position - time) < 500) {
                String s = imageTimes.get(time);
                if (!TextUtils.isEmpty(s) && !s.equals(lastSubtitle)) {
                    view.showError(s);
                    lastSubtitle = s;
                }
            }
        }
    }

    @Override
    public void setScript(ScriptDubBean scriptBean) {
        if (scriptBean != null) {
            this.scriptBean = scriptBean;
            bgmPath = this.scriptBean.getLocal_bgm();
            // hasBgm must be set before any initTracks call, because initTracks attaches the
            // background file only when it is true.
            hasBgm = !TextUtils.isEmpty(bgmPath);
            view.setPlaying(hasBgm);
            hasDubbing = false;
            String roleindex = this.scriptBean.getRoleindex();
            boolean hasRoleA = !TextUtils.isEmpty(this.scriptBean.getLocal_roleA());
            boolean hasRoleB = !TextUtils.isEmpty(this.scriptBean.getLocal_roleB());
            // Role index "2" loads both recordings with two equalizers; if either local path is
            // empty, the error closes the view and setScript returns early.
            if ("2".equals(roleindex)) {
                hasDubbing = true;
                initTracks(2);
                roleAPath = this.scriptBean.getLocal_roleA();
                roleBPath = this.scriptBean.getLocal_roleB();
                if (!TextUtils.isEmpty(roleAPath) && !TextUtils.isEmpty(roleBPath)) {
                    audioPlayer.setPcmFiles(roleAPath, roleBPath);
                    mixer.setDualInput(roleAPath, roleBPath);
                } else {
                    showError("资源错误", true);
                    return;
                }
            } else if ("0".equals(roleindex) && hasRoleA && hasRoleB) {
                hasDubbing = true;
                initTracks(1);
                roleAPath = this.scriptBean.getLocal_roleA();
                roleBPath = this.scriptBean.getLocal_roleB();
                if (!TextUtils.isEmpty(roleAPath) && !TextUtils.isEmpty(roleBPath)) {
                    audioPlayer.setPcmFiles(roleAPath, roleBPath);
                    mixer.setDualInput(roleAPath, roleBPath);
                } else {
                    showError("资源错误", true);
                    return;
                }
            } else if ("1".equals(roleindex) && hasRoleA && hasRoleB) {
                hasDubbing = true;
                initTracks(1);
                roleAPath = this.scriptBean.getLocal_roleB();
                roleBPath = this.scriptBean.getLocal_roleA();
                if (!TextUtils.isEmpty(roleAPath) && !TextUtils.isEmpty(roleBPath)) {
                    audioPlayer.setPcmFiles(roleAPath, roleBPath);
                    mixer.setDualInput(roleAPath, roleBPath);
                } else {
                    showError("资源错误", true);
                    return;
                }
            } else if ("0".equals(roleindex) && hasRoleA && !hasRoleB) {
                hasDubbing = false;
                initTracks(1);
                roleAPath = this.scriptBean.getLocal_roleA();
                if (!TextUtils.isEmpty(roleAPath)) {
                    audioPlayer.setPcmFileA(roleAPath);
                    mixer.setFileB(roleAPath);
                } else {
                    showError("资源错误", true);
                    return;
                }
            } else if ("1".equals(roleindex) && !hasRoleA && hasRoleB) {
                hasDubbing = false;
                initTracks(1);
                roleAPath = this.scriptBean.getLocal_roleB();
                if (!TextUtils.isEmpty(roleAPath)) {
                    audioPlayer.setPcmFileA(roleAPath);
                    mixer.setFileB(roleAPath);
                } else {
                    showError("资源错误", true);
                    return;
                }
            }
            view.setRecording(hasDubbing);
            List<ScriptDialogBean> dialog = this.scriptBean.getDialog();
            if (dialog != null && dialog.size() != 0) {
                List<String> aDialog = new ArrayList<>();
                // Clip paths join the role's folder and each dialog line's sound name with "/", so
                // folder x and name y give x/y. Lines whose role_index is neither roleA nor roleB
                // are skipped.
                if ("2".equals(roleindex) && hasRoleA && hasRoleB) {
                    List<String> bDialog = new ArrayList<>();
                    String file_roleA = this.scriptBean.getFile_roleA();
                    String file_roleB = this.scriptBean.getFile_roleB();
                    for (ScriptDialogBean dialogBean : dialog) {
                        if ("roleA".equals(dialogBean.getRole_index())) {
                            aDialog.add(file_roleA + "/" + dialogBean.getSound_name());
                        } else if ("roleB".equals(dialogBean.getRole_index())) {
                            bDialog.add(file_roleB + "/" + dialogBean.getSound_name());
                        }
                    }
                    mixer.setPaths(aDialog, bDialog);
                } else if ("0".equals(roleindex) && hasRoleA) {
                    String file_roleA = this.scriptBean.getFile_roleA();
                    for (ScriptDialogBean dialogBean : dialog) {
                        if ("roleA".equals(dialogBean.getRole_index())) {
                            aDialog.add(file_roleA + "/" + dialogBean.getSound_name());
                        }
                    }
                    mixer.setShortPaths(aDialog);
                } else if ("1".equals(roleindex) && hasRoleB) {
                    String file_roleB = this.scriptBean.getFile_roleB();
                    for (ScriptDialogBean dialogBean : dialog) {
                        if ("roleB".equals(dialogBean.getRole_index())) {
                            aDialog.add(file_roleB + "/" + dialogBean.getSound_name());
                        }
                    }
                    mixer.setShortPaths(aDialog);
                }
                // prepare runs after the paths are set. Duration and the text data are read only
                // on this branch, so a script without dialog lines keeps duration 0 and is closed
                // by the error below.
                mixer.prepare();
                duration = this.scriptBean.getDuration();
                if (duration > 0) {
                    view.setPosition(duration);
                }
                imageUrls = this.scriptBean.getImageUrls();
                imageTimes = this.scriptBean.getImage_time();
            } else {
                showError("资源错误", true);
            }
        } else {
            showError("资源错误", true);
        }

    }

    /**
     * Each call creates a fresh equalizer for track A, and the same Equalizer instance goes to
     * player and mixer, so later band changes re-send one object to both. A count of 2 adds track
     * B, enables the player's effect, switches the mixer to dual output and calls
     * view.setMuted(true).
     */
    private void initTracks(int trackCount) {
        roleATrack = new Equalizer();
        audioPlayer.setEqualizerA(roleATrack);
        mixer.setEqA(roleATrack);
        if (trackCount == 2) {
            roleBTrack = new Equalizer();
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
            audioPlayer.setEffectEnabled(true);
            mixer.setDualOutput(true);
            view.setMuted(true);
            hasSecondTrack = true;
        }
        if (hasBgm) {
            audioPlayer.setAccompanyFile(bgmPath);
            mixer.setFileC(bgmPath);
        }
    }

    private void showError(String msg, boolean shouldFinish) {
        view.onToast(msg);
        if (shouldFinish) {
            view.close();
        }
    }

    /**
     * b true means playing: paused becomes false and the view gets index 8; false pauses and sends
     * 0.
     */
    private void setPaused(boolean b) {
        paused = !b;
        if (b) {
            view.setIndex(8);
        } else {
            view.setIndex(0);
        }
    }

    /**
     * Pushes the current slider values from the view into the player before play;
     * applyMixerSettings does the same for the mixer, so a channel change here needs the matching
     * change there. Channel 0 takes getStartLine as volume and getEndLine as effect level, channel
     * 1 takes getLineCount and getLineIndex, and channel 2 takes getCurrentLine.
     */
    private void applyTrackSettings() {
        if (audioPlayer != null) {
            audioPlayer.setMixVolume(0, view.getStartLine());
            audioPlayer.setEffectLevel(0, view.getEndLine());
            audioPlayer.setEqualizerA(roleATrack);
            if (hasDubbing) {
                audioPlayer.setMixVolume(1, view.getLineCount());
                if (hasSecondTrack) {
                    audioPlayer.setEffectLevel(1, view.getLineIndex());
                    audioPlayer.setEqualizerB(roleBTrack);
                }
            }
            if (hasBgm) {
                audioPlayer.setMixVolume(2, view.getCurrentLine());
            }
        }
    }


    @Override
    public void onStart() {
        // Order matters: setPaused(true) clears paused first, so the immediate tick from
        // scheduleTick(false) adds back the 1000 it subtracts instead of leaving position a second
        // early.
        setPaused(true);
        scheduleTick(false);
        applyTrackSettings();
        audioPlayer.play();
    }

    @Override
    public void onStop() {
        // Freezes position while the tick loop keeps running, so onStart resumes from the same
        // second.
        setPaused(false);
        audioPlayer.pause();
    }

    @Override
    public void setRange(int target, int value) {
        audioPlayer.setMixVolume(target, value);
        mixer.setMixGain(target, value);
    }

    @Override
    public void setSpan(int target, int value) {
        audioPlayer.setEffectLevel(target, value);
        mixer.setGain(target, value);
    }

    @Override
    public void setOffset(int target, int value) {
        // value is not read; the target's current equalizer is re-sent unchanged to player and
        // mixer, as in setPair, setGain and setEnd below. Targets other than 0 and 1, or a track
        // with no equalizer, are ignored.
        if (target == 0 && roleATrack != null) {
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setPair(int target, int value) {
        if (target == 0 && roleATrack != null) {
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setGain(int target, int value) {
        if (target == 0 && roleATrack != null) {
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setPan(int target, int value) {
        // Sets the low band; setSpeed and setPitch below set the mid and high bands the same way
        // and then re-send the equalizer to both outputs.
        if (target == 0 && roleATrack != null) {
            roleATrack.setLowGain(value);
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            roleBTrack.setLowGain(value);
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setSpeed(int target, int value) {
        if (target == 0 && roleATrack != null) {
            roleATrack.setMidGain(value);
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            roleBTrack.setMidGain(value);
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setPitch(int target, int value) {
        if (target == 0 && roleATrack != null) {
            roleATrack.setHighGain(value);
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            roleBTrack.setHighGain(value);
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void onPause() {
        // Resets the volume to 100 on player and mixer for every loaded channel: channel 1 only
        // when two recordings are loaded, channel 2 only with background music.
        audioPlayer.setMixVolume(0, 100);
        mixer.setMixGain(0, 100);
        if (hasDubbing) {
            audioPlayer.setMixVolume(1, 100);
            mixer.setMixGain(1, 100);
        }
        if (hasBgm) {
            audioPlayer.setMixVolume(2, 100);
            mixer.setMixGain(2, 100);
        }
    }

    @Override
    public void selectLine(int track) {
        // Resets one track's effect level to 100; track 1 counts only when a second equalized
        // track exists.
        if (audioPlayer != null && track == 0) {
            audioPlayer.setEffectLevel(0, 100);
            mixer.setGain(0, 100);
        }
        if (audioPlayer != null && hasDubbing && hasSecondTrack && track == 1) {
            audioPlayer.setEffectLevel(1, 100);
            mixer.setGain(1, 100);
        }
    }


    @Override
    public void setStart(int target) {
        // Zeroing all three bands returns the target's equalizer to flat.
        if (target == 0 && roleATrack != null) {
            roleATrack.setLowGain(0);
            roleATrack.setMidGain(0);
            roleATrack.setHighGain(0);
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            roleBTrack.setLowGain(0);
            roleBTrack.setMidGain(0);
            roleBTrack.setHighGain(0);
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }

    @Override
    public void setEnd(int target) {
        if (target == 0 && roleATrack != null) {
            audioPlayer.setEqualizerA(roleATrack);
            mixer.setEqA(roleATrack);
        } else if (target == 1 && roleBTrack != null) {
            audioPlayer.setEqualizerB(roleBTrack);
            mixer.setEqB(roleBTrack);
        }
    }


    @Override
    public void setVolume(int progress) {
        // progress is in seconds, so 12 moves position to 12000 ms; the tick loop carries on from
        // the new position.
        position = progress * 1000;
        view.setDuration(position);
        audioPlayer.seek(position);
    }



    @Override
    public void onResume() {
        // Starts the encode with the current slider values, then pauses playback and removes the
        // pending tick, which ends the tick loop until onStart schedules a new one.
        view.showLoading();
        stopMixer();
        onStop();
        handler.removeMessages(100);
    }

    private void stopMixer() {
        // Settings are applied before start, so the encoded output uses the current sliders.
        applyMixerSettings();
        mixer.start();
    }

    private void applyMixerSettings() {
        if (mixer != null) {
            mixer.setMixGain(0, view.getStartLine());
            mixer.setGain(0, view.getEndLine());
            mixer.setEqA(roleATrack);
            if (hasDubbing) {
                mixer.setMixGain(1, view.getLineCount());
                if (hasSecondTrack) {
                    mixer.setGain(1, view.getLineIndex());
                    mixer.setEqB(roleBTrack);
                }
            }
            if (hasBgm) {
                mixer.setMixGain(2, view.getCurrentLine());
            }
        }
    }

    @Override
    public void onRecord() {
        // Final teardown: afterwards handler is null, so onStart, onResume and scheduleTick must
        // not be called again.
        if (!paused) {
            audioPlayer.pause();
        }
        audioPlayer.release();
        mixer.release();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onEncodeResult(int roleA, int roleB, int bgm) {
        // A zero leaves that track's stored state as it was, so results add up across calls:
        // (1,0,0) followed by (0,0,1) leaves states 1,0,1 and completes on the second call.
        if (roleA != 0) {
            roleAState = roleA;
        }
        if (roleB != 0) {
            roleBState = roleB;
        }
        if (bgm != 0) {
            bgmState = bgm;
        }

        // A -1 among this call's arguments reports failure without closing the screen; stored
        // states are not checked for -1.
        if (roleA == -1 || roleB == -1 || bgm == -1) {
            showError("生成文件失败", false);
            view.hideLoading();
            return;
        }

        // Completion needs track A done plus either track B or the background track.
        if (roleAState == 1 && (roleBState == 1 || bgmState == 1)) {
            String childPathA = mixer.getOutputDirA();
            // Role indexes "0" and "1" both store output A as role A's aac; only "2" also stores
            // output B.
            if ("0".equals(scriptBean.getRoleindex())) {
                scriptBean.getRoleinfo().getRoleA().setAac(childPathA);
            } else if ("1".equals(scriptBean.getRoleindex())) {
                scriptBean.getRoleinfo().getRoleA().setAac(childPathA);
            } else if ("2".equals(scriptBean.getRoleindex())) {
                String childPathB = mixer.getOutputDirB();
                scriptBean.getRoleinfo().getRoleA().setAac(childPathA);
                scriptBean.getRoleinfo().getRoleB().setAac(childPathB);
            }
            String totalAacPath = mixer.getMainAacPath();
            scriptBean.setTotalAAC(totalAacPath);
            List<String> namesA = mixer.getOutputNamesA();
            List<String> namesB = mixer.getOutputNamesB();
            mixer.resetThreads();
            view.showScript(scriptBean, namesA, namesB);
        }
    }
}
