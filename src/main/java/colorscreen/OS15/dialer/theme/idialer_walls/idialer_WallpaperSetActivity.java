/*
 * Previews one bundled wallpaper and lets the user share it, save it as a JPEG on external
 * storage, or apply it as the device wallpaper. onCreate reads the drawable resource ID from the
 * launching intent's "POSITION" extra, shows it in previewImage, and wires three buttons. Each
 * button handler pulls the bitmap back out of previewImage's drawable, so the preview is the
 * single source for all three actions. Save and set report through the same custom toast at the
 * bottom of the screen. Back, from the key or from the on-screen button, finishes only after an
 * interstitial closes.
 */
package colorscreen.OS15.dialer.theme.idialer_walls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdManager;

import colorscreen.OS15.dialer.theme.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class idialer_WallpaperSetActivity extends Activity  {

    /**
     * Drawable resource ID of the wallpaper being shown, set once in onCreate.
     */
    public int wallpaperId;

    public ImageView previewImage;
    public ImageView downloadButton;
    public ImageView shareButton;
    public TextView setButton;
    @Override
    public void onBackPressed() {


        AdManager.getInstance().showInterstitial(this, new AdManager.AdCompletionCallback() {

            @Override
            public void onAdClosed() {
                finish();

            }
        });
    }


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i15_wallpaper_set_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getExtras is used without a check, so this screen expects to be started with the extra
        // present.
        Bundle extras = getIntent().getExtras();
        // Despite the extra's name this is a drawable resource ID, not an index.
        wallpaperId = extras.getInt("POSITION");
        previewImage = (ImageView)findViewById(R.id.imgview);
        shareButton = (ImageView)findViewById(R.id.btn_share);
        downloadButton = (ImageView)findViewById(R.id.btn_download);
        setButton = (TextView)findViewById(R.id.btn_setwallpaper);
        // The preview drawable set here is what every button later casts to BitmapDrawable to get
        // the bitmap.
        previewImage.setImageResource(wallpaperId);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insertImage stores the bitmap in MediaStore under the title "title" with no
                // description and returns its content URI as a string; parsing it gives the Uri
                // that receiving apps read through EXTRA_STREAM.
                Uri bmpUri = Uri.parse(MediaStore.Images.Media.insertImage(
                        getContentResolver(), ((BitmapDrawable)previewImage.getDrawable()).getBitmap(),
                        "title", null));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // createChooser makes the system show an app picker titled "Share Wallpaper" on
                // every share.
                startActivity(Intent.createChooser(share, "Share Wallpaper"));
            }
        });


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable)previewImage.getDrawable()).getBitmap();
                // The folder sits under the external storage root; mkdirs creates any missing
                // parent folders and does nothing when the folder already exists.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/iPhone Keyboard Wallpaper");
                myDir.mkdirs();
                // The pattern gives 8 date digits, an underscore and 6 time digits, so saves in
                // different seconds get different names, and a save in the same second reuses the
                // name and replaces the earlier file through the delete below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateandTime = sdf.format(new Date());
                String fname = "iPhoneWallpaper" + currentDateandTime + ".jpg";
                File file = new File (myDir, fname);
                if (file.exists ())
                    file.delete ();
                // saved decides the toast text: it is the return value of compress, or false when
                // opening, writing or closing the stream throws.
                boolean saved;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality; JPEG keeps no alpha channel. A write
                    // that fails makes compress return false.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
                LayoutInflater inflater = getLayoutInflater();
                // The custom toast view is built from the same layout in both the save handler and
                // the set handler, so changes to that layout affect both messages.
                View layout = inflater.inflate(R.layout.i15_custom_toast,
                        (ViewGroup) findViewById(R.id.custom_toast_layout));

                TextView text = (TextView) layout.findViewById(R.id.txt_toast);
                text.setText(saved ? "Download Wallpaper Successfully" : "Download Wallpaper Failed");

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                // Places the toast at the bottom, 150 px above the edge.
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // setBitmap replaces the system wallpaper; any exception is only printed, and the
                // toast below still shows the success text.
                Bitmap bitmap = ((BitmapDrawable)previewImage.getDrawable()).getBitmap();
                WallpaperManager wpManager = WallpaperManager.getInstance(idialer_WallpaperSetActivity.this);
                try {
                    wpManager.setBitmap(bitmap);
                }
                catch (Exception e) {
                    e.printStackTrace();

                }
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.i15_custom_toast,
                        (ViewGroup) findViewById(R.id.custom_toast_layout));

                TextView text = (TextView) layout.findViewById(R.id.txt_toast);
                text.setText("Set Wallpaper Successfully");

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(layout);
                toast.show();
            }
        });
        
        // Sends the on-screen back button through onBackPressed so it also waits for the
        // interstitial.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
