/*
 * Static entry points the SDK uses for room UI actions and server calls. The isOverride* methods
 * let the host's room event listener, taken from KtvSdkManager, take over a button action. They
 * throw while KtvApplication.mAppContext is null, return false when no listener is registered, and
 * otherwise return the listener's answer. The package-private request methods call ApiRetrofit on
 * the io scheduler and deliver results on the Android main thread. selectSong reports to every
 * SelectSongListener in KtvSdkManager's list. bindAccount and createLiveRoom report to a listener
 * kept by KtvSdkManager, and getSelectIds and getLiveLists report to the listener passed in.
 */
package com.garnetro.ktvlibrary.sdkhelper;

import android.app.Activity;

import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.CreateRoomOkBean;
import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.bean.SongSelectSuccessBean;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.BindAccountResponse;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.AccountListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.CreateLiveRoomListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.GetAttentionStateListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.LiveDataListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SdkAttentionListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SelectSongListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * sdk调用简单的方法
 */

public class KtvHelper {

    //替代点击选中按钮事件
    public static boolean isOverrideClickChooseSong(String mid) {
        // isSdkInit is true when no context has been set, so this throws before the host app has
        // stored its Context.
        if (isSdkInit()) {
            throw new RuntimeException("sdk not init");
        }
        if (KtvSdkManager.getInstance().getmRoomEventListener() == null) {
            return false;
        }
        // The listener's boolean is passed back unchanged.
        return KtvSdkManager.getInstance().getmRoomEventListener().onClickChooseSong(mid);
    }

    //替代点击关注按钮事件
    public static boolean isOverrideAttention(String uid, boolean isAttention, SdkAttentionListener sdkAttentionListener) {
        if (isSdkInit()) {
            throw new RuntimeException("sdk not init");
        }
        if (KtvSdkManager.getInstance().getmRoomEventListener() == null) {
            return false;
        }
        // sdkAttentionListener is handed to the listener as is, for it to report the outcome of
        // the follow action.
        return KtvSdkManager.getInstance().getmRoomEventListener().onClickAttention(uid, isAttention, sdkAttentionListener);
    }

    //替代点击分享按钮事件
    public static boolean isOverrideClickShare(String rid, String imgUrl, Activity activity) {
        if (isSdkInit()) {
            throw new RuntimeException("sdk not init");
        }
        if (KtvSdkManager.getInstance().getmRoomEventListener() == null) {
            return false;
        }
        // The current user's name from UserModel is added to the room id and image URL the caller
        // gives.
        return KtvSdkManager.getInstance().getmRoomEventListener().onClickShare(rid, imgUrl, UserModel.getUserName(), activity);
    }

    //获得是否已关注状态
    public static boolean isOverrideGetAttentionState(String uid, GetAttentionStateListener listener) {
        if (isSdkInit()) {
            throw new RuntimeException("sdk not init");
        }
        if (KtvSdkManager.getInstance().getmRoomEventListener() == null) {
            return false;
        }
        // The listener receives the GetAttentionStateListener to report the state through. The
        // boolean returned here is only the listener's answer.
        return KtvSdkManager.getInstance().getmRoomEventListener().onGetAttentionState(uid, listener);
    }

    private static boolean isSdkInit() {
        // Returns true when the Context is still null. Each isOverride* method throws when this is
        // true.
        return KtvApplication.mAppContext == null;
    }

    /*
      以下是接口
     */
    //注册渠道或者个人账号
    static void bindAccount() {
        // Sends the access channel, third-party uid, user name and picture from UserModel. Only
        // onError is overridden here; other error hooks keep AbsAPICallback's handling.
        ApiRetrofit.getInstance().bindAccount(UserModel.mChannel,
                UserModel.getThirdUid(),
                UserModel.getUserName(),
                UserModel.getUserSpic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BindAccountResponse>() {
                    @Override
                    protected void onError(ApiException e) {
                        AccountListener accountListener = KtvSdkManager.getInstance().getAccountListener();
                        if (accountListener != null) {
                            accountListener.onAccountFail(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(BindAccountResponse o) {
                        // The three values are stored before the listener is told, so
                        // onAccountSuccess can read the new uid from UserModel at once.
                        // getContent() must not be null here.
                        UserModel.setUid(o.getContent().getUid());
                        UserModel.setCoopuid(o.getContent().getCoopuid());
                        UserModel.setTicket(o.getContent().getTicket());

                        AccountListener accountListener = KtvSdkManager.getInstance().getAccountListener();
                        if (accountListener != null) {
                            accountListener.onAccountSuccess();
                        }
                    }
                });
    }

    //点歌
    static void selectSong(String uid, String mid, String rid, final int pos, final String adapterType) {
        // Only uid, mid and rid go to the server. pos and adapterType are echoed back to the
        // listeners, so the caller can tell which row in which list the result is for.
        ApiRetrofit.getInstance().setSongSelect(uid, mid, rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongSelectSuccessBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Null entries in the listener list are skipped, and every other listener
                        // gets the same failure.
                        List<SelectSongListener> selectSongListenerList = KtvSdkManager.getInstance().getSelectSongListenerList();
                        for (SelectSongListener listener : selectSongListenerList) {
                            if (listener != null) {
                                listener.onSelectSongFail(pos, e.getDisplayMessage(), adapterType);
                            }
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        // A result error is reported with the same onSelectSongFail call as
                        // onError, so listeners see both kinds of failure the same way.
                        List<SelectSongListener> selectSongListenerList = KtvSdkManager.getInstance().getSelectSongListenerList();
                        for (SelectSongListener listener : selectSongListenerList) {
                            if (listener != null) {
                                listener.onSelectSongFail(pos, e.getDisplayMessage(), adapterType);
                            }
                        }
                    }

                    @Override
                    public void onNext(SongSelectSuccessBean o) {
                        List<SelectSongListener> selectSongListenerList = KtvSdkManager.getInstance().getSelectSongListenerList();
                        for (SelectSongListener listener : selectSongListenerList) {
                            if (listener != null) {
                                // Each listener gets the selected mid with the total and
                                // select_num from the reply.
                                listener.onSelectSongSuccess(pos, mid, o.getContent().getTotal(), o.getContent().getSelect_num(), adapterType);
                            }
                        }
                    }
                });
    }

    //创建房间
    static void createLiveRoom(String address, String title, String cityNo) {
        // Sends the room address, title and city number. On success, the listener gets the id of
        // the new room from the reply content.
        ApiRetrofit.getInstance().sendRoomThemeInfo(address, title, cityNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<CreateRoomOkBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        // The listener is fetched when the reply arrives, so a listener set after
                        // the request was sent still receives the result.
                        CreateLiveRoomListener createLiveRoomListener = KtvSdkManager.getInstance().getCreateLiveRoomListener();
                        if (createLiveRoomListener != null) {
                            createLiveRoomListener.onCreateLiveRoomFail(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(CreateRoomOkBean o) {
                        CreateLiveRoomListener createLiveRoomListener = KtvSdkManager.getInstance().getCreateLiveRoomListener();
                        if (createLiveRoomListener != null) {
                            createLiveRoomListener.onCreateLiveRoomSuccess(o.getContent().getRid());
                        }
                    }
                });
    }

    //获取已点歌曲编号
    static void getSelectIds(String rid, final MySelectedListener listener) {
        // Asks for the selections of the current UserModel uid in room rid. The listener passed in
        // gets the result instead of a KtvSdkManager listener.
        ApiRetrofit.getInstance().getSongSelectInfo(rid, UserModel.getUid(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongSelectBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        if (listener != null) {
                            listener.onSelectFail(e.getDisplayMessage());
                        }
                    }

                    // A refused or unreachable request fails too, after its toast: the pickers
                    // load their page from this callback.
                    @Override
                    protected void onResultError(ApiException e) {
                        super.onResultError(e);
                        // The rerouted failure reaches the listener through onSelectFail with the
                        // same display message.
                        onError(e);
                    }

                    @Override
                    protected void onNetWorkError(ApiException e) {
                        super.onNetWorkError(e);
                        onError(e);
                    }

                    @Override
                    public void onNext(SongSelectBean o) {
                        // The reply list is read before the listener check.
                        List<SongSelectBean.ContentBean.ListBean> list = o.getContent().getList();
                        if (listener != null) {
                            // Builds a map from mid to select_num, sized to the list. For example,
                            // [{mid "a", select_num "2"}, {mid "b", select_num "1"}] gives {a=2,
                            // b=1}. A repeated mid keeps its last value, and an empty list gives
                            // an empty map.
                            HashMap<String, String> map = new HashMap<>(list.size());
                            for (int i = 0, count = list.size(); i < count; i++) {
                                map.put(list.get(i).getMid(), list.get(i).getSelect_num());
                            }
                            listener.onSelect(map, o.getContent().getTotal());
                        }
                    }
                });
    }

    /**
     * page is passed straight to the request. Only onError is overridden for failures, and its
     * display message goes to onLiveDatasError.
     */
    static void getLiveLists(int page, LiveDataListener listener) {
        ApiRetrofit.getInstance().getLiveList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<LiveListBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        if (listener != null) {
                            listener.onLiveDatasError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(LiveListBean o) {
                        if (listener != null) {
                            // The content list from the reply is handed on as it is, without
                            // copying or filtering.
                            listener.onLiveDatas(o.getContent().getList());
                        }
                    }
                });
    }

}
