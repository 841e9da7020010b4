/*
 * Loads the filter categories for "1", then three material lists with different filter arguments,
 * each answered through the anonymous MaterialContract.View. Only onCategoryLoaded and
 * onMaterialListLoaded record anything, into the categories and list fields. Errors and empty
 * results are ignored, so a failed request shows up as a waitFor timeout. The list field is
 * cleared before each reload so that waitFor waits for the new answer and does not pass on the
 * previous one.
 */
package com.garnetro.mizhi.presenter.contract;

import static org.junit.Assert.assertEquals;

import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryFenquTabBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;
import com.garnetro.mizhi.presenter.contract.impl.MaterialPresenterImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The material library: the filters of a partition, and the list filtered and sorted by the server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPresenterImplTest {

    /**
     * JUnit creates a new instance for each test method, so these fields start null in every test.
     */
    private PublishMaterialListBean list;
    private MaterialCategoryBean categories;

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void loadsFiltersAndTheFilteredSortedList() throws Exception {
        MaterialPresenterImpl presenter = new MaterialPresenterImpl(new MaterialContract.View() {
            public void onLoadEmpty() {
            }

            public void onCategoryLoaded(MaterialCategoryBean bean) {
                categories = bean;
            }

            public void onFenquTabLoaded(MaterialLibraryFenquTabBean bean) {
            }

            public void onRecommentTabLoaded(MaterialLibraryRecommentTabBean bean) {
            }

            public void onMaterialListLoaded(PublishMaterialListBean bean, int pageNo) {
                list = bean;
            }

            public void onAlbumLoaded(RecommentMeterialAlbumBean bean) {
            }

            public void onLoadError(String code, String message) {
            }

            public void onRefreshError(String code, String message) {
            }

            public void onStatusError(String code, String message) {
            }

            public void onEmptyCallback(String code, String message) {
            }
        });
        presenter.loadCategories("1");
        TestServer.waitFor(() -> categories != null);
        assertEquals(2, categories.getContent().getStyle().size());
        assertEquals("恋爱", categories.getContent().getStyle().get(1).getName());

        // Newest first; the picture story 2003 is listed with the materials, marked as one.
        presenter.loadMaterials("0", "0", "2", "0", "0", 1, "20");
        TestServer.waitFor(() -> list != null);
        assertEquals("2002", list.getContent().getList().get(0).getId());
        assertEquals(3, list.getContent().getList().size());
        assertEquals("2003", list.getContent().getList().get(2).getId());
        assertEquals("1", list.getContent().getList().get(2).getIs_script());

        // Male voices only (material 2002 and the story), then of those the style that only the story has.
        list = null;
        // With "1" as the second argument and "0" as the third, the two male-voiced items remain,
        // 2002 first.
        presenter.loadMaterials("0", "1", "0", "0", "0", 1, "20");
        TestServer.waitFor(() -> list != null);
        assertEquals(2, list.getContent().getList().size());
        assertEquals("2002", list.getContent().getList().get(0).getId());
        list = null;
        // Adding "1" as the fourth argument on top of the male-voice filter leaves only 2003, so
        // the filters combine and do not replace each other.
        presenter.loadMaterials("0", "1", "0", "1", "0", 1, "20");
        TestServer.waitFor(() -> list != null);
        assertEquals(1, list.getContent().getList().size());
        assertEquals("2003", list.getContent().getList().get(0).getId());
    }
}
