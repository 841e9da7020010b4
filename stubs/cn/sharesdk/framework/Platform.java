// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform), a share and sign-in service
// that no registry here serves: no platform's app or server can be reached from here. authorize()
// completes with a plain local identity: user id "local-" + the platform name in lower case, token
// "token-" + that id, nickname the platform name + " user", no icon, no gender. share() completes
// with the share parameters. Both answer the listener on the main thread with onComplete (action 1
// for authorize, 9 for share).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Forgets the identity that authorize() gave. */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null, null);
    }

    /** Single sign-on needs the platform's app, which this machine has not: accepted. */
    public void SSOSetting(boolean disableSSO) {
    }

    public void authorize() {
        String userId = "local-" + getName().toLowerCase(Locale.ROOT);
        db.set(userId, "token-" + userId, getName() + " user", "", "");
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        complete(ACTION_AUTHORIZING, user);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<>(params.values));
    }

    private void complete(final int action, final HashMap<String, Object> data) {
        final PlatformActionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onComplete(this, action, data));
        }
    }

    /** What is shared. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }
    }
}
