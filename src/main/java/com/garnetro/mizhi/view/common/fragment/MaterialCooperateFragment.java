/*
 * Lists the co-shot works tied to one video material. They are fetched ten items per request and
 * shown through a HomeRankOpusDetailsAdapter, with a no-content layout in place of the list when
 * nothing came back. setVid sets the material id, and loadOpusList fetches whatever page the
 * counter holds, starting from 1; the scroll listener then requests the following pages while page
 * is below pageTotal. opusList mirrors the adapter's data so that a tapped position maps back to
 * an item opened in MixPlayerDetailsActivity. The listener's loading flag keeps one request in
 * flight.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.homenew.adapter.AHomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankOpusDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 视频素材详情页  --相关合拍页面
 */
public class MaterialCooperateFragment extends BaseFragment implements PositionCallback {

    /**
     * Declared under its own type, but used through AHomeRankOpusDetailsAdapter casts for the
     * listener and the data calls.
     */
    private HomeRankOpusDetailsAdapter adapter;


    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    @BindView(R.id.material_cooperate_recyclerview)
    RecyclerView material_cooperate_recyclerview;
    private RecyclerOnScrollListener scrollListener;

    /**
     * Sent as the vid parameter as-is, so requests made before setVid carry this default.
     */
    private String vid = "";

    private int page = 1;
    /**
     * Stays -1 until a response carries page_total, so no further page is requested before then.
     * With a total of 3, scrolling loads pages 2 and 3, then stops because 3 < 3 is false.
     */
    private int pageTotal = -1;

    private String timestamp = Long.toString(System.currentTimeMillis());
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_material_cooperate, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        material_cooperate_recyclerview.setLayoutManager(linearLayoutManager);

        scrollListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading()) {
                    if (page < pageTotal) {
                        // The loading flag is set before page is advanced. The response callbacks
                        // clear it.
                        scrollListener.startLoading();
                        page++;
                        loadOpusList();
                    }
                }
            }
        };

        adapter = new HomeRankOpusDetailsAdapter(activity, false, true);
        ((AHomeRankOpusDetailsAdapter) adapter).setListener(this);
        material_cooperate_recyclerview.setAdapter(adapter);

        material_cooperate_recyclerview.setOnScrollListener(scrollListener);

        return view;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void loadOpusList() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        HttpPoster.post(timestamp, ApiUrls.materialCoopsUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeRankOpusDetailsBean homeRankOpusDetailsBean = gson.fromJson(response, HomeRankOpusDetailsBean.class);
                // The flag is cleared before the result is checked, so a response with no list
                // still lets later scrolls load.
                scrollListener.stopLoading();
                if (homeRankOpusDetailsBean != null && homeRankOpusDetailsBean.getContent() != null &&
                        homeRankOpusDetailsBean.getContent().getList() != null) {

                    List<HomeOpusBean.ContentBean.ListBean> homeOpusBeen = homeRankOpusDetailsBean.getContent().getList();
                    // page_total is updated only when present. For example, "4" sets pageTotal to
                    // 4, while a missing value keeps the previous total.
                    if (!isEmptyText(homeRankOpusDetailsBean.getContent().getPage_total())) {
                        pageTotal = Integer.valueOf(homeRankOpusDetailsBean.getContent().getPage_total());
                    }
                    // Page 1 replaces both the adapter data and opusList, and later pages append
                    // to both, which keeps positions aligned.
                    if (page == 1) {
                        opusList.clear();
                        ((AHomeRankOpusDetailsAdapter) adapter).setData(homeOpusBeen, "", "");
                    } else {
                        ((AHomeRankOpusDetailsAdapter) adapter).addData(homeOpusBeen);
                    }
                    opusList.addAll(homeOpusBeen);
                    //如果是空视图
                    if (mNoContentRelativeLayout != null && material_cooperate_recyclerview != null) {
                        // Only an empty accumulated list shows the no-content view, so an empty
                        // later page leaves the existing items visible.
                        if (opusList.size() == 0) {
                            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                            material_cooperate_recyclerview.setVisibility(View.GONE);
                        } else {
                            mNoContentRelativeLayout.setVisibility(View.GONE);
                            material_cooperate_recyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String tag, String error) {
                // A failure on page 1 shows the empty view; a later page is rolled back so it can be retried.
                scrollListener.stopLoading();
                // For example, a failed page 3 leaves page at 2, so the next onLoadMore asks for
                // page 3 again.
                if (page > 1) {
                    page--;
                } else if (mNoContentRelativeLayout != null && material_cooperate_recyclerview != null) {
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                    material_cooperate_recyclerview.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPositionSelected(int position) {
        // An out-of-range position falls back to the first item.
        if (position < 0 || position >= opusList.size()) {
            position = 0;
        }
        // Items without an id open nothing. Otherwise the id goes to the player screen as the
        // "mixId" extra.
        if (opusList.get(position) != null && !isEmptyText(opusList.get(position).getId())) {
            Intent playerDetailIntent = new Intent(activity, MixPlayerDetailsActivity.class);
            playerDetailIntent.putExtra("mixId", opusList.get(position).getId());
            activity.startActivity(playerDetailIntent);
        }
    }
}
