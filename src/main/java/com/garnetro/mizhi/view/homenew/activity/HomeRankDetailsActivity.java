/*
 * Shows one ranking list in a single vertical RecyclerView: ranked works or ranked users, chosen
 * by the "type" extra. onCreate binds the view and sets a linear layout. initData then reads the
 * extras, creates the presenter, sets the statistics page name and asks the presenter for one
 * list. The presenter answers through showOpusList or showUserList, each of which creates its
 * adapter the first time it runs. The strings passed to showError and showRankError are kept in
 * periodKey and rankKey and handed to the adapter with the next list. Taps on a work come back
 * through onPositionSelected and open the video detail screen.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.HomeRankDetailContract;
import com.garnetro.mizhi.contract.home.presenter.HomeRankDetailPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeRankUserDetailsBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.homenew.adapter.AHomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankUserDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeRankDetailsActivity extends BaseActivity implements HomeRankDetailContract.HomeRankDetailView,PositionCallback {

    @BindView(R.id.mrcy_home_rank_details)
    RecyclerView recyclerView;
    /**
     * Created once in initData; the results of its load calls come back through the view methods
     * below.
     */
    private HomeRankDetailContract.HomeRankDetailPresenter presenter;
    private HomeRankOpusDetailsAdapter opusAdapter;
    private HomeRankUserDetailsAdapter userAdapter;
    private String rankKey;
    private String periodKey;
    private int day;
    private String act;
    /**
     * Copy of the last work list, filled only by showOpusList, so onPositionSelected can map a
     * tapped position to a work id.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.activity_home_rank_details_activity);
        ButterKnife.bind(this);
        initLayoutManager();
        initData();
    }

    private void initLayoutManager()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void initData(){
        String type = getIntent().getStringExtra("type");
        // A missing day defaults to 1, which both selects the daily statistics name and is the
        // period sent to loadPage.
        day = getIntent().getIntExtra("day", 1);
        act = getIntent().getStringExtra("act");
        if (null == presenter) {
            presenter = new HomeRankDetailPresenterImpl(this);
        }
        initRankType();
        // Any type other than exactly "opus", including null, loads the user ranking for act
        // instead.
        if ("opus".equals(type)) {
            presenter.loadPage(day);
        } else {
            presenter.loadDetail(act);
        }
    }

    // 根据上个页面传递的数据设置对应的统计参数
    private void initRankType()
    {
        // The day sets a default name, and act overrides it when it is "uper" or "king"; for
        // example day 7 with act "uper" ends as ranking_materialup. A day other than 1, 7 or 30
        // with any other act leaves pageName unchanged.
        if (day == 1) {
            pageName = "ranking_dayopus";
        } else if (day == 7) {
            pageName = "ranking_weekopus";
        } else if (day == 30) {
            pageName = "ranking_monthopus";
        }
        if ("uper".equals(act)) {
            pageName = "ranking_materialup";
        } else if ("king".equals(act)) {
            pageName = "ranking_materialemp";
        }
    }

    @Override
    public void onResult(HomeRankDetailContract.HomeRankDetailPresenter presenter) {

    }

    @Override
    public void showError(String hint) {
        // The hint string is stored as periodKey and only reaches the screen when it is passed to
        // setData with a later list.
        periodKey = hint;
    }

    @Override
    public void showRankError(String error) {
        // Stored as rankKey for the next setData call; until either error method has run, both
        // keys are null.
        rankKey = error;
    }

    @Override
    public void showOpusList(List<HomeOpusBean.ContentBean.ListBean> list) {
        if (null == opusAdapter) {
            // Created on the first result only; later calls reuse it and just replace its data.
            opusAdapter = new HomeRankOpusDetailsAdapter(this, true, false);
            recyclerView.setAdapter(opusAdapter);
            ((AHomeRankOpusDetailsAdapter) opusAdapter).setListener(this);
        }
        // A null list keeps what is already shown; a non-null one replaces both the local copy and
        // the adapter data.
        if (null != list) {
            opusList.clear();
            opusList.addAll(list);
            ((AHomeRankOpusDetailsAdapter) opusAdapter).setData(list, rankKey, periodKey);
        }
    }

    @Override
    public void showUserList(List<HomeRankUserDetailsBean.ContentEntity.ListEntity> list) {
        if (null == userAdapter) {
            // This activity is registered as the user adapter's listener too, but opusList is not
            // touched on this path.
            userAdapter = new HomeRankUserDetailsAdapter(this);
            ((AHomeRankOpusDetailsAdapter) userAdapter).setListener(this);
            recyclerView.setAdapter(userAdapter);
        }
        if (null != list) {
            ((AHomeRankOpusDetailsAdapter) userAdapter).setData(list, rankKey, periodKey);
        }
    }

    @Override
    public void getContext2() {

    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside opusList are ignored; a work with an empty id shows an error toast
        // instead of opening the detail screen.
        if (opusList.size() > position && position >= 0) {
            // 跳转视频详情页
            if (!TextUtils.isEmpty(opusList.get(position).getId())) {
                Intent intent = new Intent();
                intent.setClass(this, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusList.get(position).getId());
                startActivity(intent);
            } else {
                ToastUtil.show("资源错误,请稍后再试");
            }
        }
    }
}
