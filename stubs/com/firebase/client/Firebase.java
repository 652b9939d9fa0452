// Stand-in for the legacy Firebase client: a node is read from the local JSON file named by the system property
// "firebase.data" (the setting that points the code's database URLs at this machine), not from a server.
package com.firebase.client;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

public class Firebase {
    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    public static void setAndroidContext(Context context) {
    }

    /**
     * Delivers the node that the URL's path names once, on the main looper: onDataChange with the
     * node read from the "firebase.data" file, or onCancelled when there is no such file.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String file = System.getProperty("firebase.data");
                Object node;
                try (Reader reader = new FileReader(file == null ? "" : file)) {
                    node = new Gson().fromJson(reader, Object.class);
                } catch (Exception e) {
                    listener.onCancelled(new FirebaseError(FirebaseError.DISCONNECTED, "No data at " + url + ": " + e));
                    return;
                }
                for (String key : Uri.parse(url).getPathSegments()) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
        return listener;
    }

    /** Each listener is called only once here, so after that there is nothing left to stop. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
