/*
 * A custom chat message type whose payload is one content string plus optional sender info. It
 * crosses the wire as UTF-8 JSON bytes, via encode and the byte-array constructor, and moves
 * between components through a Parcel, via writeToParcel, CREATOR and the Parcel constructor; both
 * paths carry the content first and the user info second.
 */
package com.garnetro.mizhi.model.extra.rongcloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "CH2VideoMessage", flag = 3)
public class CustomMessage extends MessageContent {
    // 消息内容
    private String content;

    public CustomMessage() {
    }

    /**
     * Builds an outgoing message with content only; no user info is set.
     */
    public static CustomMessage obtain(String content) {
        CustomMessage customMessage = new CustomMessage();
        customMessage.content = content;
        return customMessage;
    }


    /**
     * A payload without a content key makes getString throw; the exception is logged and the
     * message keeps null content and no user info.
     */
    public CustomMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            setCotent(jsonObj.getString("content"));

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }


        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e1) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
            // The user key is written only when user info is set, matching the has check in the
            // byte-array constructor.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        String str = jsonObj.toString();
        byte[] bytes = null;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null if UTF-8 encoding is unavailable.
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<CustomMessage> CREATOR = new Parcelable.Creator<CustomMessage>() {

        public CustomMessage createFromParcel(Parcel source) {
            return new CustomMessage(source);
        }

        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };

    /**
     * Must read in the same order writeToParcel writes: content, then user info.
     */
    public CustomMessage(Parcel in) {
        setCotent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }


    public String getCotent() {
        return content;
    }

    public void setCotent(String content1) {
        this.content = content1;
    }
}
