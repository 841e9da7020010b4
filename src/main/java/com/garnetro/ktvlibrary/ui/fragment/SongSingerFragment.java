/*
 * Shows a paged list of singers with pull-to-refresh and load-more, filtered by a row of type
 * tags. The tags are built from the song_singer_type string array. The index of the selected tag,
 * kept in defauldSelectType, is sent as the type with every fetch. When the fragment is created
 * with isShow false, the tag row is not built and loadData requests nothing until searchKeyWord
 * supplies a keyword. SongSingerPresenter keeps the page number and replies through
 * setSongSingerInfo or setSongSingerInfoError. Refresh, tag taps, searches and load-more all reset
 * or advance that page and then go through loadData.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.bean.SongSingerBean;
import com.garnetro.ktvlibrary.iInterface.SongSingerInterface;
import com.garnetro.ktvlibrary.presenter.SongSingerPresenter;
import com.garnetro.ktvlibrary.ui.adapter.SongSingerAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;

import java.util.List;

public class SongSingerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SongSingerInterface.IView {
    @BindView(R2.id.f_song_recyclerview)
    RecyclerView songRecyclerview;
    @BindView(R2.id.f_song_swiperefresh)
    SwipeRefreshLayout songSwiperefresh;
    @BindView(R2.id.f_song_singer_layout)
    LinearLayout linearLayout;
    @BindView(R2.id.f_song_singer_scrollview)
    HorizontalScrollView scrollView;
    @BindView(R2.id.f_song_singer_line)
    View lineView;
    private boolean isShowSingerType = true;
    /**
     * Index into singerTypes of the selected tag, starting at the first tag; the same number is
     * sent to the presenter as the type.
     */
    private int defauldSelectType = 0;
    private String rid;
    private SongSingerInterface.IPresenter presenter;
    private SongSingerAdapter songSingerAdapter;
    private RecyclerOnScrollListener scrollListener;
    private String[] singerTypes = null;
    /**
     * Null until searchKeyWord runs; TextUtils.isEmpty in loadData treats null and "" alike.
     */
    private String keyWord;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        rid = bundle.getString("rid");
        isShowSingerType = bundle.getBoolean("isShowType");
        // Loaded here, before setView needs it to build the tags.
        singerTypes = getResources().getStringArray(R.array.song_singer_type);
    }

    @Override
    public int initChildViewId() {
        return R.layout.fragment_song_singer_sdk_ktv;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void setView() {
        // The tag row and divider are shown and filled only in type mode; otherwise their
        // visibility stays as the layout defines it.
        if (isShowSingerType) {
            scrollView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            createChildLinearLayout();
        }
        if (presenter == null) {
            presenter = new SongSingerPresenter(this);
            loadData();
        }
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext());
        // The adapter receives rid; loadData does not send rid with fetches.
        songSingerAdapter = new SongSingerAdapter(getContext(), rid);
        songRecyclerview.setHasFixedSize(true);
        songRecyclerview.setLayoutManager(linerLayoutManager);
        songRecyclerview.setAdapter(songSingerAdapter);
        songSwiperefresh.setOnRefreshListener(this);
        // Built after the presenter exists, so onLoadMore can use presenter without a null check.
        // The loading flag blocks duplicate requests until a reply calls loadingComplete.
        scrollListener = new RecyclerOnScrollListener(linerLayoutManager) {
            @Override
            public void onLoadMore() {
                // 如果没有下一页 则不再请求数据
                if (!presenter.isNextPage()) {
                    return;
                }
                // 过滤调重复滑动触发加载更多问题
                if (!scrollListener.isLoading()) {
                    scrollListener.loadingStart();
                    loadData();
                }
            }
        };
        songRecyclerview.addOnScrollListener(scrollListener);
    }

    public static SongSingerFragment newFragment(String rid, boolean isShow) {
        SongSingerFragment singerFragment = new SongSingerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putBoolean("isShowType", isShow);
        singerFragment.setArguments(bundle);
        return singerFragment;
    }

    /**
     * 根据歌手类型创建可选标签
     */
    private void createChildLinearLayout() {
        if (singerTypes == null) {
            return;
        }
        for (int i = 0; i < singerTypes.length; i++) {
            // Each tag is as wide as its text, and its height and right-hand gap come from
            // dimension resources.
            LinearLayout.LayoutParams typeLevelLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.x38));
            typeLevelLayoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.x7), 0);
            final TextView textView = new TextView(mActivity);
            textView.setText(singerTypes[i]);
            textView.setGravity(Gravity.CENTER);
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
            // The tag stores the index because the click handler cannot capture the changing loop
            // variable i; it reads the index back from the view instead.
            textView.setTag(i);
            textView.setEnabled(true);
            // Uses the same styling as changeChildSelect, so the tag at defauldSelectType, the
            // first tag at start, is highlighted.
            if (i == defauldSelectType) {
                textView.setBackgroundResource(R.drawable.song_singer_selector_select);
                textView.setTextColor(mActivity.getResources().getColor(R.color.color_707cfe));
            } else {
                textView.setBackgroundResource(R.drawable.song_singer_selector_unselect);
                textView.setTextColor(mActivity.getResources().getColor(R.color.black_252525));
            }
            linearLayout.addView(textView, typeLevelLayoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the third tag sets defauldSelectType to 2, and loadData
                    // then sends "2" as the type.
                    defauldSelectType = (int) v.getTag();
                    // 刷新点击效果
                    changeChildSelect();
                    // Disables the tapped tag for 200 ms so quick repeated taps on it don't start
                    // more reloads.
                    textView.setEnabled(false);
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textView.setEnabled(true);
                        }
                    }, 200);
                    if (presenter != null) {
                        // The page is reset so results for the newly chosen type arrive as page 1.
                        presenter.resetCurrentPage();
                        //加载数据
                        loadData();
                    }
                }
            });
        }
    }

    /**
     * 刷新选择效果
     */
    private void changeChildSelect() {
        int childCount = linearLayout.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // Every child is cast to TextView, and child i is matched to tag index i. Both hold
            // when createChildLinearLayout has added its tags, in index order, to an empty layout.
            TextView textView = (TextView) linearLayout.getChildAt(i);
            if (i == defauldSelectType) {
                textView.setBackgroundResource(R.drawable.song_singer_selector_select);
                textView.setTextColor(mActivity.getResources().getColor(R.color.color_707cfe));
            } else {
                textView.setBackgroundResource(R.drawable.song_singer_selector_unselect);
                textView.setTextColor(mActivity.getResources().getColor(R.color.black_252525));
            }
        }
    }

    @Override
    public void setSongSingerInfo(List<SongSingerBean.ContentBean.ListBean> datas) {
        // The spinner and the loading flag are cleared before the presenter check, so a reply that
        // is then ignored still ends the loading state.
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
        if (presenter == null) {
            return;
        }
        // isFirstPage is true only when the presenter reports page 1, and the adapter receives
        // this flag with the list.
        boolean isFirstPage = presenter.getCurrentPage() == 1;
        songSingerAdapter.setDatas(datas, isFirstPage);
    }

    @Override
    public void setSongSingerInfoError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
        songSwiperefresh.setRefreshing(false);
        // Clearing the loading flag here lets the next scroll to the end retry.
        scrollListener.loadingComplete();

    }

    @Override
    public void onRefresh() {
        songSwiperefresh.setRefreshing(true);
        if (presenter != null) {
            presenter.resetCurrentPage();
            loadData();
        }
    }

    private void loadData() {
        // In type mode the request always goes out, even with keyWord null. In search mode with
        // keyWord null or "", nothing is requested.
        if (!isShowSingerType && TextUtils.isEmpty(keyWord)) {
            return;
        }
        presenter.getSongSingerInfo(String.valueOf(defauldSelectType), keyWord);
    }

    /**
     * Needs setView to have run first, because it uses presenter. It resets the page so the new
     * keyword's results arrive as page 1.
     */
    public void searchKeyWord(String keyWord) {
        this.keyWord = keyWord;
        presenter.resetCurrentPage();
        loadData();
    }
}
