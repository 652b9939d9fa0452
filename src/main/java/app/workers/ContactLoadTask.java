/*
 * Background job for the contact search screen. It appends every contact from
 * AppUtils.getAllContacts to the activity's list, sorts the list by label, then sends message 1 so
 * the handler can update the screen.
 */
package app.workers;

import android.os.Handler;

import app.workers.contact.LabeledContactRecord;
import colorscreen.OS15.dialer.theme.i15_more.i15_SearchContactActivity;

import java.util.Collections;
import java.util.Comparator;

public class ContactLoadTask implements Runnable {
    public final i15_SearchContactActivity activity;
    public final Handler handler;

    public ContactLoadTask(i15_SearchContactActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.contacts.addAll(common.util.AppUtils.getAllContacts(activity));
        // The raw comparator casts each element to LabeledContactRecord, so any other element type
        // throws ClassCastException. The order ignores case: "bob" sorts before "Carl".
        Collections.sort(activity.contacts, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                LabeledContactRecord firstRecord = (LabeledContactRecord) first;
                LabeledContactRecord secondRecord = (LabeledContactRecord) second;
                return firstRecord.label.compareToIgnoreCase(secondRecord.label);
            }
        });
        // Sent only after the list is filled and sorted, so the handler sees the final order.
        handler.sendEmptyMessage(1);
    }
}
