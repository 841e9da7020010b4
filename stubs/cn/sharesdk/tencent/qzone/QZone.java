// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone),
// part of a share and sign-in service that no registry here serves (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    /** What is shared to QZone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
