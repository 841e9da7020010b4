// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat),
// part of a share and sign-in service that no registry here serves (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to WeChat. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
