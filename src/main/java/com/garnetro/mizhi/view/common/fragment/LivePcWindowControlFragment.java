/*
 * Drives the lower half-screen panel of a live stream: the host's name, portrait, fan count,
 * online and praise counts, follow button and a scrolling chat list, with the panel sized to a
 * 16:9 frame of the screen width. Clicks and the keyboard send action go to a LiveChatContract
 * presenter, which must be supplied through setPresenter before the fragment resumes. The
 * presenter answers through the LiveChatView methods, which update widgets, finish the activity,
 * switch to landscape, or open login, share and user-home screens. liveInfo is shared state:
 * bindLiveInfo stores it, and each display setter writes its value back into it.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.v6.garnetro.avsolution.common.PlayerListener;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.LiveChatContract;
import com.garnetro.mizhi.model.javabean.LiveChatBean;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.adapter.LiveChatAdapter;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.ScreenUtil;

/**
 * 用于和用户交互的界面，具体有：下半屏界面
 */
public class LivePcWindowControlFragment extends BaseFragment implements View.OnClickListener, PlayerListener, LiveChatContract.LiveChatView {
    private static final String TAG = LivePcWindowControlFragment.class.getSimpleName();

    /**
     * Filled by LivePcWindowControlFragment_ViewBinding on every onCreateView and nulled when
     * onDestroyView unbinds.
     */
    @BindView(R.id.live_window_control_back)
    ImageView iv_back;

    @BindView(R.id.live_window_control_focus)
    Button bt_foucs;
    @BindView(R.id.live_window_control_portrait)
    RoundImageView riv_portrait;
    @BindView(R.id.live_window_control_online_num)
    TextView tv_online_num;
    @BindView(R.id.live_window_control_fans)
    TextView tv_fans;
    @BindView(R.id.live_window_control_username)
    TextView tv_user_name;
    @BindView(R.id.live_window_control_recycler)
    RecyclerView rv_show_info;
    @BindView(R.id.live_window_control_praise)
    ImageView iv_praise;
    @BindView(R.id.live_window_control_expand)
    ImageView iv_expand;
    @BindView(R.id.live_window_control_share)
    ImageView iv_share;

    @BindView(R.id.live_window_control_praise_num)
    TextView tv_praise_num;
    @BindView(R.id.live_window_control_layout)
    RelativeLayout controlLayout;

    Unbinder unbinder;

    private boolean followed = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @BindView(R.id.live_window_control_send)
    EditText et_input;

    private LiveChatAdapter chatAdapter;
    /**
     * Host uid copied from liveInfo. A null or empty value disables the follow click and the
     * user-home navigation.
     */
    private String uid;
    /**
     * Inflated once with no parent and reused whenever the fragment's view is recreated. With no
     * parent, the layout's root params are not taken from a container.
     */
    private View rootView;
    /**
     * Last non-null info given to bindLiveInfo. The display setters keep its fields in step with
     * what is shown.
     */
    private LiveInfoBean liveInfo;
    /**
     * Set only through setPresenter. onResume, onPause, every click case and the send action call
     * it without a null check.
     */
    private LiveChatContract.LiveChatPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_window_control, null);
        }
        // Rebinds on every call, including when rootView is reused, so the fields point at the
        // same views again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs first: it needs the bound views and the attached activity for the screen
        // width, and it creates the chatAdapter that showChat uses.
        initViews();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onRelease();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * 为控件添加监听器
     */
    private void setupListeners() {
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_expand.setOnClickListener(this);
        riv_portrait.setOnClickListener(this);
        bt_foucs.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. Any other action returns false, so the
                // editor's default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    L.error(TAG, "点击发送按钮");
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The presenter is called before the field is emptied, so a presenter that
                    // reads getInput during this call still gets the typed text.
                    presenter.onResume();
                    et_input.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 为控件初始化内容
     */
    private void initViews() {
        //动态设置下半屏的高度
        int width = ScreenUtil.getScreenWidth(getActivity());
        // Integer math on the screen width. For example, a width of 1080 gives 9 * 1080 / 16 = 607
        // pixels.
        int height = 9 * width / 16;
        ViewGroup.LayoutParams params = controlLayout.getLayoutParams();
        params.height = height;

        rv_show_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatAdapter = new LiveChatAdapter(getActivity());
        rv_show_info.setAdapter(chatAdapter);

        // Shows info that bindLiveInfo stored before the views existed. If none was stored, the
        // call returns at once.
        bindLiveInfo(liveInfo);
    }

    /**
     * 用于展示直播的消息
     */
    public void bindLiveInfo(LiveInfoBean liveInfo) {
        // A null argument is ignored, and the previously stored info stays in place.
        if (liveInfo != null) {
            this.liveInfo = liveInfo;
        } else {
            return;
        }
        // The tv_online_num check tells whether views are bound. Before onCreateView or after
        // onDestroyView, the info is only stored, for initViews to show.
        if (tv_online_num != null) {
            showText(liveInfo.getOnlinenum());
            showMessage(liveInfo.getLovenum());
            setUserName(liveInfo.getAlias());
            setFansNum(liveInfo.getFansnum());
            loadPortrait(liveInfo.getSpic());

            // setVisible also writes the follow flag back into liveInfo. uid is kept for the focus
            // click and for hideEmpty.
            setVisible(liveInfo.isfollow());
            uid = liveInfo.getUid();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_window_control_back:
                presenter.onStart();
                break;
            case R.id.live_window_control_share:
                presenter.onStop();
                break;
            case R.id.live_window_control_expand:
                presenter.onRefresh();
                break;
            case R.id.live_window_control_portrait:
                presenter.onDestroy();
                break;
            case R.id.live_window_control_focus:
                // The follow request needs a non-empty uid and stored info, and it passes the
                // current follow flag from liveInfo.
                if (uid != null && !"".equals(uid) && liveInfo!=null) {
                    presenter.setFlag(uid, liveInfo.isfollow());
                }
                break;
            case R.id.live_window_control_praise:
                if (liveInfo != null) {
                    // Praise sends the uid straight from liveInfo, checking only that info is
                    // stored.
                    presenter.onStartWith(liveInfo.getUid());
                }
                break;
        }
    }

    /**
     * 设置关注状态
     *
     * @param visible true：表示已关注，false:表示未关注
     */
    @Override
    public void setVisible(boolean visible) {
        // true shows the followed style with gray text, and false the red follow button with white
        // text. Both branches need an attached activity for the colors.
        if (visible) {
            bt_foucs.setText("已关注");
            bt_foucs.setBackgroundResource(R.drawable.selector_color_f5f5f5_button);
            bt_foucs.setTextColor(getActivity().getResources().getColor(R.color.gray9ea2a6));

        } else {
            bt_foucs.setText("关注");
            bt_foucs.setBackgroundResource(R.drawable.selector_red_button);
            bt_foucs.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        if (liveInfo != null) {
            liveInfo.setIsfollow(visible);
        }
    }


    @Override
    public void showLoading() {
        getActivity().finish();

    }

    /**
     * 设置在线人数
     */
    @Override
    public void showText(String text) {
        // The count gets the "人" suffix, so "120" shows as "120人". A null text shows as "null人".
        tv_online_num.setText(text + "人");
        tv_online_num.postInvalidate();
        if (liveInfo != null) {
            liveInfo.setOnlinenum(text);
        }
    }

    /**
     * 设置点赞人数
     */
    @Override
    public void showMessage(String msg) {
        tv_praise_num.setText(msg + "赞");
        tv_online_num.postInvalidate();
        if (liveInfo != null) {
            liveInfo.setLovenum(msg);
        }
    }

    /**
     * 设置用户昵称
     */
    public void setUserName(String name) {
        tv_user_name.setText(name);

        if (liveInfo != null) {
            liveInfo.setAlias(name);
        }
    }

    /**
     * 设置粉丝数量
     */
    public void setFansNum(String num) {
        // For example, "8" shows as "8 粉丝", with a space before the suffix.
        tv_fans.setText(num + " 粉丝");
        if (liveInfo != null) {
            liveInfo.setFansnum(num);
        }
    }

    /**
     * 加载头像
     */
    public void loadPortrait(String path) {
        ImageLoader2.load(riv_portrait, path);
    }

    @Override
    public String getInput() {
        return et_input.getText().toString();
    }

    @Override
    public void showChat(LiveChatBean liveChatBean) {
        // Skipped for a null message or once the views are unbound.
        if (liveChatBean != null && rv_show_info != null) {
            chatAdapter.addMessage(liveChatBean);
            // Scrolls toward the adapter's item count after the add, so the newest message comes
            // into view.
            rv_show_info.smoothScrollToPosition(chatAdapter.getItemCount());
        }
    }

    @Override
    public void setPresenter(LiveChatContract.LiveChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clearInput() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void scrollToEnd() {
        new LoginDialog(activity).show();
    }

    @Override
    public void setTitle(String s) {
        ToastUtil.show(s);
    }

    @Override
    public void showEmpty() {
        // Requires stored liveInfo. The title is passed as both of the first two share arguments,
        // followed by the url and the picture.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setShareInfo(liveInfo.getTitle(), liveInfo.getTitle(), liveInfo.getUrl(), liveInfo.getPic());
        shareDialog.show();
    }

    @Override
    public void hideEmpty() {
        // Opens the user home page with the host uid under the "user_id" extra, and only when a
        // non-empty uid was bound.
        if (uid != null && !"".equals(uid)) {
            Intent userHome = new Intent(getActivity(), UserHomePagerActivity.class);
            userHome.putExtra("user_id", uid);
            startActivity(userHome);
        }
    }

    @Override
    public void onPlayStopped() {
        final LiveChatBean chatBean = new LiveChatBean();
        // Each player callback builds a status-0 message with a fixed text and adds it through
        // showChat, so the message is skipped once the views are unbound. The error code is not
        // shown.
        chatBean.setStatus(0);
        chatBean.setContent("尝试视频重新连接...");
        showChat(chatBean);
    }

    @Override
    public void onPlayStarted() {
        final LiveChatBean chatBean = new LiveChatBean();
        chatBean.setStatus(0);
        chatBean.setContent("视频连接成功");
        showChat(chatBean);
    }

    @Override
    public void onPlayError(int errorCode) {
        final LiveChatBean chatBean = new LiveChatBean();
        chatBean.setStatus(0);
        chatBean.setContent("视频连接失败");
        showChat(chatBean);
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
