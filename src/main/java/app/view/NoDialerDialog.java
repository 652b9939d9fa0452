package app.view;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shown when no screen on the device handles the change of the default phone app: it says so and
 * closes on OK.
 */
public class NoDialerDialog extends AlertDialog {

    public NoDialerDialog(Activity activity) {
        super(activity);
        setMessage("The default phone app cannot be changed on this device.");
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setCancelable(true);
    }
}
