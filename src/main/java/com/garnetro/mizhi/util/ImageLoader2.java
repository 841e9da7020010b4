/*
 * Wraps two image libraries behind static (ImageView, address) calls. The load family and its
 * aliases end in Glide requests with center crop, circle crop or no transformation, while the
 * display family passes straight to the universal-image-loader singleton. The cache methods clear
 * both libraries and keep Glide's thread rules for each kind of cache.
 */
package com.garnetro.mizhi.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.garnetro.mizhi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载，参数顺序都是 (ImageView, 地址)。
 * load* 走 Glide，跟随 ImageView 所在页面的生命周期；display* 走 universal-image-loader
 * （MyApplication 里初始化），它认得 "drawable://资源id" 和 "file://路径" 这样的地址。
 */
public class ImageLoader2 {

    // ---------------- Glide ----------------

    static {
        // Adapters keep their own tags (a user id, a row) on the image views they load into, so
        // Glide keeps its request under an id of its own. It takes one only before its first load.
        try {
            // Runs once, on first use of this class, so before any load made through it.
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException alreadyLoading) {
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        // Center crop scales the image to fill the view and cuts off whatever overflows.
        Glide.with(imageView).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * The six methods from here to loadImageWithDefault forward unchanged to loadImage.
     */
    public static void loadCover(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadCoverImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadOpusImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadPicture(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadIconImage(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void loadImageWithDefault(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /** 圆形裁剪，用于头像和社团图标。 */
    public static void loadAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * loadPortrait, loadRoundImage, loadRound and displayMemberIcon all forward to loadAvatar, so
     * displayMemberIcon goes through Glide too.
     */
    public static void loadPortrait(ImageView imageView, String url) {
        loadAvatar(imageView, url);
    }

    public static void loadRoundImage(ImageView imageView, String url) {
        loadAvatar(imageView, url);
    }

    public static void loadRound(ImageView imageView, String url) {
        loadAvatar(imageView, url);
    }

    public static void displayMemberIcon(ImageView imageView, String url) {
        loadAvatar(imageView, url);
    }

    public static void loadResource(ImageView imageView, int resId) {
        // Takes a drawable resource id, also circle-cropped.
        Glide.with(imageView).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    // ---------------- universal-image-loader ----------------

    public static void displayImage(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static void displayImage(ImageView imageView, String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }

    /**
     * The five methods from display to displayLocalImage forward to displayImage with no listener.
     */
    public static void display(ImageView imageView, String uri) {
        displayImage(imageView, uri);
    }

    public static void displayCover(ImageView imageView, String uri) {
        displayImage(imageView, uri);
    }

    public static void displayCoverImage(ImageView imageView, String uri) {
        displayImage(imageView, uri);
    }

    public static void displayAvatar(ImageView imageView, String uri) {
        displayImage(imageView, uri);
    }

    public static void displayLocalImage(ImageView imageView, String uri) {
        displayImage(imageView, uri);
    }

    // ---------------- 缓存 ----------------

    /** 清空两个加载器的内存缓存；Glide 的那一份在主线程清。 */
    public static void clearMemoryCache() {
        // The loader singleton is touched only once it has been initialized, because its cache
        // calls throw before that.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        // Glide's memory clear must run on the main thread; posting it even from the main thread
        // defers it until after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(ToastUtil.appContext()).clearMemory();
            }
        });
    }

    /** 清空两个加载器的磁盘缓存；在主线程调用时放到后台线程去做。 */
    public static void clearDiskCache() {
        // Glide's disk clear must not run on the main thread. From the main thread, a new thread
        // calls this method again; that thread has no Looper, so myLooper returns null and the
        // second call goes on to clear.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    clearDiskCache();
                }
            }).start();
            return;
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache();
        }
        Glide.get(ToastUtil.appContext()).clearDiskCache();
    }

    /**
     * Clears the memory caches only; the disk caches are kept.
     */
    public static void clearCache() {
        clearMemoryCache();
    }
}
