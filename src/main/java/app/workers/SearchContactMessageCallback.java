/*
 * On any message, resets the filter of the search activity's contactAdapter. When that adapter is
 * null the message is dropped but still reported as handled.
 */
package app.workers;

import android.os.Handler;
import android.os.Message;

import app.adapters.ContactAdapter;
import colorscreen.OS15.dialer.theme.i15_more.i15_SearchContactActivity;

public class SearchContactMessageCallback implements  Handler.Callback {
    public final i15_SearchContactActivity activity;

    public SearchContactMessageCallback(i15_SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ContactAdapter contactAdapter = activity.contactAdapter;
        // The early return keeps resetFilter from being called on null. Returning true still stops
        // Handler from dispatching the message further.
        if (contactAdapter == null) {
            return true;
        }

        contactAdapter.resetFilter();
        return true;
    }
}
