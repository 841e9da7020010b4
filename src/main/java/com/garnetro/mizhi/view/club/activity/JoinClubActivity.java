/*
 * Screen for sending a join request, with a short message, to one club. initData reads the club
 * id, name and cover from the intent and shows the name and cover. initListener keeps a
 * remaining-characters counter and removes characters once the text passes 20. sendJoinMessage
 * sends the trimmed message through the presenter when a user is logged in. The presenter's
 * callbacks hide the progress bar and re-enable the send button, and the screen finishes on
 * success.
 */
package com.garnetro.mizhi.view.club.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.club.JoinClubContract;
import com.garnetro.mizhi.mvp.club.impl.JoinClubPresenterImpl;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.LoadingProrgessBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class JoinClubActivity extends NormalBaseActivity implements JoinClubContract.JoinClubView {
    @BindView(R.id.tv_set_join_info)
    TextView mNumTextView;
    @BindView(R.id.tv_club_name)
    TextView mNameTextView;
    @BindView(R.id.et_join_info)
    EditText mEditText;
    @BindView(R.id.tv_send_join_message)
    TextView mJoinTextView;
    @BindView(R.id.iv_club_cover)
    RoundImageView mCoverRoundImageView;
    @BindView(R.id.pb_join_club)
    LoadingProrgessBar mProgressBar;

    private static final String TAG = "JoinClubActivity";

    /**
     * This is the CharSequence handed to beforeTextChanged. Its length is what afterTextChanged
     * compares with maxLength.
     */
    private CharSequence lastText; // 保存输入框的内容
    private int selectionStart; // 记录光标的起始位置
    private int selectionEnd; // 记录光标的结束位置
    private String clubId;
    private String clubName;
    private String clubCover;

    private JoinClubContract.JoinClubPresenter joinPresenter;

    /**
     * The counter shows maxLength minus the current length, so 15 characters show "5" and 23 show
     * "-3".
     */
    private int maxLength = 20; // 设置最大字数
    /**
     * Guards against re-entry, because calling setText inside afterTextChanged fires the watcher
     * again.
     */
    private boolean isUpdatingText = false; // 文字是否更新

    @Override
    protected void initData() {
        // The club id is passed to joinClub as it is, even if the extra was absent. The name and
        // cover are applied only when they are non-empty.
        clubId = getIntent().getStringExtra("clubId");
        clubCover = getIntent().getStringExtra("club_cover");
        clubName = getIntent().getStringExtra("club_name");
        setTitleText(getResources().getString(R.string.join_club));
        joinPresenter = new JoinClubPresenterImpl(this);
        //设置社团名称
        if (!TextUtils.isEmpty(clubName)) {
            mNameTextView.setText(clubName);
        }
        //设置社团封面
        if (!TextUtils.isEmpty(clubCover)) {
            ImageLoader2.loadRoundImage(mCoverRoundImageView, clubCover);
        }
    }

    @Override
    protected void initListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            /**
             * @param s     变化前字符串
             * @param start 字符位置
             * @param count 变化字符数
             * @param after 变化后字符数
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            /**
             * @param s     变化后的字符串
             * @param start 字符位置
             * @param before 变化前字符数
             * @param count 变化后字符数
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdatingText) {
                    return;
                }
                mNumTextView.setText(maxLength - s.length() + "");
                // The selection is read before any deletion, because the later cursor restore uses
                // this start position.
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                // 超过最大字数时，删除光标前一个字符
                if (lastText.length() > maxLength) {
                    showToastById(R.string.set_introduce_string3);
                    // Removes the character just before the cursor, together with any selected
                    // range. With the cursor at 21 in a 21-character text, index 20 is removed.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // The flag is raised only around setText, so the watcher call that setText
                    // triggers returns at once.
                    isUpdatingText = true;
                    mEditText.setText(s);
                    isUpdatingText = false;
                    mEditText.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        return inflateLayout(R.layout.activity_join_club);
    }

    @OnClick(R.id.tv_send_join_message)
    public void sendJoinMessage() {
        // The message is trimmed, so text made only of spaces counts as empty and shows the prompt
        // toast.
        String message = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            if (UserSession.isLoggedIn()) {
                //发送入团申请
                joinPresenter.joinClub(clubId, message);
                // The send button stays unclickable until onJoinSuccess or onJoinFailed runs,
                // which blocks a second request while the first is pending.
                mProgressBar.setVisibility(View.VISIBLE);
                mJoinTextView.setClickable(false);
            } else {
                //未登录
                showLoginDialog();
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.input_join_message));
        }
    }

    @Override
    public void onJoinSuccess(String message) {
        mProgressBar.setVisibility(View.GONE);
        mJoinTextView.setClickable(true);
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        ActivityUtils.hideSoftInput(this, mEditText);
        finish();
    }

    @Override
    public void onJoinFailed(String reason) {
        // The server's reason is shown, and the button is re-enabled so the user can try again.
        ToastUtil.show(reason);
        mProgressBar.setVisibility(View.GONE);
        mJoinTextView.setClickable(true);
    }

    @Override
    public void showLoginDialog() {
        new LoginDialog(this).show();
    }
}
