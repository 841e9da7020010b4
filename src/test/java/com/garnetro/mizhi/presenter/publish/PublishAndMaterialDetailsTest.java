/*
 * Walks the publish flow against the server. CategoryPresenterImpl lists the categories, and
 * MaterialPresenterImpl loads the first page of male-voiced materials. DubPresenterImpl then finds
 * the dub sources and downloads and parses the first one's subtitles. A local test feeds SrtParser
 * a file whose first subtitle has two text lines. A third test drives MaterialCommentPresenter's
 * collect toggle, first before any sign-in in the test and then as a newly created account. Each
 * view records into lists or arrays that waitFor polls while it idles the main looper.
 */
package com.garnetro.mizhi.presenter.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.cache.DownloadContract;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.model.javabean.PublishDubBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter.MaterialCommentPresenter;
import com.garnetro.mizhi.presenter.publish.impl.CategoryPresenterImpl;
import com.garnetro.mizhi.presenter.publish.impl.DubPresenterImpl;
import com.garnetro.mizhi.presenter.publish.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Choosing what to dub (categories, the category's materials, the dub sources) and a material's collect button. */
@RunWith(RobolectricTestRunner.class)
public class PublishAndMaterialDetailsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Sets the static application context to Robolectric's application before every test, so
        // app code that reads MyApplication.appContext finds a context.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void choosesACategoryItsMaterialsAndADubSourceWithItsSubtitles() throws Exception {
        final List<PublishCategoryBean> categories = new ArrayList<>();
        new CategoryPresenterImpl(new CategoryContract.CategoryView() {
            public void showCategories(List<PublishCategoryBean> data) {
                categories.addAll(data);
            }

            public void closePage() {
            }

            public void openSearch() {
            }

            public void onResult(CategoryContract.CategoryPresenter data) {
            }
        }).loadCategories();
        TestServer.waitFor(() -> !categories.isEmpty());
        assertEquals("全部", categories.get(0).getName());

        final List<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();
        final boolean[] hidden = new boolean[1];
        // hideLoading marks the end of the load, appendItems adds items and clearList empties the
        // list, so once hidden is set, materials holds exactly the items the presenter showed.
        new MaterialPresenterImpl(new MaterialContract.MaterialView() {
            public void showLoading() {
            }

            public void hideLoading() {
                hidden[0] = true;
            }

            public void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity> items) {
                materials.addAll(items);
            }

            public void clearList() {
                materials.clear();
            }

            public void onResult(MaterialContract.MaterialPresenter data) {
            }
        }).loadFirstPage(0, "1", "0");
        TestServer.waitFor(() -> hidden[0]);
        // The male voices: material 2002, the most dubbed, then the picture story 2003.
        assertEquals(2, materials.size());
        assertEquals("2002", materials.get(0).getId());

        final List<PublishDubBean.ContentEntity.ListEntity> sources = new ArrayList<>();
        final List<SrtBean> lines = new ArrayList<>();
        final DubPresenterImpl dub = new DubPresenterImpl(new DubContract.DubView() {
            public void showError(String error) {
            }

            public void showHotKeys(List<String> keys, List<PublishDubBean.ContentEntity.ListEntity> list) {
                sources.addAll(list);
            }

            public void updateTime(long time) {
            }

            public void showSubtitles(List<SrtBean> srtBeanList) {
                lines.addAll(srtBeanList);
            }

            public void showTip(String msg) {
            }
        });
        // The dub sources arrive through showHotKeys; only the list is kept, and the keys are
        // ignored.
        dub.loadHotKeys("dub");
        TestServer.waitFor(() -> !sources.isEmpty());
        // The subtitle address comes from the first source the server returned, with
        // StoragePaths.srtDir as the directory argument; the parsed lines then arrive through
        // showSubtitles.
        dub.downloadSubtitle(sources.get(0).getSrt(), StoragePaths.srtDir);
        TestServer.waitFor(() -> !lines.isEmpty());
        assertEquals(2, lines.size());
    }

    /** A subtitle whose text runs over two lines keeps every block after it. */
    @Test
    public void subtitleWithTwoTextLinesKeepsTheBlocksAfterIt() throws Exception {
        File srt = File.createTempFile("two-lines", ".srt");
        // The first block has two text lines, and the last block ends the file with no trailing
        // blank line, so the test covers both a multi-line text and a final block with nothing
        // after it.
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,000\n第一行\n第二行\n\n2\n00:00:03,000 --> 00:00:04,000\n你好\n\n"
                + "3\n00:00:05,000 --> 00:00:06,000\n再见\n").getBytes("UTF-8"));
        // No filter is passed (null), so three blocks in must give three out, with the last block
        // still holding its own text.
        List<SrtBean> lines = new SrtParser().loadFiltered(srt.getPath(), null);
        assertEquals(3, lines.size());
        assertEquals("再见", lines.get(2).getText());
    }

    @Test
    public void collectingAMaterialNeedsLoginThenAddsAndRemovesIt() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The callback records hideAll as "login" and each setEnabled as "collected true" or
        // "collected false", so calls keeps everything the presenter asked of the screen, in
        // order.
        MaterialCommentPresenter presenter = new MaterialCommentPresenter(new DownloadContract.DownloadCallback() {
            public void hideAll() {
                calls.add("login");
            }

            public void setTabIndex(int index) {
            }

            public void setEnabled(boolean enabled) {
                calls.add("collected " + enabled);
            }

            public void onToast(String msg) {
            }

            public long getTimestamp() {
                return 0;
            }

            public void restoreSendButton() {
            }

            public void showPair(String title, String id) {
            }

            public void setCommentDialogVisible(boolean visible) {
            }

            public void onCommentSent() {
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        presenter.toggleCollect("2001");
        // This is asserted without waiting, so the login prompt must come from toggleCollect at
        // once, before any request.
        assertEquals("login", calls.get(0));

        // System.nanoTime makes the openid new on every run, so the account starts with nothing
        // collected and the first state below is false.
        TestServer.signIn("qq", "QQ-OPENID-COLLECT-" + System.nanoTime());

        presenter.loadCollectState("2001");
        TestServer.waitFor(() -> calls.contains("collected false"));
        presenter.toggleCollect("2001");
        TestServer.waitFor(() -> calls.contains("collected true"));
        presenter.toggleCollect("2001");
        // Waits for a false recorded after the first true, meaning the second toggle removed the
        // material again; a plain contains check would already pass on the first false.
        TestServer.waitFor(() -> calls.lastIndexOf("collected false") > calls.indexOf("collected true"));
        // An index above 0 means the true came after the "login" entry at index 0.
        assertTrue(calls.indexOf("collected true") > 0);
    }
}
