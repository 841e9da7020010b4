// Stand-in for RongCloud IM's text message (io.rong.message.TextMessage), part of an IM service that
// no registry here serves: the text that the kit's conversation screen sends, written as JSON
// {"content", "user"} like the app's own message types.
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.content = content;
        return message;
    }

    private TextMessage() {
    }

    /** Reads the JSON that encode() writes. */
    public TextMessage(byte[] data) throws JSONException {
        JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        content = json.optString("content");
        if (json.has("user")) {
            setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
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
}
