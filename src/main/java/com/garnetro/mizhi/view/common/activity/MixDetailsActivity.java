/*
 * Shows one mix request with its details and submitted works, and lets the user share, preview,
 * pick a best work or start recording. onCreate reads the mix id and flags from the intent and
 * binds the views. It then creates the presenter, which asks once for share info, and loadAllData
 * requests the details, the work list and the mix status. The presenter answers through the
 * contract methods, which fill title, uid, alias, picUrl, shareUrl, mixStatus and coopStatus; the
 * share menu and the mix buttons read these fields later. The adapter calls back for previews,
 * best-work selection and reloads, and the embedded preview player is shown only on demand. Pull
 * to refresh and a login success both run loadAllData again.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.ScreenUtil;
import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.impl.MixDetailPresenter;
import com.garnetro.mizhi.presenter.contract.MixDetailView;
import com.garnetro.mizhi.presenter.contract.MixDetailContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.model.javabean.MixOpusListBean;
import com.garnetro.mizhi.view.listener.LoginHelper;
import com.garnetro.mizhi.view.common.adapter.MixDetailAdapter;
import com.garnetro.mizhi.view.common.dialog.ShareChannelDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.mizhi.view.common.popup.PopupMenu;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;
import com.garnetro.mizhi.view.dub.activity.GraphicRecordActivity;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;

import java.util.ArrayList;

/**
 * 求合体详情界面
 */

public class MixDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, MixDetailView.Listener, MixDetailContract.View, LoginHelper.Listener {

  private RecyclerView recyclerView;
  private MySwipeRefreshLayout swipeRefreshLayout;
  private RelativeLayout titleLayout, titleBackLayout, titleRightLayout;
  private VideoPreView previewView;
  private ImageView titleRightIcon;
  private TextView toMixButton, toMixButton2;
  private TextView titleText;
  /**
   * Height last applied by adjustTitleLayout; it is 0 until the window first gains focus, and the
   * adapter reads it through its getTitleHeight callback.
   */
  private int titleHeight;
  private MixDetailAdapter adapter;
  // 求合体的id
  private String mixId;
  // 不为空时，返回时打开主页
  private String jpushMyWorks;
  // 合体的标题
  private String title;
  // 合体的简介
  private String describes;
  private String picUrl;
  // 当前展示的用户id
  private String uid;
  // 发布者的呢称
  private String alias;
  // 分享出来的地址
  private String shareUrl;
  // 分享时使用的状态
  private String mixStatus = "1";
  // 合体状态，为"1"时不再显示合体按钮
  private String coopStatus = "-1";
  private MixDetailContract.Presenter presenter;
  /**
   * Built lazily by showOptionsDialog; every callback of it dismisses it and sets this back to
   * null, so the next call builds a fresh one.
   */
  private ShareChannelDialog shareDialog;
  private ConfirmDialog optionDialog; // 确认弹窗
  // 标记当前的合体是否是脚本合体 "1":脚本合体
  private String isScriptMix;

  // 根据系统版本调整标题栏的宽高
  private void adjustTitleLayout(boolean hasSoftNav) {
    // Stretches the title bar to the full screen width. With hasSoftNav false it uses the taller
    // x119 height and adds x50 of top padding inside it; with true it uses x75 and leaves the
    // padding untouched.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
    layoutParams.width = ScreenUtil.getScreenWidth(this);
    int height;
    if (hasSoftNav) {
      height = (int) getResources().getDimension(R.dimen.x75);
    } else {
      height = (int) getResources().getDimension(R.dimen.x119);
    }
    layoutParams.height = height;
    titleHeight = height;
    titleLayout.setLayoutParams(layoutParams);
    if (!hasSoftNav) {
      titleLayout.setPadding(0, (int) getResources().getDimension(R.dimen.x50), 0, 0);
    }
  }

  private void readIntentExtras() {
    // Any of these extras may be null; with a null mixId, loadAllData and both mix buttons do
    // nothing.
    mixId = getIntent().getStringExtra("mid");
    jpushMyWorks = getIntent().getStringExtra("jpush_my_works");
    isScriptMix = getIntent().getStringExtra("is_script_mix");
  }

  private void bindViews() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
    titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
    titleRightLayout = (RelativeLayout) findViewById(R.id.rl_title_right);
    titleRightIcon = (ImageView) findViewById(R.id.iv_title_right);
    toMixButton = (TextView) findViewById(R.id.tv_toMix);
    toMixButton2 = (TextView) findViewById(R.id.tv_toMix2);
    titleText = (TextView) findViewById(R.id.tv_title);
    previewView = (VideoPreView) findViewById(R.id.preViewLayout);
    // The player starts hidden, and its visibility serves as the preview-is-open flag read by
    // back, pause, resume and stop handling.
    previewView.setVisibility(View.GONE);
    previewView.setVideoType(3);

    swipeRefreshLayout.setOnRefreshListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MixDetailAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  private void bindListeners() {
    titleBackLayout.setOnClickListener(this);
    titleRightLayout.setOnClickListener(this);
    toMixButton.setOnClickListener(this);
    toMixButton2.setOnClickListener(this);
    adapter.setListener(new MixDetailAdapter.Listener() {
      @Override
      public void onBestOpusClick() {
        showBestOpusDialog();
      }

      @Override
      public void onPreview(String videoId, String sign) {
        // A second preview request is ignored while one is already showing, so the first video
        // stays loaded.
        if (previewView == null || previewView.getVisibility() == View.VISIBLE) {
          return;
        }
        previewView.setVisibility(View.VISIBLE);
        previewView.setPreViewId(videoId);
        previewView.playUrl(sign, 500);
      }

      @Override
      public void onLoadAll() {
        loadAllData();
      }

      @Override
      public int getTitleHeight() {
        return MixDetailsActivity.this.getTitleHeight();
      }
    });
    previewView.setCallback(new VideoPreView.CloseCallback() {
      @Override
      public void onClose() {
        // Closing takes the same three steps as onBackPressed does for an open preview: hide,
        // pause, drop the network receiver.
        previewView.setVisibility(View.GONE);
        previewView.pause();
        previewView.unregisterNetReceiver();
      }
    });
  }

  private void showShareDialog() {
    PopupMenu menu = new PopupMenu(this, new PopupMenu.Listener() {
      @Override
      public void onShare() { // 分享
        if (!TextUtils.isEmpty(mixId)) {
          // Builds the share heading from the alias, or "听见" when the alias is empty, plus the mix
          // title; for example, alias "A" and title "T" give "分享 A T".
          String title = "分享 " + (TextUtils.isEmpty(alias) ? "听见" : alias) + " " + MixDetailsActivity.this.title;
          String shareImgUrl = TextUtils.isEmpty(picUrl) ? "" : picUrl;
          String desc = MixDetailsActivity.this.describes;
          // Sharing needs both the id and the URL delivered by setShareInfo; until the presenter
          // has sent a URL, a toast is shown instead of the dialog.
          if (TextUtils.isEmpty(mixId) || TextUtils.isEmpty(shareUrl)) {
            if (TextUtils.isEmpty(mixId)) {
              MixDetailsActivity.this.showToast("求合体资源有误，请稍后再试");
            } else {
              MixDetailsActivity.this.showToast("分享地址有误，请稍后再试");
            }
          } else {
            ShareDialog shareDialog2 = new ShareDialog(MixDetailsActivity.this);
            // Values are passed in the order setShareData takes them; the mix title and
            // description go out both inside the composed heading and as separate fields.
            shareDialog2.setShareData(
                title,
                desc,
                shareUrl,
                shareImgUrl,
                mixId, "3", mixStatus,
                MixDetailsActivity.this.title,
                desc,
                MixDetailsActivity.this,
                mixStatus,
                "0"
            );
            shareDialog2.show();
          }
          L.d("MixDetailsActivity", "---share()---mUid:" + uid + "---mOpusId:"
              + mixId + "---mShareUrl:" + shareUrl + "---shareImgUrl:" + shareImgUrl);
        }
      }

      @Override
      public void onOptions() {
        showOptionsDialog();
      }

      @Override
      public void onEdit() {
        presenter.editMix(mixId);
      }
    });
    menu.setInputMethodMode(16);
    // The option entry is shown only when the displayed mix belongs to the logged-in user (uids
    // compared ignoring case) and coopStatus is not "1"; in every other case it is hidden.
    if (!TextUtils.isEmpty(uid) && uid.equalsIgnoreCase(UserSession.getUid())) {
      // 当前作品是自己作品的时候
      if ("1".equals(coopStatus)) {
        menu.setOptionVisibility(View.GONE);
      } else {
        menu.setOptionVisibility(View.VISIBLE);
      }
    } else {
      menu.setOptionVisibility(View.GONE);
    }
    menu.show(titleRightIcon);
  }

  private void showOptionsDialog() {
    // Reuses a dialog that is still open instead of stacking another one.
    if (shareDialog == null) {
      shareDialog = new ShareChannelDialog(this);
      shareDialog.setListener(new ShareChannelDialog.Listener() {
        @Override
        public void onDismiss() {
          shareDialog.dismiss();
          shareDialog = null;
        }

        @Override
        public void onShareWechat() {
          // Channel codes sent to the presenter: "1" WeChat, "2" Moments, "3" Weibo, "4" QQ; each
          // choice then dismisses the dialog and releases it.
          presenter.selectChannel(MixDetailsActivity.this, mixId, "1");
          shareDialog.dismiss();
          shareDialog = null;
        }

        @Override
        public void onShareWeibo() {
          presenter.selectChannel(MixDetailsActivity.this, mixId, "3");
          shareDialog.dismiss();
          shareDialog = null;
        }

        @Override
        public void onShareMoments() {
          presenter.selectChannel(MixDetailsActivity.this, mixId, "2");
          shareDialog.dismiss();
          shareDialog = null;
        }

        @Override
        public void onShareQQ() {
          presenter.selectChannel(MixDetailsActivity.this, mixId, "4");
          shareDialog.dismiss();
          shareDialog = null;
        }

        @Override
        public void onCancel() {
          shareDialog.dismiss();
          shareDialog = null;
        }
      });
    }
    shareDialog.show();
  }

  // 显示点击最优作品弹窗
  private void showBestOpusDialog() {
    // A new dialog replaces the field on each call; only confirm tells the adapter to mark the
    // best work, and cancel changes nothing.
    optionDialog = new ConfirmDialog(this);
    optionDialog.setup("提示", "是否选择该合体为最优作品", new ConfirmDialog.Listener() {
      @Override
      public void onCancel() {
        optionDialog.dismiss();
        optionDialog = null;
      }

      @Override
      public void onConfirm() {
        optionDialog.dismiss();
        optionDialog = null;
        // 设为最优作品
        adapter.setBestOpus();
      }
    });
    optionDialog.show();
  }

  @Override
  public void stopRefreshing() {
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void bindMixDetails(MixDetailsBean bean) {
    // The title field changes only for a non-empty title, so sharing keeps any earlier title,
    // while the screen falls back to "无题".
    if (!TextUtils.isEmpty(bean.content.title)) {
      titleText.setText(bean.content.title);
      title = bean.content.title;
    } else {
      titleText.setText("无题");
    }
    describes = bean.content.describes;
    // Only coopstatus "1" hides both mix buttons and is stored; otherwise just the first button is
    // made visible and coopStatus keeps its earlier value, "-1" at the start.
    if (!TextUtils.isEmpty(bean.content.coopstatus) &&
        "1".equals(bean.content.coopstatus)) {
      toMixButton.setVisibility(View.GONE);
      toMixButton2.setVisibility(View.GONE);
      coopStatus = bean.content.coopstatus;
      adapter.setMixStatus(coopStatus);
    } else {
      toMixButton.setVisibility(View.VISIBLE);
    }
    L.d("-------------", "---coopstatus:" + bean.content.coopstatus);
    adapter.bindData(bean);
    // uid, picUrl and alias keep their earlier values whenever a response leaves them empty.
    if (!TextUtils.isEmpty(bean.content.uid)) {
      uid = bean.content.uid;
    }
    if (!TextUtils.isEmpty(bean.content.pic)) {
      picUrl = bean.content.pic;
    }
    if (!TextUtils.isEmpty(bean.content.alias)) {
      alias = bean.content.alias;
    }
  }

  @Override
  public void showToast(String message) {
    ToastUtil.show(message);
  }

  @Override
  public void setShareInfo(String shareUrl, String mixStatus) {
    // Stores the values that onShare checks and passes on; shareUrl stays null until this arrives.
    this.shareUrl = shareUrl;
    this.mixStatus = mixStatus;
  }

  @Override
  public void showOpusList(ArrayList<MixOpusListBean.content.MixOpusBean> datas) {
    if (adapter == null) {
      adapter = new MixDetailAdapter(this);
      recyclerView.setAdapter(adapter);
    }
    adapter.addData(datas);
  }

  @Override
  public long getWatchTime() {
    return previewView.getWatchTime();
  }

  @Override
  public void updateCoopStatus(String coopStatus) {
    // Any status passed here hides both mix buttons and redraws the whole list with the new
    // status.
    this.coopStatus = coopStatus;
    toMixButton.setVisibility(View.GONE);
    toMixButton2.setVisibility(View.GONE);
    adapter.setMixStatus(coopStatus);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onMixEvent(String isMix, String info) {

  }

  // 弹窗提示
  @Override
  public void showNoticeDialog() {
    // Shows the login dialog and also ends the local session, so later checks against
    // UserSession.getUid see a logged-out user.
    LoginDialog dialog = new LoginDialog(this);
    dialog.show();
    UserSession.logout();
  }

  @Override
  public void clearMixStatus(String alias) {
    // The alias argument is not used; only mixStatus is reset to "0".
    this.mixStatus = "0";
  }

  public void initPresenter() {
    presenter = new MixDetailPresenter(this);
    // Share info is requested only here, once per creation; refresh and login do not ask for it
    // again.
    presenter.requestShareInfo(mixId);
  }

  public void loadAllData() {
    // The three requests are sent independently and their answers may arrive in any order; without
    // an id nothing is sent.
    if (!TextUtils.isEmpty(mixId)) {
      presenter.requestMixDetails(mixId);
      presenter.requestOpusList(mixId);
      presenter.requestMixStatus(mixId);
    }
  }

  /**
   * Description: 获取标题栏的高度
   */
  public int getTitleHeight() {
    return titleHeight;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result code of 101 from any launched activity resets mixStatus to "0", the same change
    // clearMixStatus makes.
    if (resultCode == 101) {
      mixStatus = "0";
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open preview, so leaving the screen takes a second press. When the
    // screen came with jpush_my_works, MainActivity is started before finishing.
    if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
      previewView.setVisibility(View.GONE);
      previewView.pause();
      previewView.unregisterNetReceiver();
    } else {
      if (!TextUtils.isEmpty(jpushMyWorks)) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
      }
      finish();
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_title_back:
        finish();
        break;
      case R.id.rl_title_right:
        showShareDialog();
        break;
      case R.id.tv_toMix:
      case R.id.tv_toMix2:
        // A click is ignored until a mix id is known.
        if (!TextUtils.isEmpty(mixId)) {
          Intent intent = new Intent();
          // "1" opens the graphic recorder marked from_mix, and any other value opens the normal recorder.
          // Both get dub_srt_from "3" and the mix id as "mid".
          if ("1".equals(isScriptMix)) {
            // 脚本合体
            intent.setClass(this, GraphicRecordActivity.class);
            intent.putExtra("from_mix", "1");
          } else {
            intent.setClass(this, RecordActivity.class);
          }
          intent.putExtra("dub_srt_from", "3");
          intent.putExtra("mid", mixId);
          startActivity(intent);
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order matters: the extras must be read before the presenter and loadAllData use mixId, and
    // the views and adapter must exist before bindListeners attaches to them.
    ActivityUtils.addActivity(this);
    ActivityUtils.fixStatusBar(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mix);
    readIntentExtras();
    bindViews();
    bindListeners();
    initPresenter();
    loadAllData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter is detached after the base teardown; the share dialog reference is only
    // dropped, while the player is released.
    presenter.detach();
    if (shareDialog != null) {
      shareDialog = null;
    }
    if (previewView != null) {
      previewView.releasePlayer();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pauses only a preview that is showing; it is not resumed automatically in onResume.
    if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
      previewView.pause();
    }
  }

  @Override
  public void onRefresh() {
    // The spinner is set explicitly here and cleared only when the presenter calls stopRefreshing.
    swipeRefreshLayout.setRefreshing(true);
    loadAllData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration lasts from onResume to onStop, so onLoginSuccess reloads only while the screen
    // is in front; a showing preview re-registers its network receiver on the same schedule.
    LoginHelper.register(this);
    if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
      previewView.registerNetReceiver();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    LoginHelper.unregister(this);
    if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
      previewView.unregisterNetReceiver();
    }
  }

  @Override
  public void onLoginSuccess() {
    loadAllData();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs on every focus gain: Lollipop and later get the taller layout with top padding, older
    // versions the shorter one.
    if (hasFocus) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        adjustTitleLayout(false);
      } else {
        adjustTitleLayout(true);
      }
    }
  }
}
