// Stand-in for the WeChat message that ShareSDK hands to WechatHandlerActivity
// (cn.sharesdk.wechat.utils.WXMediaMessage), part of a share service that no registry here serves.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** The payload of a message. */
    public interface IMediaObject {
    }
}
