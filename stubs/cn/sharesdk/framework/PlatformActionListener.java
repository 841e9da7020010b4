// Stand-in for ShareSDK's result listener (cn.sharesdk.framework.PlatformActionListener), part of a
// share and sign-in service that no registry here serves.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
