/*
 * Posts, pages through and deletes the comments of one item for a comment view. loadByKey must set
 * the item id first. loadComments then resets paging to page 1 with lastid "0", and cancelLoad
 * moves to the next page while pages remain. Each page response updates lastId, totalPages and
 * totalCount and appends to the shared comments list, which the view is handed whole. loadPage
 * deletes the comment at a list position, and removeComment then updates the list and the count.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.cache.CommentContract2;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 *  评论列表 Model 层。
 */

public class VideoCommentPresenterImpl implements CommentContract2.CommentPresenter {
	private final String tag = getClass().getSimpleName();

	private CommentContract2.CommentDetailView view;

	private String videoId;
	/**
	 * Next page to request. loadComments resets it to 1, and cancelLoad advances it.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Paging cursor sent as lastid. It starts at "0" and each response's lastid replaces it; if it
	 * becomes empty, requestCommentPage sends nothing until loadComments resets it.
	 */
	private String lastId = "0";

	/**
	 * Server total, decremented locally after each delete so the shown count keeps step without a
	 * reload.
	 */
	private int totalCount = 0;

	/**
	 * Page count from the last response. It is 0 until the first page arrives, so cancelLoad
	 * before then only hides loading.
	 */
	private int totalPages;
	private int selectedPosition = 0;

	private String requestTag;

	/**
	 * Comments from all loaded pages. The same list object is passed to the view each time.
	 */
	private ArrayList<VideoDetailsCommentBean.content.CommentBean> comments = new ArrayList<>();

	public VideoCommentPresenterImpl(CommentContract2.CommentDetailView view) {
		this.view = view;
		requestTag = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 提交评论
	 * @param msg
	 * @param id
	 * @param reComment
	 * @param tuid
	 * @param seconds
	 * @param type
	 */
	@Override
	public void submitComment(final String msg, final String id, final String reComment,
	                          String tuid, int seconds, String type) {

		String secondsText = String.valueOf(seconds);
		Map<String, String> params = RequestParams.commonParams();
		params.put("id", id);
		params.put("msg", msg);
		params.put("type", type);
		params.put("seconds", secondsText);
		// reComment and tuid are sent only when non-empty, so a plain comment carries neither.
		if (!TextUtils.isEmpty(reComment)) {
			params.put("reComment", reComment);
		}
		if (!TextUtils.isEmpty(tuid)) {
			params.put("tuid", tuid);
		}
		HttpPoster.post(requestTag, ApiUrls.addCommentUrl, params, new JsonResultCallback() {

			String commentContent = msg;
			String commentId = id;

			@Override
			public void onSuccess(String response) {
				L.info(tag, "发送评论成功");
				view.showCommentAction(commentContent, commentId);
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.error(tag, "---- sendComment error ---- flag : " + flag);
				// showPair always runs first, and the branch below then adds one further view or
				// listener call for the same failure.
				view.showPair(flag, message);

				// Every failure goes to showPair first. "-1" and "-2" get fixed messages, "203"
				// only notifies LifecycleRegistry listeners, and any other flag shows the server
				// message.
				if ("-1".equals(flag)) {
					view.showError("你已进入异次元");
				} else if ("-2".equals(flag)) {
					view.showError("电波解析失败");
				} else if ("203".equals(flag)) {
					LifecycleRegistry.notifyListeners();
				} else {
					view.showError(message);
				}
			}
		});
	}

	@Override
	public void loadComments() {
		lastId = "0";
		page = 1;
		requestCommentPage();
	}

	@Override
	public void cancelLoad() {
		// Example: with totalPages 3 and page 2, page becomes 3 and is requested; at page 3 only
		// hideLoading is called.
		if (page < totalPages) {
			page ++;
			requestCommentPage();
		} else {
			view.hideLoading();
		}
	}

	@Override
	public void loadPage(int position) {
		selectedPosition = position;
		// An out-of-range position or a comment without an id sends no request and gives the view
		// no feedback.
		if (selectedPosition >= comments.size()
						|| TextUtils.isEmpty(comments.get(selectedPosition).id)) {
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("commentid", comments.get(selectedPosition).id);
		params.put("type", "2");	// 固定为 2

		HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.delCommentUrl,
						params, new JsonResultCallback() {

			// Captured now because selectedPosition can change before the response arrives.
			int index = selectedPosition;

			@Override
			public void onSuccess(String response) {
				removeComment(index);
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				if ("-1".equals(flag)) {
					view.showError("你已进入异次元");
				} else if ("-2".equals(flag)) {
					view.showError("电波解析失败");
				} else if ("203".equals(flag)) {
					LifecycleRegistry.notifyListeners();
				} else {
					view.showError(message);
				}
			}
		});
	}

	private void removeComment(int index) {
		// The bounds check covers a list that has shrunk or been reloaded since the delete was
		// sent.
		if (index < comments.size()) {
			comments.remove(index);

			totalCount --;
			view.setCommentCount(totalCount);
			view.showCommentsAt(index, comments);
		}
	}

	/**
	 * 设置评论列表所属的 id
	 * @param videoId
	 */
	@Override
	public void loadByKey(String videoId) {
		this.videoId = videoId;
	}

	private void requestCommentPage() {

		// Nothing is sent until loadByKey supplies an id, or after the server has returned an
		// empty lastid.
		if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(lastId)) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", videoId);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(pageSize));
		params.put("lastid", lastId);

		HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.commentListUrl, params, new JsonResultCallback() {

			// Page captured at send time. Later pages end the loading indicator on success, and
			// only a page-1 response while page is still 1 clears the list.
			int currentPage = page;

			@Override
			public void onSuccess(String response) {
				L.error("VideoDetailsCommentFragmentPresenterImpl", "---commentListData:" + response);
				if (currentPage > 1) {
					view.hideLoading();
				}

				try {
					VideoDetailsCommentBean cmbean = gson.fromJson(response,
									VideoDetailsCommentBean.class);

					if (cmbean != null && cmbean.content != null) {

						lastId = cmbean.content.lastid;
						totalPages = Integer.parseInt(cmbean.content.page_total);
						totalCount = Integer.parseInt(cmbean.content.total_count);
						// An empty list still updates lastId and the counts but leaves the shown
						// comments as they were.
						if (cmbean.content.list != null && cmbean.content.list.size() > 0) {
							// If cancelLoad has already moved page past 1, the list is not cleared
							// and this first page is appended.
							if (currentPage == 1 && page == 1) {
								//清空adapter数据，加入新的评论
								comments.clear();
							}
							comments.addAll(cmbean.content.list);
							view.showComments(comments);
						}
						view.setCommentCount(totalCount);
					}
				}catch (JsonSyntaxException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				// Failure only hides the loading indicator; lastId, the counts and the list are
				// left unchanged.
				view.hideLoading();
			}
		});
	}

}
