/*
 * Applies a contact lookup result to a BaseCallView and broadcasts an "action_update" intent
 * carrying the number plus any found name and photo URI. message.obj must be a String array with
 * the name at index 0 and the photo URI at index 1; an empty name skips both.
 */
package app.call.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import common.util.AppUtils;

public class CallInfoHandler implements Handler.Callback {
    public final BaseCallView callView;

    public CallInfoHandler(BaseCallView context) {
        this.callView = context;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A null array or a null entry throws NullPointerException, which is caught below, so
        // nothing is broadcast.
        try {
            String[] data = (String[]) message.obj;
            Intent intent = new Intent("action_update");
            intent.putExtra("num", callView.name);
            if (!data[0].isEmpty()) {
                intent.putExtra("name", data[0]);
                callView.nameText.setText(data[0]);
                // The photo is checked only once a name was found; for example {"Ann", ""} sets
                // the name, keeps the photo hidden and broadcasts num and name.
                if (!data[1].isEmpty()) {
                    intent.putExtra("photo", data[1]);
                    callView.photo.setVisibility(View.VISIBLE);
                    // With the photo on the right, both texts switch from centred to start
                    // alignment.
                    callView.nameText.setGravity(Gravity.START);
                    callView.timeText.setGravity(Gravity.START);
                    // If the image cannot be loaded the error is ignored and the photo stays
                    // visible with its current image.
                    try {
                        Bitmap result = MediaStore.Images.Media.getBitmap(callView.getContext().getContentResolver(), Uri.parse(data[1]));
                        callView.photo.setImageBitmap(AppUtils.prepareBitmap(result));
                    } catch (Exception ignored) {
                    }
                }
            }
            callView.getContext().sendBroadcast(intent);
        } catch (NullPointerException ignored) {
        }
        // Always true, so the message counts as handled.
        return true;
    }
}
