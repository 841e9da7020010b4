/*
 * Lets the user write a comment or reply and posts it through CommentPresenter. onCreate sets the
 * content view and binds fields with ButterKnife itself, then initViews reads the uid, opusid,
 * reCommentid, name and type extras, shows the reply name after "@ ", and hands the input and
 * counter to the presenter to limit length. The send button posts the trimmed text together with
 * those extras, and the presenter reports back through the LoadView callbacks.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.CommentPresenter;
import com.garnetro.mizhi.presenter2.MixEditView;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.user.callback.LoadView;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener,LoadView {
    @BindView(R.id.tv_send_message_cancel)
    TextView mCancleTextView;
    @BindView(R.id.bt_send_message_save)
    TextView mSendButton;
    @BindView(R.id.et_sendmessage)
    EditText mEditText;
    @BindView(R.id.tv_send_message_counts)
    TextView mCountsTextView;
    @BindView(R.id.tv_send_message_name)
    TextView mCommentUpTextView;
    private MixEditView sendPresenter;
    private ProgressDialog progressDialog;
    private String opusId,uid,reCommentId,type,replyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setFullScreen(this);
        ActivityUtils.applyStatusBar(this);
        // The layout must be set before ButterKnife.bind, and initViews runs after binding because
        // it uses the bound views.
        setContentView(R.layout.activity_sendmessage);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        uid = getIntent().getStringExtra("uid");
        opusId = getIntent().getStringExtra("opusid");
        reCommentId = getIntent().getStringExtra("reCommentid");
        replyName = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        sendPresenter = new CommentPresenter(this);
        // A missing "name" extra shows as "@ null", since string concatenation renders null that
        // way.
        mCommentUpTextView.setText("@ "+replyName);
        sendPresenter.limitInputLength(mEditText,mCountsTextView);
        mCancleTextView.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_message_cancel:
                 finish();
                 break;
            case R.id.bt_send_message_save:
                 sendComment();
                 break;
        }
    }

    /**
     * Text is trimmed before the empty check, so input of only spaces shows a toast and nothing is
     * posted.
     */
    private void sendComment() {
        String comment = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(comment)) {
            ActivityUtils.hideKeyboard(this, mEditText);
            sendPresenter.postComment(uid, opusId, comment, reCommentId,type);
        } else {
            onToast("请输入内容");
        }
    }

    /**
     * Shows the message and closes the screen.
     */
    @Override
    public void showError(String message) {
        onToast(message);
        finish();
    }

    @Override
    public void onPostFailed() {

    }

    @Override
    public void hideLoading() {
        progressDialog.setMessage("正在发送中...");
        progressDialog.show();
    }

    @Override
    public void showEmpty() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendPresenter.cancelRequests();
    }
}
