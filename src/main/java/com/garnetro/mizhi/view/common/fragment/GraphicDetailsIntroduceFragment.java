/*
 * Shows a material's details, related works, recommended materials and mixes in one RecyclerView,
 * for the material id that the host's intent carries under "mid". Creating the view sets up the
 * list, reads the id, builds a MaterialDetailsPresenter only if the id is non-empty, and starts
 * four presenter requests. Results come back through the MaterialContract.MaterialCallback
 * methods, which feed the adapter or the host GraphicDetailsActivity. A "LoginSuccess" broadcast
 * reloads everything through the handler.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.MaterialContract;
import com.garnetro.mizhi.presenter.MaterialDetailsPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.mizhi.view.dialog.LoginPrompt;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.adapter.GraphicDetailsIntroduceAdapter;

import java.util.ArrayList;

public class GraphicDetailsIntroduceFragment extends BaseFragment implements MaterialContract.MaterialCallback, GraphicDetailsIntroduceAdapter.FollowListener {

    Unbinder unbinder;

    private GraphicDetailsIntroduceAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private String materialId;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it listens only while the
     * view exists.
     */
    private BroadcastReceiver loginReceiver;

    /*---MVP---*/

    private MaterialDetailsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphic_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        initRecycler();
        readMaterialId();
        initPresenter();

        loadData();

        registerLoginReceiver();

        return view;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 reloads the data;
     * message 1 resets the list nested in the item at adapter position 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    loadData();
                    break;
                case 1:

                    try {
                        // The holder is null if position 2 is not laid out; a holder of another
                        // type throws ClassCastException, which the catch only prints.
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(2);
                        if (holder != null) {
                            ((GraphicDetailsIntroduceAdapter.Holder_2) holder).scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    private void initRecycler() {

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        adapter = new GraphicDetailsIntroduceAdapter(activity, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void readMaterialId() {

        materialId = activity.getIntent().getStringExtra("mid");

        // An empty id only shows a toast; the presenter is then never built and loadData does
        // nothing.
        if (TextUtils.isEmpty(materialId)) {
            ToastUtil.show("资源有误，加载数据失败");
        }
    }

    private void initPresenter() {

        if (!TextUtils.isEmpty(materialId)) {

            presenter = new MaterialDetailsPresenter(this, materialId);
        }
    }

    public void loadData() {

        if (!TextUtils.isEmpty(materialId)) {
            // Guarded by the same emptiness check as initPresenter, so presenter is non-null here.
            presenter.loadDetails();
            presenter.cancelCollect();
            presenter.loadRelated();
            presenter.collect();
        }
    }

    private void registerLoginReceiver() {

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Also requires an id, because without one there is no presenter to reload; the
                // reload is posted to the handler instead of running inside onReceive.
                if (intent.getAction().equals("LoginSuccess") && (!TextUtils.isEmpty(materialId))) {

                    handler.sendEmptyMessage(0);

                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void loadById(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void loadDetails() {
        // This callback shows the login prompt; it does not load anything.
        LoginPrompt.show();
    }

    /**
     * The five strings go unchanged to the host's setShareData, and the host must be a
     * GraphicDetailsActivity.
     */
    @Override
    public void loadWithParams(String para1, String para2, String para3, String para4, String para5) {
        ((GraphicDetailsActivity) activity).setShareData(para1, para2, para3, para4, para5);
    }

    @Override
    public void setDetails(MaterialDetailsBean bean) {
        // The same bean goes to both the adapter and the host.
        adapter.setMaterialDetails(bean);
        ((GraphicDetailsActivity) activity).onMaterialLoaded(bean);
    }

    @Override
    public void setRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> list) {
        adapter.setOpusList(list);

        // Only a non-empty list schedules the nested-list reset, 800 ms after the list is handed
        // to the adapter.
        if (list != null && list.size() > 0) {
            handler.sendEmptyMessageDelayed(1, 800);
        }
    }

    @Override
    public void setRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> list) {
        // The first argument is always true here.
        adapter.setMaterialList(true, list);
    }

    @Override
    public void setMix(ArrayList<MaterialMixBean.content.MixBean> list, String action_id) {
        adapter.setMixList(list, action_id);
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is passed to the adapter's setFollowed as it is.
        adapter.setFollowed(loading);
    }

    /*---Actions---*/

    @Override
    public void onFollow(String url) {
        // Uses presenter, which exists only when the material id is non-empty.
        presenter.downloadMaterial(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes registerLoginReceiver and then clears the bound view.
        BroadcastUtil.unregister(loginReceiver);
        unbinder.unbind();
    }
}
