/*
 * Shows the user's emblems in a list and wears the one the user picks. init creates an
 * EmblemPresenter with this activity as its callback and asks it to load the emblems. Results
 * arrive in onEmblemLoaded, which hands the content to the adapter. A selection in the adapter
 * comes back through onEmblemSelected and goes on to wearEmblem, while onFinishWithMessage logs
 * the user out and opens MyHomePagerActivity.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.user.EmblemContract;
import com.garnetro.mizhi.presenter.user.impl.EmblemPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.config.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.EmblemBean;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.user.adapter.MyEmblemAdapter;

public class MyEmblemActivity extends NormalBaseActivity implements EmblemContract.Presenter, MyEmblemAdapter.OnEmblemSelectListener{

    /**
     * Built as an EmblemPresenter with this activity as its callback; it loads the emblems and
     * wears the chosen one.
     */
    private EmblemContract.View2 presenter;
    private MyEmblemAdapter adapter;
    @BindView(R.id.emblem_recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected void init() {

        presenter = new EmblemPresenter(this);
        // The load is requested before the adapter is created; onEmblemLoaded fills the list only
        // once the adapter is set.
        presenter.loadEmblems();
        adapter = new MyEmblemAdapter(this);
        adapter.setOnEmblemSelectListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        setTitleText(R.string.my_emblem);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.act_my_emblem);
    }

    @OnClick(R.id.emblem_check_rule)
    public void onClick(View view) {
        if (view.getId() == R.id.emblem_check_rule) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("webView_Url", Constants.EMBLEM_RULE_URL);
            // The extras carry the rule page URL, a source type and a title taken from
            // get_emblem_tips.
            intent.putExtra("web_from_type", "2");
            intent.putExtra("webview_title", getResString(R.string.get_emblem_tips));
            startActivity(intent);
        }

    }

    @Override
    public void onEmblemLoaded(EmblemBean emblemBean) {
        if (emblemBean == null)
            return;
        EmblemBean.ContentBean contentBean = emblemBean.getContent();
        if (contentBean != null && adapter != null) {
            adapter.setData(contentBean);
        }

    }

    @Override
    public void onEmblemSuccess() {
        ToastUtil.show("佩戴成功");
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onFinishWithMessage(String msg) {

        // The session is cleared before MyHomePagerActivity opens, and finish then removes this
        // screen from the back stack.
        UserSession.logout();
        onToast(msg);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();

    }

    @Override
    public void onEmblemSelected(String emblemId) {
        presenter.wearEmblem(emblemId);
    }
}
