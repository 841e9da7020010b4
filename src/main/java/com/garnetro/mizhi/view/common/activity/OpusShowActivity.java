/*
 * Hosts a HomeWonderfulFragment and gives it an opus list described by the launching Intent.
 * onCreate configures the window, inflates the layout, binds the title views and finds the
 * fragment. It then calls getContext, which reads the extras, takes a cached page from
 * HomeOpusCache and passes it, with paging and filter values, to the fragment's loadOpusList.
 * Finally, initFlags clears the inherited statsEnabled flag.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.homenew.fragment.HomeWonderfulFragment;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 该activity主要展示一个fragment
 */
public class OpusShowActivity extends BaseActivity {
  public static final String TAG = OpusShowActivity.class.getSimpleName();
  @BindView(R.id.rl_title_back) RelativeLayout rl_title_back;
  @BindView(R.id.tv_title_name) TextView tv_title_name;

  HomeWonderfulFragment wonderfulFragment;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The window calls come before super.onCreate and setContentView, so the format and style are
    // set before any content is attached.
    ActivityUtils.configureWindow(this);
    ActivityUtils.applyWindowStyle(this);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_opus_show);
    ButterKnife.bind(this);
    // Runs after setContentView, since the lookup only finds fragments already attached to this
    // activity.
    wonderfulFragment =
        (HomeWonderfulFragment) getSupportFragmentManager().findFragmentById(R.id.opus_show_fragment);
    getContext();
    initFlags();
  }

  public void getContext() {
    Intent intent = getIntent();
    if (intent != null) {
      String fromUrl = intent.getStringExtra("from_url");
      String userId = intent.getStringExtra("user_id");
      String dataKey = intent.getStringExtra("data_manager_key");
      // An empty or absent from_url returns without loading anything and without finishing the
      // screen.
      if (TextUtils.isEmpty(fromUrl)) {
        return;
      }
      List<HomeOpusBean.ContentBean.ListBean> optuShowBeanList = new ArrayList<>();
      HomeOpusBean homeOpusBean;
      if (!TextUtils.isEmpty(dataKey)) {
        // The cache key is from_url with data_manager_key appended, so from_url "ab" and key "7"
        // give "ab7"; without a key, the URL alone is used.
        String key = fromUrl + dataKey;
        homeOpusBean = HomeOpusCache.getInstance().getPage(key);
      } else {
        homeOpusBean = HomeOpusCache.getInstance().getPage(fromUrl);
      }
      int pageTotal = 0;
      if (null == homeOpusBean || null == homeOpusBean.getContent() ||
          null == homeOpusBean.getContent().getList() || homeOpusBean.getContent().getList().size() <= 0) {
        // A missing or empty page finishes the screen, except for ApiUrls.homeIndexUrl, which
        // carries on with an empty list and pageTotal 0.
        if (!fromUrl.equals(ApiUrls.homeIndexUrl)) {
          L.error(TAG, "传递的数据有问题 --");
          finish();
        }
      } else {
        optuShowBeanList.addAll(homeOpusBean.getContent().getList());
        String pageTotalStr = homeOpusBean.getContent().getPage_total();
        if (!TextUtils.isEmpty(pageTotalStr)) {
          // A non-numeric page_total throws NumberFormatException out of onCreate.
          pageTotal = Integer.parseInt(pageTotalStr);
        }
      }
      // Missing int extras default to 0 and missing string extras are null; all of them go to
      // loadOpusList unchanged.
      int pageIndex = intent.getIntExtra("page_index", 0);
      int clickPosition = intent.getIntExtra("cur_position", 0);
      String typeId = intent.getStringExtra("type_id");
      String sort = intent.getStringExtra("sort");
      String lastId = intent.getStringExtra("last_id");
      String searchKey = intent.getStringExtra("search_key");
      String opusShowModel = intent.getStringExtra("moudle");
      wonderfulFragment.loadOpusList(optuShowBeanList, fromUrl, pageIndex, clickPosition, typeId, sort, lastId,
          pageTotal, searchKey, userId, opusShowModel);
    } else {
      L.error("OpusShowActivity", "intent error --");
      finish();
    }
  }

  public void initFlags() {
    statsEnabled = false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick(R.id.rl_title_back) public void onClickBack() {
    finish();
  }
}
