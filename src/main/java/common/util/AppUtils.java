/*
 * Static helpers shared across the app, holding no state of their own apart from the private
 * "preferences" file. Simple settings are read and written there as ints, booleans and strings,
 * and the favorites and blocked lists are stored there as Gson JSON. Contact data comes from
 * ContactsContract queries; each cursor is closed after use, and a missing photo becomes "". The
 * permission check sends the user to i15_ActivityPerM. Recordings live under the app's external
 * files folder and are exported to Downloads. The remaining helpers crop and blur bitmaps, format
 * times and day names, and build small view effects.
 */
package common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.audio.RecordListType;
import app.audio.StringListType;
import app.audio.VisibilityOnAnimationEnd;
import app.workers.contact.ContactRecord;
import app.workers.contact.ContactWithType;
import app.workers.contact.LabeledContactRecord;

import colorscreen.OS15.dialer.theme.i15_more.i15_ActivityPerM;
import colorscreen.OS15.dialer.theme.idialer_service.i15_ServiceAccessibility;
import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's shared helpers: settings in the "preferences" file, contact lookups, files and small
 * view helpers.
 */
public class AppUtils {

    /**
     * Every getter and setter here opens this same file by name; the platform keeps one instance
     * per name, so calling this repeatedly is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * Stays false until something stores true under "dark"; nothing in this class writes that key.
     */
    public static boolean isDarkMode(Context context) {
        return prefs(context).getBoolean("dark", false);
    }

    // 1..5, the tab ViewContactMode saves
    public static int getSelectedPage(Context context) {
        // Gives page 1 when no tab was ever saved.
        return prefs(context).getInt("page", 1);
    }

    // Row position saved by StyleAdapter; 0 is the free IncomingCallView style
    public static int getThemeStyle(Context context) {
        // A fresh install gets 0, the free style.
        return prefs(context).getInt("style", 0);
    }

    // 0 mute, 1 sound, 2 vibrate
    public static int getPadMode(Context context) {
        // Defaults to 0, so the keypad stays silent until setPadMode stores another mode.
        return prefs(context).getInt("pad", 0);
    }

    public static void setPadMode(Context context, int mode) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // getPadMode right after already sees the new mode.
        prefs(context).edit().putInt("pad", mode).apply();
    }

    // null when nothing was saved yet
    public static ArrayList<ContactWithType> getFavorites(Context context) {
        String json = prefs(context).getString("favorites", null);
        // Gson needs the full generic list type, which RecordListType.getType() supplies, so the
        // elements come back as ContactWithType objects.
        return json == null ? null : new Gson().<ArrayList<ContactWithType>>fromJson(json, new RecordListType().getType());
    }

    public static void saveFavorites(Context context, ArrayList<ContactWithType> favorites) {
        // The whole list is replaced by one JSON string on each save.
        prefs(context).edit().putString("favorites", new Gson().toJson(favorites)).apply();
    }

    // null when nothing was saved yet
    public static ArrayList<String> getBlockedNumbers(Context context) {
        String json = prefs(context).getString("blocked", null);
        // Same pattern as getFavorites, with StringListType giving the list-of-strings type.
        return json == null ? null : new Gson().<ArrayList<String>>fromJson(json, new StringListType().getType());
    }

    public static void saveBlockedNumbers(Context context, ArrayList<String> numbers) {
        // Numbers are stored exactly as given; nothing here normalises their format.
        prefs(context).edit().putString("blocked", new Gson().toJson(numbers)).apply();
    }

    public static void applyTheme(Context context, String path) {
        // Stores the path under "photo"; nothing in this class reads that key back.
        prefs(context).edit().putString("photo", path).apply();
    }

    /**
     * name holds the contact _ID, company the display name, title the photo URI or "". null when
     * the contact is gone.
     */
    public static ContactRecord getContactById(Context context, String contactId) {
        ContentResolver resolver = context.getContentResolver();
        // The id is passed as a selection argument, so it never becomes part of the SQL text.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI},
                ContactsContract.Contacts._ID + " = ?", new String[]{contactId}, null);
        ContactRecord record = null;
        if (cursor != null) {
            // _ID is unique in the Contacts table, so only the first row can match.
            if (cursor.moveToFirst()) {
                String photo = cursor.getString(2);
                // The phone numbers come from a second query on the Phone table, made while this
                // cursor is still open.
                record = new ContactRecord(cursor.getString(0), cursor.getString(1), photo == null ? "" : photo,
                        getPhoneNumbers(resolver, contactId));
            }
            // The cursor is closed whether or not a row was found; a null cursor also leaves the
            // record null.
            cursor.close();
        }
        return record;
    }

    // phones stay null; callers fill them later
    public static ArrayList<LabeledContactRecord> getAllContacts(Context context) {
        ArrayList<LabeledContactRecord> contacts = new ArrayList<>();
        // A single query for all contacts, sorted by display name.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI},
                null, null, ContactsContract.Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String photo = cursor.getString(2);
                // Each contact gets the section letter getLabel derives from its name, e.g. "anna"
                // gets "A" and a null name gets "#".
                contacts.add(new LabeledContactRecord(cursor.getString(0), name, photo == null ? "" : photo, getLabel(name)));
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Never returns null: a contact without numbers, or a null cursor, gives an empty list. A
     * number saved twice on the contact appears twice.
     */
    public static ArrayList<ItemPhone> getPhoneNumbers(ContentResolver resolver, String contactId) {
        ArrayList<ItemPhone> phones = new ArrayList<>();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 holds the Phone.TYPE integer, which typeLabel maps to a word.
                phones.add(new ItemPhone(cursor.getString(0), cursor.getInt(1)));
            }
            cursor.close();
        }
        return phones;
    }

    /**
     * {display name, photo URI} of the contact with this number; "" for what is not found.
     */
    public static String[] getContactInfo(Context context, String number) {
        // Both slots start as "", so a number with no contact, or a null column, still gives
        // non-null strings.
        String[] info = {"", ""};
        // PhoneLookup matches numbers loosely, the way the contacts provider compares phone
        // numbers, so differently formatted forms can still match; Uri.encode keeps characters
        // such as + or # from breaking the path.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
        if (cursor != null) {
            // When several contacts share the number, only the first row is used.
            if (cursor.moveToFirst()) {
                // i indexes both the projection and info: 0 is the name, 1 the photo URI.
                for (int i = 0; i < 2; i++) {
                    if (cursor.getString(i) != null) {
                        info[i] = cursor.getString(i);
                    }
                }
            }
            cursor.close();
        }
        return info;
    }

    // Section letter from the first character: upper-case letter, else "#"
    public static String getLabel(String name) {
        // For example, "émile" gives "É", while "42nd St" and "" both give "#".
        if (name == null || name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(name.charAt(0)));
    }

    /**
     * The labels are fixed English strings. Any code not listed, including TYPE_CUSTOM and
     * TYPE_OTHER, becomes "Other", and a custom label's own text is never read.
     */
    public static String typeLabel(int type) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                return "Home";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                return "Mobile";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                return "Work";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                return "Work Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                return "Home Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                return "Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                return "Main";
            default:
                return "Other";
        }
    }

    public static void callNumber(Context context, String number) {
        // ACTION_CALL places the call at once, with no confirmation, and needs the CALL_PHONE
        // grant or startActivity throws a SecurityException; fromParts encodes the number.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null)));
    }

    public static void sendMessage(Context context, String number) {
        // Opens the messaging app that handles smsto: with the number as recipient; if no app
        // handles it, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only while the permission is granted at runtime; a denial, or a revocation in
        // settings, reads false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens i15_ActivityPerM and returns true while the app is not the default dialer or lacks
     * CALL_PHONE or READ_CONTACTS.
     */
    public static boolean needsPermissionScreen(Activity activity) {
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        // A missing TelecomManager does not count as "not the dialer", just as i15_ActivityPerM's
        // page 0 moves on in that case.
        boolean notDialer = telecomManager != null && !activity.getPackageName().equals(telecomManager.getDefaultDialerPackage());
        // Only the dialer role and these two permissions are checked; storage, which the pager's
        // last page asks for, is not.
        if (notDialer || !hasPermission(activity, "android.permission.CALL_PHONE")
                || !hasPermission(activity, "android.permission.READ_CONTACTS")) {
            // The calling activity is not finished here; it only gets true back.
            activity.startActivity(new Intent(activity, i15_ActivityPerM.class));
            return true;
        }
        return false;
    }

    // Same broadcast as CallManager sends on a real call's state change
    public static void sendCallCommand(Context context, int state) {
        // No package is set, so the broadcast reaches every receiver registered for "action_call",
        // with the state as an int under "data".
        Intent intent = new Intent("action_call");
        intent.putExtra("data", state);
        context.sendBroadcast(intent);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names, which may use the
        // short ".Class" form; unflattenFromString expands that form, so the equals test against
        // the full name still matches.
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            // The setting is null when no accessibility service was ever enabled.
            return false;
        }
        ComponentName service = new ComponentName(context, i15_ServiceAccessibility.class);
        for (String item : services.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(item))) {
                return true;
            }
        }
        return false;
    }

    // No trailing "/"
    public static String getStorageDir(Context context) {
        // This app-specific external folder needs no storage permission, and it is deleted with
        // the app.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    // Written by SaveRecordingTask, listed by LoadRecordersTask
    public static String getRecordingDir(Context context) {
        File dir = new File(getStorageDir(context), "recordings");
        // Called on every lookup, so the folder exists before a write; its result is not checked,
        // and it does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Copies a recording (WAV data) into the public Downloads folder as baseName.wav. Throws when
     * it cannot be written.
     */
    public static void exportRecording(Context context, byte[] data, String baseName) throws IOException {
        OutputStream out;
        // From API 29 the file goes through MediaStore into Downloads, which needs no storage
        // permission. Older versions write the file directly, and that needs
        // WRITE_EXTERNAL_STORAGE, which the permission pager asks for below API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, baseName + ".wav");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // A failed insert and a failed openOutputStream both end as null and turn into the
            // IOException below.
            out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                throw new IOException("Downloads not writable");
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // An existing file with this name is overwritten.
            out = new FileOutputStream(new File(dir, baseName + ".wav"));
        }
        // The stream is closed even when the write throws, and that exception still reaches the
        // caller.
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    // File path of a file: or content: uri (its _data column), else the uri string
    public static String getPathFromUri(Context context, Uri uri) {
        // A file: URI already carries its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            // _data is the legacy file-path column. A provider that lacks it may throw or return
            // null; both cases fall back to the URI string.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return path == null ? uri.toString() : path;
    }

    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // JPEG at quality 100 loses any transparency; an existing file at path is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    // Square centre crop for the round caller photo
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, 400×300 gives size 300 and offsets (50, 0), so the middle 300×300 square is
        // kept.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * Scales the bitmap by scale, then box-blurs it with the given radius (one horizontal and one
     * vertical pass).
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // max(1, …) keeps a very small scale from giving a zero size, which createScaledBitmap
        // rejects; 1080 pixels at scale 0.1 gives 108.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // copy makes a new mutable ARGB_8888 bitmap, so setPixels works, each pixel is one packed
        // int, and the source is left untouched.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // First pass over the rows: h lines of w pixels, with neighbours 1 apart and each row
        // starting w further on.
        boxBlur(pixels, w, h, radius, 1, w);
        // The same routine then runs over the columns: w lines of h pixels, with neighbours w
        // apart and each column starting 1 further on.
        boxBlur(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs each of `lines` lines of `length` pixels; step moves along a line, lineStep to the next
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // The averages are read from a copy of the line, so pixels already written in this pass do
        // not feed into their neighbours' averages.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours; with
                // radius 2, i=0 uses k=0..2 (n=3), while a middle pixel uses n=5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha positive; a signed shift would give -1 for
                    // alpha 255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel: red values 10, 20 and 31 give 61/3 =
                // 20. Each sum is at most n·255, so it cannot overflow.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static String padTwoDigits(int value) {
        // Only values below 10 are padded: 5 gives "05", while 12 and 123 keep all their digits.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    // dayOfWeek as Calendar.DAY_OF_WEEK (1 = Sunday)
    public static String getDayName(Context context, int dayOfWeek) {
        Locale locale = context.getResources().getConfiguration().locale;
        // getWeekdays() leaves slot 0 empty, so indexes 1 to 7 run from Sunday to Saturday, named
        // in the device locale.
        return new DateFormatSymbols(locale).getWeekdays()[dayOfWeek];
    }

    // "mm:ss"
    public static String formatTime(int seconds) {
        // For example, 125 seconds gives "02:05". Minutes are not capped, so 6000 seconds gives
        // "100:00".
        return padTwoDigits(seconds / 60) + ":" + padTwoDigits(seconds % 60);
    }

    public static int dp(int dp, Context context) {
        // The result is rounded to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // The "off" look of mute/speaker/hold; "on" is R.drawable.bg_while
    public static Drawable getDefaultButtonBackground(Context context) {
        // A new drawable is built on each call, so every button gets its own instance.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Packed ARGB: white at alpha 0x33, which is 51 of 255, about 20% opaque.
        background.setColor(0x33FFFFFF);
        return background;
    }

    public static void playAnimation(View view, int animRes, boolean hideWhenDone) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        animation.setAnimationListener(new VisibilityOnAnimationEnd(hideWhenDone, view));
        // The animation is loaded fresh on each call and starts at once, replacing any animation
        // already set on the view.
        view.startAnimation(animation);
    }
}
