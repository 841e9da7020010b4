/*
 * Submits user feedback with a qq value, and caps a feedback text field at 150 characters.
 * submitFeedback posts msg and qq under the fixed tag "feedback". parseFeedback reads msg and qq
 * from the reply's content object and passes them to ResultView.showResult. bindLimitWatcher
 * attaches a TextWatcher that updates a remaining-character counter and trims input past the
 * limit. The watcher shares lastText and the selection fields with the presenter.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.ShareInputView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.ResultView;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */

public class FeedbackPresenter implements ShareInputView {

    private ResultView view;
    /**
     * The same limit is used for the remaining-count display and for the trim check.
     */
    private int maxLength = 150;
    /**
     * Set in beforeTextChanged and read in afterTextChanged for the length check.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    public FeedbackPresenter(ResultView view) {
        this.view = view;
    }

    @Override
    public void submitFeedback(String msg, String qq) {
        // Both msg and qq must be non-empty; otherwise no request is sent, and the view gets
        // showLoading and then onComplete.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(qq)) {
            view.hideLoading();
            HttpPoster.post("feedback", ApiUrls.feedbackUrl, RequestParams.msgParams(msg, qq),
                    new StringCallback() {
                        @Override
                        public void onResponse(Object response) {
                            // The response object is cast to String, so any other type would throw
                            // ClassCastException.
                            handleResponse((String)response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            view.showLoading();
                            view.onComplete();
                        }

                        public void handleResponse(String result) {
                            if (result != null) {
                                L.error("TAG", "反馈=============" + result);
                                view.showLoading();
                                parseFeedback(result);
                            }
                        }

                    });
        } else {
            //没有输信息
            view.showLoading();
            view.onComplete();
        }
    }


    private void parseFeedback(String result) {
        try {
            JSONObject o = new JSONObject(result);
            // content.msg and content.qq are read only when UserSession.parseLoginResponse accepts
            // the reply. A missing field throws JSONException, which is only printed.
            if (UserSession.parseLoginResponse(result)) {
                String msg;
                String qq;
                JSONObject content = o.getJSONObject("content");
                msg = content.getString("msg");
                qq = content.getString("qq");
                view.showResult(msg, qq);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void cancelRequests() {
        // Matches the literal tag used in submitFeedback, so it cancels pending feedback posts
        // from any instance.
        OkHttpManager.getInstance().cancelTag("feedback");
    }

    @Override
    public void bindLimitWatcher(EditText editOpinion, TextView textLength) {
        editOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows maxLength minus the current length; for example, 120 characters typed
                // shows 30.
                textLength.setText(String.valueOf(maxLength - s.length()));
                selectionStart = editOpinion.getSelectionStart();
                selectionEnd = editOpinion.getSelectionEnd();
                if (lastText.length() > maxLength) {
                    ToastUtil.show("你输入的字数超过了限制");
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    editOpinion.setText(s);
                    editOpinion.setSelection(tempSelection);
                }
            }
        });
    }
}
