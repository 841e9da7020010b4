/*
 * Declares the KTV server's endpoints for Retrofit, which generates the implementation. Each
 * method posts its map as URL-encoded form fields to a path under the base URL. It returns a cold
 * Observable whose answer body passes through the registered converter. The answer type decides
 * how content is read: a bean with typed getters, or BaseOKResponse when callers take content as
 * text. Nothing is sent until the Observable is subscribed, and each subscription sends a fresh
 * POST.
 */
package com.garnetro.ktvlibrary.retrofit;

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
import com.garnetro.ktvlibrary.retrofit.response.BindAccountResponse;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The KTV server's endpoints: each takes the form fields that ApiRetrofit builds and answers
 * {"flag":"001","content":...}.
 */
public interface MyApi {

    /**
     * Paths have no leading slash, so they resolve under the base URL's path, which must end in a
     * slash. Retrofit rejects a null map, a null key or a null value with
     * IllegalArgumentException, so every field must be filled before calling.
     */
    @FormUrlEncoded
    @POST("ktv/getRoomThemeList.php")
    Observable<RoomThemeBean> getRoomThemeList(@FieldMap Map<String, String> map);

    /**
     * The answer is parsed as CreateRoomOkBean, not as the theme list that getRoomThemeList
     * returns.
     */
    @FormUrlEncoded
    @POST("ktv/sendRoomThemeInfo.php")
    Observable<CreateRoomOkBean> sendRoomThemeInfo(@FieldMap Map<String, String> map);

    /**
     * RoundTokenResponse adds nothing to BaseOKResponse, so the token comes back through
     * getContent as text, whether the server sends a string or an object.
     */
    @FormUrlEncoded
    @POST("ktv/getRoundToken.php")
    Observable<RoundTokenResponse> getRoundToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getLiveList.php")
    Observable<LiveListBean> getLiveList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getRoomInfo.php")
    Observable<RoomInfoBean> getRoomInfo(@FieldMap Map<String, String> map);

    /**
     * Hot songs, a singer's songs and favourites all parse into SongInfoBean, so the same reading
     * code applies to all three answers.
     */
    @FormUrlEncoded
    @POST("ktv/getSongHotInfo.php")
    Observable<SongInfoBean> getSongHotInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getSongSingerInfo.php")
    Observable<SongSingerBean> getSongSingerInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getSongSingerMusicInfo.php")
    Observable<SongInfoBean> getSongSingerMusicInfo(@FieldMap Map<String, String> map);

    /**
     * Answers SongSelectSuccessBean, which carries total and select_num strings rather than plain
     * text.
     */
    @FormUrlEncoded
    @POST("ktv/setSelectSong.php")
    Observable<SongSelectSuccessBean> setSelectSong(@FieldMap Map<String, String> map);

    /**
     * Deleting and favouriting answer only BaseOKResponse. Any result text is in getContent, and a
     * failure flag reaches the subscriber as an error instead of a value.
     */
    @FormUrlEncoded
    @POST("ktv/getDeleteSong.php")
    Observable<BaseOKResponse> getDeleteSong(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/setSongFavorite.php")
    Observable<BaseOKResponse> setSongFavorite(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getSongFavoriteInfo.php")
    Observable<SongInfoBean> getSongFavoriteInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getSongSelectInfo.php")
    Observable<SongSelectBean> getSongSelectInfo(@FieldMap Map<String, String> map);

    /**
     * This endpoint returns BaseOKResponse even though its path starts with get. Any list it sends
     * therefore arrives as JSON text from getContent, and the caller must parse it.
     */
    @FormUrlEncoded
    @POST("ktv/getSongSortInfo.php")
    Observable<BaseOKResponse> getSongSortInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/sendJoinChannelOk.php")
    Observable<BaseOKResponse> sendJoinChannelOk(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/leaveRoom.php")
    Observable<BaseOKResponse> leaveRoom(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/requestMQueue.php")
    Observable<BaseOKResponse> requestMQueue(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/sendChatMessage.php")
    Observable<BaseOKResponse> sendChatMessage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/changeMusic.php")
    Observable<BaseOKResponse> changeMusic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/preStartOrPause.php")
    Observable<BaseOKResponse> preStartOrPause(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/sendGift.php")
    Observable<BaseOKResponse> sendGift(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/applyMai.php")
    Observable<BaseOKResponse> applyMai(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getRoomMember.php")
    Observable<RoomMemberbean> getRoomMember(@FieldMap Map<String, String> map);

    /**
     * UserCollectSongResponse is another text-content answer, unlike getSongFavoriteInfo, which
     * parses songs into SongInfoBean.
     */
    @FormUrlEncoded
    @POST("ktv/getUserCollectSong.php")
    Observable<UserCollectSongResponse> getUserCollectSong(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getPrivateChatHistory.php")
    Observable<PrivateChatHistoryBean> getPrivateChatHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/attention.php")
    Observable<BaseOKResponse> attention(@FieldMap Map<String, String> map);

    /**
     * Parses into UserInfoBean, whose empty ContentBean keeps no user fields.
     */
    @FormUrlEncoded
    @POST("ktv/getUserInfo.php")
    Observable<UserInfoBean> getUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/getRoomUserInfo.php")
    Observable<RoomUsernfoBean> getRoomUserInfo(@FieldMap Map<String, String> map);

    /**
     * The path string spells Quir. Changing it changes the URL that is posted to, while renaming
     * the Java method alone does not.
     */
    @FormUrlEncoded
    @POST("ktv/getQuirRoomInfo.php")
    Observable<UserQuitRoomInfoBean> getQuirRoomInfo(@FieldMap Map<String, String> map);

    /**
     * upDownMic parses into AuditMicBean, while userEditorMic and pauseMic answer text.
     */
    @FormUrlEncoded
    @POST("ktv/upDownMic.php")
    Observable<AuditMicBean> upDownMic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/userEditorMic.php")
    Observable<BaseOKResponse> userEditorMic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/applyPrivateChat.php")
    Observable<ApplyPrivateChatBean> applyPrivateChat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/closePrivateChat.php")
    Observable<BaseOKResponse> closePrivateChat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/agreePrivateChat.php")
    Observable<BaseOKResponse> agreePrivateChat(@FieldMap Map<String, String> map);

    /**
     * sendHeartBeat through pauseMic answer BaseOKResponse. A caller that only needs to know
     * whether the post succeeded can watch for an error and ignore content.
     */
    @FormUrlEncoded
    @POST("ktv/sendHeartBeat.php")
    Observable<BaseOKResponse> sendHeartBeat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/send15sTips.php")
    Observable<BaseOKResponse> send15sTips(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/changeBanZou.php")
    Observable<BaseOKResponse> changeBanZou(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/updateSongStatus.php")
    Observable<BaseOKResponse> updateSongStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("ktv/pauseMic.php")
    Observable<BaseOKResponse> pauseMic(@FieldMap Map<String, String> map);

    /**
     * Parses into BindAccountResponse, which comes from the retrofit.response package rather than
     * bean.
     */
    @FormUrlEncoded
    @POST("ktv/bindAccount.php")
    Observable<BindAccountResponse> bindAccount(@FieldMap Map<String, String> map);
}
