/*
 * Shows one picture-and-text material, chosen by the "mid" extra. onCreate wires the buttons and
 * two tabs and asks the presenter for the details; onMaterialLoaded turns those details into a
 * title and cover. Share values arrive through setShareData and showPair, and share() needs both
 * materialId and shareUrl before it opens the dialog. Comments go through one reused input dialog:
 * the reply target sits in fields, onSend submits it with the text, and onCommentSent clears the
 * dialog and refreshes the comment tab.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.cache.DownloadContract;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.MaterialCommentPresenter;
import com.garnetro.mizhi.view.common.adapter.FragmentListAdapter;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.GraphicDetailsCommentFragment;
import com.garnetro.mizhi.view.common.fragment.GraphicDetailsIntroduceFragment;
import com.garnetro.mizhi.view.dub.activity.GraphicRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文素材详情：封面（点开预览），简介/评论两个页签，评论与回复、分享（同素材详情页），配音
 */
public class GraphicDetailsActivity extends BaseActivity implements View.OnClickListener,
        DownloadContract.DownloadCallback, CommentInputDialog.CommentInputListener {

    private ImageView coverView;
    private TextView titleView;
    private String materialId;
    private String shareTitle, shareUser, shareImage, shareUid, shareDesc;
    /**
     * Target of the next comment. Empty ids mean a top-level comment on the material.
     */
    private String replyCommentId, replyUserId, replyAlias;
    /**
     * shareType stays "1" until showPair supplies another value.
     */
    private String shareUrl, shareType = "1";
    private MaterialCommentPresenter presenter;
    private GraphicDetailsCommentFragment commentFragment;
    private CommentInputDialog commentDialog;
    private ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_details);
        materialId = getIntent().getStringExtra("mid");
        coverView = (ImageView) findViewById(R.id.iv_graphic_cover);
        titleView = (TextView) findViewById(R.id.tv_graphic_title);
        findViewById(R.id.iv_graphic_back).setOnClickListener(this);
        findViewById(R.id.btn_graphic_dub).setOnClickListener(this);
        coverView.setOnClickListener(this);
        findViewById(R.id.tv_graphic_comment).setOnClickListener(this);
        findViewById(R.id.tv_graphic_share).setOnClickListener(this);
        presenter = new MaterialCommentPresenter(this);
        // Runs with materialId as read, even when the extra is missing.
        presenter.loadMaterialDetails(materialId);

        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles and fragments are added in step, so in both lists index 0 is the introduction and
        // index 1 the comments.
        titles.add("  简介  ");
        titles.add("  评论  ");
        fragments.add(new GraphicDetailsIntroduceFragment());
        // Kept in a field so onCommentSent can refresh its list.
        commentFragment = new GraphicDetailsCommentFragment();
        fragments.add(commentFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_graphic_details);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_graphic_details)).setupWithViewPager(viewPager);
    }

    public void onMaterialLoaded(MaterialDetailsBean bean) {
        // A null bean or null content leaves the screen unchanged, and an empty pic keeps the
        // current cover.
        if (bean == null || bean.content == null) {
            return;
        }
        titleView.setText(bean.content.title);
        if (!TextUtils.isEmpty(bean.content.pic)) {
            Glide.with(this).load(bean.content.pic).into(coverView);
        }
    }

    public void setShareData(String title, String userName, String image, String uid, String desc) {
        shareTitle = title;
        shareUser = userName;
        shareImage = image;
        shareUid = uid;
        shareDesc = desc;
    }

    /**
     * 回复某条评论（评论者昵称、评论id、评论者id，同评论列表的回复点击）：记下被回复的评论，未登录先登录
     */
    public void onCommentAction(String alias, String commentId, String userId) {
        // The target is stored before the login check, so the fields hold it even when the login
        // dialog shows instead.
        replyCommentId = commentId;
        replyUserId = userId;
        replyAlias = alias;
        if (!UserSession.isLoggedIn()) {
            new LoginDialog(this).show();
        } else {
            showCommentDialog();
        }
    }

    private void showCommentDialog() {
        // The dialog is built once and reused, and its listener is set only when it is created.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(this);
            commentDialog.setListener(this);
        }
        // Send is enabled again on every show; restoreSendButton does the same while the dialog
        // exists.
        commentDialog.setSendEnabled(true);
        commentDialog.show();
    }

    private void share() {
        // The toast names the first missing value, because materialId is checked before shareUrl.
        if (TextUtils.isEmpty(materialId) || TextUtils.isEmpty(shareUrl)) {
            onToast(TextUtils.isEmpty(materialId) ? "素材资源有误，请稍后再试" : "分享地址有误，请稍后再试");
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        // Example: with no shareUser and a shareTitle of "A", the title is "分享 听见 A".
        String title = "分享 " + (TextUtils.isEmpty(shareUser) ? "听见" : shareUser) + " " + shareTitle;
        String content = TextUtils.isEmpty(shareDesc) ? "" : shareDesc;
        // An empty image or description reaches the dialog as an empty string.
        shareDialog.setShareData(title, content, shareUrl, TextUtils.isEmpty(shareImage) ? "" : shareImage, materialId, "1",
                shareType, shareTitle, content, this, shareType, "0");
        shareDialog.show();
    }

    @Override
    public void onSend(String comment) {
        // The reply ids are the ones stored by onCommentAction, or the empty ones set by the
        // comment button.
        presenter.submitComment(comment, materialId, replyCommentId, replyUserId);
    }

    @Override
    public void onInputDismissed() {
        // The keyboard is hidden before the dialog is dismissed.
        commentDialog.hideKeyboard();
        commentDialog.dismiss();
    }

    @Override
    public void onCommentSent() {
        // Dismisses the dialog, clears its text for the next comment, then reloads the comment tab
        // so the new comment appears.
        commentDialog.dismiss();
        commentDialog.clearInput();
        commentFragment.refreshComments();
    }

    @Override
    public void restoreSendButton() {
        if (commentDialog != null) {
            commentDialog.setSendEnabled(true);
        }
    }

    @Override
    public void showPair(String url, String type) {
        // Supplies what share() sends. Until this runs, shareUrl is null and share() stops with a
        // toast.
        shareUrl = url;
        shareType = type;
    }

    @Override
    public void hideAll() {
        // Logs the session out before asking for a login; the comment button also comes here when
        // no one is logged in.
        UserSession.logout();
        new LoginDialog(this).show();
    }

    @Override
    public void setTabIndex(int index) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public void setCommentDialogVisible(boolean visible) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_graphic_back:
                finish();
                break;
            case R.id.iv_graphic_cover:
                // Both preview and dubbing need a material id. Without one the preview does
                // nothing, while dubbing shows a toast.
                if (!TextUtils.isEmpty(materialId)) {
                    Intent preview = new Intent(this, GraphicPreViewActivity.class);
                    preview.putExtra("mid", materialId);
                    startActivity(preview);
                }
                break;
            case R.id.tv_graphic_comment:
                if (UserSession.isLoggedIn()) {
                    // Clearing the stored reply target makes the next comment top-level.
                    replyCommentId = "";
                    replyUserId = "";
                    showCommentDialog();
                } else {
                    hideAll();
                }
                break;
            case R.id.tv_graphic_share:
                share();
                break;
            case R.id.btn_graphic_dub:
                if (TextUtils.isEmpty(materialId)) {
                    onToast("作品资源错误，不能进行配音");
                } else {
                    Intent dub = new Intent(this, GraphicRecordActivity.class);
                    dub.putExtra("mid", materialId);
                    startActivity(dub);
                }
                break;
        }
    }
}
