/*
 * Runs the sound-adjustment screen for a graphic dubbing script. It reads a ScriptDubBean from the
 * launching intent and hands it to a ScriptDubPresenter, then forwards slider, button and radio
 * changes to that presenter with a role index: 0 for the own track, 1 for the other track, and 2
 * for the background-music volume slider. The presenter calls back through the ScriptDubView
 * methods to reveal optional tracks, update the playback bar and time text, and toggle the loading
 * dialog, and it reads slider values back through the get...Line methods. Three tab panels
 * (volume, voice, effect) are switched locally, and the flags the presenter sets decide whether
 * the other-track tabs can be selected. showScript opens the upload screen with request code 1,
 * and that result sends the script to the presenter again.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ScriptDubContract;
import com.garnetro.mizhi.presenter.ScriptDubPresenter;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.UpLoadGraphicActivity;
import com.garnetro.mizhi.view.dub.widget.CircleSeekBar;
import com.garnetro.mizhi.view.dub.widget.HorizontalSeekBar;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.mizhi.view.dub.widget.VerticalBar;
import com.garnetro.mizhi.view.dub.widget.VerticalSeekBar;
import com.garnetro.util.L;

import java.io.Serializable;
import java.util.List;

/**
 * 图文配音 音效调整
 */

public class GraphicAudioAdjustActivity extends BaseActivity implements View.OnClickListener, ScriptDubContract.ScriptDubView {

    @BindView(R.id.rl_change_model_volume)
    RelativeLayout rl_change_model_volume;
    @BindView(R.id.tv_change_model_volume)
    TextView tv_change_model_volume;
    @BindView(R.id.rl_change_voice)
    RelativeLayout rl_change_voice;
    @BindView(R.id.rl_change_model_voice)
    RelativeLayout rl_change_model_voice;
    @BindView(R.id.tv_change_model_voice)
    TextView tv_change_model_voice;
    @BindView(R.id.rl_change_effect)
    RelativeLayout rl_change_effect;
    @BindView(R.id.rl_change_model_effect)
    RelativeLayout rl_change_model_effect;
    @BindView(R.id.tv_change_model_effect)
    TextView tv_change_model_effect;
    @BindView(R.id.record_adjust_back)
    ImageView record_adjust_back;
    @BindView(R.id.record_adjust_start)
    ImageView record_adjust_start;
    /**
     * Playback bar whose max and progress are whole seconds, set by setPosition and setDuration.
     */
    @BindView(R.id.record_adjust_progress)
    SeekBar mSeekBar;
    @BindView(R.id.record_adjust_success)
    ImageView record_adjust_success;
    /**
     * Clicking it calls presenter.onStop, and showError loads into it through ImageLoader2.
     */
    @BindView(R.id.record_adjust_img)
    ImageView mImageView;
    @BindView(R.id.record_adjust_time)
    TextView record_adjust_time;
    @BindView(R.id.rl_change_volume)
    LinearLayout ll_change_volume;
    @BindView(R.id.tv_my_volume)
    TextView tv_my_volume;
    @BindView(R.id.tv_other_volume)
    TextView tv_other_volume;
    @BindView(R.id.tv_bgm_volume)
    TextView tv_bgm_volume;
    @BindView(R.id.iv_reset_volume)
    ImageView iv_reset_volume;
    @BindView(R.id.rl_bgm_volume)
    RelativeLayout rl_bgm_volume;
    @BindView(R.id.rl_other_volume)
    RelativeLayout rl_other_volume;
    @BindView(R.id.audio_adjust_loading_layer)
    RelativeLayout loading_layer;
    @BindView(R.id.tv_my_voice)
    TextView tv_my_voice;
    @BindView(R.id.tv_other_voice)
    TextView tv_other_voice;
    @BindView(R.id.tv_bgm_voice)
    TextView tv_bgm_voice;
    @BindView(R.id.iv_reset_voice)
    ImageView iv_reset_voice;
    @BindView(R.id.tv_my_effect)
    TextView tv_my_effect;
    @BindView(R.id.tv_other_effect)
    TextView tv_other_effect;
    @BindView(R.id.tv_bgm_effect)
    TextView tv_bgm_effect;
    /**
     * The two circle sliders share one spot: selectMyVoice shows the own one and hides the other,
     * selectOtherVoice does the reverse, and the voice reset button acts on whichever is visible.
     */
    @BindView(R.id.csb_change_my_voice)
    CircleSeekBar csb_change_my_voice;
    @BindView(R.id.csb_change_other_voice)
    CircleSeekBar csb_change_other_voice;
    @BindView(R.id.iv_reset_effect)
    ImageView iv_reset_effect;
    /**
     * The checked button decides whether selectMyEffect and selectOtherEffect show the effect or
     * the EQ panel, and onCheckedChanged swaps the visible one.
     */
    @BindView(R.id.rb_choice_effect)
    RadioButton rb_choice_effect;
    @BindView(R.id.rb_choice_eq)
    RadioButton rb_choice_eq;
    @BindView(R.id.rg_choice_effect_eq)
    RadioGroup rg_choice_effect_eq;
    @BindView(R.id.ll_change_my_effect)
    LinearLayout ll_change_my_effect;
    @BindView(R.id.ll_change_other_effect)
    LinearLayout ll_change_other_effect;
    @BindView(R.id.fl_change_effect)
    FrameLayout fl_change_effect;
    @BindView(R.id.ll_change_my_eq)
    LinearLayout ll_change_my_eq;
    @BindView(R.id.ll_change_other_eq)
    LinearLayout ll_change_other_eq;
    @BindView(R.id.fl_change_eq)
    FrameLayout fl_change_eq;
    @BindView(R.id.tv_change_effect_title1)
    TextView tv_change_effect_title1;
    @BindView(R.id.tv_change_effect_title2)
    TextView tv_change_effect_title2;
    @BindView(R.id.tv_change_effect_title3)
    TextView tv_change_effect_title3;
    @BindView(R.id.hsb_change_my_volume)
    HorizontalSeekBar hsb_change_my_volume;
    @BindView(R.id.hsb_change_other_volume)
    HorizontalSeekBar hsb_change_other_volume;
    @BindView(R.id.hsb_change_bgm_volume)
    HorizontalSeekBar hsb_change_bgm_volume;
    /**
     * Effect sliders per role; resetCurrent returns them to 0, and their listeners call
     * presenter.setOffset, setPair and setGain with the role index.
     */
    @BindView(R.id.effect_my_boom)
    VerticalSeekBar vsb_my_boom;
    @BindView(R.id.effect_my_space)
    VerticalSeekBar vsb_my_space;
    @BindView(R.id.effect_my_dry)
    VerticalSeekBar vsb_my_dry;
    @BindView(R.id.effect_other_boom)
    VerticalSeekBar vsb_other_boom;
    @BindView(R.id.effect_other_space)
    VerticalSeekBar vsb_other_space;
    @BindView(R.id.effect_other_dry)
    VerticalSeekBar vsb_other_dry;
    /**
     * EQ bars per role; resetCurrent returns them to 50, and the low, middle and high listeners
     * call presenter.setPan, setSpeed and setPitch.
     */
    @BindView(R.id.vb_my_eq_high)
    VerticalBar vb_my_eq_high;
    @BindView(R.id.vb_my_eq_low)
    VerticalBar vb_my_eq_low;
    @BindView(R.id.vb_my_eq_middle)
    VerticalBar vb_my_eq_middle;
    @BindView(R.id.vb_other_eq_high)
    VerticalBar vb_other_eq_high;
    @BindView(R.id.vb_other_eq_low)
    VerticalBar vb_other_eq_low;
    @BindView(R.id.vb_other_eq_middle)
    VerticalBar vb_other_eq_middle;
    /**
     * Indicator views that setModelPanels toggles together with their panels.
     */
    @BindView(R.id.view_change_model_volume)
    View view_change_model_volume;
    @BindView(R.id.view_change_model_voice)
    View view_change_model_voice;
    @BindView(R.id.view_change_model_effect)
    View view_change_model_effect;

    /**
     * Created in onCreate before initData, which already calls setScript on it.
     */
    private ScriptDubContract.ScriptDubPresenter presenter;
    /**
     * The bean from the "dub_source" extra, possibly null; kept so onActivityResult can give the
     * presenter the same bean again.
     */
    private ScriptDubBean selectionStartIndex;
    /**
     * Holds the last value passed to setPlaying.
     */
    private boolean hasBgm = false;
    /**
     * Holds the last value passed to setRecording.
     */
    private boolean hasOtherVolume = false;
    /**
     * Set by setMuted; while false, the select methods draw the other-track tabs with the
     * tiaoyin_bukexuan background, and selectOtherVoice and selectOtherEffect do nothing.
     */
    private boolean hasOtherVoiceEffect = false;

    /**
     * keepScreenOn runs before super.onCreate and setFullScreen after it. The later steps depend
     * on each other: bind fills the view fields, createPresenter must precede initData, and
     * listeners are attached only after initVolumes, so its setProgress(100) calls reach no
     * listener yet.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        keepScreenOn();
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_graphic_audio_adjust);
        ButterKnife.bind(this);
        createPresenter();
        initData();
        initVolumes();
        initListeners();
    }

    private void createPresenter() {
        presenter = new ScriptDubPresenter(this, this);
    }

    /**
     * Logs the two role file URLs only when a bean is present; setScript is called even when the
     * extra is missing, and then it receives null.
     */
    private void initData() {
        selectionStartIndex = (ScriptDubBean) getIntent().getSerializableExtra("dub_source");
        if (selectionStartIndex != null) {
            String baseUrlA = selectionStartIndex.getFile_roleA();
            String baseUrlB = selectionStartIndex.getFile_roleB();
            L.error("audio", "-----baseUrlA--------" + baseUrlA);
            L.error("audio", "-----baseUrlB--------" + baseUrlB);
        }
        presenter.setScript(selectionStartIndex);
    }

    /**
     * Calls presenter.onPause and then sets all three volume sliders to 100. This is the same
     * state the volume reset button restores, though that button does the two steps in the
     * opposite order.
     */
    private void initVolumes() {
        presenter.onPause();
        hsb_change_my_volume.setProgress(100);
        hsb_change_other_volume.setProgress(100);
        hsb_change_bgm_volume.setProgress(100);
    }

    private void initListeners() {
        record_adjust_back.setOnClickListener(this);
        record_adjust_start.setOnClickListener(this);
        record_adjust_success.setOnClickListener(this);
        mImageView.setOnClickListener(this);

        rl_change_model_volume.setOnClickListener(this);
        rl_change_model_voice.setOnClickListener(this);
        rl_change_model_effect.setOnClickListener(this);

        tv_my_volume.setOnClickListener(this);
        tv_other_volume.setOnClickListener(this);
        tv_bgm_volume.setOnClickListener(this);
        iv_reset_volume.setOnClickListener(this);

        tv_my_voice.setOnClickListener(this);
        tv_other_voice.setOnClickListener(this);
        tv_bgm_voice.setOnClickListener(this);
        iv_reset_voice.setOnClickListener(this);

        tv_my_effect.setOnClickListener(this);
        tv_other_effect.setOnClickListener(this);
        tv_bgm_effect.setOnClickListener(this);
        iv_reset_effect.setOnClickListener(this);

        // Only the end of a drag reaches the presenter. Because onProgressChanged is empty, a
        // setProgress from setDuration or onActivityResult never echoes back as setVolume.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setVolume(seekBar.getProgress());
            }
        });

        // Role index 0 goes with the own-volume slider, 1 with the other-volume slider and 2 with
        // the background-music slider. The circle, vertical seek and vertical bar listeners below
        // use 0 and 1 the same way.
        hsb_change_my_volume.setOnProgressChangedListener(new HorizontalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setRange(0, progress);
            }
        });

        hsb_change_other_volume.setOnProgressChangedListener(new HorizontalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setRange(1, progress);
            }
        });

        hsb_change_bgm_volume.setOnProgressChangedListener(new HorizontalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setRange(2, progress);
            }
        });

        csb_change_my_voice.setOnProgressChangedListener(new CircleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setSpan(0, progress);
            }
        });

        csb_change_other_voice.setOnProgressChangedListener(new CircleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setSpan(1, progress);
            }
        });

        vsb_my_boom.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setOffset(0, progress);
            }
        });
        vsb_my_space.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPair(0, progress);
            }
        });
        vsb_my_dry.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setGain(0, progress);
            }
        });
        vsb_other_boom.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setOffset(1, progress);
            }
        });
        vsb_other_space.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPair(1, progress);
            }
        });
        vsb_other_dry.setOnProgressChangedListener(new VerticalSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setGain(1, progress);
            }
        });
        vb_my_eq_low.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPan(0, progress);
            }
        });
        vb_my_eq_middle.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setSpeed(0, progress);
            }
        });
        vb_my_eq_high.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPitch(0, progress);
            }
        });
        vb_other_eq_low.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPan(1, progress);
            }
        });
        vb_other_eq_middle.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setSpeed(1, progress);
            }
        });
        vb_other_eq_high.setOnProgressChangedListener(new VerticalBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                presenter.setPitch(1, progress);
            }
        });

        // Swaps the effect and EQ views for the role whose panel is visible, checking the own role
        // first. Then it switches the frames, the radio text colours and the three column titles.
        // If no role panel of the old kind is visible, only the frames, colours and titles change.
        rg_choice_effect_eq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_choice_effect:
                        if (ll_change_my_eq.getVisibility() == View.VISIBLE) {
                            ll_change_my_eq.setVisibility(View.GONE);
                            ll_change_my_effect.setVisibility(View.VISIBLE);
                        } else if (ll_change_other_eq.getVisibility() == View.VISIBLE) {
                            ll_change_other_eq.setVisibility(View.GONE);
                            ll_change_other_effect.setVisibility(View.VISIBLE);
                        }
                        fl_change_effect.setVisibility(View.VISIBLE);
                        fl_change_eq.setVisibility(View.GONE);
                        rb_choice_eq.setTextColor(getResources().getColor(R.color.gray5c5f68));
                        rb_choice_effect.setTextColor(getResources().getColor(R.color.white));
                        // Titles for the three effect sliders; the EQ branch puts the three band
                        // titles in the same slots.
                        tv_change_effect_title1.setText("混响");
                        tv_change_effect_title2.setText("空间");
                        tv_change_effect_title3.setText("回声");
                        break;
                    case R.id.rb_choice_eq:
                        // Mirror of the effect branch: the visible effect panel is replaced by the
                        // same role's EQ panel.
                        if (ll_change_my_effect.getVisibility() == View.VISIBLE) {
                            ll_change_my_effect.setVisibility(View.GONE);
                            ll_change_my_eq.setVisibility(View.VISIBLE);
                        } else if (ll_change_other_effect.getVisibility() == View.VISIBLE) {
                            ll_change_other_effect.setVisibility(View.GONE);
                            ll_change_other_eq.setVisibility(View.VISIBLE);
                        }
                        fl_change_effect.setVisibility(View.GONE);
                        fl_change_eq.setVisibility(View.VISIBLE);
                        rb_choice_eq.setTextColor(getResources().getColor(R.color.white));
                        rb_choice_effect.setTextColor(getResources().getColor(R.color.gray5c5f68));
                        tv_change_effect_title1.setText("低频");
                        tv_change_effect_title2.setText("中频");
                        tv_change_effect_title3.setText("高频");
                        break;
                }
            }
        });
    }

    /**
     * Dispatches registered clicks by view id; tab buttons only restyle local views, while
     * playback and reset buttons also call the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_adjust_back:
                finish();
                break;
            // Playback buttons map straight to presenter calls: success to onResume, start to
            // onStart and the image to onStop.
            case R.id.record_adjust_success:
                presenter.onResume();
                break;
            case R.id.record_adjust_start:
                presenter.onStart();
                break;
            case R.id.record_adjust_img:
                presenter.onStop();
                break;
            case R.id.tv_my_effect:
                selectMyEffect();
                break;
            case R.id.tv_other_effect:
                selectOtherEffect();
                break;
            case R.id.iv_reset_effect:
                resetCurrent();
                break;
            case R.id.rl_change_model_volume:
                showVolumeModel();
                break;
            case R.id.rl_change_model_voice:
                showVoiceModel();
                break;
            case R.id.rl_change_model_effect:
                showEffectModel();
                break;
            case R.id.tv_my_voice:
                selectMyVoice();
                break;
            case R.id.tv_other_voice:
                selectOtherVoice();
                break;
            // Resets only the visible circle slider to 100, then calls presenter.selectLine with
            // its role; if neither slider is visible, nothing happens.
            case R.id.iv_reset_voice:
                if (csb_change_my_voice.getVisibility() == View.VISIBLE) {
                    csb_change_my_voice.setProgress(100);
                    presenter.selectLine(0);
                } else if (csb_change_other_voice.getVisibility() == View.VISIBLE) {
                    csb_change_other_voice.setProgress(100);
                    presenter.selectLine(1);
                }
                break;
            case R.id.tv_my_volume:
                selectMyVolume();
                break;
            case R.id.tv_other_volume:
                selectOtherVolume();
                break;
            case R.id.tv_bgm_volume:
                selectBgmVolume();
                break;
            // Unlike the voice reset, this resets all three volume sliders at once and then calls
            // presenter.onPause.
            case R.id.iv_reset_volume:
                hsb_change_my_volume.setProgress(100);
                hsb_change_other_volume.setProgress(100);
                hsb_change_bgm_volume.setProgress(100);
                presenter.onPause();
                break;
        }
    }

    /**
     * Each show...Model method gives the chosen tab its panel, the blue text and its *1 icon. The
     * other two tabs get GONE, white text and their *2 icons.
     */
    private void showVolumeModel() {
        setModelPanels(View.VISIBLE, View.GONE, View.GONE);
        updateModelTabs(R.color.blue49e5e4, R.color.white, R.color.white,
                R.mipmap.icon_button_a1, R.mipmap.icon_button_b2, R.mipmap.icon_button_c2);
    }

    private void showVoiceModel() {
        setModelPanels(View.GONE, View.VISIBLE, View.GONE);
        updateModelTabs(R.color.white, R.color.blue49e5e4, R.color.white,
                R.mipmap.icon_button_a2, R.mipmap.icon_button_b1, R.mipmap.icon_button_c2);
    }

    private void showEffectModel() {
        setModelPanels(View.GONE, View.GONE, View.VISIBLE);
        updateModelTabs(R.color.white, R.color.white, R.color.blue49e5e4,
                R.mipmap.icon_button_a2, R.mipmap.icon_button_b2, R.mipmap.icon_button_c1);
    }

    /**
     * setCompoundDrawables draws a drawable only within bounds already set on it, so each icon
     * first gets bounds of its minimum size; without setBounds the icons would not show. Only the
     * left slot is filled, and the x8 dimension sets the gap to the text.
     */
    private void updateModelTabs(int volumeColor, int voiceColor, int effectColor,
                                 int volumeIcon, int voiceIcon, int effectIcon) {
        tv_change_model_volume.setTextColor(getResources().getColor(volumeColor));
        tv_change_model_voice.setTextColor(getResources().getColor(voiceColor));
        tv_change_model_effect.setTextColor(getResources().getColor(effectColor));

        Drawable drawableVolume = getResources().getDrawable(volumeIcon);
        drawableVolume.setBounds(0, 0, drawableVolume.getMinimumWidth(), drawableVolume.getMinimumHeight());
        tv_change_model_volume.setCompoundDrawables(drawableVolume, null, null, null);
        tv_change_model_volume.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x8));

        Drawable drawableVoice = getResources().getDrawable(voiceIcon);
        drawableVoice.setBounds(0, 0, drawableVoice.getMinimumWidth(), drawableVoice.getMinimumHeight());
        tv_change_model_voice.setCompoundDrawables(drawableVoice, null, null, null);
        tv_change_model_voice.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x8));

        Drawable drawableEffect = getResources().getDrawable(effectIcon);
        drawableEffect.setBounds(0, 0, drawableEffect.getMinimumWidth(), drawableEffect.getMinimumHeight());
        tv_change_model_effect.setCompoundDrawables(drawableEffect, null, null, null);
        tv_change_model_effect.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.x8));
    }

    /**
     * Each visibility value is applied to both a panel and its indicator view, so the two always
     * change together.
     */
    private void setModelPanels(int volumeVisibility, int voiceVisibility, int effectVisibility) {
        ll_change_volume.setVisibility(volumeVisibility);
        rl_change_voice.setVisibility(voiceVisibility);
        rl_change_effect.setVisibility(effectVisibility);
        view_change_model_volume.setVisibility(volumeVisibility);
        view_change_model_voice.setVisibility(voiceVisibility);
        view_change_model_effect.setVisibility(effectVisibility);
    }

    /**
     * Selecting the own volume tab does not change which slider is visible; only backgrounds and
     * colours change. With hasOtherVoiceEffect true, the other two tabs get the
     * tiaoyin_weixuanzhong background and white text; otherwise they get tiaoyin_bukexuan and gray
     * text.
     */
    private void selectMyVolume() {
        if (hasOtherVoiceEffect) {
            setTabBackgrounds(tv_my_volume, R.mipmap.tiaoyin_kexuan, tv_other_volume, R.mipmap.tiaoyin_weixuanzhong, tv_bgm_volume, R.mipmap.tiaoyin_weixuanzhong);
            setTabTextColors(tv_my_volume, R.color.blue49e5e4, tv_other_volume, R.color.white, tv_bgm_volume, R.color.white);
        } else {
            setTabBackgrounds(tv_my_volume, R.mipmap.tiaoyin_kexuan, tv_other_volume, R.mipmap.tiaoyin_bukexuan, tv_bgm_volume, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_volume, R.color.blue49e5e4, tv_other_volume, R.color.gray5c5f68, tv_bgm_volume, R.color.gray5c5f68);
        }
    }

    /**
     * Unlike selectMyVolume, this method and selectBgmVolume are not gated by any flag.
     */
    private void selectOtherVolume() {
        setTabBackgrounds(tv_my_volume, R.mipmap.tiaoyin_weixuanzhong, tv_other_volume, R.mipmap.tiaoyin_kexuan, tv_bgm_volume, R.mipmap.tiaoyin_weixuanzhong);
        setTabTextColors(tv_my_volume, R.color.white, tv_other_volume, R.color.blue49e5e4, tv_bgm_volume, R.color.white);
    }

    private void selectBgmVolume() {
        setTabBackgrounds(tv_my_volume, R.mipmap.tiaoyin_weixuanzhong, tv_other_volume, R.mipmap.tiaoyin_weixuanzhong, tv_bgm_volume, R.mipmap.tiaoyin_kexuan);
        setTabTextColors(tv_my_volume, R.color.white, tv_other_volume, R.color.white, tv_bgm_volume, R.color.blue49e5e4);
    }

    /**
     * Besides styling the tabs, shows the own circle slider and hides the other one. The
     * background-music tab keeps the tiaoyin_bukexuan style in both branches.
     */
    private void selectMyVoice() {
        if (hasOtherVoiceEffect) {
            setTabBackgrounds(tv_my_voice, R.mipmap.tiaoyin_kexuan, tv_other_voice, R.mipmap.tiaoyin_weixuanzhong, tv_bgm_voice, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_voice, R.color.blue49e5e4, tv_other_voice, R.color.white, tv_bgm_voice, R.color.gray5c5f68);
        } else {
            setTabBackgrounds(tv_my_voice, R.mipmap.tiaoyin_kexuan, tv_other_voice, R.mipmap.tiaoyin_bukexuan, tv_bgm_voice, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_voice, R.color.blue49e5e4, tv_other_voice, R.color.gray5c5f68, tv_bgm_voice, R.color.gray5c5f68);
        }
        csb_change_my_voice.setVisibility(View.VISIBLE);
        csb_change_other_voice.setVisibility(View.GONE);
    }

    /**
     * Does nothing while hasOtherVoiceEffect is false, so the other circle slider stays hidden.
     */
    private void selectOtherVoice() {
        if (hasOtherVoiceEffect) {
            setTabBackgrounds(tv_my_voice, R.mipmap.tiaoyin_weixuanzhong, tv_other_voice, R.mipmap.tiaoyin_kexuan, tv_bgm_voice, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_voice, R.color.white, tv_other_voice, R.color.blue49e5e4, tv_bgm_voice, R.color.gray5c5f68);
            csb_change_my_voice.setVisibility(View.GONE);
            csb_change_other_voice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both other-role panels, then shows the own effect or own EQ panel depending on which
     * radio button is checked. This carries the effect/EQ choice over when switching roles.
     */
    private void selectMyEffect() {
        if (hasOtherVoiceEffect) {
            setTabBackgrounds(tv_my_effect, R.mipmap.tiaoyin_kexuan, tv_other_effect, R.mipmap.tiaoyin_weixuanzhong, tv_bgm_effect, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_effect, R.color.blue49e5e4, tv_other_effect, R.color.white, tv_bgm_effect, R.color.gray5c5f68);
        } else {
            setTabBackgrounds(tv_my_effect, R.mipmap.tiaoyin_kexuan, tv_other_effect, R.mipmap.tiaoyin_bukexuan, tv_bgm_effect, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_effect, R.color.blue49e5e4, tv_other_effect, R.color.gray5c5f68, tv_bgm_effect, R.color.gray5c5f68);
        }
        ll_change_other_effect.setVisibility(View.GONE);
        ll_change_other_eq.setVisibility(View.GONE);
        if (rb_choice_effect.isChecked()) {
            ll_change_my_effect.setVisibility(View.VISIBLE);
            ll_change_my_eq.setVisibility(View.GONE);
        } else {
            ll_change_my_effect.setVisibility(View.GONE);
            ll_change_my_eq.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gated like selectOtherVoice: with hasOtherVoiceEffect false, neither the tabs nor the panels
     * change.
     */
    private void selectOtherEffect() {
        if (hasOtherVoiceEffect) {
            setTabBackgrounds(tv_my_effect, R.mipmap.tiaoyin_weixuanzhong, tv_other_effect, R.mipmap.tiaoyin_kexuan, tv_bgm_effect, R.mipmap.tiaoyin_bukexuan);
            setTabTextColors(tv_my_effect, R.color.white, tv_other_effect, R.color.blue49e5e4, tv_bgm_effect, R.color.gray5c5f68);
            ll_change_my_effect.setVisibility(View.GONE);
            ll_change_my_eq.setVisibility(View.GONE);
            if (rb_choice_effect.isChecked()) {
                ll_change_other_effect.setVisibility(View.VISIBLE);
                ll_change_other_eq.setVisibility(View.GONE);
            } else {
                ll_change_other_effect.setVisibility(View.GONE);
                ll_change_other_eq.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by the select methods; each view gets the background resource passed beside it.
     */
    private void setTabBackgrounds(View first, int firstRes, View second, int secondRes, View third, int thirdRes) {
        first.setBackgroundResource(firstRes);
        second.setBackgroundResource(secondRes);
        third.setBackgroundResource(thirdRes);
    }

    /**
     * Takes colour resource ids, not colour values, and resolves each through
     * getResources().getColor.
     */
    private void setTabTextColors(TextView first, int firstColor, TextView second, int secondColor, TextView third, int thirdColor) {
        first.setTextColor(getResources().getColor(firstColor));
        second.setTextColor(getResources().getColor(secondColor));
        third.setTextColor(getResources().getColor(thirdColor));
    }

    /**
     * Resets only the first visible panel, checked in the order own EQ, other EQ, own effect,
     * other effect. EQ bars go back to 50 and are followed by presenter.setStart(role); effect
     * sliders go back to 0 and are followed by presenter.setEnd(role). With no panel visible, the
     * button does nothing.
     */
    private void resetCurrent() {
        if (ll_change_my_eq.getVisibility() == View.VISIBLE) {
            vb_my_eq_low.setProgress(50);
            vb_my_eq_middle.setProgress(50);
            vb_my_eq_high.setProgress(50);
            presenter.setStart(0);
        } else if (ll_change_other_eq.getVisibility() == View.VISIBLE) {
            vb_other_eq_low.setProgress(50);
            vb_other_eq_middle.setProgress(50);
            vb_other_eq_high.setProgress(50);
            presenter.setStart(1);
        } else if (ll_change_my_effect.getVisibility() == View.VISIBLE) {
            vsb_my_boom.setProgress(0);
            vsb_my_space.setProgress(0);
            vsb_my_dry.setProgress(0);
            presenter.setEnd(0);
        } else if (ll_change_other_effect.getVisibility() == View.VISIBLE) {
            vsb_other_boom.setProgress(0);
            vsb_other_space.setProgress(0);
            vsb_other_dry.setProgress(0);
            presenter.setEnd(1);
        }
    }

    /**
     * Stores the flag in hasBgm and reveals the background-music volume row and tabs when it is
     * true; a false value hides nothing already shown.
     */
    @Override
    public void setPlaying(boolean playing) {
        hasBgm = playing;
        if (playing) {
            rl_bgm_volume.setVisibility(View.VISIBLE);
            tv_bgm_voice.setVisibility(View.VISIBLE);
            tv_bgm_effect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for the other track: true reveals its volume row, voice tab and effect tab, and
     * false leaves them as they are.
     */
    @Override
    public void setRecording(boolean recording) {
        hasOtherVolume = recording;
        if (recording) {
            rl_other_volume.setVisibility(View.VISIBLE);
            tv_other_voice.setVisibility(View.VISIBLE);
            tv_other_effect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag that gates the other-track tabs; when it is true, the other track's voice
     * and effect tabs are restyled at once with the tiaoyin_weixuanzhong background and white
     * text.
     */
    @Override
    public void setMuted(boolean muted) {
        hasOtherVoiceEffect = muted;
        if (hasOtherVoiceEffect) {
            tv_other_voice.setBackgroundResource(R.mipmap.tiaoyin_weixuanzhong);
            tv_other_voice.setTextColor(getResources().getColor(R.color.white));
            tv_other_effect.setBackgroundResource(R.mipmap.tiaoyin_weixuanzhong);
            tv_other_effect.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Takes milliseconds and sets the bar max in whole seconds, dropping the remainder. For
     * example, 65500 gives max 65 and the text 00:00/ followed by TimeUtils.format(65500).
     */
    @Override
    public void setPosition(long position) {
        mSeekBar.setMax((int) (position / 1000));
        String timeString = "00:00/" + TimeUtils.format(position);
        record_adjust_time.setText(timeString);
    }

    /**
     * The total on the right is rebuilt from the max, so it counts whole seconds only: after
     * setPosition(65500) it formats 65000. Progress is the duration in seconds clamped to the max,
     * so 70200 gives 70, which is lowered to 65.
     */
    @Override
    public void setDuration(long duration) {
        String timeString = TimeUtils.format(duration) + "/" + TimeUtils.format(mSeekBar.getMax() * 1000);
        record_adjust_time.setText(timeString);
        int progress = (int) (duration / 1000);
        if (progress > mSeekBar.getMax()) {
            progress = mSeekBar.getMax();
        }
        mSeekBar.setProgress(progress);
    }

    /**
     * Passes the message string to ImageLoader2.load for mImageView; this method sets no text.
     */
    @Override
    public void showError(String message) {
        ImageLoader2.load(mImageView, message);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Delegates to BaseActivity unchanged.
     */
    @Override
    public void onToast(String message) {
        super.onToast(message);
    }

    /**
     * The int goes straight to setVisibility, so callers must pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    @Override
    public void setIndex(int index) {
        record_adjust_start.setVisibility(index);
    }

    /**
     * The dialog created here is dismissed and cleared by hideLoading.
     */
    @Override
    public void showLoading() {
        loadingDialog = new LoadingDialog(this, R.style.DubDialog);
        loadingDialog.setMessage("视频合成中...");
        loadingDialog.show();
    }

    /**
     * The null check turns repeated calls into no-ops; both showScript and onDestroy call it.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * These five getters return raw slider progress for the presenter: this one the own volume
     * slider, getEndLine the own voice circle, getCurrentLine the music volume, getLineCount the
     * other volume and getLineIndex the other voice circle.
     */
    @Override
    public int getStartLine() {
        return hsb_change_my_volume.getProgress();
    }

    @Override
    public int getEndLine() {
        return csb_change_my_voice.getProgress();
    }

    @Override
    public int getCurrentLine() {
        return hsb_change_bgm_volume.getProgress();
    }

    @Override
    public int getLineCount() {
        return hsb_change_other_volume.getProgress();
    }

    @Override
    public int getLineIndex() {
        return csb_change_other_voice.getProgress();
    }

    /**
     * Closes the loading dialog, then opens the upload screen with request code 1. The lists are
     * cast to Serializable, so a List type that does not implement it would throw
     * ClassCastException; a null list is left out of the intent.
     */
    @Override
    public void showScript(ScriptDubBean info, List<String> urlsA, List<String> urlsB) {
        hideLoading();
        Intent intent = new Intent(this, UpLoadGraphicActivity.class);
        intent.putExtra("upload_graphic_bean", info);
        if (urlsA != null) intent.putExtra("upload_graphic_names_a", (Serializable) urlsA);
        if (urlsB != null) intent.putExtra("upload_graphic_names_b", (Serializable) urlsB);
        startActivityForResult(intent, 1);
    }

    /**
     * Null whenever no dialog is showing; showLoading sets it and hideLoading clears it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Dismisses any open dialog before the window goes away, then calls presenter.onRecord.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        presenter.onRecord();
    }

    /**
     * Handles request code 1 from showScript whatever the result code: it rewinds the bar, gives
     * the presenter the same bean again and calls onFinish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            mSeekBar.setProgress(0);
            presenter.setScript(selectionStartIndex);
            presenter.onFinish();
        }

    }
}
