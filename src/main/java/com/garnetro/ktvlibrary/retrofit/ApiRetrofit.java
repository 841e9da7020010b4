/*
 * Lazily built singleton that owns the Retrofit client for the KTV API and exposes each endpoint
 * as an RxJava Observable. The constructor configures one Retrofit instance over the client from
 * BaseApiRetrofit and creates the MyApi proxy once. Every public method then builds a parameter
 * map from HttpParamsMap.getVerMap or getPageData, which already hold the version, the ticket and
 * an optional channel. It adds its own keys and hands the map to the MyApi method of the same
 * purpose. A request runs only when its returned Observable is subscribed.
 */
package com.garnetro.ktvlibrary.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.garnetro.ktvlibrary.bean.ApplyPrivateChatBean;
import com.garnetro.ktvlibrary.bean.AuditMicBean;
import com.garnetro.ktvlibrary.bean.CreateRoomOkBean;
import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.bean.PrivateChatHistoryBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.bean.RoomMemberbean;
import com.garnetro.ktvlibrary.bean.RoomThemeBean;
import com.garnetro.ktvlibrary.bean.RoomUsernfoBean;
import com.garnetro.ktvlibrary.bean.RoundTokenResponse;
import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.bean.SongSelectSuccessBean;
import com.garnetro.ktvlibrary.bean.SongSingerBean;
import com.garnetro.ktvlibrary.bean.UserCollectSongResponse;
import com.garnetro.ktvlibrary.bean.UserInfoBean;
import com.garnetro.ktvlibrary.bean.UserQuitRoomInfoBean;
import com.garnetro.ktvlibrary.retrofit.base.BaseApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.BindAccountResponse;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit extends BaseApiRetrofit {

    /**
     * Assigned by getInstance under the class lock.
     */
    public static ApiRetrofit mInstance;
    /**
     * Retrofit-generated implementation of MyApi, shared by every endpoint method.
     */
    private MyApi mApi;

    private ApiRetrofit() {
        // Lenient Gson, so loosely formed JSON is accepted instead of failing strictly.
        Gson gson = new GsonBuilder().setLenient().create();
        // The base URL comes from the system property mizhi.ktvBaseUrl, else mizhi.baseUrl, else a
        // built-in default. Converters are tried in the order they were added: the scalars factory
        // takes String and primitive types, so bean responses fall through to the Gson factory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mizhi.ktvBaseUrl", System.getProperty("mizhi.baseUrl", "https://api.example")))
                .client(getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                //RxJava2CallAdapterFactory与Retrofit支持RxJava2
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The proxy is built once here, so the converter and adapter setup happens only on the
        // first getInstance call.
        mApi = retrofit.create(MyApi.class);
    }

    public static ApiRetrofit getInstance() {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // threads that both saw null from each building a client.
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * Flattens an object into request parameters by going through JSON, so each top-level field
     * becomes a key, e.g. a field rid = "5" gives {"rid":"5"}; null fields are dropped because
     * default Gson does not serialize nulls.
     */
    private Map<String, String> getRequestBody(Object obj) {
        String json = new Gson().toJson(obj);
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map;
    }

    /**
     * 获取房间主题列表
     *
     * @return
     */
    public Observable<RoomThemeBean> getRoomThemeList() {
        // Sends only the common parameters.
        Map<String, String> map = HttpParamsMap.getVerMap();
        return mApi.getRoomThemeList(map);
    }

    /**
     * 发送主题和标题
     *
     * @param topic
     * @param title
     * @return
     */
    public Observable<CreateRoomOkBean> sendRoomThemeInfo(String title, String topic) {
        // This overload sends no ext entry; otherwise it matches the three-argument version.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("title", title);
        map.put("topic", topic);
        return mApi.sendRoomThemeInfo(map);
    }

    public Observable<CreateRoomOkBean> sendRoomThemeInfo(String title, String topic, String jsonStr) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("title", title);
        map.put("topic", topic);
        // ext is left out when jsonStr is null or empty, so the request then equals the
        // two-argument overload.
        if (!TextUtils.isEmpty(jsonStr))
            map.put("ext", jsonStr);
        return mApi.sendRoomThemeInfo(map);
    }


    /**
     * 获取roundToken
     *
     * @return
     */
    public Observable<RoundTokenResponse> getRoundToken() {
        // Sends only the common parameters.
        Map<String, String> map = HttpParamsMap.getVerMap();
        return mApi.getRoundToken(map);
    }

    /**
     * 获取房间列表
     *
     * @return
     */
    public Observable<LiveListBean> getLiveList(int page) {
        // getPageData supplies the common parameters plus page; for example, page 3 is sent as
        // "3".
        return mApi.getLiveList(HttpParamsMap.getPageData(page));
    }


    /**
     * 获取房间信息
     *
     * @return
     */
    public Observable<RoomInfoBean> getRoomInfo(String rid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // rid is optional: a null or empty value leaves it out of the map.
        if (!TextUtils.isEmpty(rid))
            map.put("rid", rid);
        return mApi.getRoomInfo(map);
    }

    /**
     * 获取热门歌曲信息
     *
     * @return
     */
    public Observable<SongInfoBean> getSongHotInfo(String rid, int page, String keyword) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // rid is put unconditionally, page is turned into a string, and keyword is added only when
        // it is non-empty.
        map.put("rid", rid);
        map.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(keyword))
            map.put("keyword", keyword);
        return mApi.getSongHotInfo(map);
    }

    /**
     * 获取歌手分类列表
     *
     * @return
     */
    public Observable<SongSingerBean> getSongSingerInfo(String type, int page, String keyword) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // Same shape as getSongHotInfo, with type in place of rid; keyword is added only when it
        // is non-empty.
        map.put("type", type);
        map.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(keyword))
            map.put("keyword", keyword);
        return mApi.getSongSingerInfo(map);
    }

    /**
     * 获取歌手分类的语种歌曲信息
     *
     * @return
     */
    public Observable<SongInfoBean> getSongSingerMusicInfo(String rid, int page, String singer) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("page", String.valueOf(page));
        // singer is left out when it is null or empty.
        if (!TextUtils.isEmpty(singer))
            map.put("singer", singer);
        return mApi.getSongSingerMusicInfo(map);
    }

    /**
     * 点歌
     *
     * @return
     */
    public Observable<SongSelectSuccessBean> setSongSelect(String rid, String mid) {
        // Both overloads call setSelectSong; this one sends no content entry.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("mid", mid);
        return mApi.setSelectSong(map);
    }

    public Observable<SongSelectSuccessBean> setSongSelect(String rid, String mid, String jsonStr) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("mid", mid);
        // content is sent only when jsonStr is non-empty.
        if (!TextUtils.isEmpty(jsonStr))
            map.put("content", jsonStr);
        return mApi.setSelectSong(map);
    }

    /**
     * 删除已选歌曲
     *
     * @return
     */
    public Observable<BaseOKResponse> getDeleteSong(String rid, String id) {
        // rid and id are put unconditionally, so a null argument becomes a null map value.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("id", id);
        return mApi.getDeleteSong(map);
    }


    /**
     * act is passed through as given; no value is checked here.
     */
    public Observable<BaseOKResponse> setSongFavorite(String act, String mid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("mid", mid);
        return mApi.setSongFavorite(map);
    }


    public Observable<SongInfoBean> getSongFavoriteInfo(String rid, int page) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // rid is optional here, while page is always sent.
        if (!TextUtils.isEmpty(rid))
            map.put("rid", rid);
        map.put("page", String.valueOf(page));
        return mApi.getSongFavoriteInfo(map);
    }

    /**
     * 已选歌曲列表
     *
     * @return
     */
    public Observable<SongSelectBean> getSongSelectInfo(String rid, String uid, int page) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        // Only the empty string is skipped. Unlike the TextUtils.isEmpty checks elsewhere, a null
        // uid still puts a null value into the map.
        if (!"".equals(uid)) {
            map.put("uid", uid);
        }
        map.put("page", String.valueOf(page));
        return mApi.getSongSelectInfo(map);
    }

    /**
     * 歌曲排序接口
     *
     * @param rid, order
     * @return
     */
    public Observable<BaseOKResponse> getSongSortInfo(String rid, String order) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        // order is sent as a single string; its format is neither built nor checked here.
        map.put("order", order);
        return mApi.getSongSortInfo(map);
    }

    /**
     * sendJoinChannelOk 回调
     *
     * @param rid
     * @return
     */
    public Observable<BaseOKResponse> sendJoinChannelOk(String rid) {
        // Adds only the room id to the common parameters.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        return mApi.sendJoinChannelOk(map);
    }

    /**
     * leaveRoom 回调
     *
     * @param rid
     * @return
     */
    public Observable<BaseOKResponse> leaveRoom(String rid) {
        // Adds only the room id to the common parameters.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        return mApi.leaveRoom(map);
    }

    /**
     * requestMQueue 请求麦位信息
     *
     * @param rid
     * @param act
     * @return
     */
    public Observable<BaseOKResponse> requestMQueue(String act, String rid) {
        // act and rid are both required keys; neither is checked for null or empty.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("rid", rid);
        return mApi.requestMQueue(map);
    }

    /**
     * 发送聊天
     *
     * @param rid
     * @param content
     * @return
     */
    public Observable<BaseOKResponse> sendChatMessage(String rid, String content) {
        // content is sent as given, with no trimming or length check here.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("content", content);
        return mApi.sendChatMessage(map);

    }

    /**
     * 切换点唱歌曲
     *
     * @param act
     * @param rid
     * @param id
     * @return
     */
    public Observable<BaseOKResponse> changeMusic(String act, String rid, String id) {
        // act, rid and id are all put unconditionally, so a null argument becomes a null map
        // value.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("rid", rid);
        map.put("id", id);
        return mApi.changeMusic(map);
    }

    /**
     * 预定开始或者暂停
     *
     * @param act
     * @param rid
     * @param id
     * @return
     */
    public Observable<BaseOKResponse> preStartOrPause(String act, String rid, String id, String sec, String mvsec) {
        // sec and mvsec arrive as strings, so the caller does any number formatting before this
        // call.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("rid", rid);
        map.put("id", id);
        map.put("sec", sec);
        map.put("mvsec", mvsec);
        return mApi.preStartOrPause(map);
    }

    /**
     * 送礼物
     *
     * @param rid
     * @param tuid
     * @param gift
     * @param num
     * @return
     */
    public Observable<BaseOKResponse> sendGift(String rid, String tuid, String gift, String num) {
        // num is a string, so the caller converts the count; for example, 10 becomes "10".
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("tuid", tuid);
        map.put("gift", gift);
        map.put("num", num);
        return mApi.sendGift(map);
    }

    /**
     * 申请上麦
     *
     * @param rid
     * @param tuid
     * @return
     */
    public Observable<BaseOKResponse> applyMai(String rid, String tuid) {
        // tuid and rid are both put unconditionally.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("tuid", tuid);
        return mApi.applyMai(map);
    }

    /**
     * 获取房间成员信息
     *
     * @param rid
     * @return
     */
    public Observable<RoomMemberbean> getRoomMember(String rid, int page) {
        // Starts from getPageData so that page travels with the common parameters; rid is added
        // unconditionally.
        Map<String, String> map = HttpParamsMap.getPageData(page);
        map.put("rid", rid);
        return mApi.getRoomMember(map);
    }

    /**
     * 获取用户收藏的歌曲
     *
     * @param uid  如果 uid为空时，则默认是自己的
     * @param page 分页
     * @return
     */
    public Observable<UserCollectSongResponse> getUserCollectSong(String uid, int page) {
        Map<String, String> map = HttpParamsMap.getPageData(page);
        // A null or empty uid leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(uid))
            map.put("uid", uid);
        return mApi.getUserCollectSong(map);
    }

    /**
     * 获取用户私信列表
     *
     * @param rid  房间ID
     * @param page 分页
     * @return
     */
    public Observable<PrivateChatHistoryBean> getPrivateChatHistory(String rid, int page) {
        // Paged like getRoomMember, with rid always added.
        Map<String, String> map = HttpParamsMap.getPageData(page);
        map.put("rid", rid);
        return mApi.getPrivateChatHistory(map);
    }


    /**
     * 关注/取消关注
     *
     * @param tuid 将要发送的用户的UID
     * @param act  add|del    add是关注请求 （当对方没有关注我的时候），del是取消关注的请求 （当对方已经关注我的时候）
     * @return
     */
    public Observable<BaseOKResponse> attention(String tuid, String act) {
        // act is passed through untouched; this method does not choose between add and del.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("tuid", tuid);
        map.put("act", act);
        return mApi.attention(map);
    }

    /**
     * 获取用户信息
     *
     * @param uid 用户ID
     * @return
     */
    public Observable<UserInfoBean> getUserInfo(String uid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // Without a non-empty uid, only the common parameters are sent.
        if (!TextUtils.isEmpty(uid)) {
            map.put("uid", uid);
        }
        return mApi.getUserInfo(map);
    }

    /**
     * 点击获取在房间的用户信息
     *
     * @param uid
     * @param rid
     * @return
     */
    public Observable<RoomUsernfoBean> getRoomUserInfo(String uid, String rid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // uid and rid are both put unconditionally here, unlike getUserInfo, where uid is
        // optional.
        map.put("uid", uid);
        map.put("rid", rid);
        return mApi.getRoomUserInfo(map);
    }

    /**
     * 获取退出房间信息
     *
     * @param rid 房间ID
     * @return
     */
    public Observable<UserQuitRoomInfoBean> getQuirRoomInfo(String rid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // Adds only rid to the common parameters.
        map.put("rid", rid);
        return mApi.getQuirRoomInfo(map);
    }

    /**
     * 上下麦位请求
     *
     * @param act
     * @param tuid 用户ID
     * @param rid  房间ID
     * @return
     */
    public Observable<AuditMicBean> upDownMic(String act, String tuid, String rid) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // The response is parsed as AuditMicBean rather than BaseOKResponse, so callers get a
        // typed result.
        map.put("act", act);
        map.put("tuid", tuid);
        map.put("rid", rid);
        return mApi.upDownMic(map);
    }

    /**
     * 麦位操作 全部禁言和取消禁言
     *
     * @param act
     * @return
     */
    public Observable<BaseOKResponse> userEditorMic(String act, String rid, String tuid) {
        // The keys are put in a different order from the parameters, which has no effect because a
        // HashMap keeps no order.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("tuid", tuid);
        map.put("rid", rid);
        return mApi.userEditorMic(map);
    }

    /**
     * 申请私聊
     *
     * @param rid  房间ID
     * @param tuid 目标用户
     * @return
     */
    public Observable<ApplyPrivateChatBean> applyPrivateChat(String rid, String tuid) {
        // Unlike closePrivateChat and agreePrivateChat, this call sends no unique_id and returns a
        // typed ApplyPrivateChatBean.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("tuid", tuid);
        return mApi.applyPrivateChat(map);
    }


    /**
     * 关闭/拒绝私聊
     *
     * @param act       operation（关闭私聊）  apply 指的是是申请私聊
     * @param rid       房间ID
     * @param tuid      目标用户
     * @param unique_id 私聊的唯一ID
     * @return
     */
    public Observable<BaseOKResponse> closePrivateChat(String act, String rid, String tuid, String unique_id) {
        // All four keys are put unconditionally, including unique_id.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("act", act);
        map.put("rid", rid);
        map.put("tuid", tuid);
        map.put("unique_id", unique_id);
        return mApi.closePrivateChat(map);
    }

    /**
     * 同意私聊
     *
     * @param rid       房间ID
     * @param tuid      目标用户
     * @param unique_id 私聊的唯一ID
     * @return
     */
    public Observable<BaseOKResponse> agreePrivateChat(String rid, String tuid, String unique_id) {
        // Same keys as closePrivateChat, but without act.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("tuid", tuid);
        map.put("unique_id", unique_id);
        return mApi.agreePrivateChat(map);
    }

    /**
     * 发送心跳
     *
     * @param rid 房间ID
     * @return
     */
    public Observable<BaseOKResponse> sendHeartBeat(String rid) {
        // Adds only rid; the caller decides how often this is sent.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        return mApi.sendHeartBeat(map);
    }

    /**
     * 发送15S
     *
     * @param rid 房间ID
     * @return
     */
    public Observable<BaseOKResponse> send15sTips(String rid, String id) {
        // rid and id are both put even when they are null.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("id", id);
        return mApi.send15sTips(map);
    }


    /**
     * 声音切换
     *
     * @param rid 房间ID
     * @return
     */
    public Observable<BaseOKResponse> changeBanZou(String rid, String act, String id) {
        // act and id are passed through unchanged together with rid.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("act", act);
        map.put("id", id);
        return mApi.changeBanZou(map);
    }

    /**
     * 更新歌曲状态
     *
     * @param rid 房间ID
     * @return
     */
    public Observable<BaseOKResponse> updateSongStatus(String rid, String id) {
        // Sends only rid and id beyond the common parameters; no status value is passed.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("rid", rid);
        map.put("id", id);
        return mApi.updateSongStatus(map);
    }

    /**
     * 暂停上下麦位
     *
     * @param rid
     * @param uid
     * @return
     */
    public Observable<BaseOKResponse> pauseMic(String rid, String uid, String act) {
        Map<String, String> map = HttpParamsMap.getVerMap();
        // Sends the user under the key uid, whereas upDownMic and userEditorMic use tuid.
        map.put("rid", rid);
        map.put("uid", uid);
        map.put("act", act);
        return mApi.pauseMic(map);
    }

    public Observable<BindAccountResponse> bindAccount(String channel, String uid, String alias, String avatar) {
        // The channel put here replaces any channel that getVerMap copied from UserModel.mChannel,
        // because HashMap.put overwrites an existing key.
        Map<String, String> map = HttpParamsMap.getVerMap();
        map.put("channel", channel);
        map.put("uid", uid);
        map.put("alias", alias);
        map.put("avatar", avatar);
        return mApi.bindAccount(map);
    }
}
