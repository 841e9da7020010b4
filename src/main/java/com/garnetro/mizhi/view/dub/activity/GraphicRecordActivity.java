/*
 * Runs a per-line voice recording screen for an illustrated script. onCreate reads the intent
 * extras and hands them to a GraphicDubPresenter through saveScript. The presenter then calls back
 * through the ScriptContract.ScriptView methods to fill the dialogue list, role images, progress
 * bar, buttons, role picker and loading layers. User input flows the other way: button clicks,
 * press and release on the record button, and role picks each become one presenter call. The
 * isRecording flag, written only by setButtons, gates record presses and picks the progress
 * colour, while onPause and onDestroy pass lifecycle events to the presenter.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.dub.contract.ScriptContract;
import com.garnetro.mizhi.dub.contract.presenter.GraphicDubPresenter;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.widget.CustomProgressBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.dub.adapter.GraphicAdapter;
import com.garnetro.mizhi.view.dub.widget.DubSpinnerAdapter;
import com.garnetro.mizhi.view.dub.widget.GraphicPopupWindow;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class GraphicRecordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ScriptContract.ScriptView, DubSpinnerAdapter.OnSpinnerItemClickListener {

    @BindView(R.id.graphic_close)
    ImageView iv_close;

    @BindView(R.id.graphic_image)
    ImageView iv_graphic;

    @BindView(R.id.graphic_text)
    RecyclerView rv_text;

    @BindView(R.id.graphic_previous)
    TextView tv_previous;

    @BindView(R.id.graphic_record)
    TextView tv_record;

    @BindView(R.id.graphic_next)
    TextView tv_next;

    @BindView(R.id.graphic_show_time)
    CustomProgressBar cp_show_time;

    @BindView(R.id.graphic_show_num)
    TextView tv_show_num;

    @BindView(R.id.graphic_show_protrait)
    RoundImageView riv_protrait;

    @BindView(R.id.graphic_success)
    ImageView iv_success;

    @BindView(R.id.graphic_select_bg)
    RelativeLayout vg_select_layer;

    @BindView(R.id.graphic_spinner)
    TextView tv_spinner;

    @BindView(R.id.graphic_loading_close)
    ImageView iv_load_close;

    @BindView(R.id.graphic_loading)
    TextView tv_load_progress;

    @BindView(R.id.graphic_loading_layer)
    RelativeLayout vg_loading_layer;

    /**
     * Values from the launching intent; these six values are passed to saveScript both in initData
     * and again when the permission screen returns.
     */
    private String fromId;

    private String fromMix;

    private String mid;

    /**
     * Set to "3" when from_mix is "1" and to "1" otherwise, which includes an absent extra.
     */
    private String dubType;

    private final static String TAG = GraphicRecordActivity.class.getName();

    private final int recordMode = 0;

    private long recordTime = 0;

    GraphicAdapter graphicAdapter;

    /**
     * Index of the highlighted dialogue row; it stays -1 until the presenter calls setCurrentLine,
     * and showError redraws this row.
     */
    private int currentPosition = -1;

    LinearLayoutManager layoutManager;

    private ScriptContract.ScriptPresenter presenter;

    /**
     * Role image URLs appended by showRoles; setRole indexes into this list and falls back to a
     * default image when the index is past its end.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Replaced by a new popup on each showRoleChoice(true); dispatchTouchEvent checks it to block
     * touches on the activity while it is showing.
     */
    private GraphicPopupWindow spinnerPopup;

    /**
     * Non-null only between showLoadingDialog and bindScript, which dismisses and clears it.
     */
    private LoadingDialog loadingDialog;

    private String roleIndexId;

    private String waitRoleName;
    /**
     * ButterKnife.bind has to run before initData and initListeners, because both use the bound
     * view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        setFullScreen();
        super.onCreate(bundle);
        keepScreenOn();
        setContentView(R.layout.activity_graphic);
        ButterKnife.bind(this);
        if(ActivityUtils.shouldFinish()) {
            finish();
        }
        initData();
        initListeners();
    }

    private void initListeners() {
        iv_close.setOnClickListener(this);
        tv_previous.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_success.setOnClickListener(this);
        iv_load_close.setOnClickListener(this);
        // The record button gets a touch listener rather than a click listener, so that pressing
        // and releasing can each trigger their own presenter call.
        tv_record.setOnTouchListener(this);
    }

    /**
     * Called on a record press so the previous and next buttons ignore clicks while the press
     * lasts; showLineWithTime makes them clickable again.
     */
    private void disableNavigation() {
        tv_next.setClickable(false);
        tv_previous.setClickable(false);
    }

    private void enableNavigation() {
        tv_next.setClickable(true);
        tv_previous.setClickable(true);
    }

    private void initData() {

        mid = getIntent().getStringExtra("mid");
        fromMix = getIntent().getStringExtra("from_mix");
        fromId = getIntent().getStringExtra("fromId");
        roleIndexId = getIntent().getStringExtra("roleIndexId");
        waitRoleName = getIntent().getStringExtra("wait_role_name");
        if ("1".equals(fromMix)) {
            dubType = "3";
        } else {
            dubType = "1";
        }

        // The presenter is created at most once per activity instance and then asked to load the
        // script with the intent values.
        if (presenter == null) {
            presenter = new GraphicDubPresenter(this);
        }
        L.error(TAG, "-----id = " + mid + "  fromvid = " + fromId + "  roleindex = " + roleIndexId);
        presenter.saveScript(mid, dubType, fromId, roleIndexId, fromMix, waitRoleName);
        layoutManager = new LinearLayoutManager(this);
        rv_text.setLayoutManager(layoutManager);
        // The adapter is built here but only attached to the list in showDialogs, once dialogue
        // data arrives. Change animations are switched off on the next line, so notifyItemChanged
        // from setSelectedPosition or showError redraws rows without the default cross-fade.
        graphicAdapter = new GraphicAdapter();
        ((DefaultItemAnimator) rv_text.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * Each button maps to one presenter call: close to pauseScript, previous to stopRecording,
     * next to startRecording, the success icon to finishRecording and the loading-layer close to
     * nextLine.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.graphic_close:
                presenter.pauseScript();
                break;
            case R.id.graphic_previous:
                presenter.stopRecording();
                break;
            case R.id.graphic_next:
                presenter.startRecording();
                break;
            case R.id.graphic_success:
                presenter.finishRecording();
                break;
            case R.id.graphic_loading_close:
                presenter.nextLine();
                break;
            default:
                break;
        }

    }

    /**
     * Acts only while isRecording is true. Pressing disables navigation, resets the progress bar
     * to colour 3 with zero progress and zero max time, swaps in the pressed icon and calls
     * discardScript. Releasing restores the idle icon and calls cancelScript. Returning true for
     * every event consumes it, so the view's own click handling does not run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.graphic_record && isRecording) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                disableNavigation();
                cp_show_time.resetProgress();
                cp_show_time.setColor(3);
                cp_show_time.updateProgress(0, false);
                cp_show_time.setMaxTime(0);
                Drawable drawable = getResources().getDrawable(R.mipmap.peiyin_luyin3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_record.setCompoundDrawables(null, drawable, null, null);
                presenter.discardScript();
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable drawable = getResources().getDrawable(R.mipmap.peiyin_luyin1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_record.setCompoundDrawables(null, drawable, null, null);
                presenter.cancelScript();
            }
        }
        return true;
    }

    @Override
    public void setPresenter(ScriptContract.ScriptPresenter scriptPresenter) {

    }

    @Override
    public void showText(String text) {
        onToast(text);
    }

    /**
     * When shown, builds a new popup over a DubSpinnerAdapter for the given names. After 200 ms it
     * dims the window to alpha 0.6 and drops the popup under tv_spinner, and the dismiss listener
     * puts alpha back to 1.0. Hiding only makes the selection layer invisible. The API 17
     * requirement matches the FragmentManager.isDestroyed calls.
     */
    @RequiresApi(api = 17)
    @Override
    public void showRoleChoice(boolean show, List<String> roleNames) {
        if (show) {
            vg_select_layer.setVisibility(View.VISIBLE);
            tv_spinner.setVisibility(View.VISIBLE);
            DubSpinnerAdapter spinnerAdapter = new DubSpinnerAdapter(this, roleNames);
            spinnerPopup = new GraphicPopupWindow(this);
            spinnerPopup.setAdapter(spinnerAdapter);
            spinnerPopup.setOnItemClickListener(this);
            spinnerPopup.setOutsideTouchable(false);
            spinnerPopup.setFocusable(false);
            spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // The state is checked when the post is queued, and the runnable checks it again
            // 200 ms later.
            if (!isFinishing() && !getFragmentManager().isDestroyed()) {
                tv_spinner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || getFragmentManager().isDestroyed()) {
                            return;
                        }
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.6f;
                        getWindow().setAttributes(lp);
                        spinnerPopup.showAsDropDown(tv_spinner);
                    }
                }, 200);
            }
        } else {
            vg_select_layer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setRecording(boolean show) {
        if (show) {
            vg_loading_layer.setVisibility(View.VISIBLE);
        } else {
            vg_loading_layer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSubtitle(String text) {
        tv_load_progress.setText(text);
    }

    /**
     * Appends rather than replaces, so after a second call the earlier URLs stay ahead of the new
     * ones; the image at index 0 is then shown.
     */
    @Override
    public void showRoles(List<String> roles) {
        imageUrls.addAll(roles);
        setRole(0);
    }

    @Override
    public void showDialogs(List<ScriptDialogBean> rolelists) {
        graphicAdapter.setDialogues(rolelists);
        rv_text.setAdapter(graphicAdapter);
    }

    /**
     * Records the row for showError, highlights it in the adapter and scrolls it into place.
     */
    @Override
    public void setCurrentLine(int position) {
        currentPosition = position;
        graphicAdapter.setSelectedPosition(currentPosition);
        scrollToItem(position);
    }

    /**
     * Example: with two URLs, position 1 loads the second image and position 2 shows
     * default_image_bg.
     */
    @Override
    public void setRole(int position) {
        if(imageUrls.size() != 0 && imageUrls.size() > position) {
            ImageLoader2.loadImage(iv_graphic, imageUrls.get(position));
        } else {
            iv_graphic.setImageResource(R.drawable.default_image_bg);
        }

    }

    /**
     * Stores the recording flag read by onTouch and showLineWithTime. It picks progress colour 1
     * with icon luyin1 when recording, or colour 2 with luyin2 otherwise. The label reads 重录本句
     * ("re-record this line") when the line already has a take, and 长按录音 ("long-press to record")
     * when it does not.
     */
    @Override
    public void setButtons(boolean recording, boolean recorded) {
        this.isRecording = recording;
        if (recording) {
            cp_show_time.setProcessColour(1);
            Drawable drawable = getResources().getDrawable(R.mipmap.peiyin_luyin1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_record.setCompoundDrawables(null, drawable, null, null);
        } else {
            cp_show_time.setProcessColour(2);
            Drawable drawable = getResources().getDrawable(R.mipmap.peiyin_luyin2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_record.setCompoundDrawables(null, drawable, null, null);
        }
        if (recorded) {
            tv_record.setText("重录本句");
        } else {
            tv_record.setText("长按录音");
        }
    }

    /**
     * A positive time picks colour 1 or 2 by isRecording, while a zero or negative time shows play
     * icon 1 instead. Navigation is re-enabled in every case, undoing disableNavigation from the
     * record press.
     */
    @Override
    public void showLineWithTime(String text, long time) {
        cp_show_time.setMaxTime(time);
        if(time > 0) {
            if(isRecording) {
                cp_show_time.setColor(1);
            } else {
                cp_show_time.setColor(2);
            }
        } else {
            cp_show_time.setPlayIcon(1);
        }
        enableNavigation();
    }

    @Override
    public void setPosition(long position) {
        cp_show_time.updateProgress(position, false);
    }

    @Override
    public void setAudioChannel(int channelConfig) {
        cp_show_time.setChannelConfig(channelConfig);
    }

    @Override
    public void setLooping(boolean loop) {

    }

    @Override
    public void setTitle(String title) {
        tv_show_num.setText(title);
    }

    /**
     * Toggles the success icon, whose click calls finishRecording.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            iv_success.setVisibility(View.VISIBLE);
        } else {
            iv_success.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the URL into the round portrait and shows it; a null or empty URL hides the portrait
     * with GONE, so it takes no layout space.
     */
    @Override
    public void showToast(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.loadAvatar(riv_protrait, url);
            riv_protrait.setVisibility(View.VISIBLE);
        } else {
            riv_protrait.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so bindScript dismisses only the
     * most recent one.
     */
    @Override
    public void showLoadingDialog() {
            //显示提示条
           L.error(TAG, "显示等待的条");
           loadingDialog = new LoadingDialog(this, R.style.DubDialog);
           loadingDialog.setMessage("降噪处理中。。");
           loadingDialog.show();
    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * Closes the noise-reduction dialog if one is open. It then opens GraphicAudioAdjustActivity
     * with the dub under the dub_source extra; this activity is not finished here.
     */
    @Override
    public void bindScript(ScriptDubBean dub) {
        if(loadingDialog != null) {
            //结束提示条
            L.error(TAG, "消失等待的条");
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        //界面跳转
        L.error(TAG, "界面跳转");
        Intent intent = new Intent(this, GraphicAudioAdjustActivity.class);
        intent.putExtra("dub_source", dub);
        startActivity(intent);
    }


    /**
     * Ends the activity outright; onPause and onDestroy then pass stopScript and resumeScript to
     * the presenter.
     */
    @Override
    public void hideLoading() {
        finish();
    }

    /**
     * Hands the URL to the progress bar as its record file path and redraws the current dialogue
     * row.
     */
    @Override
    public void showError(String url) {
        cp_show_time.setRecordFilePath(url);
        if (graphicAdapter != null) {
            graphicAdapter.notifyItemChanged(currentPosition);
        }

    }

    /**
     * The adapter receives the raw role name, but the spinner label falls back to 全部角色 ("all
     * roles") when the name is null or empty.
     */
    @Override
    public void showHint(String roleName) {
        graphicAdapter.setCurrentRoleName(roleName);
        String currentRoleName = TextUtils.isEmpty(roleName) ? "全部角色" : roleName;
        tv_spinner.setText(currentRoleName);
        tv_spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the permission screen with request code 0, the same code onActivityResult checks
     * before it retries saveScript.
     */
    @Override
    public void showWarnings(String... warnings) {
        PermissionsActivity.start(this, 0, warnings);
    }

    @Override
    public void onItemClick(int position) {
        presenter.selectRole(position);
    }

    /**
     * Returning false while the role popup is showing drops every touch aimed at this activity's
     * window, so the dimmed screen behind the popup ignores input until the popup is gone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (spinnerPopup != null && spinnerPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back from the permission screen, saveScript is called again with the same intent values, but
     * only if presenter.isRecording() returns true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (presenter.isRecording()) {
                        presenter.saveScript(mid, dubType, fromId, roleIndexId, fromMix, waitRoleName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: with rows 3 to 7 visible, position 5 is child 2 of the list, and scrolling by that
     * child's top offset moves row 5 to the top edge. Positions at or before the first visible
     * row, or past the last one, use scrollToPosition instead, which only brings the row into
     * view.
     */
    private void scrollToItem(int position) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItemPosition) {
            rv_text.scrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            int top = rv_text.getChildAt(position - firstVisibleItemPosition).getTop();
            rv_text.scrollBy(0, top);
        } else {
            rv_text.scrollToPosition(position);
        }
    }

    /**
     * Stops the script each time the activity leaves the foreground, including when the permission
     * screen opens over it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.stopScript();
    }

    /**
     * After the framework teardown, calls resumeScript on the presenter and releases the progress
     * bar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.resumeScript();
        cp_show_time.release();
    }

    /**
     * Written only by setButtons; onTouch reads it to gate record presses, and showLineWithTime
     * reads it to choose the progress colour.
     */
    boolean isRecording = false;

}
