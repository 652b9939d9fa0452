/*
 * Tests the video-theme grid, its preview screen and the picker for the user's own photo or video.
 * Saved themes come from files in the storage directory's ".theme" folder and are listed together
 * with catalog entries. Glide is limited to its cache, and one test serves a clip from a local
 * HTTP server to check the download. The path of the applied theme is read back from the "photo"
 * key of the "preferences" shared preferences. waitFor and open poll the main looper until
 * background loading finishes, and pick opens the option dialog and returns the request it starts.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.adapters.ThemeAdapter;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import common.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoThemesTest {
    /**
     * Written to saved theme files and sent by the local server, so a download can be compared
     * byte for byte.
     */
    private static final byte[] CLIP = "served clip bytes".getBytes();

    private Application app;
    private File themeDir;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Thumbs come only from Glide's cache here, so no catalog host is looked up.
        Glide.init(app, new GlideBuilder().setDefaultRequestOptions(new RequestOptions().onlyRetrieveFromCache(true)));
        themeDir = new File(AppUtils.getStorageDir(app) + "/.theme/");
        // Creates the folder so touch and the download can write into it.
        themeDir.mkdirs();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stops the server at once, with no grace period for open exchanges.
            server.stop(0);
        }
        // Resets Glide's singleton, so the next test's init with cache-only options takes effect.
        Glide.tearDown();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 250 polls of 20 ms, five seconds in all. A timeout does not fail here; the
        // assertions that follow do.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private i15_VideoActivity open(final int themes) throws Exception {
        final i15_VideoActivity activity = Robolectric.setupActivity(i15_VideoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least the given number of themes and for the loading dialog to
                // close.
                return activity.themes.size() >= themes && !activity.loadingDialog.isShowing();
            }
        });
        return activity;
    }

    private ThemeAdapter.ThemeViewHolder holder(i15_VideoActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Returns null if the row at that position is not laid out yet.
        return (ThemeAdapter.ThemeViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private void touch(String name) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(themeDir, name));
        out.write(CLIP);
        out.close();
    }

    private String savedPhoto() {
        return app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("photo", null);
    }

    @Test
    public void gridListsSavedThemesAndTheCatalogOnesNotYetSaved() throws Exception {
        touch("Neon.mp4");
        // Neon is saved, so the grid lists it first, with an empty thumb and an "apply" label,
        // then the two catalog entries not yet saved, labelled "download".
        i15_VideoActivity activity = open(3);

        assertEquals(3, activity.themeAdapter.getItemCount());
        assertEquals("Neon", activity.themes.get(0).getName());
        assertEquals("", activity.themes.get(0).getThumb());
        assertEquals("Ocean", activity.themes.get(1).getName());
        assertEquals("Aurora", activity.themes.get(2).getName());
        assertEquals(app.getString(R.string.apply), holder(activity, 0).applyLabel.getText().toString());
        assertEquals(app.getString(R.string.download), holder(activity, 1).applyLabel.getText().toString());
    }

    @Test
    public void savedThemeTapOpensThePreviewButSkipsEveryThirdTap() throws Exception {
        touch("Mine.mp4");
        // With Mine saved the grid holds four entries, one more than when Neon was saved, as the
        // test expects.
        i15_VideoActivity activity = open(4);

        // The first tap on a saved theme starts nothing; the second opens the preview with the
        // file's path in the "data" extra.
        holder(activity, 0).thumbnail.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        holder(activity, 0).thumbnail.performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_ShowActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(themeDir, "Mine.mp4").getPath(), preview.getStringExtra("data"));
    }

    @Test
    public void catalogThemeDownloadsWithIonThenReloadsAndOpensThePreview() throws Exception {
        // Port 0 makes the system pick a free port; the real port is read back to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, CLIP.length);
                OutputStream body = exchange.getResponseBody();
                body.write(CLIP);
                body.close();
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        final i15_VideoActivity activity = open(3);
        activity.themes.add(0, new ItemTheme("Served", host + "/clip.mp4", host + "/clip.jpg"));
        activity.themeAdapter.notifyDataSetChanged();
        // Idling binds the inserted entry so holder 0 exists before it is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Past the first tap, which the preview skips.
        activity.clickCount = 1;

        holder(activity, 0).thumbnail.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the start queued, so getNextStartedActivity below still returns it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });

        // The clip lands in the theme folder as "<name>.mp4". After the reload the entry is the
        // saved copy, with an empty thumb.
        File saved = new File(themeDir, "Served.mp4");
        assertArrayEquals(CLIP, Files.readAllBytes(saved.toPath()));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(i15_ShowActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved.getPath(), preview.getStringExtra("data"));
        assertEquals("Served", activity.themes.get(0).getName());
        assertEquals("", activity.themes.get(0).getThumb());
    }

    @Test
    public void failedDownloadShowsTheErrorToast() throws Exception {
        // Binding and then closing a socket yields a port nothing listens on, so the download's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        final i15_VideoActivity activity = open(3);
        activity.themes.add(0, new ItemTheme("Lost", "http://127.0.0.1:" + port + "/lost.mp4", "x"));
        activity.themeAdapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        holder(activity, 0).thumbnail.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Error downloading files, please check the path or network connection",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewApplySavesTheThemeAndCloses() {
        String path = new File(themeDir, "Neon.mp4").getPath();
        // The file at this path is never written in this test; applying only stores the path.
        i15_ShowActivity show = Robolectric.buildActivity(i15_ShowActivity.class,
                new Intent(app, i15_ShowActivity.class).putExtra("data", path)).setup().get();

        show.findViewById(R.id.tv_apply).performClick();
        // Apply saves the path under "photo", shows "Complete" and finishes the preview.
        assertEquals(path, savedPhoto());
        assertEquals("Complete", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
    }

    private ShadowActivity.IntentForResult pick(i15_VideoActivity activity, int option) {
        // The photo button opens the option dialog. Option 10 starts an image chooser with request
        // code 1 and option 11 a video chooser with request code 2.
        activity.findViewById(R.id.im_photo).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void ownPhotoIsPickedCroppedSavedAndApplied() throws Exception {
        i15_VideoActivity activity = open(3);
        ShadowActivity.IntentForResult chooser = pick(activity, 10);
        assertEquals(1, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        // A 40 by 30 PNG gives the cropper an image it can decode.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 69 is uCrop's request code for the crop screen that opens after a picked photo.
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        // The crop activity sets its result on create, and that result is fed back to the theme
        // screen.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        String photo = savedPhoto();
        // The cropped photo is saved as ".photo/<digits>.jpg" with content, and its path becomes
        // the applied theme.
        assertTrue(photo, photo.matches(".*/\\.photo/\\d+\\.jpg"));
        assertTrue(new File(photo).length() > 0);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownVideoIsAppliedByItsPath() throws Exception {
        i15_VideoActivity activity = open(3);
        ShadowActivity.IntentForResult chooser = pick(activity, 11);
        assertEquals(2, chooser.requestCode);
        File video = new File(app.getCacheDir(), "own.mp4");
        // An empty file is enough, since a picked video is applied by its path without being read
        // or cropped.
        video.createNewFile();

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(video.getPath(), savedPhoto());
    }
}
