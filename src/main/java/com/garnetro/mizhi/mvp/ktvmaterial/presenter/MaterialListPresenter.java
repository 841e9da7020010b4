/*
 * The page field drives paging: loadMaterials resets it to 1, loadMoreMaterials raises it before
 * the shared request, and a failure lowers it again. A successful reply sets pageTotal, which
 * canLoadMore compares against page, and loadFromCache restores both from cached content. detach
 * nulls the view and cancels this instance's tag, and both callbacks check the view for null.
 */
package com.garnetro.mizhi.mvp.ktvmaterial.presenter;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.mvp.ktvmaterial.MaterialListContract;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.ktv.activity.MaterialCache;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a category's song materials from ktv/materialList.php. Unfiltered pages are kept in
 * MaterialCache, so a page recreated later shows them again without a request.
 */
public class MaterialListPresenter implements MaterialListContract.Presenter {
    private MaterialListContract.View2 view;
    private final String tag = "MaterialListPresenter" + System.currentTimeMillis();
    /**
     * The 1-based page most recently requested or restored; loadMoreMaterials raises it before the
     * reply arrives.
     */
    private int page = 1;
    private int pageTotal;

    public MaterialListPresenter(MaterialListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadMaterials(int categoryId, String sex, String kind) {
        page = 1;
        view.showLoading();
        request(categoryId, sex, kind);
    }

    @Override
    public void loadMoreMaterials(int categoryId, String sex, String kind) {
        page++;
        request(categoryId, sex, kind);
    }

    private void request(final int categoryId, final String sex, final String kind) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(categoryId));
        params.put("sex", sex);
        params.put("type", kind);
        params.put("page", String.valueOf(page));
        HttpPoster.post(tag, ApiUrls.ktvMaterialListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                KtvMaterialListBean.ContentEntity content = gson.fromJson(response, KtvMaterialListBean.class).getContent();
                pageTotal = PageUtils.toPageCount(content.getPage_total());
                // Only the unfiltered list, with sex and kind both "0", is cached, with a flag
                // that is true for page 1, so filtered results never reach MaterialCache.
                if ("0".equals(sex) && "0".equals(kind)) {
                    MaterialCache.getInstance().addContent(categoryId, content, page == 1);
                }
                if (view != null) {
                    view.showMaterials(content.getList());
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                // Undoes the raise from loadMoreMaterials so the next load-more asks for the same
                // page again: page 3 failing leaves page at 2, and the retry requests 3. Page 1
                // stays 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.show(content);
                // No materials: the view still stops its indicators.
                if (view != null) {
                    view.showMaterials(null);
                }
            }
        });
    }

    @Override
    public void loadFromCache(KtvMaterialListBean.ContentEntity content) {
        // Set to 1 before showMaterials, so isFirstPage is true while the view shows the cached
        // list; afterwards page takes the cached value, so a cached page of 3 makes the next
        // load-more request 4.
        page = 1;
        pageTotal = PageUtils.toPageCount(content.getPage_total());
        view.showMaterials(content.getList());
        page = PageUtils.toInt(content.getPage());
    }

    @Override
    public boolean canLoadMore() {
        return page < pageTotal;
    }

    @Override
    public boolean isFirstPage() {
        return page == 1;
    }

    @Override
    public void detach() {
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
