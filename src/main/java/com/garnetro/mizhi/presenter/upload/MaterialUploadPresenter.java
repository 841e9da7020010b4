package com.garnetro.mizhi.presenter.upload;

import com.garnetro.mizhi.model.javabean.UploadMaterialBean;

/**
 * Loads the material categories (start), uploads a material (upload) and forgets an upload under
 * way (reset).
 */
public interface MaterialUploadPresenter {

    void start();

    void upload(UploadMaterialBean materialBean);

    void reset();
}
