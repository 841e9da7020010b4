/*
 * Drives a dubbing playback and mix-adjustment screen: it reads the dub source from the launching
 * intent, hands it to a DubPresenterImpl, and relays slider, reverb, noise-toggle and seek-bar
 * input to the presenter as mix parameters. The presenter calls back through the DubView methods
 * here to bind its MediaPlayer to the SurfaceView, push playback position and time text, show or
 * dismiss dialogs, and reset individual sliders. Video loading and player release follow the
 * surface lifecycle, and a Handler loop polls playback progress. Finishing goes either straight to
 * publishing or through a choice dialog, and an upload result opens UpLoadWorksActivity.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.dub.contract.DubContract;
import com.garnetro.mizhi.dub.contract.presenter.DubPresenterImpl;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.common.widget.NormalSeekBar;
import com.garnetro.mizhi.view.common.widget.ReviseToneSeekBar;
import com.garnetro.mizhi.view.dub.widget.IosDialog;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.util.ScreenUtil;

import java.math.BigDecimal;

/**
 * @desc 音频调节中心
 */
public class AudioAdjustActivity extends BaseActivity implements SurfaceHolder.Callback, DubContract.DubView {
    @BindView(R.id.record_adjust_surface)
    SurfaceView sv_player;
    @BindView(R.id.record_adjust_start)
    ImageView iv_start;
    @BindView(R.id.record_adjust_time)
    TextView tv_time;
    @BindView(R.id.audio_adjust_reverd_yuansheng)
    ImageView iv_yuansheng;
    @BindView(R.id.audio_adjust_reverd_qingdu)
    ImageView iv_qingdu;
    @BindView(R.id.audio_adjust_reverd_liuxing)
    ImageView iv_liuxing;
    @BindView(R.id.audio_adjust_reverd_youyang)
    ImageView iv_youyang;
    @BindView(R.id.audio_adjust_reverd_kongling)
    ImageView iv_kongling;
    @BindView(R.id.record_adjust_progress)
    SeekBar pb_line;
    @BindView(R.id.record_adjust_my_volume_sb)
    NormalSeekBar sb_person_volume;
    @BindView(R.id.record_adjust_my_change_sb)
    NormalSeekBar sb_person_change;
    @BindView(R.id.record_adjust_bg_volume_sb)
    NormalSeekBar sb_bg_volume;
    @BindView(R.id.record_adjust_person_offset_sb)
    NormalSeekBar sb_person_offset;
    @BindView(R.id.record_adjust_eq_sb)
    ReviseToneSeekBar sb_person_eq;
    @BindView(R.id.audio_adjust_loading_layer)
    ViewGroup vg_loader;
    @BindView(R.id.audio_adjust_loading)
    TextView tv_load;
    @BindView(R.id.record_adjust_my_volume_value)
    TextView tv_person_value;
    @BindView(R.id.record_adjust_bg_volume_value)
    TextView tv_bg_value;
    @BindView(R.id.record_adjust_person_offset_value)
    TextView tv_person_offset_value;
    @BindView(R.id.record_adjust_media)
    ViewGroup vg_player;
    @BindView(R.id.record_adjust_zhezhao_layout)
    RelativeLayout rl_zezhao_layout;
    @BindView(R.id.record_adjust_jiangzao_iv)
    CheckBox cb_jiangzao;
    /**
     * Created in initPresenterAndSliders; every listener, click handler and surface callback calls
     * it, so it must exist before bindListeners runs.
     */
    private DubContract.DubPresenter presenter;
    /**
     * Created by hideProgress and dismissed and cleared by showUploadResult and showMixing, so at
     * most one reference is held at a time.
     */
    private LoadingDialog loadingDialog;
    private String mid;
    private DubSourceBean dubSource;
    private String logTag = AudioAdjustActivity.class.getName();
    private IosDialog tipDialog;
    /**
     * Defaults to true when the extra is absent; when false, finishActivity publishes without
     * asking.
     */
    private boolean needShowDialog = true;
    /**
     * 定时刷新播放进度
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The repost happens only inside this check, so a null presenter stops the loop after
            // the current message.
            if (presenter != null) {
                presenter.updateProgress();
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };
    private String hotActivityId;
    private String fromOpusId;
    private String roleIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling and screen-on are applied before setContentView so they affect the first
        // layout.
        ActivityUtils.applyWindowStyle(this, Build.VERSION_CODES.LOLLIPOP);
        keepScreenOn();
        // Extras are read first because the default result below and the presenter setup both use
        // mid and dubSource.
        readIntentExtras();
        Intent intent = new Intent();
        intent.putExtra("mid", mid);
        intent.putExtra("dub_source", dubSource);
        // Result code 2 with mid and dub_source is the default for any exit; only the dialog's
        // right button replaces it, with code 1.
        setResult(2, intent);
        setContentView(R.layout.activity_audio_adjust);
        // Views must be bound before initPresenterAndSliders and bindListeners, which both touch
        // the injected fields.
        ButterKnife.bind(this);
        initPresenterAndSliders();
        bindListeners();

    }

    private void readIntentExtras() {
        hotActivityId = getIntent().getStringExtra("hot_activity_id");
        mid = getIntent().getStringExtra("mid");
        fromOpusId = getIntent().getStringExtra("from_opud_id");
        roleIndex = getIntent().getStringExtra("role_index");
        dubSource = (DubSourceBean) getIntent().getSerializableExtra("dub_source");
        needShowDialog = getIntent().getBooleanExtra("is_need_show_dialog", true);
    }

    @Override
    protected void onDestroy() {
        presenter.cancelPendingMessages();
        // Dismisses any loading or tip dialog still showing so none outlives the activity window.
        showMixing();
        super.onDestroy();
    }

    private void bindListeners() {
        sv_player.getHolder().addCallback(this);
        pb_line.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Touching the timeline pauses playback and hides the start icon; the position is
            // applied only on release, not while dragging.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.pause();
                setPlaying(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is in the same units that setPlayProgress writes from the
                // presenter.
                presenter.seekTo(seekBar.getProgress());
            }
        });
        sb_person_volume.setListener(new NormalSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setOriginalVolume(progress);
                tv_person_value.setText(progress + "%");
            }
        });
        sb_person_change.setListener(new NormalSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                L.error(logTag, "我的变声值 : " + progress);
                presenter.setVoiceVolume(progress);

            }
        });
        sb_bg_volume.setListener(new NormalSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The background slider's percentage is scaled to a 0 to 120 volume before
                // reaching the presenter, while the label keeps showing the raw percentage.
                int musicVolume = bgVolumeFromProgress(progress);
                presenter.setMusicVolume(musicVolume);
                tv_bg_value.setText(progress + "%");
            }
        });
        sb_person_eq.setListener(new ReviseToneSeekBar.ToneProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Snaps the tone value to the slider's step sizes around the midpoint 30: below
                // it, values round up to a multiple of 3 (25 becomes 27, 28 becomes 30); above it,
                // odd values gain 1 (31 becomes 32); 30 and even values above it pass unchanged.
                if (progress != 30)       //小于中间值时步长为3
                {
                    if (progress < 30) {
                        if (progress % 3 != 0) {
                            progress = (progress + (3 - (progress % 3)));
                        }
                    } else {
                        if (progress > 30) {
                            int remainder = progress % 2;
                            progress = (progress) + (remainder);      //大于中间值时步长为2
                        }
                    }
                }
                System.out.println("progress = " + progress);
                presenter.setMixPitch(progress);

            }
        });
        sb_person_offset.setListener(new NormalSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Progress 0 to 40 maps to an offset of -1.0 s to 1.0 s, which is sent to the
                // presenter and shown with an "s" suffix.
                float offset = offsetFromProgress(progress);
                L.error(logTag, "offset : " + offset);
                presenter.setVolume(offset);
                tv_person_offset_value.setText(offset + "s");
            }
        });

    }

    /*设置参数*/
    private void initPresenterAndSliders() {
        // The presenter receives the dub source before any view setup so later callbacks have the
        // data to load.
        pageName = "dub_tone";
        presenter = new DubPresenterImpl(this);
        presenter.setDubSource(mid, dubSource);
        showCoverIfFirstTime();
        sizePlayerHeight();
        // Starts with the first reverb option (type 0) highlighted.
        showRevertSelection(0);
        // Initial positions: both volumes 80 of 100, voice change 100 of 200 (the midpoint), and
        // offset 20 of 40, which offsetFromProgress turns into 0.0 s.
        sb_person_volume.setMaxValue(100);
        sb_person_volume.setCurProgress(80);
        sb_bg_volume.setMaxValue(100);
        sb_bg_volume.setCurProgress(80);
        sb_person_change.setMaxValue(200);
        sb_person_change.setCurProgress(100);
        sb_person_offset.setMaxValue(40);
        sb_person_offset.setCurProgress(20);
    }

    /*前后偏离本人声音*/
    private float offsetFromProgress(int progress) {
        BigDecimal bPro = new BigDecimal(progress - 20 + "");
        BigDecimal bPoint = new BigDecimal("0.05");
        return Float.valueOf(bPro.multiply(bPoint).toString());

    }

    /*调整视频播放框的大小*/
    private void sizePlayerHeight() {
        // 等比例放大16：9
        vg_player.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 9 / 16;
    }


    /*首次进入时显示遮罩*/
    private void showCoverIfFirstTime() {
        boolean canShow = (boolean) PreferenceUtils.getPreference(this, "adjust_zhezhao_close", false);
        if (!canShow) {
            rl_zezhao_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first progress poll comes after 1 s; later ones follow every 100 ms from the handler
     * loop.
     */
    @Override
    public void startProgressUpdate() {
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Removing message 0 stops the progress-polling loop.
     */
    @Override
    public void resetPlayback() {
        handler.removeMessages(0);
    }

    @Override
    public void showMessage(String msg) {
        onToast(msg);
    }


    /**
     * A true value makes the start icon visible and false hides it; the timeline drag handler
     * passes false.
     */
    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            iv_start.setVisibility(View.VISIBLE);
        } else {
            iv_start.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void setTimeText(String timeString) {
        tv_time.setText(timeString);
    }

    /**
     * 绑定播放器
     **/
    @Override
    public void bindPlayer(MediaPlayer player) {
        player.setDisplay(sv_player.getHolder());
    }


    @Override
    public void showCountdown() {
        finish();
    }


    /**
     * Closes the loading dialog opened by hideProgress, copies the source work id, role index,
     * community id, event id and source cid onto the upload bean when both bean and dub source are
     * present, then opens the upload screen with it.
     */
    @Override
    public void showUploadResult(UploadOpusBean uploadOpusBean) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (uploadOpusBean != null && dubSource != null) {
            uploadOpusBean.setForm_vid(fromOpusId);
            uploadOpusBean.setCoop_role(roleIndex);
            uploadOpusBean.setCommunity_id(dubSource.getCommunity_id());
            uploadOpusBean.setEvent_id(hotActivityId);
            uploadOpusBean.setMcid(dubSource.getCid());
        }
        Intent intent = new Intent(AudioAdjustActivity.this, UpLoadWorksActivity.class);
        intent.putExtra("upload_works_bean", uploadOpusBean);
        L.error(logTag, "类型：" + uploadOpusBean.getWorksType());
        startActivity(intent);
    }


    @Override
    public void setPlayProgress(int positionMs) {
        pb_line.setProgress(positionMs);
    }

    /**
     * Opens a modal loading dialog; showUploadResult or showMixing closes it.
     */
    @Override
    public void hideProgress() {
        loadingDialog = new LoadingDialog(this, R.style.DubDialog);
        loadingDialog.show();
    }

    /*获取参数*/
    @Override
    public int getOriginalVolume() {
        return sb_person_volume.getCurProgress();
    }

    /**
     * Returns the voice-change slider's position (0 to 200), not the background slider's.
     */
    @Override
    public int getMusicVolume() {
        return sb_person_change.getCurProgress();
    }

    /**
     * Returns the background volume in the same 0 to 120 scale the slider listener sends.
     */
    @Override
    public int getAnsVolume() {
        return bgVolumeFromProgress(sb_bg_volume.getCurProgress());
    }

    /**
     * Integer scaling by 1.2: 80 gives 96, 100 gives 120, 55 gives 66, and 1 gives 1 because the
     * division truncates.
     */
    private int bgVolumeFromProgress(int progress) {
        return progress * 120 / 100;
    }

    @Override
    public void showMixing() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Without the dialog flag, publishing starts at once; otherwise the left button publishes and
     * the right button switches the presenter to wait mode and finishes with result code 1 plus
     * mid and dub_source.
     */
    @Override
    public void finishActivity() {
        if (!needShowDialog) {
            presenter.publishWorks();
        } else {
            tipDialog = new IosDialog(this);
            tipDialog.setMessages(getStringById(R.string.audio_adjust_string3), getStringById(R.string.audio_adjust_string4), getStringById(R.string.audio_adjust_string5));
            tipDialog.setButtonClickListener(new IosDialog.ButtonClickListener() {
                @Override
                public void onRightClick() {
                    //等待视频
                    presenter.switchToWaitMode();
                    tipDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("mid", mid);
                    intent.putExtra("dub_source", dubSource);
                    setResult(1, intent);
                    finish();
                }

                @Override
                public void onLeftClick() {
                    //录制后去发布
                    presenter.publishWorks();
                    tipDialog.dismiss();
                }
            });
            if (tipDialog != null) {
                tipDialog.show();
            }
        }
    }

    @Override
    public void setPresenter(DubContract.DubPresenter presenter) {

    }

    @OnClick({R.id.record_adjust_success,
            R.id.record_adjust_surface,
            R.id.record_adjust_start,
            R.id.record_adjust_back,
            R.id.record_adjust_jiangzao_iv,
            R.id.record_adjust_zhezhao_layout
    })
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.record_adjust_back:
                presenter.onStartDub();
                break;
            case R.id.record_adjust_success:
                presenter.mergeVideo();
                break;
            case R.id.record_adjust_surface:
                presenter.pause();
                break;
            case R.id.record_adjust_start:
                presenter.play();
                break;
            // The checkbox has already toggled when the click arrives, so its current checked
            // state is the value sent to the presenter.
            case R.id.record_adjust_jiangzao_iv:
                boolean selected = cb_jiangzao.isChecked();
                presenter.setAnswerPerson(selected);
                break;
            case R.id.record_adjust_zhezhao_layout:
                PreferenceUtils.putPreference(this, "adjust_zhezhao_close", true);
                rl_zezhao_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The surface lifecycle drives the player: loading starts when a surface exists and the
     * presenter releases it when the surface goes away.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        presenter.loadVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        presenter.release();
    }

    @Override
    public Context getContext() {
        // The application context is returned so the presenter cannot hold the activity through
        // it.
        return getApplicationContext();
    }

    /**
     * Maps each reset label to a numeric action code (voice volume 1, background 2, tone 3, offset
     * 4, voice change 5); any other id gives 0.
     */
    @Override
    public int getActionCode(int id) {
        switch (id) {
            case R.id.record_adjust_my_volume_tv:
                return 1;
            case R.id.record_adjust_bg_volume_tv:
                return 2;
            case R.id.record_adjust_my_change_tv:
                return 5;
            case R.id.record_adjust_eq_tv:
                return 3;
            case R.id.record_adjust_person_offset_tv:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 参数重置
     */
    @OnClick({R.id.record_adjust_my_volume_tv, R.id.record_adjust_bg_volume_tv, R.id.record_adjust_my_change_tv, R.id.record_adjust_eq_tv, R.id.record_adjust_person_offset_tv})
    public void onClickResetView(View view) {
        switch (view.getId()) {
            case R.id.record_adjust_my_volume_tv:
            case R.id.record_adjust_bg_volume_tv:
            case R.id.record_adjust_my_change_tv:
            case R.id.record_adjust_eq_tv:
            case R.id.record_adjust_person_offset_tv:
                presenter.handleAction(view.getId());
                break;
        }
    }

    @Override
    public void setOriginalVolume(int value) {
        L.error(logTag, "resetPersonVolume : " + value);
        sb_person_volume.setCurProgress(value);
    }

    /**
     * Despite the name, this repositions the voice-change slider.
     */
    @Override
    public void setMusicVolume(int value) {
        L.error(logTag, "resetPersonChange : " + value);
        sb_person_change.setCurProgress(value);
    }

    /**
     * Despite the name, this repositions the background-volume slider; the value is a slider
     * position, not the 0 to 120 volume.
     */
    @Override
    public void setVoiceVolume(int value) {
        L.error(logTag, "resetMusicVolume : " + value);
        sb_bg_volume.setCurProgress(value);
    }

    /**
     * Returns the offset slider to its midpoint 20, which is 0.0 s; onDestroy calls the presenter
     * method with this same name.
     */
    @Override
    public void cancelPendingMessages() {
        L.error(logTag, "resetPersonOffset : 20");
        sb_person_offset.setCurProgress(20);
    }

    /**
     * Returns the tone slider's thumb to its initial position via the widget.
     */
    @Override
    public void showEncoding() {
        sb_person_eq.resetThumb();
    }

    /**
     * 混音效果
     */
    @OnClick({R.id.audio_adjust_reverd_yuansheng, R.id.audio_adjust_reverd_qingdu, R.id.audio_adjust_reverd_liuxing, R.id.audio_adjust_reverd_youyang, R.id.audio_adjust_reverd_kongling})
    public void onClickRevert(View view) {
        switch (view.getId()) {
            case R.id.audio_adjust_reverd_yuansheng:
                presenter.setMixVolume(0);
                showRevertSelection(0);
                break;
            case R.id.audio_adjust_reverd_qingdu:
                presenter.setMixVolume(1);
                showRevertSelection(1);
                break;
            case R.id.audio_adjust_reverd_liuxing:
                presenter.setMixVolume(2);
                showRevertSelection(2);
                break;
            case R.id.audio_adjust_reverd_youyang:
                presenter.setMixVolume(4);
                showRevertSelection(4);
                break;
            case R.id.audio_adjust_reverd_kongling:
                presenter.setMixVolume(3);
                showRevertSelection(3);
                break;
        }

    }

    /**
     * Exactly one of the five icons shows its "on" image for types 0 to 4; any other type leaves
     * all five "off".
     */
    private void showRevertSelection(int type) {
        iv_yuansheng.setImageResource(type == 0 ? R.mipmap.yuansheng_on : R.mipmap.yuansheng_off);
        iv_qingdu.setImageResource(type == 1 ? R.mipmap.qingdu_on : R.mipmap.qingdu_off);
        iv_liuxing.setImageResource(type == 2 ? R.mipmap.liuxing_on : R.mipmap.liuxing_0ff);
        iv_youyang.setImageResource(type == 4 ? R.mipmap.youyang_on : R.mipmap.youyang_off);
        iv_kongling.setImageResource(type == 3 ? R.mipmap.kongling_on : R.mipmap.kongling_off);
    }

}
