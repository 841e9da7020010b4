/*
 * Shows banner images in an endlessly cycling ViewPager with one indicator dot per entry and timed
 * auto-advance. The constructor inflates widget_banner_layout into this FrameLayout; callers then
 * pass data with setBanners and call setupViews, which rebuilds the dots, wires the pager on first
 * use, and starts auto-play only when more than one banner exists. The adapter reports 300 pages
 * and maps each page to an entry by modulo itemCount, while the page listener jumps back toward
 * the middle near either end and highlights the matching dot. Auto-play is a single Handler
 * message that advances one page and reposts itself; dragging, releasing, settling idle and
 * detaching stop or restart it.
 */
package com.garnetro.mizhi.view.common.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetro.mizhi.R;
import com.garnetro.util.L;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private String logTag = BannerView.class.getSimpleName();

    private static final String TAG = BannerView.class.getSimpleName();

    /**
     * Duration in ms that FixedSpeedScroller forces on every animated page change.
     */
    private int scrollDuration = 1000;
    // 默认图片
    private String[] defaultUrls = new String[]{"", "", ""};
    // 数据源
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    // 轮播点View
    private List<View> pointViews;
    // 总条数
    private int itemCount;
    // 点击回调
    private OnPageItemClickListener onPageItemClickListener;
    // ViewPager
    private ViewPager viewPager;
    // Pager适配器对象
    BannerPagerAdapter pagerAdapter;
    /**
     * Inflates both the root layout and each page view.
     */
    private LayoutInflater inflater;
    // 显示图片配置
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.gray_dadee4)
            .showImageOnFail(R.color.gray_dadee4)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Each message moves one page forward and queues the next in 3000 ms, so a single message
     * keeps the cycle going until removeMessages(0) breaks it.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // 间隔3000毫秒，继续发送信息
            autoPlayHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };
    /**
     * Set by stopPlaying and cleared by startPlaying; if it is true when the pager settles idle,
     * play resumes.
     */
    private boolean stopped = false;

    private Context context;

    /**
     * Removes the pending message so the Handler stops advancing a pager that is no longer
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        L.error(logTag, "view destory");
        super.onDetachedFromWindow();
        // 取消回调
        stopPlaying();
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.widget_banner_layout, this, true);
    }

    /**
     * Builds one entry per defaultUrls slot with only imgBig set, used when no real banners are
     * given.
     */
    private List<BannerInfo> getDefaultUrlAutoPlayInfoList() {
        List<BannerInfo> infos = new ArrayList<>();
        BannerInfo item;
        for (int i = 0; i < defaultUrls.length; i++) {
            item = new BannerInfo();
            item.imgBig = defaultUrls[i];
            infos.add(item);
        }
        return infos;
    }

    /**
     * Null or empty input falls back to the placeholder entries, so bannerInfos is never left
     * empty. itemCount is set only here and the pager's modulo arithmetic divides by it, so this
     * must be called before setupViews.
     */
    public BannerView setBanners(List<BannerInfo> infos) {
        if (null == infos || infos.isEmpty()) {
            bannerInfos.clear();
            bannerInfos.addAll(getDefaultUrlAutoPlayInfoList());
        } else {
            bannerInfos.clear();
            bannerInfos.addAll(infos);
        }
        itemCount = bannerInfos.size();
        return this;
    }

    /**
     * Does nothing until setupViews has found the pager. Pending messages are removed first so
     * repeated calls never run two chains at once; a delay of 0 advances one page almost at once.
     */
    public void startPlaying(int sendInterval) {
        if (null != viewPager) {
            L.error(logTag, "------startPlaying------");
            stopped = false;
            // 间隔sendInterval毫秒，继续发送信息
            autoPlayHandler.removeMessages(0);
            autoPlayHandler.sendEmptyMessageDelayed(0, sendInterval);
        }
    }

    public void stopPlaying() {
        L.error(logTag, "view stopPlaying");
        stopped = true;
        // 停止自动轮播
        autoPlayHandler.removeMessages(0);
    }

    private void initData() {
        pointViews = new ArrayList<>();
        bannerInfos.clear();
        bannerInfos.addAll(getDefaultUrlAutoPlayInfoList());
    }

    /**
     * Dots are rebuilt on every call, while the pager, scroller, adapter and listeners are set up
     * only on the first call.
     */
    public void setupViews() {

        if (null == bannerInfos || bannerInfos.isEmpty()) {
            Log.d(TAG, "init image fail ");
            return;
        }

        // 添加轮播点
        LinearLayout widget_banner_points_group = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        widget_banner_points_group.removeAllViews();

        pointViews.clear();
        ImageView imageView;
        // Dots start without a background; onPageSelected assigns the selected and unselected
        // images.
        for (int i = 0; i < itemCount; i++) {
            imageView = new ImageView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;

            widget_banner_points_group.addView(imageView, params);

            pointViews.add(imageView);
        }

        if (null == viewPager) {
            viewPager = (ViewPager) findViewById(R.id.widget_banner_viewpager);

            // Runs before any animated page change so that the fixed duration applies.
            replaceScroller();
            viewPager.setFocusable(true);

            pagerAdapter = new BannerPagerAdapter();

            // The listener is added before the adapter and start position are set, so the jump to
            // the start position passes through onPageSelected and marks the first dot.
            PageChangeListener pageChangeListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(pagerAdapter.getStartPosition());

            // Returning false lets the pager still handle the touch; lifting the finger restarts
            // play after 3000 ms.
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            startPlaying(3000);
                            break;
                    }
                    return false;
                }
            });
        }

        // With a single entry, auto-play stays off.
        if (bannerInfos.size() > 1) {
            L.error(TAG, "start scroll");
            startPlaying(0);
        } else {
            L.error(TAG, "stop scroll");
            stopPlaying();
        }

    }

    /**
     * Replaces ViewPager's private mScroller field with FixedSpeedScroller by reflection; if the
     * field cannot be found or set, the stack trace is printed and the default scroller stays.
     */
    private void replaceScroller() {
        try {
            Class<ViewPager> c = ViewPager.class;
            Field scrollerField = c.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 以固定时长滚动ViewPager的Scroller
     */
    class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        /**
         * Both overloads discard the requested duration and use scrollDuration, so each smooth
         * scroll through this scroller takes that long.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    /**
     * Keeps the pager away from both ends of its 300 pages and keeps the dots in step with the
     * page shown.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        // 'position': 当前页面ID
        @Override
        public void onPageSelected(int position) {
            //如果滚动到的是后第2页或者前第2页，那么会设置viewpager的位置为默认的中间位置
            if (position <= 1 || position >= pagerAdapter.getCount() - 3) {
                // Jumps without animation to the page for the same entry near the middle; e.g.
                // with 4 entries, page 297 is entry 1 and becomes 148 + 1 = 149, which fires
                // onPageSelected again away from the ends.
                int newPosition = pagerAdapter.getRealPosition(position) + pagerAdapter.getStartPosition();
                viewPager.setCurrentItem(newPosition, false);
            }
            // Same entry index the adapter uses, so the highlighted dot matches the page.
            int newPointPosition = position % itemCount;
            //对轮流点点进行修改
            for (int i = 0, size = pointViews.size(); i < size; i++) {
                View child = pointViews.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // The selected dot drops its 10 px side margins and takes the other image; the
                // rest get their margins back.
                if (i == newPointPosition) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    child.setLayoutParams(params);
                    child.setBackgroundResource(R.mipmap.bannerdian2);
                } else {
                    params.leftMargin = 10;
                    params.rightMargin = 10;
                    child.setLayoutParams(params);
                    child.setBackgroundResource(R.mipmap.bannerdian1);
                }
            }
        }

        // position :当前所处页面，offset：当前页面滑动比例，offsetPixels:当前页面滑动像素
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        /**
         * state滑动状态 1 正在拖动 2 自动滑向目标页 0 空闲
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging stops play, and settling idle after a stop restarts it with no delay; the
            // settling state is not handled.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (stopped) {
                        startPlaying(0);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    stopPlaying();
                    break;
            }
        }
    }

    /**
     * 这是 ViewPager 适配器对象
     */
    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * Removes the page view that instantiateItem added and returned.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //对ViewPager页号求模取出View列表中要显示的项
            BannerInfo banner = bannerInfos.get(position % itemCount);
            // 载入数据dataView
            View dataView = inflater.inflate(R.layout.widget_banner_item, null);
            ImageView image = (ImageView) dataView.findViewById(R.id.banner_item_img);
            dataView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the entry index by modulo and passes null as the url; the listener
                    // is called without a check, so it has to be set before pages are tapped.
                    onPageItemClickListener.onItemClick(position % itemCount, null);
                }
            });
            String imgUrl = banner.imgBig;
            // Shows the placeholder color while loading and on failure, caching in memory and on
            // disk.
            ImageLoader.getInstance().displayImage(imgUrl, image, displayOptions);

            container.addView(dataView);
            return dataView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own view, since instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Fixed page count that leaves room to scroll both ways from the middle; real entries
            // repeat by modulo.
            return 300;
        }

        public int getRealPosition(int position) {
            return position % itemCount;
        }

        // 中间位置，且对齐到第一条数据
        public int getStartPosition() {
            int page = getCount() / 2;
            // Rounds the middle page down to a multiple of itemCount so it shows entry 0; e.g. 4
            // entries give 150 - 150 % 4 = 148, and 3 entries give 150.
            return (page - page % itemCount);
        }

    }

    /**
     * Callback for page taps; position is the entry index, and BannerView passes null for url.
     */
    public interface OnPageItemClickListener {
        /**
         * @param url      点击的图片的url
         */
        void onItemClick(int position, String url);
    }
}
