/*
 * Runs the app's small utilities under Robolectric on the test application: the size text of the
 * two cache folders and their clearing, ObjectCache saving a list and reading it back, ZipUtils
 * zipping and unzipping, MediaTypes telling a video path by its extension, and PermissionChecker
 * against granted and ungranted permissions. The tests share the application's folders, which is
 * why the size test clears the caches before it writes.
 */
package com.garnetro.mizhi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.garnetro.util.MediaTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The settings page's cache size and clearing, the object cache, zipping, the permission check and the video check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilJobsTest {

    /**
     * Creates any missing parent folders, then writes the given count of zero bytes, so the file's
     * length equals bytes.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void cacheSizeCountsBothCacheDirsAndClearEmptiesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears first so that files left by other tests don't add to the size.
        CacheManager.clearCache(app);
        write(new File(app.getCacheDir(), "a/b/one"), 3000);
        write(new File(app.getExternalCacheDir(), "two"), 2000);

        // 3000 + 2000 = 5000 bytes, and 5000 / 1024 ≈ 4.88, so the text is in kilobytes with two
        // decimals; the file nested under a/b is counted too.
        assertEquals("4.88KB", CacheManager.getCacheSize(app));

        CacheManager.clearCache(app);
        assertEquals("0B", CacheManager.getCacheSize(app));
        // Clearing empties the internal cache folder but keeps the folder itself.
        assertTrue(app.getCacheDir().exists());
    }

    @Test
    public void objectCacheReadsBackWhatWasSavedAndNullForAMissingKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ObjectCache<ArrayList<String>> cache = new ObjectCache<>();
        ArrayList<String> list = new ArrayList<>();
        list.add("banner");
        cache.save(app, "home_pager_banner", list);

        final List<Object> got = new ArrayList<>();
        cache.read(app, "home_pager_banner", new ObjectCache.CacheCallback<ArrayList<String>>() {
            @Override
            public void onCached(ArrayList<String> object) {
                got.add(object);
            }
        });
        cache.load(app, "no_such_key", new ObjectCache.LoadCallback<ArrayList<String>>() {
            @Override
            public void onLoaded(ArrayList<String> object) {
                // A missing key is expected to reach onLoaded as null, which is recorded as
                // "missing".
                got.add(object == null ? "missing" : object);
            }
        });
        // Polls for up to 5 seconds, idling the main looper so that anything posted to it runs; if
        // a callback never fires, got stays short and the get below fails.
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(list, got.get(0));
        assertEquals("missing", got.get(1));
    }

    @Test
    public void zippedFilesUnzipBackAndEntriesLeavingTheTargetAreSkipped() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zip");
        File a = new File(dir, "roleA.aac");
        write(a, 10);
        File zip = new File(dir, "roleA.zip");
        ZipUtils.zipFiles(new File[]{a}, zip.getPath());
        File out = new File(dir, "out");
        ZipUtils.unzip(zip.getPath(), out.getPath());
        assertEquals(10, new File(out, "roleA.aac").length());

        File evil = new File(dir, "evil.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil));
        // An entry named with ../ would land in dir, outside out, so unzip must not write it.
        zos.putNextEntry(new ZipEntry("../escaped.txt"));
        zos.write(1);
        zos.closeEntry();
        zos.close();
        ZipUtils.unzip(evil.getPath(), out.getPath());
        assertFalse(new File(dir, "escaped.txt").exists());
    }

    /** A picked file is a video by its extension, 3GPP2 too; a picture is not. */
    @Test
    public void videoFilesAreToldByTheirExtension() {
        assertTrue(MediaTypes.isVideo("/sdcard/DCIM/clip.3g2"));
        assertFalse(MediaTypes.isVideo("/sdcard/DCIM/photo.jpg"));
    }

    @Test
    public void permissionCheckerReportsAMissingPermissionUnderEveryName() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionChecker checker = new PermissionChecker();

        // Only CAMERA is granted, so lacksPermissions on it is false, while hasPermissions and
        // hasDeniedPermissions, each naming the ungranted RECORD_AUDIO, both return true.
        assertFalse(checker.lacksPermissions(app, Manifest.permission.CAMERA));
        assertTrue(checker.hasPermissions(app, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        assertTrue(PermissionChecker.hasDeniedPermissions(Manifest.permission.RECORD_AUDIO));
    }
}
