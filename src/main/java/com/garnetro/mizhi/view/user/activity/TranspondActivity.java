/*
 * Lets a logged-in user forward a video with a comment of at most 140 characters. onCreate styles
 * the window, binds views, reads the video's details from the Intent in initData and fills the
 * screen in initViews. The type label comes from the type and is_script extras. Send shows a
 * non-cancellable progress dialog and passes the action, text, vid and type to the presenter. Its
 * two callbacks dismiss the dialog and set result code 101 or 102; only the first closes the
 * screen. A text watcher keeps a remaining-character counter and trims input past the limit.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.TranspondPresenter;
import com.garnetro.mizhi.cache.CommentContract;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.util.L;

/**
 * 转发界面
 */
public class TranspondActivity extends BaseActivity implements View.OnClickListener, CommentContract.CommentLoadListener {

    @BindView(R.id.tv_mizhi_transpond_cancel)
    TextView mCancleTextView;

    @BindView(R.id.bt_mizhi_transpond_send)
    TextView mSendTextView;
    @BindView(R.id.tv_mizhi_transpond_video_title)
    TextView mVideoTitleTextView;
    @BindView(R.id.tv_mizhi_transpond_counts)
    TextView mTextCountTextView;
    @BindView(R.id.tv_mizhi_transpond_intrduce)
    TextView mIntrduceTextView;
    @BindView(R.id.et_mizhi_transpond)
    EditText mEditText;
    @BindView(R.id.iv_mizhi_transpond_cover)
    ImageView mCoverImageView;
    @BindView(R.id.iv_mizhi_transpond_zuopin_lable)
    ImageView mVideoTypeImageView;
    private ProgressDialog progressDialog;
    /**
     * Comment length limit; the counter shows maxLength minus the current length, so typing a
     * 141st character briefly shows -1 before the trim.
     */
    private int maxLength = 140;
    private String vid;
    private String actionType;
    /**
     * Cursor range read in afterTextChanged; the trim deletes from one before selectionStart up to
     * selectionEnd.
     */
    private int selectionStart;
    private int selectionEnd;
    private String videoTitle;
    private String videoIntro;
    private String imageUrl;
    private String transpondType;
    private String isScript;
    private CommentContract.CommentUploadListener presenter;
    /**
     * Sequence handed to beforeTextChanged, whose length afterTextChanged checks to decide whether
     * to trim.
     */
    private CharSequence lastText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyWindowStyle(this);
        ActivityUtils.applyWindowFlags(this);
        setContentView(R.layout.activity_transpond_mizhi);
        // Views must be bound before initViews uses them, and initData runs first because
        // initViews reads the title, intro and image URL it stores.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        vid = getIntent().getStringExtra("vid");
        actionType = getIntent().getStringExtra("act");
        imageUrl = getIntent().getStringExtra("iamgeUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        videoIntro = getIntent().getStringExtra("videoIntrduce");
        transpondType = getIntent().getStringExtra("type");
        isScript = getIntent().getStringExtra("is_script");
        presenter = new TranspondPresenter(this);
        progressDialog = new ProgressDialog(this);
    }

    private void initViews() {
        addTextWatcher();
        mCancleTextView.setOnClickListener(this);
        mSendTextView.setOnClickListener(this);
        mVideoTitleTextView.setText(videoTitle);
        mIntrduceTextView.setText(videoIntro);
        showTypeLabel();
        // A missing or empty URL falls back to the default cover image.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.loadImage(mCoverImageView, imageUrl);
        } else {
            mCoverImageView.setImageResource(R.drawable.default_image_bg);
        }
    }


    /**
     * 展示转发内容的类型标签
     */
    private void showTypeLabel() {
        L.error("TAG", "------转发的类型--------" + transpondType);
        //1 素材，2 作品，3 球合体
        if ("1".equals(transpondType)) {
            //1 脚本，其他 素材
            if ("1".equals(isScript)) {
                mVideoTypeImageView.setImageResource(R.mipmap.biaoqian_tuwen);
            } else {
                mVideoTypeImageView.setImageResource(R.mipmap.label_sucai);
            }
        } else if ("2".equals(transpondType)) {
            mVideoTypeImageView.setImageResource(R.mipmap.label_zuopin);
        } else if ("3".equals(transpondType)) {
            // Any other type value, including null, sets no label here.
            mVideoTypeImageView.setImageResource(R.mipmap.label_qiuheti);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mizhi_transpond_cancel:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                ActivityUtils.hideSoftInput(this, mEditText);
                finish();
                break;
            case R.id.bt_mizhi_transpond_send:
                sendTranspond();
                break;
            default:
                break;
        }
    }

    /**
     * 转发的操作
     */
    private void sendTranspond() {
        // Without a session nothing is sent; a login dialog appears and the screen stays open.
        if (UserSession.isLoggedIn()) {
            ActivityUtils.hideSoftInput(this, mEditText);
            progressDialog.setMessage("正在发送中...");
            // Not cancellable, so only the presenter callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            String content = mEditText.getText().toString();
            // Sends whatever is in the box, including an empty string.
            presenter.onUploadResult(actionType, content, vid, transpondType);
        } else {
            new LoginDialog(this).show();
        }

    }

    private void addTextWatcher() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText below, so the counter is recomputed
                // after a trim.
                mTextCountTextView.setText(maxLength - s.length() + "");
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                if (lastText.length() > maxLength) {
                    onToast("你输入的字数超过了限制");
                    // Example: cursor at 141 with no selection deletes index 140, the character
                    // just typed.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText fires this watcher again with the trimmed text; setSelection then
                    // moves the cursor to the saved selectionStart.
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onCommentsLoaded(String msg) {
        progressDialog.dismiss();
        // Reports 101 and closes the screen after the toast.
        setResult(101);
        onToast(msg);
        finish();
    }

    @Override
    public void onCommentsLoadedWithKey(String key, String msg) {
        progressDialog.dismiss();
        // Reports 102 but keeps the screen open with the dialog dismissed, so the text stays for
        // another try.
        setResult(102);
        onToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onRefresh();
    }
}
