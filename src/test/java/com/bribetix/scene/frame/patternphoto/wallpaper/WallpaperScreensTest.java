/*
 * Drives the wallpaper screens from the home screen's select_image tile through Robolectric. It
 * covers selecting and deleting in the local grid, the online list's paging, refresh and error
 * view, the detail screen's download, share and set, the local viewer, and pick-up of a shuffled
 * download. serve() writes generated JPEGs to a temporary folder, picks a free local port, starts
 * WallpaperServer there when asked for images, and stores that URL in preferences. With serve(0)
 * nothing listens on the port, so online loads fail. waitFor() mixes main-looper idling with real
 * sleeps so that background network work can finish. Results are read from activity results,
 * preferences, saved files, toasts and the shadow WallpaperManager.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.activity.MainActivity;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import wallpaperserver.WallpaperServer;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper screens as the home screen's select_image tile opens them: the local grid, the
 * online list against the stand-in server (on 127.0.0.1, a temp folder of generated images), the
 * detail screen and the local viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallpaperScreensTest {
    /**
     * Each test gets a fresh folder, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Stays null when serve(0) starts no server, hence the null check in stopServer.
     */
    private HttpServer server;

    /**
     * Each test assumes selection starts at index 0, so a selection made by an earlier test must
     * not carry over.
     */
    @Before
    public void selectBundledWallpaper() {
        // The style settings are one object for the whole test run.
        LockStyleConfig.getInstance(ctx).backgroundIndex = 0;
    }

    @After
    public void stopServer() {
        // Stops with no delay for open exchanges, so the next test can reuse the port range at
        // once.
        if (server != null) server.stop(0);
    }

    /** Points the app at a free local port; with images > 0 the stand-in serves that many from the folder returned. */
    private File serve(int images) throws Exception {
        File dir = tmp.newFolder();
        // Names run w01.jpg upward with two digits, so a 30-image set is w01.jpg to w30.jpg and
        // row 2 of the list matches w03.jpg in the detail test.
        for (int i = 1; i <= images; i++) {
            BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillRect(0, 0, 45, 160);
            ImageIO.write(image, "jpg", new File(dir, String.format("w%02d.jpg", i)));
        }
        int port;
        // Port 0 lets the system choose a free port; the socket is closed before the server binds
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // With images 0 the URL below still points at the port, but nothing answers there.
        if (images > 0) server = WallpaperServer.start(dir, port);
        // RECORDS is static, so it is cleared to keep one test's download records out of the next.
        WallpaperServer.RECORDS.clear();
        new PreferenceStore(ctx).putString("WALLPAPER_SERVER_URL", "http://127.0.0.1:" + port + "/");
        return dir;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 20 ms idling plus a 20 ms sleep, about 12 seconds, before the last
        // call to done decides the result.
        for (int i = 0; i < 300 && !done.call(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** A saved wallpaper as the croppers and downloads leave it: the picture and its thumbnail. */
    private void saveWallpaper(String name, long time) {
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        // Writes the same bitmap to the wallpaper and thumbnail paths and sets both modification
        // times. The grid test shows the older 1.jpg listed before 2.jpg, after the bundled entry.
        for (String path : new String[]{WallpaperFileUtil.getWallpaperPath(ctx, name), WallpaperFileUtil.getThumbnailPath(ctx, name)}) {
            ImageUtils.saveBitmap(path, bitmap);
            new File(path).setLastModified(time);
        }
    }

    private WallpaperActivity openFromHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile starts the wallpaper screen by intent; that intent is rebuilt into a real
        // activity so its extras are kept.
        home.findViewById(R.id.select_image).performClick();
        idle(100);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    private static WallpaperLiveFragment live(WallpaperActivity activity) {
        // Assumes the live list is the second fragment the manager holds.
        return (WallpaperLiveFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling let the list lay out the row; otherwise
        // findViewHolderForAdapterPosition would return null here.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void localGridDeletesInDeleteModeAndSelectsOnTap() throws Exception {
        serve(0);
        saveWallpaper("1.jpg", 1000000L);
        saveWallpaper("2.jpg", 2000000L);
        WallpaperActivity activity = openFromHome();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_local_paper);
        // Three entries: the bundled wallpaper plus the two saved files.
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.action_delete).performClick();
        idle(0);
        // In delete mode, row 1's delete icon removes 1.jpg from the list and from disk.
        row(grid, 1).findViewById(R.id.delete_image).performClick();
        idle(0);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(new File(WallpaperFileUtil.getWallpaperPath(ctx, "1.jpg")).exists());

        // Row 1 now holds 2.jpg; tapping it stores index 1, finishes with RESULT_OK and makes
        // 2.jpg the current path.
        row(grid, 1).performClick();
        idle(0);
        assertEquals(1, new PreferenceStore(ctx).getInt("CURRENT_BACKGROUND_INDEX", 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(WallpaperList.getCurrentPath(ctx).endsWith("2.jpg"));
    }

    @Test
    public void liveListLoadsPagesSaysNoMoreAndRefreshes() throws Exception {
        File dir = serve(30);
        WallpaperActivity activity = openFromHome();
        final WallpaperLiveFragment live = live(activity);
        // Items stay null until the first page arrives from the server.
        waitFor(() -> live.adapter.getItems() != null);
        // The first page holds 21 of the 30 images.
        assertEquals(21, live.adapter.getItems().size());

        // Scrolling to the footer loads page 2 (9 items), the last.
        row(live.recyclerView, 21);
        waitFor(() -> live.adapter.getItems().size() == 30);
        // Position 30, just after the last item, is the footer row.
        TextView footer = (TextView) row(live.recyclerView, 30).findViewById(R.id.footer_text);
        assertEquals(ctx.getString(R.string.wallpaper_load_nomore), footer.getText().toString());

        // The refresh listener is read from SwipeRefreshLayout's private field, so the refresh
        // runs without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(live.getView().findViewById(R.id.srl_refresh), "mListener");
        refresh.onRefresh();
        waitFor(() -> live.adapter.getItems() != null);
        assertEquals(21, live.adapter.getItems().size());
        // page reads 2 again after the refresh reloads only the first page.
        assertEquals(2, live.page);

        // Down to 5 images, the first page is the last one too.
        for (int i = 6; i <= 30; i++) new File(dir, String.format("w%02d.jpg", i)).delete();
        refresh.onRefresh();
        // Waits for exactly five items, since the earlier wait could pass on the old list.
        waitFor(() -> live.adapter.getItems() != null && live.adapter.getItems().size() == 5);
        final TextView last = (TextView) row(live.recyclerView, 5).findViewById(R.id.footer_text);
        // The footer text is awaited rather than asserted, since it can change after the row is
        // shown.
        waitFor(() -> ctx.getString(R.string.wallpaper_load_nomore).equals(last.getText().toString()));
    }

    @Test
    public void liveListShowsErrorViewWithoutServer() throws Exception {
        serve(0);
        WallpaperActivity activity = openFromHome();
        final View error = live(activity).getView().findViewById(R.id.network_error);
        // With nothing listening on the port, the fragment shows network_error instead of a list.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailDownloadsRecordsSharesAndSets() throws Exception {
        File dir = serve(30);
        WallpaperActivity activity = openFromHome();
        final WallpaperLiveFragment live = live(activity);
        waitFor(() -> live.adapter.getItems() != null);
        // Tapping row 2 (w03.jpg) starts the detail screen, which is built from that intent.
        row(live.recyclerView, 2).performClick();
        final WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(detail.isFinishing());

        waitFor(() -> detail.downloadButton.isEnabled());
        detail.downloadButton.performClick();
        // The server records the file name of each image it serves, which confirms the download
        // reached it.
        waitFor(() -> WallpaperServer.RECORDS.contains("w03.jpg"));
        String url = ((LiveWallpaperItem) live.adapter.getItems().get(2)).imageUrl;
        // The saved picture and its thumbnail sit at paths derived from the item's imageUrl.
        assertTrue(new File(WallpaperFileUtil.getFilePath(ctx, url)).isFile());
        assertTrue(new File(WallpaperFileUtil.getThumbPath(ctx, url)).isFile());
        assertEquals(ctx.getString(R.string.wallpaper_download_succeed), ShadowToast.getTextOfLatestToast());

        // Choosing a share target fires an ACTION_SEND intent limited to that package, started
        // through the application.
        detail.onShareTargetSelected("com.whatsapp");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());

        // A download the server can no longer give shows its error and closes the loading dialog.
        waitFor(() -> !detail.loadingDialog.isShowing());
        // Moving right goes to w04.jpg, whose file is then deleted so the download fails.
        detail.findViewById(R.id.wallpaper_right).performClick();
        new File(dir, "w04.jpg").delete();
        detail.downloadButton.performClick();
        waitFor(() -> ctx.getString(R.string.wallpaper_load_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.loadingDialog.isShowing());

        // Moving right again goes to w05.jpg, which is still served.
        detail.findViewById(R.id.wallpaper_right).performClick();
        waitFor(() -> detail.clickButton.isEnabled());
        detail.clickButton.performClick();
        // Setting the wallpaper finishes both the detail screen and the list screen that opened
        // it.
        waitFor(() -> detail.isFinishing() && activity.isFinishing());
        // The system wallpaper is checked through the shadow WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(WallpaperList.getCurrentPath(ctx).endsWith("w05.jpg"));
    }

    @Test
    public void localViewerSetsSystemWallpaper() throws Exception {
        serve(0);
        // One saved file makes the viewer's page 1 a local wallpaper next to the bundled one.
        saveWallpaper("1.jpg", 1000000L);
        WallpaperActivity activity = openFromHome();
        activity.findViewById(R.id.action_view).performClick();
        final WallpaperLocalActivity viewer = Robolectric.buildActivity(WallpaperLocalActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Set is hidden on the selected wallpaper (the bundled one, page 0) and shown on the next.
        View set = viewer.findViewById(R.id.wallpaper_click);
        assertEquals(View.INVISIBLE, set.getVisibility());
        viewer.findViewById(R.id.wallpaper_right).performClick();
        idle(0);
        assertEquals(View.VISIBLE, set.getVisibility());
        set.performClick();
        waitFor(viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The result carries the viewer page that was set, here 1.
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("position", -1));
        assertNotNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void shuffleDownloadIsSelectedByTheLocalGrid() throws Exception {
        // ShuffleWallpaperLayout stores the thumbnail path its NextWallpaperTask returns.
        serve(0);
        saveWallpaper("s.jpg", 1000000L);
        // The key holds a thumbnail path under the local wallpaper folder.
        new SettingsStore(ctx).putString("NEW_WALLPAPER_FILE", WallpaperFileUtil.getThumbnailPath(ctx, "s.jpg"));
        openFromHome();
        // Opening the wallpaper screen selects the shuffled file, index 1 after the bundled one,
        // and empties NEW_WALLPAPER_FILE.
        assertEquals(1, new PreferenceStore(ctx).getInt("CURRENT_BACKGROUND_INDEX", 0));
        assertEquals("", new SettingsStore(ctx).getString("NEW_WALLPAPER_FILE", ""));
    }
}
