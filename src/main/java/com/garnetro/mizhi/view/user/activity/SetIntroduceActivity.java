/*
 * Lets the user edit a profile introduction of up to 40 characters, and either saves it through
 * the presenter or returns it to the calling screen. loadIntent reads a serialized user bean and a
 * type flag. initViews shows the old introduction as a hint and sets the remaining-character
 * counter. The TextWatcher added in initData keeps the counter current and cuts input that goes
 * past the limit. Submitting starts from onCleanClick, and showLoading and showError are the
 * ProfileView callbacks this screen reacts to.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MixShareView;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.user.callback.ProfileView;

public class SetIntroduceActivity extends NormalBaseActivity implements ProfileView {

    public static final String TAG = SetIntroduceActivity.class.getSimpleName();

    @BindView(R.id.tv_set_introduce_textcount)
    TextView mSetIntroduceTextView;

    @BindView(R.id.et_set_introduce)
    EditText mEditText;

    private String avatarUrl;
    private String sex;
    private String alias;
    private String birthday;
    private String introduce;
    private String headUrl;
    private MixShareView presenter;
    private BeanUserInfo userBean;
    private ProgressDialog progressDialog;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    private String type;
    /**
     * Limit used both for the counter and for the trim check; the counter shows maxLength minus
     * the current length, so 35 typed characters display 5.
     */
    private int maxLength = 40;
    private boolean ignoreChange = false;

    @Override
    protected void initScreen() {
        // loadIntent must run before initViews, because initViews reads the introduce value it
        // fills in.
        loadIntent();
        progressDialog = new ProgressDialog(this);
        // The presenter receives this activity as its view; submit later calls saveUserField on
        // it.
        presenter = new UserInfoPresenter(this);
        initViews();
    }

    @Override
    protected void initData() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence reported before the edit; afterTextChanged compares its
                // length against maxLength.
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // skip the change caused by resetting the trimmed text below
                if (ignoreChange) {
                    return;
                }
                int number = maxLength - s.length();
                mSetIntroduceTextView.setText("" + number);

                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                if (lastText.length() > maxLength) {
                    showToastById(R.string.set_introduce_string3);
                    // Deletes from one character before the cursor up to the selection end: with
                    // the cursor at 41 on a 41-character text, this removes index 40 and leaves 40
                    // characters.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // Stays set until setText returns, because TextView.setText calls the watcher
                    // synchronously.
                    ignoreChange = true;
                    mEditText.setText(s);
                    ignoreChange = false;
                    mEditText.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_set_introduce);
    }

    public void loadIntent(){
        // Both extras are optional: without "user_bean" every profile field stays null and no hint
        // is set, and "type" decides in submit whether the text is returned or saved.
        userBean = (BeanUserInfo) getIntent().getSerializableExtra("user_bean");
        type = getIntent().getStringExtra("type");
        if (userBean != null) {
            avatarUrl = userBean.getContent().getSpic();
            sex = userBean.getContent().getSex();
            alias = userBean.getContent().getAlias();
            birthday = userBean.getContent().getBirtady();
            introduce = userBean.getContent().getIntroduce();
            headUrl = userBean.getContent().getHpic();
        }
    }

    private void initViews() {
        mSetIntroduceTextView.setText(maxLength + "");
        setTitleCenterText(R.string.set_introduce_string1);
        setTitleRightState(2);
        setTitleRightText(R.string.set_introduce_string2);

        if (!TextUtils.isEmpty(introduce)) {
            // The old introduction appears only as a hint, so the field starts empty and
            // submitting without typing shows the empty-text toast.
            mEditText.setHint(introduce);
        }
    }

    @Override
    protected void onCleanClick() {
        // The base behaviour runs first, then the entered introduction is submitted.
        super.onCleanClick();
        submit();
    }

    private void submit() {
        String introduce = mEditText.getText().toString();
        if (!TextUtils.isEmpty(introduce)) {
            // type "1": hand the text back to the caller instead of saving it
            if ("1".equals(type)) {
                returnResult(introduce);
            } else {
                progressDialog.setMessage(getStringById(R.string.set_introduce_string4));
                progressDialog.show();
                ActivityUtils.hideKeyboard(this, mEditText);
                // The second argument 5 is the field code passed for the introduction;
                // SetUserInfoActivity passes 1, 3 and 4 for other fields.
                presenter.saveUserField(introduce, 5);
            }
        } else {
            showToastById(R.string.set_introduce_string5);
        }
    }

    private void returnResult(String introduce) {
        Intent intent = new Intent();
        intent.putExtra("introduce", introduce);
        // Result code 11, with the text under the "introduce" extra, which the caller has to read
        // by that key.
        setResult(11,intent);
        finish();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
        // Closes the progress dialog that submit showed.
        progressDialog.dismiss();
    }

    @Override
    public void showError(String errorMessage) {
        // Any reported error closes the screen without showing a message.
        finish();
    }

    @Override
    public void showSuccess(String success) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
