/*
 * Robolectric tests for the wallpaper screens. The grid screen shows twelve wallpapers, and
 * tapping one starts the set screen with that wallpaper's drawable id under "POSITION". On the set
 * screen, set gives a home-screen bitmap, download saves a jpg into a folder on external storage,
 * share sends an image through a chooser and back finishes. Each outcome is confirmed with a
 * custom toast. openSet builds the set screen the way the grid launches it, so the three
 * set-screen tests start from the same wallpaper.
 */
package colorscreen.OS15.dialer.theme.idialer_walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import colorscreen.OS15.dialer.theme.R;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Test
    public void gridOfTwelveOpensTheSetScreenForTheTappedWallpaper() {
        // Set up before the activity, so Picasso has its context by the time the activity is
        // created.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        idialer_WallpaperActivity activity = Robolectric.setupActivity(idialer_WallpaperActivity.class);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(12, grid.getAdapter().getCount());

        // Position 4 is the fifth cell, so the expected extra is wallpaper_05: grid index n maps
        // to wallpaper n + 1.
        grid.performItemClick(null, 4, 0);
        // Robolectric records the intent rather than launching it; this pops that recorded intent.
        Intent set = shadowOf(app).getNextStartedActivity();
        assertEquals(idialer_WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        // The extra holds a drawable resource id, not the grid index, and the default 0 can never
        // equal it.
        assertEquals(R.drawable.wallpaper_05, set.getIntExtra("POSITION", 0));
    }

    /**
     * Passes wallpaper_03's resource id under "POSITION", as the grid does, and takes the activity
     * through setup() to resumed and visible.
     */
    private idialer_WallpaperSetActivity openSet() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(idialer_WallpaperSetActivity.class,
                new Intent(app, idialer_WallpaperSetActivity.class).putExtra("POSITION", R.drawable.wallpaper_03)).setup().get();
    }

    @Test
    public void setAndSaveDoTheirWorkAndConfirmWithTheCustomToast() {
        Application app = RuntimeEnvironment.getApplication();
        idialer_WallpaperSetActivity activity = openSet();

        activity.findViewById(R.id.btn_setwallpaper).performClick();
        // The shadow keeps the bitmap that was set; a non-null FLAG_SYSTEM bitmap means the
        // home-screen wallpaper was replaced.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // showedCustomToast matches the text inside the view with id txt_toast, so a plain text
        // toast would not pass.
        assertTrue(ShadowToast.showedCustomToast("Set Wallpaper Successfully", R.id.txt_toast));

        activity.findViewById(R.id.btn_download).performClick();
        // listFiles gives null if the folder was never made, so the length check also proves the
        // folder exists; one click yields exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "iPhone Keyboard Wallpaper").listFiles();
        assertEquals(1, saved.length);
        // The name must be iPhoneWallpaper, then eight digits, an underscore, six digits and .jpg.
        assertTrue(saved[0].getName().matches("iPhoneWallpaper\\d{8}_\\d{6}\\.jpg"));
        // A non-zero length shows image bytes were written, not just an empty file created.
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowToast.showedCustomToast("Download Wallpaper Successfully", R.id.txt_toast));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSo() throws Exception {
        // The screen is opened before the blocking file is made, so only the save step meets it.
        idialer_WallpaperSetActivity activity = openSet();
        // a file where the wallpaper folder should be: the folder cannot be made, nor the image written
        new File(Environment.getExternalStorageDirectory(), "iPhone Keyboard Wallpaper").createNewFile();
        activity.findViewById(R.id.btn_download).performClick();
        assertTrue(ShadowToast.showedCustomToast("Download Wallpaper Failed", R.id.txt_toast));
        // The failure path must not also show the success toast.
        assertFalse(ShadowToast.showedCustomToast("Download Wallpaper Successfully", R.id.txt_toast));
    }

    @Test
    public void shareSendsTheWallpaperThroughAChooserAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        idialer_WallpaperSetActivity activity = openSet();
        activity.findViewById(R.id.btn_share).performClick();
        // The share click starts a chooser, and the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri inserted = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a MediaStore images row, so the picture is inserted into the media store
        // before being shared.
        assertTrue(inserted.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        activity.findViewById(R.id.btn_back).performClick();
        // Runs anything the back click posted to the main looper before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
