/*
 * A content provider, registered under the contacts authority, that answers contact queries from a
 * static list that tests fill. install empties the list and registers the provider, and add
 * appends one contact. query picks one of three answers from the URI path: every number of the
 * contact whose id is args[0], the first number of each contact that matches the last path
 * segment, or contact rows for all contacts or for one id. addRow places the fixed row values into
 * whatever column order the caller projects.
 */
package app.settings.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/**
 * The host's contacts provider (Robolectric has none): serves the contacts a test adds, under the
 * columns the app reads from contacts, phones and phone lookup.
 */
public class FakeContactsProvider extends ContentProvider {
    // Each entry: id, name, photo URI, then number and type pairs
    public static final List<String[]> CONTACTS = new CopyOnWriteArrayList<>();

    /**
     * Call this first in each test: the list is static and keeps contacts from earlier tests until
     * it is cleared here.
     */
    public static void install() {
        CONTACTS.clear();
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    public static void add(String id, String name, String... numberTypePairs) {
        // The row holds three fixed slots, then the pairs. For example, add("1", "bob", "555
        // 1234", "2") stores {"1", "bob", "", "555 1234", "2"}, so the photo URI is always an
        // empty string.
        String[] row = new String[3 + numberTypePairs.length];
        row[0] = id;
        row[1] = name;
        row[2] = "";
        System.arraycopy(numberTypePairs, 0, row, 3, numberTypePairs.length);
        CONTACTS.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A null projection falls back to the three contact columns, so contact rows still get an
        // id, a name and a photo.
        if (projection == null) {
            projection = new String[]{"_id", "display_name", "photo_uri"};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        String path = uri.getPath();
        for (String[] c : CONTACTS) {
            if (path.startsWith("/data/phones")) {
                // Phone rows come only when args is given, and only for the contact whose id
                // equals args[0], one row per number and type pair.
                for (int i = 3; args != null && c[0].equals(args[0]) && i < c.length; i += 2) {
                    addRow(cursor, projection, c, c[i], c[i + 1]);
                }
            } else if (path.startsWith("/phone_lookup/")) {
                for (int i = 3; i < c.length; i += 2) {
                    // PhoneNumberUtils.compare matches numbers regardless of formatting, and the
                    // break keeps one row per contact even when several of its numbers match.
                    if (PhoneNumberUtils.compare(c[i], uri.getLastPathSegment())) {
                        addRow(cursor, projection, c, c[i], c[i + 1]);
                        break;
                    }
                }
            } else if ((args == null || c[0].equals(args[0])) && (path.equals("/contacts") || path.equals("/contacts/" + c[0]))) {
                // Contact rows have no number or type, so data1 and data2 come back null.
                addRow(cursor, projection, c, null, null);
            }
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, String[] c, String number, String type) {
        // The row array below follows this column order, and contact_id repeats the contact's own
        // id. Each projected column must be one of these six names.
        List<String> columns = Arrays.asList("_id", "display_name", "photo_uri", "data1", "data2", "contact_id");
        String[] row = {c[0], c[1], c[2], number, type, c[0]};
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            values[i] = row[columns.indexOf(projection[i])];
        }
        cursor.addRow(values);
    }

    /**
     * Returning true lets the provider count as started; writes change nothing and report zero
     * rows.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
