/*
 * Checks runtime permissions against a given context and reports whether any is missing. The
 * instance methods keep no state, and the two static methods build a checker that uses the
 * application context.
 */
package com.garnetro.mizhi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查。各页面用的名字不同（hasPermissions、needsPermission、checkPermissions……），
 * 意思都一样：返回 true 表示给出的权限里至少有一个还没有授予，页面据此去申请。
 */
public class PermissionChecker {

    public boolean lacksPermission(Context context, String permission) {
        // checkSelfPermission returns either granted or denied, so this is true exactly when the
        // permission is not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; when no permissions are given the loop does not
        // run and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPermission(Context context, String... permissions) {
        // hasPermission and the five methods after it return the result of lacksPermissions
        // unchanged, so true here means at least one permission is still missing.
        return lacksPermissions(context, permissions);
    }

    public boolean hasPermissions(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    public boolean hasDenied(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    public boolean needsPermission(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    public boolean checkPermissions(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    public boolean shouldRequestPermission(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    /** 同 lacksPermissions，用应用的 context 检查。 */
    public static boolean lacksPermissions(String... permissions) {
        return new PermissionChecker().lacksPermissions(ToastUtil.appContext(), permissions);
    }

    public static boolean hasDeniedPermissions(String... permissions) {
        return lacksPermissions(permissions);
    }
}
