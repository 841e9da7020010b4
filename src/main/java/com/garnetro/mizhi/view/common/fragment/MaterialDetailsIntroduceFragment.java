/*
 * Shows the introduction tab for a material, where details, mixes, related works and recommended
 * materials all go into one adapter through the MaterialDetailCallback methods that the presenter
 * calls. onCreateView sets up the adapter first, then reads the "mid" extra, builds the presenter
 * only for a non-empty id, and starts loadData. A login broadcast and a delayed message both go
 * through the handler: message 0 reloads the data, and message 1 makes all items in the
 * related-works row visible. Several callbacks forward to the host MaterialDetailsActivity for
 * video loading and share info.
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
import com.garnetro.mizhi.cache.MaterialDetailContract;
import com.garnetro.mizhi.presenter.MaterialDetailsPresenter2;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.adapter.MaterialDetailsIntroduceFragmentAdapter;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;

import java.util.ArrayList;

/**
 * 素材详情＝》介绍
 */
public class MaterialDetailsIntroduceFragment extends BaseFragment implements MaterialDetailContract.MaterialDetailCallback, MaterialDetailsIntroduceFragmentAdapter.AttentionListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MaterialDetailsIntroduceFragmentAdapter adapter;
    private MaterialDetailsPresenter2 presenter;
    private BroadcastReceiver loginReceiver;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so messages sent
     * from the broadcast receiver run loadData on that thread.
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
                        // Position 2 is expected to hold an OpusListHolder. If it is not laid out
                        // yet, the lookup returns null and nothing happens; if it is another
                        // holder type, the cast throws and the exception is caught below.
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(2);
                        if (viewHolder != null)
                            ((MaterialDetailsIntroduceFragmentAdapter.OpusListHolder) viewHolder).setAllVisible(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private String materialId;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_details_introduce, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter must exist before loadData, because the presenter callbacks write straight
        // into it.
        initRecyclerView();
        readMaterialId();
        initPresenter();
        loadData();
        registerLoginReceiver();
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MaterialDetailsIntroduceFragmentAdapter(activity, this);
        mRecyclerView.setAdapter(adapter);
    }

    private void readMaterialId() {
        materialId = activity.getIntent().getStringExtra("mid");
        // An empty id only shows a toast; after that, initPresenter builds nothing and loadData
        // does nothing.
        if (TextUtils.isEmpty(materialId)) {
            ToastUtil.show("资源有误，加载数据失败");
        }
    }

    private void initPresenter() {
        if (!TextUtils.isEmpty(materialId)) {
            presenter = new MaterialDetailsPresenter2(this, materialId);
        }
    }

    public void loadData() {
        // This is the same emptiness test that initPresenter uses, so presenter is non-null
        // whenever these calls run.
        if (!TextUtils.isEmpty(materialId)) {
            presenter.loadDetails();
            presenter.collectOpus(materialId);
            presenter.cancelCollect(materialId);
            presenter.loadRelatedOpus();
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void setDetails(MaterialDetailsBean DetailsBean) {
        adapter.setDetails(DetailsBean);
    }

    @Override
    public void setMix(ArrayList<MaterialMixBean.content.MixBean> list, String swf) {
        adapter.setMixes(list, swf);
    }

    @Override
    public void setRelateOpus(ArrayList<MaterialRelateOpusBean.content.OpusBean> list) {
        adapter.setOpuses(list);
        // Only a non-empty list schedules message 1, 800 ms later, to expand the related-works
        // holder.
        if (list != null && list.size() > 0) {
            handler.sendEmptyMessageDelayed(1, 800);
        }
    }

    /**
     * Asks the host activity to load the video for the chosen work; a host that is not a
     * MaterialDetailsActivity makes the cast throw.
     */
    @Override
    public void loadById(String opus_id) {
        ((MaterialDetailsActivity) activity).loadVideoUrl(opus_id);
    }

    @Override
    public void loadDetails() {
        LifecycleRegistry.notifyListeners();
    }

    @Override
    public void loadWithParams(String title, String cover, String id, String actor, String content) {
        ((MaterialDetailsActivity) activity).setShareInfo(title, cover, id, actor, content);
    }

    /**
     * The flag goes to the adapter's attended state, not to any loading indicator.
     */
    @Override
    public void setLoading(boolean loading) {
        adapter.setAttended(loading);
    }

    @Override
    public void setRecMaterial(ArrayList<RecMaterialBean.content.MaterialBean> list) {
        adapter.setMaterials(true, list);
    }

    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a non-empty id triggers a reload, matching loadData's own guard, and the
                // work is posted as message 0 instead of running inside the receiver.
                if (intent.getAction().equals("LoginSuccess")) {
                    if (!TextUtils.isEmpty(materialId)) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // When a presenter was built, it receives loadComments as the view goes away.
            presenter.loadComments();
        }
        // Pairs with registerLoginReceiver in onCreateView, so each created view registers the
        // receiver once and removes it here.
        BroadcastUtil.unregister(loginReceiver);
        unbinder.unbind();
    }

    @Override
    public void onAttention(String id) {
        // Forwards the id of the user to follow to the presenter, which exists only when the
        // material id was non-empty.
        presenter.followUser(id);
    }

}
