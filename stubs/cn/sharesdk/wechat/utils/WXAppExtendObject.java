// Stand-in for the app-extension payload of a WeChat message
// (cn.sharesdk.wechat.utils.WXAppExtendObject), part of a share service that no registry here
// serves.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
