/*
 * Searches either materials or mix videos, chosen by the "search_type" intent extra, and shows the
 * results as pages in a RecyclerView with pull-to-refresh and load-more on scroll. When the input
 * is empty, it shows up to three recent search history names instead. onCreate builds the views,
 * reads the extras, creates the presenter and wires the listeners, then queries history on a
 * background thread that posts its rows to the main-thread handler. A search (Enter key or a
 * history tap) sets keyword and pageNo to 1 and calls requestData. The presenter answers through
 * the show*Result or on*Error callbacks, which stop the refresh and keep pageNo, pageTotal and the
 * result lists in step.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.search.MaterialSearchContract;
import com.garnetro.mizhi.presenter.search.impl.MaterialSearchPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.SearchHistoryManager;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.db.SearchRecordSQLiteOpenHelper;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.adapter.SearchHistoryAdapter;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.search.adapter.FodderInfoAdapter;
import com.garnetro.mizhi.view.search.adapter.MixAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索素材和求合体的界面
 */
public class SearchMaterialMixActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, MaterialSearchContract.MixSearchView,
        OnItemClickListener, MixAdapter.MixItemClickListener {
    private MySwipeRefreshLayout swipeRefresh;//刷新控件
    private RelativeLayout emptyView;//空布局
    private RecyclerView recyclerView;
    private TextView titleView;//界面的标题
    private LinearLayout historyLayout;//历史记录显示的布局
    private TextView clearHistoryView;//清空历史记录
    private EditText searchEdit;//搜索的输入框
    private ListView historyListView;//历史记录的列表显示
    private ImageView deleteButton;//搜索输入框删除按钮
    private TextView backButton;//返回
    private RelativeLayout searchBar;//搜索框所在的title
    /**
     * pageNo is the page most recently requested and starts at 1. pageTotal is parsed from the
     * last response's page_total and caps load-more; it stays 0 until the first result arrives.
     */
    private int pageNo, pageTotal;//页码
    private EndlessScrollListener loadMoreListener;//加载更多的监听器
    private LinearLayoutManager layoutManager;//recyclerView的显示列表样式
    /**
     * Overwritten by the Enter key handler or a history tap before each new search; refresh and
     * load-more reuse the current value.
     */
    private String keyword = "-1";//搜索的关键字
    private SearchRecordSQLiteOpenHelper dbHelper;//历史记录的数据库帮助类
    private SearchHistoryAdapter historyAdapter;//历史记录的适配器
    private SearchHistoryManager historyManager;//历史记录的管理类
    /**
     * Filled only by the handler with the rows from the latest queryHistory call, at most three,
     * highest id first; the history ListView's onItemClick reads it by position, so it must match
     * what historyAdapter shows.
     */
    public List<String> history = new ArrayList<>();//历史记录的集合
    //搜索结果的adapter
    private MixAdapter mixAdapter;
    private FodderInfoAdapter fodderAdapter;
    /**
     * Replaced in initData by the intent extra; only "1" and "2" pick an adapter and hint in
     * setupListeners and a presenter call in requestData.
     */
    private String searchType = "1";//搜索类型：2求合体 1是搜索素材
    private String materialType = "-1";
    private MaterialSearchContract.MixSearchPresenterCallback presenter;//管理搜索presenter
    /**
     * Kept in the same order as fodderAdapter's items, because onItemClick looks up the tapped row
     * here by adapter position; every page is added to both.
     */
    private List<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();//搜索素材的集合
    /**
     * Mirrors mixAdapter's items in the same way, for onMixItemClick.
     */
    private List<SearchMixBean.ContentEntity.ListEntity> mixList = new ArrayList<>();//搜索混剪视频的集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setupListeners, which attaches listeners to the found views,
        // and initData must too, since searchType decides which adapter is attached.
        setContentView(R.layout.activity_search_qiuheti);
        ActivityUtils.setStatusBarColor(this);
        initViews();
        initData();
        setupListeners();
        queryHistory("");//查询历史记录
    }

    /**
     * 初始化数据
     */
    private void initData() {
        searchType = getIntent().getStringExtra("search_type");
        materialType = getIntent().getStringExtra("search_material_type");
        historyManager = new SearchHistoryManager(this);
        dbHelper = new SearchRecordSQLiteOpenHelper(this);
        // The presenter gets this activity as its view, so results come back through
        // showMaterialResult, showMixResult and the error callbacks; it is destroyed in onDestroy.
        presenter = new MaterialSearchPresenter(this);
        pageNo = 1;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_top);
        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.srl_search_qiuheti);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_search_qiuheti);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history_showview);
        clearHistoryView = (TextView) findViewById(R.id.tv_search_clear_search_history);
        searchEdit = (EditText) findViewById(R.id.et_find_search_result_et_input);
        historyListView = (ListView) findViewById(R.id.lv_search_history_record);
        backButton = (TextView) findViewById(R.id.bt_search_result_btn_back);
        deleteButton = (ImageView) findViewById(R.id.iv_search_result_edit_delete);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_content_show);
        searchBar = (RelativeLayout) findViewById(R.id.rl_search_mix_edittext);
    }

    /**
     * 设置接口监听
     */
    private void setupListeners() {
        int space = getResources().getColor(R.color.white_f5f5f5);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                8, space));
        historyAdapter = new SearchHistoryAdapter(this);
        mixAdapter = new MixAdapter(this);
        fodderAdapter = new FodderInfoAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        backButton.setOnClickListener(this);
        historyListView.setOnItemClickListener(this);
        historyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_d8ddel)));
        historyListView.setDividerHeight(1);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        clearHistoryView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        //根據不同類型設置相應的adapter
        if ("1".equals(searchType)) {//搜索素材
            searchEdit.setHint("搜索素材");
            recyclerView.setAdapter(fodderAdapter);
        } else if ("2".equals(searchType)) {//搜索求合体混剪视频
            searchEdit.setHint("搜索求合体");
            recyclerView.setAdapter(mixAdapter);
        }
        mixAdapter.setOnMixItemClickListener(this);
        fodderAdapter.setItemClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnKeyListener(new SearchKeyListener());
        // The scroll listener is built on the same layout manager the RecyclerView uses, so it
        // sees that list's positions.
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a page is still in flight. Until the first result arrives, pageTotal
                // is 0, so 1 < 0 fails and nothing loads. pageNo is raised before requestData so
                // the next page is sent.
                if (!loadMoreListener.isLoading()) {//判断是否正在加载
                    if (pageNo < pageTotal) {
                        // Marking the listener as loading before the request lets the error
                        // callbacks tell a failed load-more from a failed first page or refresh.
                        setLoading();
                        pageNo++;
                        requestData();
                    }

                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        searchBar.setOnTouchListener(this);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Called at the start of every result and error callback, so the spinner stops whether the
        // request succeeded or failed, and reset is called on the load-more listener each time.
        swipeRefresh.setRefreshing(false);
        loadMoreListener.reset();
    }

    /**
     * 根据页面请求不同类型的数据
     */
    private void requestData() {
        // The page size is sent as the string "20"; pageNo must already point at the wanted page,
        // so callers set it before calling.
        if (searchType.equals("1")) {
            presenter.searchMaterial(materialType, keyword, pageNo, "20");
        } else if (searchType.equals("2")) {
            presenter.searchMix(keyword, pageNo, "20");
        }
    }

    /**
     * 跳轉到素材詳情
     *
     * @param position 位置
     */
    @Override
    public void onItemClick(int position) {
        // position indexes materialList, which holds the same rows in the same order as
        // fodderAdapter.
        String mid = materialList.get(position).getId();
        if (TextUtils.isEmpty(mid)) {
            ToastUtil.show("资源不存在");
        } else {
            Intent intent = new Intent(this, MaterialDetailsActivity.class);
            intent.putExtra("mid", mid);
            this.startActivity(intent);
        }
    }

    /**
     * 显示搜索素材成功的数据
     *
     * @param bean  搜索结果
     * @param count 请求标识，为1且是第一页时替换列表
     */
    @Override
    public void showMaterialResult(PublishMaterialListBean bean, int count) {
        stopRefresh();
        // The checks run after stopRefresh, so a null bean or null list still stops the spinner
        // but leaves the lists and pageTotal as they were.
        if (bean != null && bean.getContent().getList() != null) {
            // For example, page_total "3" lets onLoadMore go on to request pages 2 and 3 and then
            // stop, since 3 < 3 fails.
            pageTotal = Integer.parseInt(bean.getContent().getPage_total());
            // A refresh or new search sets pageNo to 1, so a response with count 1 rebuilds the
            // list; later pages, or a response whose count is not 1, are appended to what is
            // already shown.
            if (count == 1 && pageNo == 1) {
                materialList.clear();
                materialList.addAll(bean.getContent().getList());
                fodderAdapter.setItems(materialList);
            } else {
                materialList.addAll(bean.getContent().getList());
                fodderAdapter.appendItems(bean.getContent().getList());
            }
            // The empty view appears only when the whole list is empty, for example when page 1
            // returns zero items, not when a later page adds nothing.
            if (materialList.size() == 0) {
                swipeRefresh.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示求合体的结果
     *
     * @param bean  搜索结果
     * @param count 请求标识，为1且是第一页时替换列表
     */
    @Override
    public void showMixResult(SearchMixBean bean, int count) {
        stopRefresh();
        if (bean != null && bean.getContent().getList() != null) {
            pageTotal = Integer.parseInt(bean.getContent().getPage_total());
            // Same replace-or-append rule as showMaterialResult, applied to mixList and
            // mixAdapter.
            if (count == 1 && pageNo == 1) {
                mixList.clear();
                mixList.addAll(bean.getContent().getList());
                mixAdapter.setData(mixList);
            } else {
                mixList.addAll(bean.getContent().getList());
                mixAdapter.addData(bean.getContent().getList());
            }
            if (mixList.size() == 0) {
                swipeRefresh.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查询搜索历史记录
     *
     * @param msg 要匹配的关键字
     */
    public void queryHistory(final String msg) {
        // The database read runs off the main thread; the views are updated only through the
        // handler, on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The pattern wraps msg in %, so an empty msg matches every name and the query
                // returns the three rows with the highest id.
                Cursor records = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc limit 3", new String[]{"%" + msg + "%"});
                List<String> loaded = new ArrayList<>();
                // When there are no rows, moveToFirst leaves the cursor after the last row, so the
                // loop is skipped and an empty list is posted, which hides the history layout.
                records.moveToFirst();
                while (!records.isAfterLast()) {
                    int nameColumn = records.getColumnIndex("name");
                    // recordName is a field, but it is only read on the next line, inside this
                    // loop.
                    recordName = records.getString(nameColumn);
                    loaded.add(recordName);
                    records.moveToNext();
                }
                records.close();
                // Message 1 makes the handler replace the history and show it on the main thread,
                // where views may be touched.
                Handler h = handler;
                // handler is copied into h once because onDestroy sets the field to null; a query
                // that finishes after destroy drops its result instead of touching views.
                if (h != null) {
                    h.obtainMessage(1, loaded).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 请求数据失败
     *
     * @param error       错误码
     * @param description 错误描述
     */
    @Override
    public void onMaterialError(String error, String description) {
        // Worked example: onLoadMore raised pageNo from 2 to 3 and the request failed, so pageNo
        // goes back to 2 and the next onLoadMore requests 3 again. isLoading is checked before
        // stopRefresh calls reset.
        if (loadMoreListener.isLoading() && pageNo > 1) {//加载更多失败，下次滚动重新请求这一页
            pageNo--;
        }
        stopRefresh();
    }

    /**
     * 跳轉到混剪詳情
     *
     * @param position 位置
     */
    @Override
    public void onMixItemClick(int position) {
        // position indexes mixList, which matches mixAdapter's order; the row's is_script value is
        // passed on as "is_script_mix".
        String id = mixList.get(position).getId();
        String isScriptMix = mixList.get(position).getIs_script();
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("资源不存在");
        } else {
            Intent intent = new Intent(this, MixDetailsActivity.class);
            intent.putExtra("mid", id);
            intent.putExtra("is_script_mix", isScriptMix);
            intent.putExtra("1", "1");
            this.startActivity(intent);
        }
    }

    /**
     * 请求混剪视频数据失败
     *
     * @param error       错误码
     * @param description 错误描述
     */
    @Override
    public void onMixError(String error, String description) {
        if (loadMoreListener.isLoading() && pageNo > 1) {//加载更多失败，下次滚动重新请求这一页
            pageNo--;
        }
        stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search_result_btn_back:
                ActivityUtils.hideKeyboard(this, searchEdit);
                finish();
                break;
            case R.id.iv_search_result_edit_delete:
                // Clearing the text fires SearchTextWatcher.afterTextChanged with empty input,
                // which also reloads the history and hides the results.
                searchEdit.setText("");
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.tv_search_clear_search_history:
                // Only the stored history and the layout are cleared here; the in-memory history
                // list keeps its entries until the next queryHistory result arrives.
                historyManager.clear();
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 对历史数据列表的条目单击事件
     *
     * @param parent   列表
     * @param view     被点击的条目
     * @param position 位置
     * @param id       条目id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // keyword is set before setText, and the non-empty text only makes the text watcher show
        // the delete button, so the results list stays visible.
        keyword = history.get(position);
        swipeRefresh.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        searchEdit.setText(keyword);
        // Removing an existing entry before add keeps a single copy of the keyword.
        if (historyManager.exists(keyword)) {
            historyManager.remove(keyword);
        }
        historyManager.add(keyword);
        ActivityUtils.hideKeyboard(this, searchEdit);
        L.d("Search", "搜索的记录==========" + keyword);
        // Resetting to page 1 makes the response replace the current list rather than append to
        // it.
        pageNo = 1;
        requestData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // Same page-1 reset as a new search, so the refreshed first page replaces the list instead
        // of being appended.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 触摸事件
     *
     * @param v     触发触摸的View
     * @param event 处理后的运动事件
     * @return false： 让传递事件可以正确往后传递，达到跟随操作，true：此时view处理事件了，Down的后续不会再传递了
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard when the search bar is touched; returning false lets the bar and its
        // children still handle the event.
        ActivityUtils.hideKeyboard(this, searchEdit);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed, and queued handler messages are dropped before the field is
        // nulled, so a history query still running cannot update views after destroy.
        presenter.destroy();
        if (cursor != null) {
            cursor.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private Cursor cursor;
    private String recordName;

    /**
     * 监听软键盘（回车）
     */
    class SearchKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to ACTION_DOWN, so one Enter press starts one search; returning false
            // lets the EditText still process the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The input is trimmed, so "  cat " searches "cat" and input of only spaces shows
                // the prompt toast and requests nothing.
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入要搜索的内容");
                } else {
                    ActivityUtils.hideKeyboard(SearchMaterialMixActivity.this, searchEdit);
                    historyLayout.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    if (historyManager.exists(keyword)) {
                        historyManager.remove(keyword);
                    }
                    historyManager.add(keyword);
                    pageNo = 1;
                    requestData();
                }
            }
            return false;
        }
    }

    /**
     * 搜索的文本改变监听事件
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty: it starts a new history query and shows the
            // history area in place of the results and the empty view.
            if (s.toString().trim().length() == 0) {
                queryHistory("");
                deleteButton.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 处理handler的数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    history.clear();
                    // msg.obj is always the List<String> posted by queryHistory with what 1, so
                    // this cast holds.
                    history.addAll((List<String>) msg.obj);
                    historyAdapter.setData(history);
                    if (history.size() > 0) {
                        // The adapter is attached only when there is at least one entry; with
                        // none, the whole history layout is hidden.
                        historyListView.setAdapter(historyAdapter);
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

}
