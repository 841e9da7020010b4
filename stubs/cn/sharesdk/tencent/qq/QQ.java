// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ),
// part of a share and sign-in service that no registry here serves (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to QQ. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
