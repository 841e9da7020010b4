// Stand-in for RongCloud IM's message content (io.rong.imlib.model.MessageContent), part of an IM
// service that no registry here serves: the base of the app's custom messages. A content encodes
// itself to bytes (its JSON), and may carry the sender's user record, written in that JSON as
// {"id", "name", "portrait"}.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The user record as JSON, or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String portrait = json.optString("portrait", null);
        return new UserInfo(json.optString("id", null), json.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
    }
}
