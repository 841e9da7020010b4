/*
 * Sends a comment to the server and limits how long a comment text field can get. postComment
 * checks that all five values are non-empty, posts them under this instance's request tag and
 * reports the outcome to the LoadView. cancelRequests cancels every call carrying that tag through
 * OkHttpManager. limitInputLength attaches a TextWatcher that keeps a remaining-count label up to
 * date and trims input once the previous text was longer than maxLength.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter2.MixEditView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.LoadView;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter implements MixEditView {
    /**
     * The tag is the construction time in milliseconds, so cancelRequests reaches only the posts
     * made by this instance, unless two presenters are built in the same millisecond.
     */
    private String requestTag;
    /**
     * The counter label shows maxLength minus the current length: 280 characters shows 20, and 305
     * shows -5.
     */
    private int maxLength = 300;//限制输入长度

    /**
     * 输入框初始位置
     */
    private int selectionStart;

    /**
     * 输入框结束位置
     */
    private int selectionEnd;

    /**
     * 输入框输入之前的内容
     */
    private CharSequence lastText;
    private LoadView view;
    public CommentPresenter(LoadView view){
        requestTag = String.valueOf(System.currentTimeMillis());
        this.view  = view ;
    }

    @Override
    public void postComment(String uid, String vid, String content, String byName, String byId) {
        // All five values must be non-empty. Otherwise no request is sent and only onPostFailed is
        // called.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(vid) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(byName) && !TextUtils.isEmpty(byId)) {
            view.hideLoading();
            // RequestParams.submitReplyParams builds the body from the five values, and the result
            // arrives asynchronously through JsonResultCallback.
            HttpPoster.post(requestTag, ApiUrls.addCommentUrl, RequestParams.submitReplyParams(uid, vid, content, byName, byId), new JsonResultCallback() {
                @Override
                public void onSuccess(String mb) {
                    view.showEmpty();
                    L.info("mine", "评论成功======" + mb);
                    try {
                        JSONObject json = new JSONObject(mb);
                        // The server's "content" string is handed to showError after showEmpty; if
                        // the body is not JSON or has no "content", the JSONException is only
                        // printed and the view gets nothing more.
                        String content = json.getString("content");
                        view.showError(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call call, Exception e, String flag, String message) {
                    view.showEmpty();
                    view.onPostFailed();
                    // onPostFailed runs for every flag first; then 203 shows a fixed login-expired
                    // toast, 401 and 402 toast the server message, and any other flag shows no
                    // toast.
                    if (flag.equals("203")) {
                        ToastUtil.showToast("登录过期，请重新登录");
                    } else if (flag.equals("401") || flag.equals("402")) {
                        ToastUtil.showToast(message);
                    }
                }
            });
        } else {
            view.onPostFailed();
        }

    }
    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

    /**
     * 限制输入框长度
     *
     * @param    et 输入框
     * @param    tvCount 计数的TextView
     */
    @Override
    public void limitInputLength(final EditText et,final TextView tvCount) {
        // Each call adds another watcher to the field, and all of them write the same selection
        // and lastText fields of this presenter.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the sequence passed before the change, whose length afterTextChanged
                // compares with maxLength.
                lastText = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                tvCount.setText("" + (maxLength - s.length()));
                selectionStart = et.getSelectionStart();
                selectionEnd = et.getSelectionEnd();
                // When over the limit, the range from one before the selection start to the
                // selection end is deleted; with a caret at 301 and no selection, that removes the
                // single character at index 300.
                if (lastText.length() > maxLength) {

                    ToastUtil.showToast("你输入的字数超过了限制");
                    s.delete(selectionStart - 1, selectionEnd);
                    // The start is saved first because setText moves the caret; setText also runs
                    // this watcher again on the trimmed text.
                    int tempSelection = selectionStart;
                    et.setText(s);
                    et.setSelection(tempSelection);
                }
            }
        });
    }
}
