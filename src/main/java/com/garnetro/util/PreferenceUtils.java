/*
 * Stores, reads and removes typed values in the private SharedPreferences file "share_data".
 * Writes pick the typed setter from the runtime class of the value. Reads pick the typed getter
 * from the class of the default value, so a read must pass a default of the same type that was
 * stored. ApplyCompat finishes edits with apply when that method exists and falls back to commit
 * otherwise.
 */
package com.garnetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils {
	public static void putPreference(Context context, String name, Object value) {

		SharedPreferences prefs;
		SharedPreferences.Editor edittor;

		prefs = context.getSharedPreferences("share_data",
				Context.MODE_PRIVATE);
		edittor = prefs.edit();

		if (value instanceof String) {
			edittor.putString(name, (String) value);
		} else if (value instanceof Integer) {
			edittor.putInt(name, (Integer) value);
		} else if (value instanceof Boolean) {
			edittor.putBoolean(name, (Boolean) value);
		} else if (value instanceof Float) {
			edittor.putFloat(name, (Float) value);
		} else if (value instanceof Long) {
			edittor.putLong(name, (Long) value);
		} else {
			// use String default.
			edittor.putString(name, value.toString());
		}

		edittor.commit();
		ApplyCompat.applyEditor(edittor);
	}

	public static Object getPreference(Context context, String name,
			Object defaultValue) {

		SharedPreferences prefs;

		prefs = context.getSharedPreferences("share_data",
				Context.MODE_PRIVATE);

		// A null default, or one of an unlisted type, returns null without reading. A stored value
		// of a different type makes the SharedPreferences getter throw ClassCastException.
		if (defaultValue instanceof String) {
			return prefs.getString(name, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return prefs.getInt(name, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return prefs.getBoolean(name, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return prefs.getFloat(name, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return prefs.getLong(name, (Long) defaultValue);
		} else {
			return null;
		}
	}
	
	public static void put(Context context, String name, Object value) {
		putPreference(context, name, value);
	}

	public static Object get(Context context, String name, Object defaultValue) {
		return getPreference(context, name, defaultValue);
	}

	public static void removePreference(Context context, String name) {
		SharedPreferences prefs;
		SharedPreferences.Editor edittor;

		prefs = context.getSharedPreferences("share_data",
				Context.MODE_PRIVATE);

		edittor = prefs.edit();

		edittor.remove(name);

		// Unlike putPreference, removal only goes through ApplyCompat, so with apply available it
		// is written to disk asynchronously.
		ApplyCompat.applyEditor(edittor);
	}

	private static class ApplyCompat {

		/**
		 * apply is looked up once by reflection when the class initialises. A null value means
		 * only commit is used.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * A failed reflective call falls through to commit. commit writes synchronously, while
		 * apply saves to disk in the background.
		 */
		public static void applyEditor(SharedPreferences.Editor prefs) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(prefs);
					return;
				}
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
			prefs.commit();
		}
	}
}
