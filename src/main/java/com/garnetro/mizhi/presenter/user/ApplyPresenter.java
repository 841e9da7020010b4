/*
 * Sends the expert application (达人申请) and reports the outcome to a WebShareCallback view. apply
 * posts to ApiUrls.geekManApplyUrl without a parameter map. The JSON reply is read for its flag
 * and content fields, and the view gets onApplySuccess, onApplyError or onApplyFailed depending on
 * the path the reply takes. The only state is the view set in the constructor.
 */
package com.garnetro.mizhi.presenter.user;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter2.WebShareContract;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人申请 presenter
 */
public class ApplyPresenter implements WebShareContract.WebShareFinishView {

    private WebShareContract.WebShareCallback view;

    public ApplyPresenter(WebShareContract.WebShareCallback view) {
        this.view = view;
    }


    @Override
    public void apply() {
        // The request goes out under the fixed tag "apply", so every instance's request carries
        // the same tag.
        HttpPoster.post("apply", ApiUrls.geekManApplyUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                String content;
                L.info("apply", "达人申请===========" + result);
                try {
                    JSONObject jstr = new JSONObject(result);
                    String flag = jstr.getString("flag");
                    content = jstr.getString("content");
                    // Only flag "001" triggers onApplySuccess. Any other flag ends with no
                    // further view call; a reply without "flag" or "content" goes to onApplyError
                    // with the raw response.
                    if (("001").equals(flag)) {
                        view.onApplySuccess(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onApplyError(result);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                // Transport and server failures pass only errorMessage to the view, and the flag
                // is dropped.
                view.onApplyFailed(errorMessage);
            }
        });
    }
}
