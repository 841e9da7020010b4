/*
 * Declares two nested interfaces. ProfileViewCallback mixes eight value-returning members
 * (isLoggedIn, six String getters and getContext) with void commands. ProfileImageListener's
 * onResultReceived has the same (int, int, Intent) shape as an Android Activity result.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garnetro.mizhi.model.javabean.CategoryListBean;

import java.io.File;
import java.util.ArrayList;

public interface ProfileContract {

    interface ProfileViewCallback {
        boolean isLoggedIn();
        String getNickname();
        String getSignature();
        String getCity();
        String getBirthday();
        String getGender();
        String getAvatarUrl();
        void showProgress();
        void hideProgress();
        void openCamera();
        void openAlbum();
        void onToast(String text);
        void onInfoChanged(String field, String value);
        void onCategoriesLoaded(ArrayList<CategoryListBean.Content.CategoryBean> categories);
        Context getContext();
        void onStateChanged(boolean loading);
        /**
         * Delivers the chosen image as a File, while ProfileImageListener.onBitmapReady delivers a
         * Bitmap.
         */
        void onAvatarSelected(File file);
        void handleStatus203();
    }

    interface ProfileImageListener {
        void onCreateView();
        void onDestroyView();
        void onPause();
        void onResume();
        void onResultReceived(int requestCode, int resultCode, Intent data);
        void onBitmapReady(Bitmap bitmap);
        void onPairReady(String key, String value);
    }
}
