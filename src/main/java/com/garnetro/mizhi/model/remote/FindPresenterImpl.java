/*
 * Loads four paged lists (hot activities, themes, all opus and mixed opus). It falls back to a
 * disk copy of page one when a request fails or returns no list. loadFind stores act, and
 * dispatchLoad uses type to set requestUrl and pick a loader. Each loader posts the request and
 * parses the JSON with GsonUtils into its bean. It caches a first page under its own ObjectCache
 * key and passes the bean, with the requested page number, to the matching view method. The
 * requestUrl and act fields are shared by all loaders, so requestUrl must be set before a loader
 * builds its request.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.contract.FindOpusContract;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FindPresenterImpl implements FindOpusContract.FindModel {

	public final String tag = getClass().getSimpleName();

	private FindOpusContract.FindCallback view;

	/**
	 * Written by dispatchLoad just before each loader runs and read when the request is posted, so
	 * a later loadFind changes it only for requests sent after it.
	 */
	private String requestUrl;
	private String requestTag = String.valueOf(System.currentTimeMillis());
	/**
	 * Sent as the act parameter only by the theme and hot-activity requests; the two opus loaders
	 * never read it.
	 */
	private String act = "";

	/**
	 * Disk cache for first pages, one key per list: cache_find_mix, cache_find_all_opus,
	 * cache_find_theme and cache_find_hot_activity.
	 */
	private ObjectCache cache;

	public FindPresenterImpl(FindOpusContract.FindCallback view) {

		this.view = view;
		cache = new ObjectCache<>();
	}

	@Override
	public void loadFind(int type, int page, String sort, String act, String sex) {

		this.act = act;
		dispatchLoad(type, page, sort, sex);
	}

	private void dispatchLoad(int type, int page, String sort, String sex) {

		// Type 1 loads hot activities, 2 themes, 3 all opus and 4 mixed opus. Any other value
		// sends nothing, and no view callback fires.
		switch (type) {
			case 1:
				requestUrl = ApiUrls.eventsUrl;
				loadHotActivities(page);
				break;
			case 2:
				requestUrl = ApiUrls.doujinListUrl;
				loadThemes(page);
				break;
			case 3:
				requestUrl = ApiUrls.doujinOpusVideoListUrl;
				loadAllOpus(page, sort);
				break;
			case 4:
				requestUrl = ApiUrls.coopListAltUrl;
				loadMixOpus(page, sort, sex);
				break;
			default:
				break;
		}
	}

	//合配广场
	private void loadMixOpus(final int page, String sort, String sex) {
		// Without a sort value no request is sent and the view hears nothing. The theme and
		// activity loaders have no such guard.
		if (TextUtils.isEmpty(sort)) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("sort", sort);
		params.put("sex", sex);

		HttpPoster.post(requestTag, requestUrl, params, new JsonResultCallback() {

			// The requested page is kept in the callback, so the view gets the page that was asked
			// for, for example 3, whatever the server reports.
			int currentPage = page;

			@Override
			public void onSuccess(String response) {
				L.info(tag, "获取合配广场数据 ： " + response);
				try {
					MixBean bean =  GsonUtils.fromJson(response,MixBean.class);
					if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {

						// The bean is cached only when the server's page field is the string "1"
						// and page 1 was requested, so a later page never overwrites the stored
						// first page.
						if ("1".equals(bean.getContent().getPage()) && currentPage == 1) {
							cache.saveObject(MyApplication.appContext, "cache_find_mix", bean);
						}
						view.onMix(bean, currentPage);
					} else {
						// A missing content or list, or any parse exception below, is handled like
						// a failed request and goes to the cache fallback.
						loadMixFromCache(currentPage);
					}
				} catch (Exception e) {
					loadMixFromCache(currentPage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.error(tag, "---- load opusData error ---- flag : " + flag);
				// Failure reports the error first and then, for page 1, may still deliver cached
				// data, so the view can get onError followed by onMix.
				view.onError(flag, message);
				loadMixFromCache(currentPage);
			}
		});
	}

	/**
	 * The fallback applies to page 1 only, and later pages get nothing from here. An empty cache
	 * gives the view flag "-2".
	 */
	private void loadMixFromCache(int page) {
		if (page == 1) {
			cache.readObject(MyApplication.appContext, "cache_find_mix", new ObjectCache.CacheCallback<MixBean>() {
				@Override
				public void onLoaded(MixBean bean) {

					if (bean != null) {
						view.onMix(bean, page);
					} else {
						view.onError("-2", "电波解析失败");
					}
				}
			});
		}
	}

	/**
	 * Same flow as loadMixOpus, with HomeOpusBean, the cache_find_all_opus key and view.onOpus,
	 * but without a sex parameter.
	 */
	private void loadAllOpus(final int page, String sort) {
		if (TextUtils.isEmpty(sort)) {
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("sort", sort);

		HttpPoster.post(requestTag, requestUrl, params, new JsonResultCallback() {

			int currentPage = page;

			@Override
			public void onSuccess(String response) {
				L.info(tag, "获取全部作品数据 ： " + response);
				try {
					HomeOpusBean bean = GsonUtils.fromJson(response,HomeOpusBean.class);

					if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {

						if ("1".equals(bean.getContent().getPage()) && currentPage == 1) {
							cache.saveObject(MyApplication.appContext, "cache_find_all_opus", bean);
						}
						view.onOpus(bean, currentPage);
					} else {
						loadAllOpusFromCache(currentPage);
					}
				} catch (Exception e) {
					loadAllOpusFromCache(currentPage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.error(tag, "---- load opusData error ---- flag : " + flag);
				view.onError(flag, message);
				loadAllOpusFromCache(currentPage);
			}
		});
	}

	private void loadAllOpusFromCache(int page) {
		if (page == 1) {
			cache.readObject(MyApplication.appContext, "cache_find_all_opus", new ObjectCache.CacheCallback<HomeOpusBean>() {
				@Override
				public void onLoaded(HomeOpusBean bean) {

					if (bean != null) {
						view.onOpus(bean, page);
					} else {
						view.onError("-2", "电波解析失败");
					}
				}
			});
		}
	}

	/**
	 * Same parse, cache and fallback flow as the opus loaders, with no sort guard. A failed page 1
	 * shows cached themes or the "-2" error, and a failed later page produces no callback at all.
	 */
	private void loadThemes(final int page) {
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("act",act);

		HttpPoster.post(requestTag, requestUrl, params, new JsonResultCallback() {

			int currentPage = page;

			@Override
			public void onSuccess(String response) {
				L.info(tag, "获取主题数据 ： " + response);
				try {
					FindThemeListBean bean = GsonUtils.fromJson(response, FindThemeListBean.class);

					if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {

						if ("1".equals(bean.getContent().getPage()) && currentPage == 1) {
							cache.saveObject(MyApplication.appContext, "cache_find_theme", bean);
						}
						view.onThemeList(bean, currentPage);
					} else {
						loadThemesFromCache(currentPage);
					}
				} catch (Exception e) {
					loadThemesFromCache(currentPage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				// Unlike the opus loaders, failure here does not call view.onError before trying
				// the cache.
				L.error(tag, "---- load themedata error ---- flag : " + flag);
				loadThemesFromCache(currentPage);
			}
		});
	}

	private void loadThemesFromCache(int page) {

		if (page == 1) {
			cache.readObject(MyApplication.appContext, "cache_find_theme",
							new ObjectCache.CacheCallback<FindThemeListBean>() {
								@Override
								public void onLoaded(FindThemeListBean bean) {

									if (bean != null) {
										view.onThemeList(bean, page);
									} else {
										view.onError("-2", "电波解析失败");
									}
								}
							});
		}
	}

	/**
	 * Mirrors loadThemes for hot activities, using the cache_find_hot_activity key and
	 * view.onHotActivity.
	 */
	private void loadHotActivities(final int page) {
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("act",act);

		HttpPoster.post(requestTag, requestUrl, params, new JsonResultCallback() {

			int currentPage = page;

			@Override
			public void onSuccess(String response) {
				L.info(tag, "获取热门活动内容 ： " + response);

				try {
					FindHotActivityBean bean = GsonUtils.fromJson(response, FindHotActivityBean.class);

					if (bean != null && bean.getContent() != null
									&& bean.getContent().getList() != null) {

						if ("1".equals(bean.getContent().getPage()) && currentPage == 1) {
							cache.saveObject(MyApplication.appContext, "cache_find_hot_activity", bean);
						}
						view.onHotActivity(bean, currentPage);
					} else {
						loadHotActivitiesFromCache(currentPage);
					}
				} catch (Exception e) {
					loadHotActivitiesFromCache(currentPage);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.error(tag, "---- load hotacitivydata error ---- flag : " + flag);
				loadHotActivitiesFromCache(currentPage);
			}
		});
	}

	private void loadHotActivitiesFromCache(int page) {

		if (page == 1) {
			cache.readObject(MyApplication.appContext, "cache_find_hot_activity",
							new ObjectCache.CacheCallback<FindHotActivityBean>() {
								@Override
								public void onLoaded(FindHotActivityBean bean) {

									if (bean != null) {
										view.onHotActivity(bean, page);
									} else {
										view.onError("-2", "电波解析失败");
									}
								}
							});
		}
	}
}
