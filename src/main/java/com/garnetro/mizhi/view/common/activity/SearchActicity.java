/*
 * Drives a search screen with four result tabs, each backed by a fragment. A keyword from the
 * Enter key, a history row or a hot-word chip is passed to all four fragments, deleted from and
 * re-inserted into the search history, and the history list is then reloaded. History rows are
 * queried on a worker thread, and hot words arrive through presenter callbacks; both reach the
 * views only through the handler, which runs on the main thread. onCreate must run initData before
 * initViews, because the pager adapter is built from the fragments created there. onResume reloads
 * the history every time the screen returns.
 */
package com.garnetro.mizhi.view.common.activity;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.common.impl.SearchPresenterImpl;
import com.garnetro.mizhi.presenter.common.SearchPresenter;
import com.garnetro.mizhi.util.SearchHistoryManager;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.db.SearchRecordSQLiteOpenHelper;
import com.garnetro.mizhi.model.javabean.HotKeyBean;
import com.garnetro.mizhi.view.common.adapter.SearchHistoryAdapter;
import com.garnetro.mizhi.view.common.adapter.SearchPagerAdapter;
import com.garnetro.mizhi.view.common.iview.SearchResultView;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.SearchFodderFragment;
import com.garnetro.mizhi.view.common.fragment.SearchMixFragment;
import com.garnetro.mizhi.view.common.fragment.SearchUpFragment;
import com.garnetro.mizhi.view.common.fragment.SearchWorksFragment;
import com.garnetro.mizhi.view.common.widget.FlowTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActicity extends BaseActivity implements SearchResultView, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 返回
     */
    private TextView backButton;
    private TextView titleView;
    /**
     * Written by the history worker thread for each row it reads; only that loop reads it back.
     */
    private String recordName;
    /**
     * 输入框
     */
    private EditText searchEdit;

    /**
     * 输入框清除功能
     */
    private ImageView clearButton;
    /**
     * 清除搜索历史
     */
    private TextView clearHistoryView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private LinearLayout hotKeysLayout;
    private FlowTabLayout flowTabLayout;

    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;

    //显示搜索记录的内容布局
    private LinearLayout historyLayout;
    //搜索的结果的布局
    private LinearLayout resultLayout;
    //热门推荐布局
    private LinearLayout hotRecommendLayout;

    /**
     * Closed in onDestroy if set; the history query uses its own local cursor instead.
     */
    private Cursor cursor;
    private SearchRecordSQLiteOpenHelper recordHelper;   //操作搜索记录的数据库访问类
    /**
     * Replaced wholesale on the main thread by the GET_RECORDS_SUCCESS branch of the handler;
     * history row clicks index into it.
     */
    public List<String> searchHistory = new ArrayList<>();   //搜索历史记录

    /**
     * 热门词汇集合
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Message codes for the handler; sendDelayedMessage keeps at most one pending message per
     * code.
     */
    private static final int GET_HOTWORDS_SUCCESS = 1;
    private static final int HIDE_HOTKEYS_LAYOUT = 2;
    private static final int GET_RECORDS_SUCCESS = 3;
    /**
     * Overwritten in initData by the search_type extra, which may be null; initTabs maps it to the
     * tab that opens first.
     */
    private String searchType = "1";
    private String materialType = "-1";//素材搜索类型

    private String defaultType = "1";

    private SearchHistoryManager historyManager;
    private SearchPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Holds worksFragment, fodderFragment, mixFragment and upFragment, matching tabTitles position
     * by position.
     */
    private BaseFragment[] fragments;

    private SearchWorksFragment worksFragment;
    private SearchUpFragment upFragment;
    private SearchFodderFragment fodderFragment;
    private SearchMixFragment mixFragment;

    private SearchPresenter presenter;

    /**
     * Created on the activity's thread, so every branch below runs on the main thread and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_HOTWORDS_SUCCESS) {   // 热词成功回调过来
                if (hotWords.size() > 0 && flowTabLayout != null) {
                    for (int i = 0; i < hotWords.size(); i++) {
                        //引入要显示的数据
                        View flow = View.inflate(SearchActicity.this, R.layout.search_tab_textview, null);
                        //获取要显示的数据
                        TextView tvHotWords = (TextView) flow.findViewById(R.id.tv_find_hot_words_textview);
                        //设置tv中的数据
                        tvHotWords.setText(hotWords.get(i).toString());
                        //添加到父控件中
                        flowTabLayout.addView(tvHotWords);

                        //点击监听

                        tvHotWords.setOnClickListener(new HotWordClickListener(i));
                    }
                } else {
                    // Hot words can arrive before initViews has found flowTabLayout, since
                    // loadHotKeys starts in initData. In that case the message re-posts itself
                    // every 50 ms until the layout exists and the list is non-empty.
                    sendDelayedMessage(GET_HOTWORDS_SUCCESS, 50);
                }
            } else if (msg.what == HIDE_HOTKEYS_LAYOUT) {   // 热词失败回调过来隐藏热词布局
                if (hotKeysLayout != null) {
                    hotKeysLayout.setVisibility(View.GONE);
                } else {
                    // Same 50 ms retry, for a failure reported before the layout was looked up.
                    sendDelayedMessage(HIDE_HOTKEYS_LAYOUT, 50);
                }
            } else if (msg.what == GET_RECORDS_SUCCESS) {   // 显示搜索记录和清除搜索记录
                // The records were read on the worker thread in loadSearchRecords; here
                // searchHistory is replaced and the adapter picks it up on the main thread.
                searchHistory.clear();
                searchHistory.addAll((List<String>) msg.obj);
                historyAdapter.setData(searchHistory);
                if (searchHistory.size() > 0) {
                    // The adapter is set only when rows exist; an empty result just hides the
                    // whole history block.
                    historyListView.setAdapter(historyAdapter);
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

        }
    };

    /**
     * Any pending message with the same code is dropped first. For example, two hot-word callbacks
     * in quick succession build the chips once, from the full hotWords list, instead of twice.
     */
    private void sendDelayedMessage(int what, int delayByMill) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayByMill);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityUtils.setStatusBar(this);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty key matches every record, so the newest three are shown again each time the
        // screen resumes.
        loadSearchRecords("");
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, which overwrites the field
        // default; a null value then falls through to the works tab in initTabs.
        searchType = getIntent().getStringExtra("search_type");
        materialType = getIntent().getStringExtra("search_material_type");
        historyAdapter = new SearchHistoryAdapter(this);
        recordHelper = new SearchRecordSQLiteOpenHelper(this);
        historyManager = new SearchHistoryManager(this);
        presenter = new SearchPresenterImpl(this, SearchActicity.this);
        worksFragment = new SearchWorksFragment();
        upFragment = new SearchUpFragment();
        mixFragment = new SearchMixFragment();
        fodderFragment = new SearchFodderFragment();
        fragments = new BaseFragment[]{worksFragment, fodderFragment, mixFragment, upFragment};
        // Starts before any view is looked up, which is why the handler branches retry.
        presenter.loadHotKeys();

    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_top);
        //搜索框
        searchEdit = (EditText) findViewById(R.id.et_find_search_result_et_input);
        //搜索框的清除按钮
        clearButton = (ImageView) findViewById(R.id.iv_search_result_edit_delete);
        //清除搜索历史
        clearHistoryView = (TextView) findViewById(R.id.tv_search_clear_search_history);
        //tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_find_search);
        viewPager = (ViewPager) findViewById(R.id.viewPager_find_search);
        flowTabLayout = (FlowTabLayout) findViewById(R.id.search_flow_tab);
        searchEdit = (EditText) findViewById(R.id.et_find_search_result_et_input);
        backButton = (TextView) findViewById(R.id.bt_search_result_btn_back);
        //显示搜索内容的布局
        resultLayout = (LinearLayout) findViewById(R.id.ll_find_search_result_content_show);
        //显示热门推荐的布局
        hotRecommendLayout = (LinearLayout) findViewById(R.id.ll_search_hot_recommend);
        //显示历史记录的布局
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history_showview);
        //显示热词的布局
        hotKeysLayout = (LinearLayout) findViewById(R.id.ll_search_hot_keys);

        historyListView = (ListView) findViewById(R.id.lv_search_history_record);
        // With four pages, a limit of 3 keeps every fragment attached, so results loaded in tabs
        // that are not visible survive tab switches.
        viewPager.setOffscreenPageLimit(3);
        historyListView.setOnItemClickListener(this);
        historyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_d8ddel)));
        historyListView.setDividerHeight(1);
        initTabs();
        initListeners();

    }

    private void initTabs() {
        ActivityUtils.setupTitle(titleView);

        tabTitles = new String[]{"作品", "素材", "求合体", "用户"};
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // For example, search_type "2" opens position 2 (mixFragment), while null or any unmatched
        // value opens position 0.
        if ("1".equals(searchType)) {   //跳转到素材页面
            viewPager.setCurrentItem(1);
        } else if ("2".equals(searchType)) {   //跳转到求合体页面
            viewPager.setCurrentItem(2);
        } else {  //作品页面
            viewPager.setCurrentItem(0);
        }

        ActivityUtils.setTabMargins(tabLayout, getResources().getDimensionPixelOffset(R.dimen.x1), 0, getResources().getDimensionPixelOffset(R.dimen.x1), 0);
    }

    private void initListeners() {
        // Returning false lets the pager still handle the touch after the keyboard is hidden.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
                return false;
            }
        });

        hotRecommendLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
                return false;
            }
        });

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnKeyListener(new EnterKeySearchListener());

    }

    @Override
    public void onHotKeysFailed() {
        // Routed through the handler with no delay so the layout change happens on the main
        // thread.
        sendDelayedMessage(HIDE_HOTKEYS_LAYOUT, 0);
    }

    /**
     * Override函数 热词请求数据成功后加载热词
     */
    @Override
    public void onHotKeysLoaded(HotKeyBean bean) {
        //成功后将数据赋值到集合
        if (bean != null) {
            // Words are appended to hotWords, and the handler then adds a chip for every entry in
            // that list.
            hotWords.addAll(bean.getContent().getHotKeys());
            sendDelayedMessage(GET_HOTWORDS_SUCCESS, 0);
        }
    }


    /**
     * 加载输入录入的搜索记录
     */
    public void loadSearchRecords(final String searchKey) {
        // Runs off the main thread. It fetches at most the three newest records (highest id) whose
        // name contains searchKey, then hands them to the handler, which replaces searchHistory.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The key is wrapped in % on both sides, so "" matches every row and "ab" matches
                // any name containing ab. Any % or _ the user types also acts as a wildcard.
                Cursor records = recordHelper.getReadableDatabase().rawQuery(
                        "select id as _id,name from records where name like ? order by id desc limit 3",
                        new String[]{"%" + searchKey + "%"});
                List<String> loaded = new ArrayList<>();
                try {
                    records.moveToFirst();
                    while (!records.isAfterLast()) {
                        int n = records.getColumnIndex("name");
                        recordName = records.getString(n);
                        loaded.add(recordName);
                        records.moveToNext();
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    records.close();
                }
                // A fresh list is sent each time, and the handler copies it into searchHistory on
                // the main thread.
                handler.obtainMessage(GET_RECORDS_SUCCESS, loaded).sendToTarget();
            }
        }.start();
    }

    /**
     * 返回、清除输入框和清除搜索历史的点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search_result_btn_back:
                ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
                finish();
                break;
            case R.id.iv_search_result_edit_delete:
                // setText also fires SearchTextWatcher, which applies the same visibility changes
                // for empty text.
                searchEdit.setText("");
                loadSearchRecords("");
                clearButton.setVisibility(View.GONE);
                hotRecommendLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_search_clear_search_history:
                // Only the stored records are cleared; searchHistory keeps its rows until the next
                // load replaces them.
                historyManager.clearRecords();
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 内嵌子类 给搜索输入框添加键盘监听事件
     */
    class EnterKeySearchListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled, so one Enter press (down then up) starts one search,
            // not two.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {    // 判断是否enter 并没有松开
                String search = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    ToastUtil.show("请输入要搜索的内容");
                } else {
                    ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
                    // Deleting before inserting means the keyword is re-added rather than stored
                    // twice.
                    if (historyManager.hasRecord(search)) {
                        historyManager.deleteRecord(search); //先删除指定节点数据（记录）
                    }
                    historyManager.insertRecord(search);   //内存操作搜索记录（增删）
                    loadSearchRecords("");
                    // All four fragments search at once, so every tab holds results for the same
                    // keyword.
                    worksFragment.search(search);
                    upFragment.search(search);
                    fodderFragment.search(search);
                    mixFragment.search(search);
                    hotRecommendLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets the EditText still process the key event itself.
            return false;
        }
    }


    /**
     * 内嵌子类，实现搜索框的文本监听
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only text counts as empty: the clear button hides and the hot panel
            // returns. Typed text only shows the clear button; the result panel appears only when
            // a search runs.
            if (editable.toString().trim().length() == 0) {
                clearButton.setVisibility(View.GONE);
                hotRecommendLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * ListView 条目的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // searchHistory can be refilled by a later load between display and click, so the
        // position is bounds-checked.
        if (searchHistory.size() > position && position >= 0) {
            String keyWord = searchHistory.get(position);
            L.log("Search", "搜索记录的词=========" + keyWord);
            // Same sequence as an Enter search, with the row's text also copied into the input.
            worksFragment.search(keyWord);
            upFragment.search(keyWord);
            fodderFragment.search(keyWord);
            mixFragment.search(keyWord);
            searchEdit.setText(keyWord);
            ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
            if (historyManager.hasRecord(keyWord)) {
                historyManager.deleteRecord(keyWord);
            }
            historyManager.insertRecord(keyWord);
            loadSearchRecords("");
            hotRecommendLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 内嵌子类 热词点击监听事件
     */
    class HotWordClickListener implements View.OnClickListener {
        /**
         * Index into hotWords, captured when the handler built this chip.
         */
        private int position;   //条目的位置

        public HotWordClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (hotWords.size() >= position) {
                String keyWord = hotWords.get(position).toString();
                ActivityUtils.hideKeyboard(SearchActicity.this, searchEdit);
                worksFragment.search(keyWord);
                upFragment.search(keyWord);
                fodderFragment.search(keyWord);
                mixFragment.search(keyWord);
                searchEdit.setText(keyWord);
                if (historyManager.hasRecord(hotWords.get(position).toString())) {
                    historyManager.deleteRecord(hotWords.get(position).toString());
                }
                historyManager.insertRecord(hotWords.get(position).toString());
                loadSearchRecords("");
                hotRecommendLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued retries and history results are dropped below, so they do not run against views
        // after destruction.
        presenter.release();
        if (cursor != null) {
            cursor.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
