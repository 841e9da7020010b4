package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.extra.greendao.history.SearchHistoryManager;
import com.garnetro.mizhi.model.javabean.HotKeyBean;
import com.garnetro.mizhi.presenter.HotSearchPresenter;
import com.garnetro.mizhi.view.common.callback.HotKeyCallback;
import com.garnetro.mizhi.view.search.adapter.SearchDialogAdapter;

/**
 * 搜索输入框：输入关键词，或点热门搜索、搜索历史里的词去搜索；历史可以逐条删除或清空
 */
public class SearchBarDialog extends Dialog implements HotKeyCallback, SearchDialogAdapter.OnHistoryActionListener {

    private EditText inputEditText;
    private LinearLayout hotKeysLayout;
    private SearchDialogAdapter historyAdapter;
    private SearchHistoryManager historyManager = new SearchHistoryManager();
    private OnSearchBarListener listener;
    private HotKeyBean hotKeyBean;
    private String keyword;
    private String pendingKeyword;

    public SearchBarDialog(Context context, String keyword) {
        super(context, R.style.defind_dialog);
        this.keyword = keyword;
    }

    public void setListener(OnSearchBarListener listener) {
        this.listener = listener;
    }

    /**
     * 打开时放进输入框的词，优先于上次搜索的词
     */
    public void setPendingKeyword(String pendingKeyword) {
        this.pendingKeyword = pendingKeyword;
    }

    /**
     * 已有的热门搜索词；没有时对话框自己去取
     */
    public void setHotKeyBean(HotKeyBean hotKeyBean) {
        this.hotKeyBean = hotKeyBean;
    }

    public void showDialog(View anchor) {
        setContentView(R.layout.dialog_search_bar);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        inputEditText = (EditText) findViewById(R.id.et_search_bar_input);
        hotKeysLayout = (LinearLayout) findViewById(R.id.ll_search_bar_hot_keys);
        RecyclerView historyView = (RecyclerView) findViewById(R.id.rv_search_bar_history);
        historyView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdapter = new SearchDialogAdapter(getContext());
        historyAdapter.setOnHistoryActionListener(this);
        historyView.setAdapter(historyAdapter);

        inputEditText.setText(TextUtils.isEmpty(pendingKeyword) ? keyword : pendingKeyword);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(inputEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_bar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(inputEditText.getText().toString());
            }
        });
        findViewById(R.id.tv_search_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        findViewById(R.id.tv_search_bar_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyManager.clearAll();
                historyAdapter.setItems(historyManager.loadAll());
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });

        historyAdapter.setItems(historyManager.loadAll());
        if (hotKeyBean != null) {
            onHotKeyLoaded(hotKeyBean);
        } else {
            new HotSearchPresenter(getContext(), this).loadHotKeywords();
        }
        show();
    }

    /**
     * 空的关键词不搜索
     */
    private void search(String text) {
        String key = text.trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        historyManager.save(key);
        dismiss();
        if (listener != null) {
            listener.onSearch(key);
        }
    }

    @Override
    public void onHotKeyStart() {
        hotKeysLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHotKeyLoaded(HotKeyBean bean) {
        hotKeyBean = bean;
        hotKeysLayout.removeAllViews();
        for (final String hotKey : bean.getContent().getHotKeys()) {
            TextView textView = new TextView(getContext());
            textView.setText(hotKey);
            textView.setPadding(0, 12, 0, 12);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(hotKey);
                }
            });
            hotKeysLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        hotKeysLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(String name) {
        search(name);
    }

    @Override
    public void onItemClose(String name) {
        historyManager.delete(name);
        historyAdapter.setItems(historyManager.loadAll());
    }

    public interface OnSearchBarListener {
        void onSearch(String keyword);

        void onDialogDismiss();

        void onBack();
    }
}
