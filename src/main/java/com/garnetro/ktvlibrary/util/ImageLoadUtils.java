/*
 * Static wrappers that load images into views through Glide, either with the generated GlideApp
 * fluent API or with Glide.with plus a RequestOptions object. Each method fixes one combination of
 * cache policy, placeholder, target size, transformation or decode type. Every load starts an
 * asynchronous request bound to the lifecycle of the given Context and delivers the result to the
 * target view. The two Clear methods act on Glide's shared caches instead, and the class itself
 * keeps no state.
 */
package com.garnetro.ktvlibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoadUtils {
    /**
     * @param context
     * @param url
     * @param view    加载策略： 从内存中取，内存中没有再从网络中取
     */
    public static void loadImageViewWithMemory(Context context, String url, final ImageView view) {
        // The string is parsed into a URL first, so a malformed address is caught here and nothing
        // is loaded. The other loaders pass the raw string and let Glide handle a bad address
        // itself.
        try {
            GlideApp.with(context)
                    .load(new URL(url))
                    .into(view);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /***
     * @param context
     * @param url
     * @param view    加载策略：跳过内存缓存中读，从网络中读
     */
    public static void loadImageView(Context context, String url, final ImageView view) {
        RequestOptions options = new RequestOptions();
        // The same rounded-rectangle drawable serves as both placeholder and error image. The
        // memory cache is skipped, the disk cache keeps only the decoded resource (RESOURCE), and
        // dontAnimate drops the default fade-in.
        options.placeholder(R.drawable.shape_rect_glide_place_holder).error(R.drawable.shape_rect_glide_place_holder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }


    /***
     * @param context
     * @param url
     * @param view    加载策略：跳过内存缓存中读，从网络中读
     */
    public static void loadImageViewWithDefault(Context context, String url, final ImageView view, @DrawableRes int defaultDraw) {
        RequestOptions options = new RequestOptions();
        // Unlike loadImageView, the caller chooses the placeholder, but a failed load still shows
        // the shared rectangle drawable. The disk cache here keeps both the source data and the
        // decoded result (ALL).
        options.placeholder(defaultDraw).error(R.drawable.shape_rect_glide_place_holder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * @param context
     * @param url
     * @param view    本地加载图片
     */
    public static void loadLocalImageView(Context context, String url, final ImageView view) {
        // The string goes to Glide unchanged, so a local file path and a remote URL take the same
        // route with Glide's default options.
        GlideApp.with(context)
                .load(url)
                .into(view);
    }

    /**
     * 缩放图片类型
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewCenterCrop(Context context, String url, final ImageView view) {
        // The image is center-cropped to the view bounds, the memory cache is bypassed, and both
        // the source and the transformed data are stored on disk.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 加载时显示占位图，失败时显示错误图
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewLoding(Context context, String url, final ImageView view, int place, int error) {
        // place is shown while loading and error is shown if the load fails. Both are drawable
        // resource ids and are passed on without checks.
        GlideApp.with(context)
                .load(url)
                .placeholder(place)
                .error(error)
                .into(view);
    }

    /**
     * 调整加载后的图片大小
     *
     * @param context
     * @param url
     * @param w
     * @param h
     * @param view
     */
    public static void loadImageViewSize(Context context, String url, int w, int h, final ImageView view) {
        // override asks Glide for a w by h pixel target instead of measuring the view. For
        // example, 100 and 100 request a 100x100 target however large the view is.
        GlideApp.with(context)
                .load(url)
                .override(w, h)
                .into(view);
    }

    /**
     * 使用圆形占位图加载图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadCircleImageView(Context context, String url, final ImageView view) {
        RequestOptions options = new RequestOptions();
        // Only a circular placeholder and a circular error drawable are set; the loaded image
        // itself is not shaped here.
        options.placeholder(R.drawable.shape_cirle_glide_place_holder).error(R.drawable.shape_cirle_glide_place_holder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 圆角
     *
     * @param context
     * @param url
     * @param view
     * @param dp  传入dp
     */
    public static void loadAngelImageView(Context context, String url, final ImageView view, float dp) {
        // dp is cast to int before it reaches GlideRoundTransform, so 4.7 becomes 4. The transform
        // gets KtvApplication.mAppContext rather than the context argument, and bitmapTransform
        // makes it the only transformation applied.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(KtvApplication.mAppContext, (int) dp));
        options.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }


    /**
     * 在图片加载的时候 Placeholder或者error
     *
     * @param context
     * @param url
     * @param w
     * @param h
     * @param view
     * @param place   占位图片
     * @param error   错误图片
     */
    public static void loadImageViewLodingSize(Context context, String url, int w, int h, final ImageView view, int place, int error) {
        // This joins a fixed w by h target with the caller's placeholder and error drawables in a
        // single request.
        GlideApp.with(context)
                .load(url)
                .override(w, h)
                .placeholder(place)
                .error(error)
                .into(view);
    }

    /**
     * ---------------------缓存应用----------------
     */
    /**
     * 禁用内存缓存功能
     */
    public static void loadImageViewCache(Context context, String url, final ImageView view) {
        // Only the memory cache is bypassed; disk caching stays at Glide's default.
        GlideApp.with(context)
                .load(url)
                .skipMemoryCache(true)
                .into(view);
    }

    /**
     * 设置加载优先级
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewPriority(Context context, String url, final ImageView view) {
        // NORMAL is Glide's default priority, so this request is scheduled the same as one with no
        // priority set.
        GlideApp.with(context)
                .load(url)
                .priority(Priority.NORMAL)
                .into(view);
    }


    /**
     * 设置磁盘缓存策略
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewDiskCache(Context context, String url, final ImageView view) {
        // ALL keeps both the original fetched data and the decoded resource on disk.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * 自定义动画
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewAnim(Context context, String url, DrawableTransitionOptions resourceTransition, final ImageView view) {
        // The caller supplies the transition that runs when the loaded image replaces what the
        // view showed before.
        GlideApp.with(context)
                .load(url)
                .transition(resourceTransition)
                .into(view);
    }

    /**
     * 自定义动画  渐渐显示
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewInOut(Context context, String url, final ImageView view) {
        // withCrossFade fades the new drawable in over the previous content, using Glide's default
        // duration.
        GlideApp.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    /**
     * 先显示原图10%大小的缩略图，再显示加载到的图片。
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewThumbnail(Context context, String url, final ImageView view) {
        // thumbnail(0.1f) runs a second request for the same url at a tenth of the target size and
        // shows it until the full image is ready. For example, a 500x500 target first gets a 50x50
        // preview.
        GlideApp.with(context)
                .load(url)
                .thumbnail(0.1f)
                .into(view);
    }

    /**
     * 裁剪图片显示
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewCrop(Context context, String url, final ImageView view) {
        // This uses the same crop as loadImageViewCenterCrop but leaves caching at Glide's
        // defaults.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .into(view);
    }

    /**
     * 高斯模糊图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageViewBlur(Context context, String url, final ImageView view) {
        // GlideBlurformation is built with the passed context and is the only bitmap
        // transformation on this request.
        GlideApp.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new GlideBlurformation(context)))
                .into(view);
    }

    /**
     *--------------------图片格式应用------------
     */


    /**
     * 显示动态图片效果，即加载gif文件
     */
    public static void loadImageViewDynamicGif(Context context, String url, final ImageView view) {
        // asGif must come before load because it fixes the resource type of the request builder
        // that load returns.
        GlideApp.with(context)
                .asGif()
                .load(url)
                .into(view);
    }

    /**
     * 静态图片
     *
     * @param context
     * @param url     以Bitmap格式加载，即使资源是Gif动图，也只显示它的第一帧
     */
    public static void loadImageViewStaticGif(Context context, String url, final ImageView view) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(view);
    }

    /**
     * 图片加载监听器
     *
     * @param context
     * @param url
     * @param view
     * @param requestListener
     */
    public static void loadImageViewListener(Context context, String url, final ImageView view, RequestListener requestListener) {
        // The listener is raw-typed. If its callbacks return true, Glide does not set the result
        // or the error drawable on the view, and the listener has to handle the view itself.
        GlideApp.with(context)
                .load(url)
                .listener(requestListener)
                .into(view);
    }

    /**
     * 清空硬盘缓存
     *
     * @param context
     */
    public static void ClearDiskCache(Context context) {
        // Glide's clearDiskCache must run off the main thread, and this method does not switch
        // threads, so the caller must already be on a background thread.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清空内存缓存
     *
     * @param context
     */
    public static void ClearMemory(Context context) {
        // Glide's clearMemory must run on the main thread, which is the opposite of
        // ClearDiskCache.
        GlideApp.get(context).clearMemory();
    }

    /**
     * 这种方法将图片加载到view的background上
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadImageToView(Context context, String url, final View view) {
        // A SimpleTarget is used because a plain View has no image slot; the drawable becomes the
        // background once it is ready. This target takes no size from the view, so Glide loads the
        // image at its original size.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }


}
