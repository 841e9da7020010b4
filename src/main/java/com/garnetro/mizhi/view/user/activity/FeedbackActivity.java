/*
 * Collects a feedback message with one of four categories and submits it through
 * FeedbackPresenter, which answers through the ResultView methods. initScreen sets up the dialogs
 * and the character counter, and reads the starting category from the "pageType" extra. pageType
 * is the shared state: the category rows write it, refreshPageType draws the four indicators and
 * the hint from it, and sendFeedback sends it with the trimmed text. When a result arrives, the
 * input is cleared and a one-button dialog offers to copy a string from the result to the
 * clipboard.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.FeedbackPresenter;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.user.callback.ResultView;

// 反馈
public class FeedbackActivity extends NormalBaseActivity implements ResultView {
    /**
     * Category code "1" to "4", matching the 1-based order of checkBoxes; "1" is used when no
     * extra is given.
     */
    private String pageType = "1";

	@BindView(R.id.et_feedback_edittext)
    EditText mEditText;
    @BindView(R.id.tv_feedback_textcount)
    TextView mTextCountTextView;
    @BindView(R.id.cb_more_fodder)
    ImageView mMoreFodderCheckBox;
    @BindView(R.id.cb_more_works)
    ImageView mMoreWorksCheckBox;
    @BindView(R.id.cb_improve_dub)
    ImageView mImproveDubCheckBox;
    @BindView(R.id.cb_improve_app)
    ImageView mImproveAppCheckBox;

    private FeedbackPresenter presenter;
    private String feedbackContent;
    /**
     * Category indicators in the order that refreshPageType numbers from 1; filled in initScreen
     * once the views are bound.
     */
    private ImageView[] checkBoxes;
    private ProgressDialog progressDialog;
    private OneButtonDialog actionDialog;
	/**
	 * Kept in a field so the dialog's confirm listener copies the value stored by the latest
	 * showResult.
	 */
	private String copyText;// 复制到剪切板的内容
    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_feedback);
    }

    @Override
    protected void initScreen() {
        setTitleCenterText(R.string.feed_back_string2);
        // Array order fixes which code each indicator stands for: index 0 is code "1" and index 3
        // is code "4".
        checkBoxes = new ImageView[]{mMoreFodderCheckBox,mMoreWorksCheckBox,mImproveDubCheckBox,mImproveAppCheckBox};
        presenter = new FeedbackPresenter(this);
        progressDialog = new ProgressDialog(this);
        actionDialog = new OneButtonDialog(this);
        progressDialog.setMessage(getStringById(R.string.feed_back_string1));
        actionDialog.setCancelable(false);
        // Counter text shown before any typing; the presenter's watcher is given this same
        // TextView on the next line.
        mTextCountTextView.setText("150");
        presenter.bindLimitWatcher(mEditText, mTextCountTextView);
        pageType = getIntent().getStringExtra("pageType");
        // A missing or empty extra falls back to "1", which keeps pageType non-null for the equals
        // call in refreshPageType.
        if (TextUtils.isEmpty(pageType)){
            pageType = "1";
        }
        refreshPageType();
    }
    /**
     * The four category rows each set their code and redraw; the send button submits instead.
     */
    @OnClick(value = {R.id.ll_more_fodder, R.id.ll_more_works, R.id.ll_improve_dub, R.id.ll_improve_app,R.id.bt_feedback_send})
    public void click(View view){
        switch (view.getId()){
            case R.id.ll_more_fodder:
                pageType = "1";
                refreshPageType();
                break;
            case R.id.ll_more_works:
                pageType = "2";
                refreshPageType();
                break;
            case R.id.ll_improve_dub:
                pageType = "3";
                refreshPageType();
                break;
            case R.id.ll_improve_app:
                pageType = "4";
                refreshPageType();
                break;
            case R.id.bt_feedback_send:
                sendFeedback();
                break;
        }
    }

    /**
     * Walks checkBoxes with a counter that starts at 1, so for pageType "3" only the third
     * indicator gets icon_choice and the other three get icon_choice2. Code "1" gets its own hint,
     * and every other code shares feed_back_idea.
     */
    private void refreshPageType() {
        int index = 0;
        for (ImageView tv : checkBoxes) {
            index++;
            if (PageUtils.parseInt(pageType) == index) {
                tv.setBackgroundResource(R.mipmap.icon_choice);
            } else {
                tv.setBackgroundResource(R.mipmap.icon_choice2);
            }
        }
        if (pageType.equals("1")) {
        	mEditText.setHint(R.string.feed_back_material_idea);
        }else {
        	mEditText.setHint(R.string.feed_back_idea);
        }
    }

    /**
     * Text is trimmed before the check, so input of only spaces is rejected with a toast and
     * nothing is sent.
     */
    private void sendFeedback() {
        feedbackContent = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            showToastById(R.string.feed_back_string3);
            return;
        }
        presenter.submitFeedback(feedbackContent, pageType);
    }


    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showResult(String desc,String copy) {
	    // Stored so the confirm listener copies the value from this call.
	    copyText = copy;
        mEditText.setText("");
        // The dialog was made non-cancelable in initScreen, so its button is the way out, and
        // pressing it both copies and dismisses.
        actionDialog.setData(getStringById(R.string.feed_back_string4), desc, getStringById(R.string.feed_back_string5), new OneButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
	            copyToClipboard(copyText,FeedbackActivity.this);
                actionDialog.dismiss();
            }
        });
        actionDialog.show();
    }
	//文本复制
	public void copyToClipboard(String str, Context c) {
		ClipboardManager cmb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str.trim());
	}

	@Override
    public void onComplete() {
        showToastById(R.string.feed_back_string6);
    }


    /**
     * Pending presenter requests are cancelled as the screen is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }
}
