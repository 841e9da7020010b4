/*
 * Full-screen control layer for a live room: a header with title, viewer count and follow button,
 * a footer with like and send, and a danmaku view. It is the LiveContract.LiveView of a presenter
 * that setPresenter must supply before onResume. Clicks go to presenter methods, and the presenter
 * calls back into the view methods, which update text, open dialogs, change orientation or finish
 * the host. The last LiveInfoBean is kept so the views can be refilled after rebinding, and the
 * counts and follow state written by callbacks are stored in it.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.LiveContract;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.dialog.VideoSpeakDialog;
import com.garnetro.mizhi.view.common.widget.VideoPlayDanMuView;

/**
 * 进入房间全屏后显示的Fragment
 */
public class LivePcFullControlFragment extends BaseFragment implements View.OnClickListener,
        LiveContract.LiveView, VideoSpeakDialog.SpeakListener {


    @BindView(R.id.live_full_control_expand)
    ImageView iv_expand;
    @BindView(R.id.live_full_control_back)
    ImageView iv_back;
    @BindView(R.id.live_full_control_live_focus)
    TextView tv_focus;
    @BindView(R.id.live_full_control_live_degree)
    TextView tv_degree;
    @BindView(R.id.live_full_control_setting)
    ImageView iv_settting;
    @BindView(R.id.live_full_control_share)
    ImageView iv_share;
    @BindView(R.id.live_full_control_title)
    TextView tv_title;
    @BindView(R.id.live_full_control_online_num)
    TextView tv_online_num;
    @BindView(R.id.live_full_control_praise)
    ImageView iv_praise;
    @BindView(R.id.live_full_control_praise_num)
    TextView tv_praise_num;
    @BindView(R.id.live_full_control_dm)
    VideoPlayDanMuView danMuView;
    @BindView(R.id.live_full_control_header)
    RelativeLayout header;
    @BindView(R.id.live_full_control_send)
    Button bt_send;
    @BindView(R.id.live_full_control_footer)
    RelativeLayout footer;
    private static final String TAG = LivePcFullControlFragment.class.getSimpleName();


    /**
     * Never created here; setPresenter must run before onResume, onPause or any click, since all
     * of them call it.
     */
    private LiveContract.LivePresenter presenter;
    private VideoSpeakDialog speakDialog;
    private View rootView;
    Unbinder unbinder;
    /**
     * Latest room info. It may be set before the view exists and is applied to the views in
     * initView.
     */
    private LiveInfoBean liveInfo;
    /**
     * Limits the header enlargement in initView to one time, because the layout params are changed
     * in place and the cached root view is reused.
     */
    private boolean headerAdjusted;

    @Override
    public void setPresenter(LiveContract.LivePresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and reused when the view is recreated; ButterKnife rebinds the
        // fields to it each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_live_full_control, null);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist; click listeners are attached after
        // the info is shown.
        initView();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment's resume and pause are forwarded to the presenter's onRelease and onPause.
        presenter.onRelease();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView fetches the speak dialog again, so here it is dropped along with the danmaku
        // view's resources.
        speakDialog.dismissInstance();
        speakDialog = null;
        danMuView.release();
        unbinder.unbind();
    }

    private void bindClickListeners() {
        iv_back.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        iv_settting.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_degree.setOnClickListener(this);
    }

    private void initView() {
        setLiveInfo(liveInfo);

        // On API 21 and above the header grows and is padded by the status bar height: with a 60
        // px bar the height grows by 72 and the top padding becomes 60. The compound assignment
        // truncates the float product back to int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !headerAdjusted) {
            headerAdjusted = true;
            int staticbarheight = ActivityUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = header.getLayoutParams();
            params.height += staticbarheight * 1.2f;
            header.setPadding(0, staticbarheight, 0, 0);
        }

        // This fragment becomes the dialog's SpeakListener, so sends arrive in onSendAction.
        speakDialog = VideoSpeakDialog.getInstance(getActivity());
        speakDialog.setListener(this);
    }


    public void setLiveInfo(LiveInfoBean liveInfo) {
        // A null info is ignored and the previous one is kept. tv_title is null until the view is
        // bound, so before that only the field is stored.
        if (liveInfo != null) {
            this.liveInfo = liveInfo;
            if (tv_title != null) {
                setLiveTitle(liveInfo.getTitle());
                showText(liveInfo.getOnlinenum());
                showMessage(liveInfo.getLovenum());
                setVisible(liveInfo.isfollow());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one presenter call; the focus and praise clicks need liveInfo and
        // do nothing without it.
        switch (v.getId()) {
            case R.id.live_full_control_back:
                presenter.onRefresh();
                break;
            case R.id.live_full_control_setting:
                presenter.onResume();
                break;
            case R.id.live_full_control_live_degree:
                setSubtitle("目前只支持高清");
                break;
            case R.id.live_full_control_live_focus:
                if (liveInfo != null)
                    presenter.setFlag(liveInfo.getUid(), liveInfo.isfollow());
                break;
            case R.id.live_full_control_send:
                presenter.onStop();
                break;
            case R.id.live_full_control_expand:
                presenter.onStart();
                break;
            case R.id.live_full_control_share:
                presenter.onDestroy();
                break;
            case R.id.live_full_control_praise:
                if (liveInfo != null)
                    presenter.onStartWith(liveInfo.getUid());
                break;
        }
    }

    public void setLiveTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void showText(String noticeCount) {
        // Shows the count followed by a fixed suffix and writes it back into liveInfo.
        tv_online_num.setText(noticeCount + "人在观看");
        if (liveInfo != null)
            liveInfo.setOnlinenum(noticeCount);
    }

    @Override
    public void showMessage(String mesgCount) {
        tv_praise_num.setText(mesgCount + "赞");

        if (liveInfo != null)
            liveInfo.setLovenum(mesgCount);
    }

    @Override
    public void setVisible(boolean visible) {
        // true shows the followed label in gray and false the follow label in white. The state is
        // also stored in liveInfo, so the next focus click sends it.
        if (visible) {
            tv_focus.setText("已关注");
            tv_focus.setTextColor(Color.GRAY);
        } else {
            tv_focus.setText("+关注");
            tv_focus.setTextColor(Color.WHITE);
        }
        if (liveInfo != null)
            liveInfo.setIsfollow(visible);
    }

    @Override
    public void setTitle(String title) {
        danMuView.addScrollDanmaku(title);
    }

    @Override
    public void showLoading() {
        // This callback only switches the host to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //切换竖屏
    }

    @Override
    public void hideLoading() {
        // This callback closes the host activity.
        getActivity().finish();
    }

    @Override
    public void showEmpty() {
        new LoginDialog(activity).show();
    }

    @Override
    public void setSubtitle(String title) {
        ToastUtil.show(title);
    }

    @Override
    public void showError() {
        // Opens the input dialog and hides the footer; onTouchBackground reverses both.
        speakDialog.show();
        footer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // The toggle icon and the danmaku view's visibility change together.
            iv_settting.setImageResource(R.mipmap.icon_barrage_open);
            danMuView.setVisibility(View.VISIBLE);
        } else {
            iv_settting.setImageResource(R.mipmap.icon_barrage_shut);
            danMuView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void reset() {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Requires liveInfo to be set; its title is used for both title arguments.
        shareDialog.setShareInfo(liveInfo.getTitle(), liveInfo.getTitle(),
                liveInfo.getUrl(), liveInfo.getPic());
        shareDialog.show();
    }

    @Override
    public void onTouchBackground() {
        // The keyboard is hidden only when the dialog has an edit text.
        if (speakDialog.getEditText() != null)
            ActivityUtils.hideKeyboard(getActivity(), speakDialog.getEditText());
        speakDialog.dismiss();
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendAction(EditText editText) {
        String text = editText.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and just shows a
        // toast.
        if(text==null|| "".equals(text)){
            setSubtitle("输入不能为空");
        }
        else{
            // The trimmed text goes to the presenter, then the keyboard is hidden and the dialog's
            // text is cleared.
            presenter.onStop(editText.getText().toString().trim());
            ActivityUtils.hideKeyboard(getActivity(), editText);
            speakDialog.clearText();
        }
    }
}
