/*
 * Loads a user's profile page and manages whether that user is on the IM blacklist. loadHomepage
 * posts the uid, and parseHomepage either shows the parsed UserHomePagerBean or reports a failed
 * load. checkBlacklistStatus asks RongIM for the status and stores it in inBlacklist.
 * showBlacklistDialog reads that flag for its button label and again on click, to choose between
 * removeFromBlacklist and addToBlacklist, both acting on targetUserId. Unless checkBlacklistStatus
 * has completed first, the flag is still false and the dialog offers adding.
 */
package com.garnetro.mizhi.presenter.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UserHomePagerBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.MixCommentView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.dialog.BottomTwoButtonDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.user.callback.HomePagerView;
import com.garnetro.util.L;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

/**
 * Description: IM与用户主页相关的工具类
 */
public class UserHomepagePresenter implements MixCommentView {

    /**
     * This field starts empty and is replaced in the constructor by the creation time in
     * milliseconds.
     */
    private String requestTag = "";

    private Context context;

    private HomePagerView view;

    /**
     * The dialog is rebuilt on each showBlacklistDialog call, and only the latest one is kept.
     */
    private BottomTwoButtonDialog blacklistDialog;

    /**
     * Only the checkBlacklistStatus callback assigns this flag. It stays false until that callback
     * reports IN_BLACK_LIST.
     */
    private boolean inBlacklist;

    /**
     * Holds the uid the dialog's add or remove acts on. It is set each time the dialog is shown
     * and read later by the IM calls.
     */
    private String targetUserId;

    public UserHomepagePresenter(Context context, HomePagerView view) {
        this.context = context;
        this.view = view;
        requestTag = "" + System.currentTimeMillis();
    }

    /**
     * 获取用户个人主页数据
     *
     * @param uid 用户uid
     */
    @Override
    public void loadHomepage(String uid) {
        // Both an empty uid and a failed request end in the same view.onLoadFailed() call.
        if (!TextUtils.isEmpty(uid)) {
            HttpPoster.post(requestTag, ApiUrls.profileUrl, RequestParams.uidSexParams(uid),
                    new JsonResultCallback() {

                        @Override
                        public void onSuccess(String resStr) {
                            // A null body is dropped without calling onLoadFailed.
                            if (resStr != null) {
                                L.info("user_homepager", "用户个人主页数据=====" + resStr);
                                parseHomepage(resStr);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String code, String content) {
                            view.onLoadFailed();
                        }
                    });
        } else {
            view.onLoadFailed();
        }
    }

    /**
     * 解析获取到的数据
     *
     * @param jsonStr 要解析的json数据
     */
    private void parseHomepage(final String jsonStr) {
        Gson gson = new Gson();
        try {
            UserHomePagerBean bean = gson.fromJson(jsonStr, UserHomePagerBean.class);
            // Only the bean and its content must be present, since this reply has no list to
            // check.
            if (bean == null || bean.getContent() == null) {
                view.onLoadFailed();
            } else {
                view.showInfo(bean);
            }
        } catch (Exception e) {
            // Parse exceptions are only logged, and onLoadFailed is not called.
            L.error("mine", "我的作品解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

    @Override
    public void showBlacklistDialog(String uid) {

        // The uid is stored before the dialog opens, so the click handler, which runs later, acts
        // on this user.
        targetUserId = uid;

        blacklistDialog = new BottomTwoButtonDialog(context);
        // The label is chosen from inBlacklist at this moment. onLeftClick reads the flag again at
        // click time, so a status change in between can make the label and the action differ.
        if (inBlacklist) {
            blacklistDialog.setButtonTexts("移除黑名单", "取消");
        } else {
            blacklistDialog.setButtonTexts("加入黑名单", "取消");
        }
        blacklistDialog.setListener(new BottomTwoButtonDialog.BottomDialogListener() {
            @Override
            public void onLeftClick() {
                // A logged-out user gets the login dialog instead of any IM call.
                if (UserSession.isLoggedIn()) {
                    if (inBlacklist) {
                        removeFromBlacklist();
                    } else {
                        addToBlacklist();
                    }
                } else {
                    new LoginDialog(context).show();
                }
            }

            @Override
            public void onRightClick() {
            }
        });
        blacklistDialog.show();
    }

    @Override
    public void checkBlacklistStatus(String uid) {
        // The result arrives asynchronously as an Object and is cast to BlacklistStatus in
        // onSuccess.
        RongIM.getInstance().getBlacklistStatus(uid, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBlacklistStatus((RongIMClient.BlacklistStatus) o);
            }

            // On error, inBlacklist keeps whatever value it had before.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            public void handleBlacklistStatus(RongIMClient.BlacklistStatus blacklistStatus) {
                // Any status other than IN_BLACK_LIST is stored as not blocked.
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    Log.e("user_homepager", "状态为黑名单");
                    inBlacklist = true;
                } else {
                    Log.e("user_homepager", "状态为白名单");
                    inBlacklist = false;
                }
            }
        });
    }

    private void removeFromBlacklist() {
        // On success or failure this call only shows a toast. inBlacklist is not changed, so the
        // next dialog shows the old label until checkBlacklistStatus runs again.
        RongIM.getInstance().removeFromBlacklist(targetUserId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("移除黑名单成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("移除黑名单失败");
            }
        });
    }

    private void addToBlacklist() {
        // This call likewise only shows a toast and leaves inBlacklist as it was.
        RongIM.getInstance().addToBlacklist(targetUserId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("添加黑名单成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.show("添加黑名单失败");
            }
        });
    }

}
