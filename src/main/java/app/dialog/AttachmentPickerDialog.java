/*
 * Offers photo and video options and, on a pick, opens the system document picker from the video
 * activity behind listener; the chosen file comes back to that activity's onActivityResult with
 * request code 1 for images or 2 for videos.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import colorscreen.OS15.dialer.theme.R;
import colorscreen.OS15.dialer.theme.i15_more.i15_VideoActivity;

public class AttachmentPickerDialog extends BaseOptionsDialog {

    /**
     * Has no methods; onOptionSelected casts it to i15_VideoActivity.MediaPickerListener, so any
     * other implementation throws ClassCastException on a pick.
     */
    public interface PickerListener {}

    public PickerListener listener;

    public AttachmentPickerDialog(Context context, PickerListener callback) {
        super(context);
        // getWindow can return null, so the bar colours are set only when a window exists.
        if (getWindow() != null) {
            getWindow().setNavigationBarColor(context.getColor(R.color.colorNavi));
            getWindow().setStatusBarColor(Color.WHITE);
        }
        this.listener = callback;
    }

    @Override
    public void onOptionSelected(int type) {
        if (type == 10) {
            i15_VideoActivity.MediaPickerListener pickerListener = (i15_VideoActivity.MediaPickerListener) listener;
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").setType("image/*")
                    .addCategory("android.intent.category.OPENABLE");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
            i15_VideoActivity activity = pickerListener.activity;
            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getString(R.string.app_name)), 1);
        } else if (type == 11) {
            i15_VideoActivity.MediaPickerListener pickerListener = (i15_VideoActivity.MediaPickerListener) listener;
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").setType("video/*")
                    .addCategory("android.intent.category.OPENABLE");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*"});
            i15_VideoActivity activity = pickerListener.activity;
            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getString(R.string.app_name)), 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids 10 and 11 must match the branches in onOptionSelected; cancel and overlay clicks
        // arrive with other ids and do nothing.
        addOption(10, getContext().getString(R.string.photo), getContext().getColor(R.color.c_red));
        addDivider();
        addOption(11, getContext().getString(R.string.video), getContext().getColor(R.color.c_red));
    }
}
