/*
 * Shows a two-column grid of themes found in a storage folder and turns a gallery image into a
 * theme. onCreate sets the folder paths, attaches the adapter over the themes list and colors the
 * screen by dark mode, then calls loadThemes. loadThemes rebuilds the list from the theme folder's
 * files, shows the loading dialog and runs ThemeLoadTask with a callback that holds this activity.
 * A photo becomes a theme in two rounds of onActivityResult: the gallery result (request 1) is
 * sent to UCropActivity, and the crop result (request 69) is decoded, saved as a JPEG in the photo
 * folder and applied.
 */
package colorscreen.OS15.dialer.theme.i15_more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

import app.ads.AdHelper;
import app.adapters.ThemeAdapter;
import app.dialog.AttachmentPickerDialog;
import app.theme.loader.ThemeLoadTask;
import app.workers.VideoActivityCallback;

import c.a.a.a.view.LoadingDialog;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import com.facebook.ads.NativeAdLayout;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class i15_VideoActivity extends AppCompatActivity implements ThemeAdapter.ThemeItemHost {

    public View mainLayout;
    public ThemeAdapter themeAdapter;
    /**
     * Folder that loadThemes scans; set in onCreate with a trailing slash.
     */
    public String themeDir;
    public ArrayList<ItemTheme> themes;
    public LoadingDialog loadingDialog;
    public String photoDir;
    public String videoPath;
    /**
     * Counts openPreview calls; its value modulo 3 decides whether the preview opens.
     */
    public int clickCount = 0;
    public GifImageView animationView;

    /**
     * Needs themeDir, themes and loadingDialog from onCreate; clearing themes first keeps repeated
     * calls from adding the same files twice.
     */
    public final void loadThemes() {
        this.themes.clear();
        File mFile = new File(this.themeDir);
        // Creates the folder on first run; listFiles can still return null, which the check below
        // treats as no themes.
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        File[] files = mFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // The title is the file name up to its first dot, e.g. "blue.v2.mp4" becomes
                // "blue", and the path is kept for the item.
                this.themes.add(new ItemTheme(file.getName().substring(0, file.getName().indexOf(".")), file.getPath(), ""));
            }
        }
        this.loadingDialog.show();
        new ThemeLoadTask(this, new VideoActivityCallback(this)).execute(new Void[0]);
    }

    public final void openPreview() {

        // The preview is skipped on every third call, starting with the first one.
        int count = this.clickCount;
        if (count % 3 == 0) {
            this.clickCount = count + 1;
            return;
        }
        this.clickCount = count + 1;

        // Reached when clickCount was 1 or 2 modulo 3, e.g. on the second and third calls;
        // i15_ShowActivity reads videoPath from the "data" extra.
        Intent intent = new Intent(this, i15_ShowActivity.class);
        intent.putExtra("data", this.videoPath);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so cancelled picks and crops are ignored.
        if (resultCode == RESULT_OK) {
            try {
                // A result carrying data is treated as a picked file; one without data is checked
                // for the crop request code.
                if (intent.getData() != null) {
                    // Request code 1 is the one onClick passes to ImagePicker for gallery picks.
                    if (requestCode == 1) {
                        // Both folders are made before cropping; the cropped image is later saved
                        // straight into photoDir.
                        File mFile = new File(this.photoDir);
                        if (!mFile.exists()) {
                            mFile.mkdirs();
                        }
                        try {
                            File mf = new File(this.photoDir + "/" + getString(R.string.app_name) + "/");
                            if (!mf.exists()) {
                                mf.mkdirs();
                            }
                            Uri sourceUri = intent.getData();
                            // The crop output goes to a timestamped JPEG in the cache, e.g.
                            // cacheDir/<millis>.jpg, and the uCrop extras cap the result at 1500
                            // by 1500 pixels.
                            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg"));

                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                            mBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                            mBundle.putInt("com.yalantis.ucrop.MaxSizeX", 1500);
                            mBundle.putInt("com.yalantis.ucrop.MaxSizeY", 1500);
                            mIntent.setClass(this, UCropActivity.class);
                            mIntent.putExtras(mBundle);
                            // Request code 69 brings the crop result back to the branch below.
                            startActivityForResult(mIntent,69);

                        } catch (Exception mException) {
                            Toast.makeText(this, "Error: Can not open image", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other request code that carries data is applied directly, as a file
                        // path resolved from the Uri.
                        AppUtils.applyTheme(this, AppUtils.getPathFromUri(this, intent.getData()));
                        Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (requestCode == 69) {

                        try {
                            // The output Uri is read back from the result under the same key set
                            // in the crop request.
                            Uri uri=intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
                            inputStream.close();
                            // A stream that decodes to no bitmap is skipped without any message.
                            if (bitmap != null) {
                                // One name serves both the saved file and the applied theme, e.g.
                                // photoDir + "<millis>.jpg".
                                String photoName = System.currentTimeMillis() + ".jpg";
                                AppUtils.saveBitmap(this.photoDir + photoName, bitmap);
                                AppUtils.applyTheme(this, this.photoDir + photoName);
                                Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Error: Can not open image", Toast.LENGTH_SHORT).show();
                        }


                    }

                }
            } catch (Exception e) {
                // Catches failures outside the inner blocks, such as a result that arrives with no
                // intent.
                Toast.makeText(this, "Error: Can not open image", Toast.LENGTH_SHORT).show();
            }

            }
        
    }

    /**
     * Only the photo button is handled; the gallery choice opens ImagePicker limited to PNG and
     * JPEG with request code 1, which onActivityResult then sends to cropping.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.im_photo) {
            new AttachmentPickerDialog(this, new MediaPickerListener(this) {
                public void onCamera(){}

                public void onGallery() {
                            ImagePicker.Companion.with(i15_VideoActivity.this)
                            .galleryOnly()
                            .galleryMimeTypes(new String[]{
                                    "image/png",
                                    "image/jpg",
                                    "image/jpeg"
                            })
                            .start(1);


                }

            }).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Bar colors are set before the layout exists and set again below once dark mode is known.
        getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.i15_activity_video);
        this.loadingDialog = new LoadingDialog(this);
        this.mainLayout = findViewById(R.id.ll_main);
        // Both paths end in a slash so file names can be appended directly.
        this.themeDir = AppUtils.getStorageDir(this) + "/.theme/";
        this.photoDir = AppUtils.getStorageDir(this) + "/.photo/";


        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        this.themes = new ArrayList();
        this.themeAdapter = new ThemeAdapter(this.themes, this);
        rv.setHasFixedSize(true);
        rv.setAdapter(this.themeAdapter);
        // Two columns, vertical orientation (1), not reversed.
        rv.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        // Runs only after themeDir, the list and the adapter exist, since loadThemes fills that
        // list.
        loadThemes();



        if (!AppUtils.isDarkMode(this)) {

            // -1 is white; the light-status-bar flag gives dark icons on the white status bar.
            this.mainLayout.setBackgroundColor(-1);
            getWindow().setNavigationBarColor(getColor(R.color.colorNavi));
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {

            this.mainLayout.setBackgroundColor(getColor(R.color.color_divider_dark));

            getWindow().setNavigationBarColor(getColor(R.color.color_divider_dark));
            // Dark mode resets the UI flags so the status bar icons stay light on the dark bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setStatusBarColor(getColor(R.color.color_divider_dark));

        }
        animationView = findViewById(R.id.animation_view);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the GIF banner opens an external link through AdHelper.
                AdHelper.openLink(i15_VideoActivity.this, "https://902.win.qureka.com");
            }
        });
        AdHelper.getInstance().showNativeAd(this, (FrameLayout) findViewById(R.id.top_native1), (NativeAdLayout) findViewById(R.id.top_fb_native1), (GifImageView) findViewById(R.id.qureka_banner));
    }

    /**
     * Carries this activity to AttachmentPickerDialog, which starts the photo or video pick from it.
     */
    public static class MediaPickerListener implements AttachmentPickerDialog.PickerListener {
        /**
         * Holds the activity passed in; the anonymous subclass in onClick calls ImagePicker with
         * the outer instance instead.
         */
        public final i15_VideoActivity activity;

        public MediaPickerListener(i15_VideoActivity activity) {
            this.activity = activity;
        }
    }

}
