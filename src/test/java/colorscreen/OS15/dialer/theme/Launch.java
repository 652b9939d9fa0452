/*
 * Runs the app in Robolectric starting from the launcher activity in the manifest. It then builds
 * each activity that the previous one started, at most ten in all, and lets the looper run six
 * seconds after each. From the last activity it prints the text of every visible TextView and
 * draws the decor view into a PNG file. System properties choose whether permissions and the
 * dialer role are granted first, and where the screenshot is written.
 */
package colorscreen.OS15.dialer.theme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host (Robolectric) as a user would: the launcher activity from the manifest, then every
 * activity it hands on to. Prints the activities that opened and the texts of the last screen, and writes a PNG
 * screenshot. Run: mvn -B test -Dtest=Launch [-Dgrant=true] [-Dshot=target/launch.png]
 * With -Dgrant=true the runtime permissions and the dialer role are granted first (onboarding done).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the system property "grant", and it is true only when that
        // property is "true".
        if (Boolean.getBoolean("grant")) {
            shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        // Stops after ten activities, so screens that keep starting one another cannot loop
        // forever; a null intent ends it sooner.
        for (int step = 0; intent != null && step < 10; step++) {
            System.out.println("opened: " + intent.getComponent().getClassName());
            last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Six seconds of looper time let posts delayed up to that long run before the next
            // started activity is checked.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            // getNextStartedActivity returns null when nothing was started, which ends the loop at
            // the current activity.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View root = last.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's size, which follows the screen set by the qualifiers:
        // 360 by 640 dp at xxhdpi's factor of 3, that is 1080 by 1920 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "target/launch.png"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
