/*
 * Wraps one SharedPreferences file in two ways. A singleton's put methods write through one shared
 * Editor and commit at once. Static helpers open the same file on each call, so values written one
 * way can be read the other way. Static writes end in SharedPreferencesCompat, which calls apply
 * when reflection finds it and commit otherwise.
 */
package com.garnetro.ktvlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreference 封装类
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data_sdk";
    private static SPUtils mSpUtils;
    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * This Editor is made once and reused by every instance put method, and each commit also
     * writes any change already staged on it.
     */
    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 双重锁定，保证数据存储唯一性
     *
     * @param context
     * @return
     */
    public static SPUtils getInstance(Context context) {
        // Only the first call's Context is kept; later contexts are ignored once the instance
        // exists.
        if (mSpUtils == null) {
            synchronized (SPUtils.class) {
                if (mSpUtils == null) {
                    mSpUtils = new SPUtils(context);
                }
            }
        }
        return mSpUtils;
    }

    /**
     * 清除所有
     */
    public void removeAll() {
        // apply writes to disk in the background, while the put methods below commit
        // synchronously.
        editor.clear().apply();// 清空当前SP文件的所有内容
    }

    /**
     * 存放值
     *
     * @param key   存值的key
     * @param value 存值的value
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);// 设置值到内存
        editor.commit();
    }

    /**
     * 根据key获取value
     *
     * @param key          存值的key
     * @param defaultValue 获取失败默认值
     * @return 获取的值
     */
    public boolean getBoolean(String key, Boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 存取String字符串
     *
     * @param key   存值的key
     * @param value 存值的value
     */
    public void putString(String key, String value) {
        // A null key is dropped here; putBoolean and putInt have no such check.
        if (key == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取String字符串
     *
     * @param key          存值的key
     * @param defaultValue 获取失败默认值
     * @return 获取的值
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * 根据key删除value
     *
     * @param key
     */
    public void remove(String key) {
        // Uses a fresh Editor, so it does not commit changes staged on the shared one.
        sp.edit().remove(key).commit();
    }

    /**
     * 根据key移除存储的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 存取数据
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The value's runtime type picks the typed setter; any other type is stored as its
        // toString text, and a null object throws at that call.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        editor.commit();

        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 根据key-value获取对应数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter, so it must match the stored type or
        // SharedPreferences throws ClassCastException; a null or unsupported default returns null.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when this nested class loads, and reused for every apply.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply()方法
         */
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply was not found or invoking it failed, so the edit is still
            // written, synchronously.
            editor.commit();
        }
    }
}
