/*
 * Passes user-info loading and cancelling to a UserInfoModel built around the view, which is not
 * kept here.
 */
package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.remote.UserInfoModel;
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.presenter2.MixToggleView;
import com.garnetro.mizhi.view.user.callback.UserInfoView;

import java.io.File;

/**
 * Description: 获取用户信息
 */
public class UserInfoPresenter2 implements ImageUploadContract, MixToggleView {

    /**
     * Created once in the constructor. Load and cancel both reach this same model instance.
     */
    private UserInfoModel userModel;

    public UserInfoPresenter2(UserInfoView view) {
        userModel = new UserInfoModel(view);
    }

    @Override
    public void loadUserInfo() {
        userModel.requestUserInfo();
    }

    @Override
    public void cancelUserInfo() {
        userModel.cancelRequests();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFileReady(File file, String suffix) {

    }

}
