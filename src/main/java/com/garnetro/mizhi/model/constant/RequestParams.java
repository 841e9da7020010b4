/*
 * Static builders that turn call arguments into request form fields or headers, each returning a
 * new HashMap the caller may extend. commonParams and typeParams start from the fixed version
 * field and add the session's encoded password only when one is present. The device agent string
 * is deflated, Base64-encoded with +, / and = swapped out, and rebuilt on every call to the two
 * agent builders. Apart from a few optional fields skipped when empty, arguments are put in
 * unchanged, so a null argument becomes a null value.
 */
package com.garnetro.mizhi.model.constant;

import android.text.TextUtils;

import com.garnetro.library.socket.protocol.Compression;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 网络请求参数构造工具类
 */
public class RequestParams {

    // 压缩后 Base64 编码，并替换 + / = 三个字符
    private static String encodeUserAgent() {
        // Compresses the agent string's bytes, in the platform default charset, with the socket
        // library's deflate before any text encoding is applied.
        byte[] source = Compression.deflate(DeviceInfo.getMzAgent().getBytes());
        // Passing false turns chunking off, so the Base64 text is one unbroken line with no
        // inserted line breaks.
        String str = new String(org.apache.commons.codec.binary.Base64.encodeBase64(source, false));
        // replaceAll takes a regex, so + must be escaped while / and = need not be; for example
        // ab+c/d== comes out as ab(c)d@@.
        str = str.replaceAll("\\+", "(");
        str = str.replaceAll("/", ")");
        return str.replaceAll("=", "@");
    }

    public static Headers userAgentHeaders() {
        // Builds a one-entry OkHttp header set; the agent is deflated and encoded again on each
        // call rather than cached.
        return Headers.of("User-Agen", encodeUserAgent());
    }

    public static Map<String, String> userAgentParams() {
        Map<String, String> params = new HashMap<>();
        // Carries the same encoded agent as the header builder, but as a mutable map keyed
        // User-Agent for form or query use.
        params.put("User-Agent", encodeUserAgent());
        return params;
    }

    public static Map<String, String> commonParams() {
        // The password is read from the session at call time, so a map built before it is stored
        // will not contain it.
        String encpass = UserSession.getEncPass();
        Map<String, String> map = versionParams();
        // TextUtils.isEmpty treats null and empty alike, so either one leaves the map with only
        // the version field.
        if (!TextUtils.isEmpty(encpass)) {
            map.put("acgencpass", encpass);
        }
        return map;
    }

    /**
     * Base map for commonParams and typeParams; each call returns a fresh map, so callers can add
     * keys without affecting other requests.
     */
    private static Map<String, String> versionParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "3.7");
        return params;
    }

    public static Map<String, String> resourceParams(String type, String id, String forward, String stid) {
        // Logs type and id through the project logger before building; the four values are then
        // put as given, nulls included.
        L.b("TAG", "type===" + type + "-----------id===============" + id);
        Map<String, String> params = new HashMap<>();
        params.put("resid", id);
        params.put("type", type);
        params.put("forward", forward);
        params.put("channel", stid);//线路
        return params;
    }

    /*
     * ============== 登录/设备验证 ==============
     */

    public static Map<String, String> loginParams(String coop, String uid, String token, String time, String flag, String deviceToken) {
        // All six fields are put even when null or empty; the device token goes under the deviceId
        // key.
        Map<String, String> params = new HashMap<>();
        params.put("coop", coop);
        params.put("uid", uid);//用户id
        params.put("token", token);//用户token
        params.put("time", time);
        params.put("flag", flag);
        params.put("deviceId", deviceToken);
        return params;
    }

    public static Map<String, String> profileUpdateParams(String spic, String alias, String sex, String birthady, String introduce, String hpic) {
        Map<String, String> params = new HashMap<>();
        params.put("spic", spic);
        params.put("alias", alias);//昵称
        params.put("sex", sex);//性别
        params.put("birtady", birthady);//生日
        params.put("introduce", introduce);//简介
        params.put("hpic", hpic);
        // A fixed act of perfect rides along with the six profile fields; the single-field
        // builders that follow send one field and no act.
        params.put("act", "perfect");
        return params;
    }

    /**
     * Each single-field builder from here puts its one argument as given, so a null value reaches
     * the request map.
     */
    public static Map<String, String> spicParams(String spic) {
        Map<String, String> params = new HashMap<>();
        params.put("spic", spic);
        return params;
    }

    public static Map<String, String> aliasParams(String alias) {
        Map<String, String> params = new HashMap<>();
        params.put("alias", alias);
        return params;
    }

    public static Map<String, String> sexParams(String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("sex", sex);
        return params;
    }

    public static Map<String, String> birthadyParams(String birthady) {
        Map<String, String> params = new HashMap<>();
        params.put("birtady", birthady);
        return params;
    }

    /*
     * ============== 个人简介 ==============
     */

    public static Map<String, String> introduceParams(String introduce) {
        Map<String, String> params = new HashMap<>();
        params.put("introduce", introduce);
        return params;
    }

    public static Map<String, String> hpicParams(String hpic) {
        Map<String, String> params = new HashMap<>();
        params.put("hpic", hpic);
        return params;
    }

    public static Map<String, String> msgParams(String msg, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        params.put("type", type);//信息类型
        return params;
    }

    public static Map<String, String> typeParams(String type) {
        // Starts from commonParams rather than an empty map, so the result also holds the version
        // and, when the session has one, the encoded password.
        Map<String, String> params = commonParams();
        params.put("type", type);
        return params;
    }

    public static Map<String, String> keywordSearchParams(String keyword, int page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);//关键字
        // String.valueOf passes any int through, so 0 or a negative page is sent as is; size
        // arrives already as a string and is not checked.
        params.put("page", String.valueOf(page));//分页数据加载参数
        params.put("size", size);//分页大小
        return params;
    }

    //关键字搜索
    public static Map<String, String> keywordSearchParams(String audiotype, String keyword, int page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);//关键字
        // The only difference from the three-argument overload is this extra audiotype category
        // field.
        params.put("audiotype", audiotype);//分类
        params.put("page", String.valueOf(page));//分页数据加载参数
        params.put("size", size);//分页大小
        return params;
    }

    //关键字搜索
    public static Map<String, String> keywordSearchParams(String keyword, int page, String size, boolean isSearch) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);//关键字
        params.put("page", String.valueOf(page));//分页数据加载参数
        params.put("size", size);//分页大小
        return params;
    }

    public static Map<String, String> pageParams(int page, String size) {
        String pageStr = String.valueOf(page);
        Map<String, String> params = new HashMap<>();
        params.put("page", pageStr);
        params.put("size", size);
        return params;
    }

    public static Map<String, String> uidPageParams(String uid, int page, String size) {
        String pageStr = String.valueOf(page);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("page", pageStr);
        params.put("size", size);
        return params;
    }

    /**
     * Produces the same page and size fields as pageParams.
     */
    public static Map<String, String> pageParams2(int page, String size) {
        String pageStr = String.valueOf(page);
        Map<String, String> params = new HashMap<>();
        params.put("page", pageStr);
        params.put("size", size);
        return params;
    }

    public static Map<String, String> tuidPageParams(String tuid, int page, String size) {
        String pageStr = String.valueOf(page);
        Map<String, String> params = new HashMap<>();
        // Same paging fields as uidPageParams, but the user is keyed as tuid.
        params.put("tuid", tuid);
        params.put("page", pageStr);
        params.put("size", size);
        return params;
    }

    public static Map<String, String> resourceTypeParams(String resId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("resid", resId);//作品id
        params.put("type", type);//作品类型
        return params;
    }

    public static Map<String, String> idParams(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return params;
    }

    public static Map<String, String> typePageParams(String type, int page, String size, String act) {
        String pageStr = String.valueOf(page);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", pageStr);//页码
        params.put("size", size);//分页大小
        // act is optional: null or empty leaves the key out instead of sending a blank field.
        if (!TextUtils.isEmpty(act)) {
            params.put("act", act);
        }
        return params;
    }

    public static Map<String, String> typeMsgIdParams(String type, String msgid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("msgid", msgid);
        return params;
    }

    public static Map<String, String> tuidParams(String tuid) {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", tuid);
        return params;
    }

    public static Map<String, String> uidSexParams(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return params;
    }

    public static Map<String, String> submitReplyParams(String tuid, String id, String msg, String reComment, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("msg", msg);
        params.put("reComment", reComment);
        params.put("tuid", tuid);
        params.put("type", type);
        return params;
    }

    public static Map<String, String> fileNameParams(String fileName) {
        Map<String, String> params = new HashMap<>();
        params.put("fname", fileName);
        return params;
    }

    public static Map<String, String> deviceTokenParams(String devicetoken, String opt) {
        Map<String, String> params = new HashMap<>();
        params.put("devicetoken", devicetoken);
        params.put("opt", opt);
        return params;
    }

    public static Map<String, String> uploadMaterialParams(String title, String pic, String roles, String lang, String from, String fileSize, String categoryId, String scope, String duration, String scopeUrl, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);//标题
        params.put("pic", pic);
        params.put("role", roles);
        params.put("lang", lang);
        params.put("from", from);
        params.put("fsize", fileSize);//文件大小
        params.put("categoryId", categoryId);
        params.put("scope", scope);
        params.put("duration", duration);
        params.put("scopeUrl", scopeUrl);
        // label is the one optional field here; every other argument is put even if null or empty.
        if (!TextUtils.isEmpty(label)) params.put("label", label);
        // The log line prints every argument, including a label that was left out of the map for
        // being empty.
        L.b("uploadMaterial", "---request---title:" + title + "--pic:" + pic
                + "--role:" + roles + "--lang:" + lang + "--from:" + from
                + "--fSize:" + fileSize + "--categoryId:" + categoryId + "--duration:" + duration
                + "--scope:" + scope + "--scopeUrl:" + scopeUrl + "--label:" + label);
        return params;
    }

    public static Map<String, String> uploadWorksParams(String uid, String title, String roles) {
        L.b("uploadworks", "video参数======" + title);
        L.b("uploadworks", "product参数===" + roles);
        Map<String, String> params = new HashMap<>();
        params.put("type", uid);
        params.put("video", title);
        params.put("product", roles);
        // is_script is always 0, and operate_status is read from the session each time the map is
        // built.
        params.put("is_script", "0");
        params.put("operate_status", UserSession.getOperateStatus());
        return params;
    }

    public static Map<String, String> uploadAliParams(String uid, String operateStatus, String from, String act) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("scope", operateStatus);
        params.put("error", from);
        params.put("act", "ali");
        return params;
    }

    public static Map<String, String> forwardParams(String type, String id, String audiotype, String worksId) {
        Map<String, String> params = new HashMap<>();
        params.put("act", "forward"); // 动作
        params.put("type", worksId);
        // The action is fixed to forward and type is always put; the two other fields are added
        // only for non-empty arguments.
        if (!TextUtils.isEmpty(id)) {
            params.put("msg", id);
        }
        if (!TextUtils.isEmpty(audiotype)) {
            params.put("vid", audiotype);
        }
        return params;
    }

    public static Map<String, String> handlerSrtParams(String srtId, String title, String content) {
        Map<String, String> params = new HashMap<>();
        // Sends a fixed act of new together with the subtitle id, title and content, none of which
        // are checked.
        params.put("act", "new");
        params.put("srtid", srtId);
        params.put("title", title);
        params.put("content", content);
        return params;
    }

    public static Map<String, String> handlerParams(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return params;
    }

}
