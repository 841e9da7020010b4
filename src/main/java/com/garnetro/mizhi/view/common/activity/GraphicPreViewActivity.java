/*
 * Shows a picture-dialogue item named by the "mid" intent extra: a swipeable pager of images over
 * a blurred copy of the current image, with a list of dialogue lines below it. onCreate binds the
 * views, builds the presenter, then asks the presenter to load the item. The presenter answers
 * through showDialogDetails, which fills the image and dialogue lists that every later handler
 * reads. Tapping a dialogue line reports its position to onPositionSelected, which moves the pager
 * to that line's picture. Each page change blurs the new image on a background thread and hands
 * the bitmap back to the UI thread through a Handler.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.GraphicDetailsContract;
import com.garnetro.mizhi.presenter.GraphicDetailsPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageBlur;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.GraphicDetailsDialogBean;
import com.garnetro.mizhi.view.common.adapter.GraphicPreviewAdapter;
import com.garnetro.mizhi.view.common.adapter.ImagePagerAdapter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.FractionalTextView;
import com.garnetro.mizhi.view.dub.activity.GraphicRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class GraphicPreViewActivity extends BaseActivity implements View.OnClickListener, GraphicDetailsContract.GraphicDetailsCallback, PositionCallback {
    private static final String TAG = GraphicPreViewActivity.class.getSimpleName();
    private GraphicDetailsContract.GraphicDetailsNavigator presenter;
    private String mediaId;
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Dialogue lines in list order; the preview adapter reports positions into this list and the
     * line counter displays them.
     */
    private List<GraphicDetailsDialogBean.ContentEntity.DialogEntity> dialogEntries = new ArrayList<>();
    /**
     * One ImageView per entry of imageUrls, in the same order, so a pager position indexes both
     * lists.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;
    private GraphicPreviewAdapter previewAdapter;

    @BindView(R.id.iv_graphic_preview_bg)
    ImageView mGraphicBgImageView;
    @BindView(R.id.graphic_viewPager)
    ViewPager mViewPager;

    @BindView(R.id.rl_back)
    RelativeLayout rl_back; //返回
    @BindView(R.id.iv_dub)
    ImageView iv_dub; //去配音
    @BindView(R.id.tv_img_number)
    FractionalTextView tv_img_number; //图片的张数
    @BindView(R.id.tv_words)
    TextView tv_words;//图文的统计文案
    @BindView(R.id.tv_number)
    TextView tv_number;//语句播放的位置
    @BindView(R.id.graphic_recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Written by the blur thread and read by the handler on the UI thread; the handler shows
     * whatever bitmap is stored when it runs.
     */
    private Bitmap backgroundBitmap;
    /**
     * Created while the activity is built on the UI thread, so it binds to that thread's looper
     * and lets the blur thread hand its bitmap to the view.
     */
    private Handler backgroundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 is the only message sent, and loadBackground sends it only after a non-null
            // blur result.
            if (msg.what == 1) {
                if (null != backgroundBitmap) mGraphicBgImageView.setImageBitmap(backgroundBitmap);

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_preview);
        // Must follow setContentView so the bound views exist, because every step below uses them.
        ButterKnife.bind(this);
        ActivityUtils.applyStatusBarStyle(this);
        readIntentExtras();
        bindClickListeners();
        // The presenter has to exist before setupViews, which calls its onNavigate.
        initPresenter();
        setupViews();

    }

    private void readIntentExtras() {
        mediaId = getIntent().getStringExtra("mid");

    }

    private void initPresenter() {
        presenter = new GraphicDetailsPresenter(this);
    }

    private void bindClickListeners() {
        rl_back.setOnClickListener(this);
        iv_dub.setOnClickListener(this);
        mViewPager.setCurrentItem(0);
    }

    private void setupViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        pagerAdapter = new ImagePagerAdapter();
        previewAdapter = new GraphicPreviewAdapter(this);
        // Both adapters are created before this call because the presenter's answer,
        // showDialogDetails, uses them.
        presenter.onNavigate(mediaId);
        previewAdapter.setClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.iv_dub://跳转到去配音的界面
                // Without an id the tap does nothing.
                if (!TextUtils.isEmpty(mediaId)) {
                    Intent intent = new Intent(this, GraphicRecordActivity.class);
                    intent.putExtra("mid", mediaId);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void showDialogDetails(GraphicDetailsDialogBean bean) {
        // A null bean leaves the screen empty. The lists are appended to rather than replaced, so
        // each call adds to what earlier calls stored.
        if (null != bean) {
            imageUrls.addAll(bean.getContent().getPicArr());
            dialogEntries.addAll(bean.getContent().getDialog());
            previewAdapter.setDialogues(dialogEntries);
            mRecyclerView.setAdapter(previewAdapter);
            populateViews();
        }

    }

    private void populateViews() {

        // Each image gets its own ImageView, stretched with FIT_XY to fill the page, and loading
        // is handed to ImageLoader2.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadImage(view, imageUrls.get(i));
            imageViews.add(view);

        }
        // Example: 4 image URLs and 6 dialogue lines give a picture counter of 1 over 4, a line
        // counter of "1/6" and a total of 6 in tv_words; with no lines the counter reads "0/0".
        tv_img_number.setDenominatorText("" + imageUrls.size());
        tv_words.setText("共" + dialogEntries.size() + "段台词");
        if (dialogEntries.size() > 0) {
            tv_number.setText("1/" + dialogEntries.size());
        } else {
            tv_number.setText("0/" + dialogEntries.size());
        }
        if (imageUrls.size() > 0) {
            tv_img_number.setMolecularText("1");
            // Only the first image's background is loaded here; PageChangeListener loads later
            // ones as pages change.
            loadBackground(imageUrls.get(0)); //第一次加载
        } else {
            tv_img_number.setMolecularText("0");
        }
        pagerAdapter.setImages(imageViews);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());

    }

    private void loadBackground(final String imageUrl) {
        // An empty or null URL starts no thread.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The blur runs off the UI thread, and its result reaches the view only through
            // backgroundHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    backgroundBitmap = ImageBlur.loadBlurredBitmap(imageUrl, 8);
                    // A null result sends nothing, so the previous background stays.
                    if (null != backgroundBitmap) {
                        backgroundHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }


    @Override
    public void onPositionSelected(int position) { //拿到点击的位置了
        // Positions beyond the dialogue list are ignored. Every position from 0 updates the counter
        // and the pager.
        if (dialogEntries.size() > position) {
            if (position >= 0) {
                tv_number.setText((position + 1) + "/" + dialogEntries.size());
                // pic_pos must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. Example: position 2 of 5 lines shows "3/5" and moves the
                // pager to the page given by that line's pic_pos.
                String pic_pos = dialogEntries.get(position).getPic_pos();
                mViewPager.setCurrentItem(Integer.valueOf(pic_pos));
            }
        }
    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {//当前页码变化的时候调用的。
            // Example: page index 0 shows 1 as the picture counter's numerator.
            tv_img_number.setMolecularText((position + 1) + "");
            // Pages map one-to-one to imageUrls because the pager's views were built from that
            // list in order.
            final String imageUrl = imageUrls.get(position);
            loadBackground(imageUrl);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


}
