/*
 * Permission and camera checks. The permission checks answer whether something is missing: they
 * return true as soon as one given permission is reported as PERMISSION_DENIED. The instance
 * methods take a caller context, while the static ckeckPermission overloads use
 * KtvApplication.mAppContext. cameraIsCanUse probes the camera by opening it.
 */
package com.garnetro.ktvlibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

public class PermissionsUtils {
    public boolean lacksPermissions(Context mContext, String... permissions) {
        // With no permissions passed, the loop never runs and the result is false; the same holds
        // for the static varargs overload.
        for (String permission : permissions) {
            if (lacksPermission(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(Context mContext, String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static boolean ckeckPermission(String permission) {
        return ContextCompat.checkSelfPermission(KtvApplication.mAppContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检测是否缺少其中任一权限
     *
     * @return 缺少权限时返回true
     */
    public static boolean ckeckPermission(String... permissions) {
        for (String permission : permissions) {
            if (ckeckPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断相机是否可以使用
     * @return
     */
    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera. getParameters
            // then throws into the catch, so that case also reports false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The camera is released whenever it was opened, even after a failed parameter round trip,
        // so the probe does not leave it held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }
}
