/*
 * Drives KtvSdkManager the way the host app calls it, against the stub TestServer started in
 * setup. Before each test the manager is initialised, user 10001 logs in, and setup blocks until
 * the AccountListener reports success. It then installs a CreateLiveRoomListener that writes into
 * the two shared fields. The tests create a room and look for it in the live list, or send a blank
 * name and read the toast that comes back.
 */
package com.garnetro.ktvlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.AccountListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.CreateLiveRoomListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.LiveDataListener;
import com.garnetro.mizhi.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The KTV library's jobs through KtvSdkManager, as the host app calls it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomTest {

    /**
     * Room id from the create-success callback. JUnit makes a new instance for each test, so this
     * starts null every time, and non-null means the create succeeded.
     */
    private final AtomicReference<String> created = new AtomicReference<>();
    /**
     * Error message from the create-failure callback, filled by the same listener that sets
     * created.
     */
    private final AtomicReference<String> failed = new AtomicReference<>();

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        // Clearing the static instance makes the next use build a new one rather than reuse the
        // one left by an earlier test.
        ApiRetrofit.mInstance = null;
        KtvSdkManager manager = KtvSdkManager.getInstance();
        manager.initSDK(RuntimeEnvironment.getApplication(), "");
        // Null until the account callback fires, then true or false, so the wait below ends on
        // either answer and the assert tells the two apart.
        final AtomicReference<Boolean> bound = new AtomicReference<>();
        manager.setAccountListener(new AccountListener() {
            @Override
            public void onAccountSuccess() {
                bound.set(true);
            }

            @Override
            public void onAccountFail(String errorMsg) {
                bound.set(false);
            }
        });
        manager.onLogIn("10001", "配音小白", "avatar1.png");
        TestServer.waitFor(() -> bound.get() != null);
        assertEquals(true, bound.get());
        manager.setCreateLiveRoomListener(new CreateLiveRoomListener() {
            @Override
            public void onCreateLiveRoomSuccess(String rid) {
                created.set(rid);
            }

            @Override
            public void onCreateLiveRoomFail(String errorMsg) {
                failed.set(errorMsg);
            }
        });
    }

    @Test
    public void createdRoomIsListedLive() throws Exception {
        KtvSdkManager.getInstance().createLiveRoom("周末K歌房", "1", "");
        TestServer.waitFor(() -> created.get() != null);

        final AtomicReference<List<LiveListBean.ContentBean.ListBean>> live = new AtomicReference<>();
        KtvSdkManager.getInstance().getLiveLists(1, new LiveDataListener() {
            @Override
            public void onLiveDatas(List<LiveListBean.ContentBean.ListBean> lists) {
                live.set(lists);
            }

            @Override
            public void onLiveDatasError(String msg) {
            }
        });
        TestServer.waitFor(() -> live.get() != null);
        // A row counts only if both its rid and its name match. The OR-assignment keeps a match
        // once any row has given one.
        boolean listed = false;
        for (LiveListBean.ContentBean.ListBean room : live.get()) {
            listed |= created.get().equals(room.getRid()) && "周末K歌房".equals(room.getName());
        }
        assertEquals(true, listed);
    }

    @Test
    public void emptyRoomNameGetsTheServersAnswer() throws Exception {
        // The name is a single space. The expected toast and the still-null created field show the
        // request is turned down and no success callback runs.
        KtvSdkManager.getInstance().createLiveRoom(" ", "1", "");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        assertNull(created.get());
    }
}
