package com.garnetro.mizhi.presenter.room.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Tells the app's server which live type a room that the KTV library created has
 * (ktv/saveRoom.php); a failure is shown as a toast.
 */
public class CreateRoomPresenter2 {

    public void saveRoom(String rid, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("type", type);
        HttpPoster.post("CreateRoomPresenter2", ApiUrls.saveRoomUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                ToastUtil.show(content);
            }
        });
    }
}
