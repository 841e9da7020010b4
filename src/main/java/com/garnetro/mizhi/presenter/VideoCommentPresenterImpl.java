/*
 * Drives a video's comment list: it loads pages, deletes comments by position and posts new
 * comments, all through HttpPoster under one session id. Each page request carries the page number
 * and the lastid cursor from the previous response. loadComments resets both, cancelLoad moves to
 * the next page while pages remain, and loadPage deletes the comment at a position. Loaded
 * comments build up in comments, and the view gets that whole list after each change. The methods
 * at the end, used by other comment tabs, map onto the same three operations.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.cache.TimerContract;
import com.garnetro.mizhi.cache.VideoCommentContract;
import com.garnetro.mizhi.mvp.contract.CommentContract;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VideoCommentPresenterImpl implements VideoCommentContract.VideoCommentPresenter,
        TimerContract.TimerListener, CommentContract.TimerListener {

    /**
     * Log tag, the simple class name.
     */
    private static final String TAG = VideoCommentPresenterImpl.class.getSimpleName();
    private VideoCommentContract.VideoCommentView view;
    /**
     * The creation time in milliseconds, shared by every request this presenter sends.
     */
    private String sessionId;
    private int page = 1;// 初始页面
    private int pageSize = 10;//一页显示的数据
    private String lastId = "0";// 上一页最后的评论id
    /**
     * Set by loadPage before the delete request; the delete callback keeps its own copy of it.
     */
    private int currentPosition = 0;//当前操作的评论位置
    private String videoId;
    private ArrayList<VideoDetailsCommentBean.content.CommentBean> comments = new ArrayList<>();// 已加载的评论
    /**
     * Zero until the first response arrives, so a cancelLoad before then requests nothing: page 1
     * < 0 is false, and it only calls view.onRefresh().
     */
    private int totalPages;//总的页数
    private int totalCount = 0;//评论数量


    public VideoCommentPresenterImpl(VideoCommentContract.VideoCommentView view, String videoId) {
        this.view = view;
        this.videoId = videoId;
        sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 首次发起网络请求
     */
    @Override
    public void loadComments() {
        // The cursor goes back to "0" along with page 1, so the list restarts from the top.
        lastId = "0";
        page = 1;
        requestCommentPage();
    }

    /**
     * 加载下一页，没有更多时通知界面
     */
    @Override
    public void cancelLoad() {
        L.error("-----------加载数据------------");
        // With page 2 of 3 it requests page 3. Once on page 3 it calls view.onRefresh() without
        // any request.
        if (page < totalPages) {
            page = page + 1;
            requestCommentPage();
        } else {
            view.onRefresh();
        }
    }

    /**
     * 删除评论
     * commentid  评论id
     * type 为2
     */
    @Override
    public void loadPage(int position) {
        L.error(TAG, "---position:" + position + "---currentPosition:" + currentPosition);
        this.currentPosition = position;
        // An out-of-range position, or a comment without an id, sends nothing and gives no
        // feedback.
        if (this.currentPosition < comments.size() && !TextUtils.isEmpty(comments.get(this.currentPosition).id)) {
            Map<String, String> params = new HashMap<>();
            params.put("commentid", comments.get(currentPosition).id);
            params.put("type", "2");
            HttpPoster.post(sessionId, ApiUrls.delCommentUrl, params, new JsonResultCallback() {
                // Fixed when the request is sent, so a later loadPage call that changes
                // currentPosition cannot change which index gets removed.
                int position = currentPosition;

                @Override
                public void onSuccess(String result) {
                    removeComment(position);
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String msg) {
                    // Flags "-1" and "-2" show fixed toasts, "203" notifies the LifecycleRegistry
                    // listeners, and any other flag shows the server's message.
                    if ("-1".equals(flag)) {
                        view.showToast("你已进入异次元");
                    } else if ("-2".equals(flag)) {
                        view.showToast("电波解析失败");
                    } else if ("203".equals(flag)) {
                        LifecycleRegistry.notifyListeners();
                    } else {
                        view.showToast(msg);
                    }
                }
            });
        }
    }

    private void removeComment(int pos) {
        // Removes the item only if the index is still in range; the count drops by one and the
        // view gets the index along with the full list.
        if (pos < comments.size()) {
            comments.remove(pos);
            totalCount = totalCount - 1;
            view.setCommentCount(totalCount);
            view.showCommentsAt(pos, comments);
        }
    }

    /**
     * 加载评论列表
     * id 视频id
     * page 页数
     * size 每页显示的数据
     * lastid 上一页最后的评论id
     */
    private void requestCommentPage() {
        // An empty videoId, or a response that left lastid empty, stops every further page request
        // until loadComments resets the cursor to "0".
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(lastId)) {
            Map<String, String> params = new HashMap<>();
            params.put("id", videoId);
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(pageSize));
            params.put("lastid", lastId);
            HttpPoster.post(sessionId, ApiUrls.commentListUrl, params, new JsonResultCallback() {
                // The page this response answers, kept because the page field may have moved on by
                // the time the response arrives.
                private int requestPage = page;

                @Override
                public void onSuccess(String result) {
                    L.error("VideoDetailsCommentFragmentPresenterImpl", "---commentListData:" + result);
                    if (requestPage > 1) {
                        // For pages after the first, the view is notified before parsing, and
                        // again even if parsing then fails.
                        view.onRefresh();
                    }
                    try {
                        VideoDetailsCommentBean bean = new Gson().fromJson(result, VideoDetailsCommentBean.class);
                        if (bean != null && bean.content != null) {
                            // The server's lastid becomes the cursor for the next request;
                            // page_total and total_count must be numeric text.
                            lastId = bean.content.lastid;
                            totalPages = Integer.parseInt(bean.content.page_total);
                            totalCount = Integer.parseInt(bean.content.total_count);
                            if (bean.content.list != null && bean.content.list.size() > 0) {
                                // The list is cleared only when page 1 was both requested and
                                // still current. An empty page leaves comments untouched, but the
                                // count is still updated.
                                if (requestPage == 1 && page == 1) {
                                    comments.clear();
                                }
                                comments.addAll(bean.content.list);
                                view.showComments(comments);
                            }
                            view.setCommentCount(totalCount);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String msg) {
                    // On any failure the view only gets onRefresh(), with no message.
                    view.onRefresh();
                }
            });
        }
    }
    /**
     * 发送评论
     *
     * @param commentText    评论内容
     * @param resourceId     评论对象的id
     * @param replyCommentId 回复的评论id，可为空
     * @param targetUid      回复的用户id，可为空
     * @param seconds        评论对应的秒数
     * @param commentType    评论类型
     */
    @Override
    public void submitComment(String commentText, String resourceId, String replyCommentId, String targetUid,
                              int seconds, String commentType) {
        validateComment(commentText, resourceId, replyCommentId, targetUid, seconds, commentType);
    }


    private void validateComment(String text, String targetId, String replyCommentId, String targetUid,
                                 int seconds, String commentType) {
        // The text and the target id are required; the reply comment id and target uid are
        // optional.
        if (TextUtils.isEmpty(text)) {
            view.showToast( "请输入评论内容");
        } else if (TextUtils.isEmpty(targetId)) {
            view.showToast( "资源不存在");
        } else {
            postComment(text, targetId, replyCommentId, targetUid, seconds, commentType);
        }
    }
    private void postComment(final String text, final String targetId, String resComment, String targetUid,
                             int seconds, String type) {
        String secondsValue = String.valueOf(seconds);
        // The request starts from the shared common parameters. reComment and tuid are added only
        // when they are non-empty.
        Map<String, String> params = RequestParams.commonParams();
        params.put("id", targetId);
        params.put("msg", text);
        params.put("type", type);
        params.put("seconds", secondsValue);
        if (!TextUtils.isEmpty(resComment)) {
            params.put("reComment", resComment);
        }
        if (!TextUtils.isEmpty(targetUid)) {
            params.put("tuid", targetUid);
        }
        HttpPoster.post(sessionId, ApiUrls.addCommentUrl, params, new JsonResultCallback() {
            // The text and target id are kept so the view can be told exactly what was posted.
            String savedText = text;
            String resourceId = targetId;

            @Override
            public void onSuccess(String result) {
                L.info(TAG, "发送评论成功");
                view.showCommentAction(savedText, resourceId);

            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String msg) {
                L.error(TAG, "---- sendComment error ---- flag : " + flag);
                // The view's onLoadMore() runs before the flag-specific message on every failure.
                view.onLoadMore();
                if ("-1".equals(flag)) {
                    view.showToast("你已进入异次元");
                } else if ("-2".equals(flag)) {
                    view.showToast("电波解析失败");
                } else if ("203".equals(flag)) {
                    LifecycleRegistry.notifyListeners();
                } else {
                    view.showToast(msg);
                }
            }
        });
    }

    // The comment tabs of the material and picture-story details call the same three steps under
    // these names: first page, next page, delete at a position.
    @Override
    public void onStart() {
        loadComments();
    }

    @Override
    public void onStop() {
        cancelLoad();
    }

    @Override
    public void onTick(int position) {
        loadPage(position);
    }

    @Override
    public void refresh() {
        loadComments();
    }

    @Override
    public void loadMore() {
        cancelLoad();
    }

    @Override
    public void deleteComment(int position) {
        loadPage(position);
    }
}
