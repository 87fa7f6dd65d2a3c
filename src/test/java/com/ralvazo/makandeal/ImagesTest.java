/*
 * Exercises the image loader behind AppInitializer.displayImage. It sets a placeholder at once,
 * and the image then comes from the memory cache, the disk cache, a download from the local
 * server, or a Base64 string when the last argument is true. Each case waits until the view's
 * bitmap has the width that the server or the test produced. width() returns -1 until a bitmap is
 * shown. freshLoader clears the loader singleton by reflection before each test, and one case
 * checks MemoryCache's least-recently-used eviction on its own.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.library.cache.DiskCache;
import com.ralvazo.library.cache.MemoryCache;

import shopserver.ShopServer;

/** Images come through the loader (memory cache, disk cache, download, Base64) with the placeholder until they arrive. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Before
    public void freshLoader() throws Exception {
        // the loader lives once a process; each test's host is a new one with its own cache directory
        Field instance = AppInitializer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field null, the next getInstance call builds a loader for this test's
        // application.
        instance.set(null, null);
    }

    @Test
    public void dealRowsShowTheServersImages() {
        Activity home = AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.productImage) != null);
        ImageView image = list.getChildAt(1).findViewById(R.id.productImage);
        AppRun.waitFor(() -> width(image) == 405); // the size the listing asks the server for
        // The listing's image arrives at 405 by 300, the size carried in the URL it requests.
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        assertEquals(ScaleType.CENTER_CROP, image.getScaleType());
    }

    @Test
    public void placeholderShowsUntilTheImageArrivesThenMemoryCacheServesIt() {
        // The nanoTime path makes the URL new to every cache, so the image must be downloaded; the
        // size query makes the server send 40x30.
        String url = serverUrl() + "/images/deal/t" + System.nanoTime() + ".png?size=40x30";
        ImageView view = new ImageView(app);
        AppInitializer.getInstance(app).displayImage(url, view, ScaleType.CENTER_CROP, false);
        // Until the download ends, the view shows img_preload scaled FIT_CENTER; the requested
        // CENTER_CROP is applied only with the real image.
        assertEquals(R.drawable.img_preload, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals(ScaleType.FIT_CENTER, view.getScaleType());
        AppRun.waitFor(() -> width(view) == 40);
        assertEquals(ScaleType.CENTER_CROP, view.getScaleType());

        ImageView again = new ImageView(app);
        AppInitializer.getInstance(app).displayImage(url, again, ScaleType.CENTER_CROP, false);
        // A second view with the same URL gets the very same Bitmap object, so the image came from
        // the memory cache rather than from a new decode.
        assertSame(((BitmapDrawable) view.getDrawable()).getBitmap(), ((BitmapDrawable) again.getDrawable()).getBitmap());
    }

    @Test
    public void downloadedImageTakesTheRequestedScaleType() {
        // A unique URL again forces a download, this time of 30x20.
        String url = serverUrl() + "/images/deal/s" + System.nanoTime() + ".png?size=30x20";
        ImageView view = new ImageView(app);
        AppInitializer.getInstance(app).displayImage(url, view, ScaleType.FIT_XY, false);
        AppRun.waitFor(() -> width(view) == 30);
        assertEquals(ScaleType.FIT_XY, view.getScaleType());
    }

    @Test
    public void diskCacheServesWhatTheNetworkCannot() throws Exception {
        // Port 9 on the loopback address has no server, so the download fails and only the cached
        // file can supply the image.
        String url = "http://127.0.0.1:9/t" + System.nanoTime() + ".png"; // nothing answers there
        // DiskCache gives the file it keeps for this URL; a 24x18 PNG is written there first, as
        // if it had been downloaded before.
        File cached = new DiskCache(app).getCacheFile(url);
        Files.write(cached.toPath(), png(24, 18));
        ImageView view = new ImageView(app);
        AppInitializer.getInstance(app).displayImage(url, view, ScaleType.CENTER_CROP, false);
        AppRun.waitFor(() -> width(view) == 24);
    }

    @Test
    public void base64ImageIsDecodedAndFitted() throws Exception {
        ImageView view = new ImageView(app);
        // With true, the string is treated as Base64 image data, not a URL; the placeholder still
        // shows first.
        AppInitializer.getInstance(app).displayImage(Base64.encodeToString(png(20, 12), Base64.DEFAULT), view, ScaleType.CENTER, true);
        assertEquals(R.drawable.img_preload, shadowOf(view.getDrawable()).getCreatedFromResId());
        AppRun.waitFor(() -> width(view) == 20);
        // The decoded image ends up FIT_CENTER even though CENTER was asked for.
        assertEquals(ScaleType.FIT_CENTER, view.getScaleType());
    }

    @Test
    public void memoryCacheDropsTheLeastRecentlyUsedPastItsBudget() {
        MemoryCache cache = new MemoryCache();
        cache.setMaxSize(1000); // room for two 10x10 ARGB bitmaps of 400 bytes
        Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cache.put("a", a);
        cache.put("b", b);
        // Reading a makes it the most recently used, so putting c evicts b, the least recently
        // used of the two.
        cache.get("a");
        cache.put("c", c);
        assertSame(a, cache.get("a"));
        assertNull(cache.get("b"));
        assertSame(c, cache.get("c"));
    }

    private static String serverUrl() {
        return "http://127.0.0.1:" + ShopServer.DEFAULT_PORT;
    }

    /**
     * Fetches real PNG bytes of the given size from the server's image endpoint, for the disk
     * cache and Base64 cases.
     */
    private static byte[] png(int width, int height) throws Exception {
        return new URL(serverUrl() + "/images/deal/t.png?size=" + width + "x" + height).openStream().readAllBytes();
    }

    private static int width(ImageView view) {
        // Returns -1 whenever the drawable is not a BitmapDrawable, including when there is none,
        // so a width wait cannot pass early.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }
}
