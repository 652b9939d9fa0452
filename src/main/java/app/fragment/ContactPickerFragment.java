/*
 * A dial-pad fragment that also acts as the pad's number listener, turning a number into either a
 * call or a new contact. The contact path goes out through the system insert screen and comes back
 * through onActivityResult, which broadcasts the new contact and clears the pad.
 */
package app.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import colorscreen.OS15.dialer.theme.i15_custom.ViewPad;

public class ContactPickerFragment extends Fragment implements ViewPad.NumListener {

    public ViewPad viewPad;

    /**
     * With isAdd true the number is called. Otherwise the system insert-contact screen
     * opens with request code 4, which onActivityResult handles.
     */
    public void addContact(boolean isAdd, String number) {
        try {
            // Without a context the request is dropped with no message.
            if (getContext() == null) return;
            if (isAdd) {
                common.util.AppUtils.callNumber(getContext(), number);
            } else {
                Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
                contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                // Asks the contacts app to finish after saving, so control and the result come
                // back to this fragment.
                contactIntent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(contactIntent, 4);
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the call or insert intent. The toast text is fixed and
            // not localized.
            String text = "Not support";
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a successful request 4 is handled. The new contact's _ID is broadcast under key_update
     * and the pad is cleared, so viewPad must already be set by onViewCreated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the pad keeps its number.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    if (getContext() != null) {
                        // The result Uri names the saved contact. With no Uri, nothing is queried
                        // or broadcast.
                        if (data != null && data.getData() != null) {
                            Cursor cursor = getContext().getContentResolver().query(data.getData(), null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                String key = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                Intent intent = new Intent("action_add_new");
                                intent.putExtra("key_update", key);
                                getContext().sendBroadcast(intent);
                                // Runs only after a row was read, so an empty query leaves the
                                // number on the pad.
                                viewPad.updateNumber("", false, false);
                            }
                            // Closed whether or not a row was found.
                            if (cursor != null) cursor.close();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(colorscreen.OS15.dialer.theme.R.layout.i15_fragment_pad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPad = (ViewPad) view.findViewById(colorscreen.OS15.dialer.theme.R.id.view_pad);
        // Registers this fragment as the pad's number listener.
        viewPad.setNumResult(this);
    }

}
