package app.theme.loader;

import android.content.Context;
import android.os.AsyncTask;

import c.a.a.a.view.LoadingDialog;
import app.workers.VideoActivityCallback;

import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;
import colorscreen.OS15.dialer.theme.more.item.ItemTheme;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the bundled th.json theme list in the background. It then merges entries with new names
 * into the activity's list.
 */
public class ThemeLoadTask extends AsyncTask<Void, Void, ArrayList<ItemTheme>> {

    public Context context;

    public LoadingDialog dialog;

    public ThemeLoadListener listener;

    public interface ThemeLoadListener {
    }

    /**
     * The dialog is shown during construction and closed in onPostExecute, so this task should be
     * created on the UI thread.
     */
    public ThemeLoadTask(Context context, ThemeLoadListener themeLoadListener) {
        this.context = context;
        this.listener = themeLoadListener;
        LoadingDialog loadingDialog = new LoadingDialog(context);
        this.dialog = loadingDialog;
        loadingDialog.show();
    }

    public ArrayList<ItemTheme> doInBackground(Void... voidArr) {
        String json;
        ArrayList<ItemTheme> arrayList = new ArrayList<>();
        try {
            Gson parser = new Gson();
            Context appContext = this.context;
            try {
                InputStream open = appContext.getAssets().open("th.json");
                // The whole asset is read in one call into a buffer sized by available(). The
                // bytes are decoded with the platform default charset.
                int available = open.available();
                byte[] buffer = new byte[available];
                open.read(buffer);
                open.close();
                json = new String(buffer);
            } catch (IOException ignored) {
                // A missing asset leaves an empty string. Parsing it gives null or throws, and
                // both cases end with an empty list.
                json = "";
            }
            ArrayList<ItemTheme> loaded = parser.fromJson(json, new ThemeListTypeToken(this).getType());
            if (loaded != null) {
                // Sorting by name and then reversing leaves the list in descending name order.
                Collections.sort(loaded, new ThemeNameComparator(this));
                Collections.reverse(loaded);
                return loaded;
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(ArrayList<ItemTheme> arrayList) {
        super.onPostExecute(arrayList);
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        i15_VideoActivity activity = ((VideoActivityCallback) this.listener).activity;
        if (arrayList != null) {
            // Drop loaded themes whose name is already in the activity's list
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                for (ItemTheme theme : activity.themes) {
                    if (theme != null && theme.getName().equals(arrayList.get(size).getName())) {
                        arrayList.remove(size);
                        break;
                    }
                }
            }
            activity.themes.addAll(arrayList);
            activity.themeAdapter.notifyDataSetChanged();
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.cancel();
            }
        }
    }
}
