/*
 * Shows the user's published materials in a paged, pull-to-refresh list and keeps the activity's
 * own `materials` list in step with the adapter rows. A presenter fetches ten rows per page.
 * onMaterialsLoaded replaces the list on page 1 and appends later pages, while onLoadFailed steps
 * pageNum back so the next scroll retries the failed page. A long press opens a confirmation
 * dialog whose right button passes the row's id and position to the presenter, and
 * onMaterialRemoved drops a matching entry by position or id. Listeners on LogDispatcher and
 * LifecycleRegistry are added at start and removed in onDestroy, and only "material" warnings or
 * errors change the list.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.MaterialListContract;
import com.garnetro.mizhi.presenter.user.PublishMaterialPresenter;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.LogDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyMaterialAdapter;
import com.garnetro.util.MediaTypes;
import com.garnetro.util.UriPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的素材
 */
public class MyMaterialActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, MaterialListContract.MaterialListView, LifecycleRegistry.LifecycleListener, LogDispatcher.LogListener, MyMaterialAdapter.OnMaterialActionListener {

    private static final String TAG = MyMaterialActivity.class.getSimpleName();

    private MaterialListContract.MaterialListPresenter presenter;
    @BindView(R.id.tv_no_content_show1)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout rl_no_content_show;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerOnScrollListener scrollListener;
    /**
     * 1-based index of the page last requested; onLoadMore raises it before asking and
     * onLoadFailed lowers it again after a failed later page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Starts at Integer.MAX_VALUE so load-more is allowed before the first response; every
     * response then overwrites it with the server's page count.
     */
    private int totalPages =  Integer.MAX_VALUE;
    private MyMaterialAdapter adapter;
    /**
     * Mirror of the adapter rows; bounds checks, the delete dialog, removal and the empty view all
     * read it, so each adapter change here is repeated on this list.
     */
    private ArrayList<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();
    /**
     * Compared by contains and remove in the page-1 path and in onError; onWarn and onError set it
     * to null.
     */
    private PublishMaterialListBean.ContentEntity.ListEntity placeholderItem = new PublishMaterialListBean.ContentEntity.ListEntity();
    /**
     * Index of the last long-pressed row, kept because the dialog's button callback runs after the
     * press and reads it then.
     */
    private int clickedPosition;

    @Override
    protected void initData() {
        // Only onWarn and onError act on dispatcher events; onInfo and onLog are empty. The
        // matching removal is in onDestroy.
        LogDispatcher.addListener(this);
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_fodder);
    }

    @Override
    protected void initScreen() {
        pageName = "person_material";
        // The presenter must exist before initViews, whose load-more callback uses it, and before
        // onRefresh requests page 1.
        presenter = new PublishMaterialPresenter(this);
        initViews();
        onRefresh();
    }

    private void initViews() {
        setTitleCenterText("我的素材");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MyMaterialAdapter(this);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        // Load-more asks for the next page only while pageNum < totalPages; with totalPages 3 and
        // pageNum 3, nothing is requested. startLoading is paired with stopLoading in the result
        // and failure callbacks.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (pageNum < totalPages) {
                    startLoading();
                    pageNum++;
                    presenter.loadPublishMaterials(pageNum, pageSize, "");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        LifecycleRegistry.addListener(this);
    }

    @Override
    public void onRefresh() {
        // Also serves as the first load from initScreen; a page-1 result replaces the whole list
        // in onMaterialsLoaded.
        pageNum = 1;
        presenter.loadPublishMaterials(pageNum, pageSize, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled. The returned Uri is resolved to a file path, and a
        // non-video file shows a toast and returns. If resolving or checking the path throws, a
        // different toast is shown.
        switch (requestCode) {
            case 1:
                if (intent != null && intent.getData() != null) {
                    try {
                        Uri uri = intent.getData();
                        String filePath = UriPathUtil.getPath(this, uri);
                        if (!MediaTypes.isVideo(filePath)) {
                            showToastById(R.string.my_material_string5);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastById(R.string.my_material_string4);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(String id, int position) {

        // A row without an id cannot open the details screen, so a toast is shown instead.
        if (TextUtils.isEmpty(id)) {
            showToastById(R.string.my_material_string6);
        } else {

            Intent intent = new Intent(this, NewMaterialDetailsActivity.class);
            intent.putExtra("mid", id);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        clickedPosition = position;
        // Out-of-range positions are ignored because the dialog callback indexes materials with
        // clickedPosition.
        if (materials.size() > clickedPosition && clickedPosition >= 0){
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        CleanCacheDialog dialog = new CleanCacheDialog(this);
        dialog.setContent(getStringById(R.string.my_material_string7), getStringById(R.string.my_material_string8), new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {
            }
            @Override
            public void onRightClick() {
                // An empty id is not sent to the presenter; a toast is shown instead.
                if (!TextUtils.isEmpty(materials.get(clickedPosition).getId())) {
                    presenter.loadMaterial(materials.get(clickedPosition).getId(),clickedPosition);
                } else {
                    showToastById(R.string.my_material_string9);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onMaterialsLoaded(List<PublishMaterialListBean.ContentEntity.ListEntity> materials, int pageNo, String totalPages) {
        loading.setVisibility(View.GONE);
        // The page count arrives as a string; a non-numeric value makes Integer.parseInt throw
        // here, after only the loading view has been hidden.
        this.totalPages = Integer.parseInt(totalPages);
        // Page 1 replaces both the list and the adapter items; any other page appends to both.
        if (pageNo == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            this.materials.clear();
            // pageNum is 1 on this path, so load-more is released whenever more than one page
            // exists.
            if (this.totalPages > pageNum) {
                scrollListener.stopLoading();
            }
            //插入到占位view之后
            if (this.materials.contains(placeholderItem)) {
                this.materials.addAll(1, materials);
            } else {
                this.materials.addAll(materials);
            }
            adapter.setItems(this.materials);
        } else {
            this.materials.addAll(materials);
            adapter.addItems(materials);
        }
        // After a later page, load-more is released so the next scroll can request the page after
        // it.
        if (pageNum > 1) {
            scrollListener.stopLoading();
        }
        if (this.materials.size() > 0) {
            rl_no_content_show.setVisibility(View.GONE);
        } else {
            rl_no_content_show.setVisibility(View.VISIBLE); //无内容view
        }
    }

    @Override
    public void onLoadFailed(String code, String error, int type) {
        // A failure adds no rows, so the empty view follows whatever the list already holds.
        if (materials.size() == 0) {      //本地暂无数据时，显示“无内容”
            rl_no_content_show.setVisibility(View.VISIBLE);
        } else {
            rl_no_content_show.setVisibility(View.GONE);
        }
        loading.setVisibility(View.GONE);
        // type 1 gets the same handling as the page-1 success path: the refresh spinner stops and
        // load-more is released when more pages exist.
        if (type == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (totalPages > pageNum) {
                scrollListener.stopLoading();
            }
        }
        // Undoes onLoadMore's increment so the failed page is asked for again; a failure on page 3
        // leaves pageNum at 2, and the next scroll requests 3.
        if (pageNum > 1) {
            scrollListener.stopLoading();
            pageNum--;
        }
    }

    @Override
    public void hideAll() {
        // Signs out, opens MyHomePagerActivity and finishes this screen, so it is not left behind
        // the home screen.
        loading.setVisibility(View.GONE);
        UserSession.logout();
        showToastById(R.string.my_material_string10);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onToast(String msg) {
        super.onToast(msg);

    }

    @Override
    public void onMaterialRemoved(int pos, String mid) {
        // Fast path: the row at pos is removed only if its id equals mid. If pos is out of range
        // or that row has no id, the whole list is scanned for mid instead.
        if (pos < materials.size() && !TextUtils.isEmpty(materials.get(pos).getId())) {
            if (materials.get(pos).getId().equals(mid)){
                materials.remove(pos);
                adapter.removeItemById(pos,mid);
            }
            if (materials.size() <= 0) {
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        }else {
            if (materials.size()>0){
                // Each row whose id equals mid is removed at the same index from both the list and
                // the adapter.
                for (int i = 0; i < materials.size(); i++) {
                    if(!TextUtils.isEmpty(materials.get(i).getId())){
                        if (materials.get(i).getId().equals(mid)) {
                            materials.remove(i);
                            adapter.removeItemById(i,mid);
                        }
                    }
                }
            }else {
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogDispatcher.removeListener(this);
        LifecycleRegistry.removeListener(this);
        // Both static listeners are removed so they stop calling into a destroyed activity, and
        // pending presenter requests are cancelled.
        presenter.cancelRequests();
    }

    @Override
    public void onInfo(String tag) {

    }

    @Override
    public void onLog(int level, String timestamp, String msg, String tag) {

    }

    @Override
    public void onWarn(String tag) {
        // A "material" warning drops the placeholder reference, empties the list and reloads page
        // 1; any other tag is ignored.
        if (!TextUtils.isEmpty(tag) && "material".equals(tag)) {
            placeholderItem = null;
            materials.clear();
            onRefresh();
        }
    }

    @Override
    public void onError(String tag) {
        if (!TextUtils.isEmpty(tag) && "material".equals(tag)) {
            // The placeholder is removed from both the list and the adapter only when present, and
            // the reference is cleared afterwards.
            if (materials.contains(placeholderItem)) {
                materials.remove(placeholderItem);
                adapter.removeItem(placeholderItem);
                placeholderItem = null;
            }
        }
    }

}
