/*
 * Persists single objects per key through SerializationUtils and restores them, queuing all file
 * work on one thread shared by every ObjectCache instance. cacheFile builds the path and creates
 * the folder on the caller's thread, and the queued task does the I/O. A read always ends with a
 * main-thread post that calls all three CacheCallback hooks, so a subclass reacts in whichever one
 * it overrides.
 */
package com.garnetro.mizhi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnetro.util.SerializationUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把一个可序列化的对象按 key 存成文件（应用缓存目录下的 object_cache/key），下次启动先显示它。
 * 读写都在同一个后台线程；读的结果在主线程交给回调，没有缓存或读不出来时交给回调 null。
 */
public class ObjectCache<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 一个线程按顺序读写，先存后读时读到的是刚存的。 */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static File cacheFile(Context context, String key) {
        // Creates the object_cache folder on the calling thread, before any task is queued.
        File dir = new File(context.getCacheDir(), "object_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    public void save(Context context, String key, final Object object) {
        // The path is fixed at call time; a later save with the same key overwrites this file.
        final File file = cacheFile(context, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SerializationUtils.writeObject(file.getPath(), object);
                } catch (RuntimeException e) {
                    // 写不进去时删掉写了一半的文件，下次读到的是 null 而不是坏数据
                    file.delete();
                }
            }
        });
    }

    /**
     * saveObject and put forward to save, and readObject, get and load forward to read.
     */
    public void saveObject(Context context, String key, Object object) {
        save(context, key, object);
    }

    public void put(Context context, String key, Object object) {
        save(context, key, object);
    }

    public void read(Context context, String key, final CacheCallback<T> callback) {
        final File file = cacheFile(context, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T object = null;
                if (file.exists()) {
                    try {
                        object = (T) SerializationUtils.readObject(file.getPath());
                    } catch (RuntimeException e) {
                        object = null;
                    }
                }
                final T result = object;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All three hooks get the same object, in this order; the base versions do
                        // nothing, so only the overridden hook has an effect.
                        callback.onCached(result);
                        callback.onLoaded(result);
                        callback.onRead(result);
                    }
                });
            }
        });
    }

    public void readObject(Context context, String key, CacheCallback<T> callback) {
        read(context, key, callback);
    }

    public void get(Context context, String key, CacheCallback<T> callback) {
        read(context, key, callback);
    }

    public void load(Context context, String key, CacheCallback<T> callback) {
        read(context, key, callback);
    }

    /** 各页面只重写其中一个方法，读完后三个都会被调用。 */
    public static abstract class CacheCallback<T> {
        public void onCached(T object) {
        }

        public void onLoaded(T object) {
        }

        public void onRead(T object) {
        }
    }

    /**
     * Adds nothing to CacheCallback and is used the same way.
     */
    public static abstract class LoadCallback<T> extends CacheCallback<T> {
    }
}
