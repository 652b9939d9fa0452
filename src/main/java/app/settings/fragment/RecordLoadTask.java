/*
 * Worker that fills ContactsFragment's contact list from the device, sorts it with
 * ContactNameComparator, tells the handler to show it, then attaches phone numbers to each
 * contact.
 */
package app.settings.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;

public final class RecordLoadTask implements Runnable {
    public final ContactsFragment owner;
    public final Handler handler;

    public RecordLoadTask(ContactsFragment contactsFragment, Handler contactCallback) {
        this.owner = contactsFragment;
        this.handler = contactCallback;
    }

    @Override
    public final void run() {
        ContactsFragment contactsCmd = this.owner;
        Handler handler = this.handler;
        Context context = contactsCmd.getContext();
        // A detached fragment has no context, so nothing loads and no message is sent.
        if (context != null) {
            ContentResolver contentResolver = 	context.getContentResolver();
            contactsCmd.contacts.addAll(common.util.AppUtils.getAllContacts(context));
            Collections.sort(contactsCmd.contacts, new ContactNameComparator(contactsCmd));
            // Signalled before phones are fetched, so the list can show names while the loop below
            // still runs.
            handler.sendEmptyMessage(1);
            int i = 0;
            // Looks up phones by contact id, one query per contact.
            while (i < contactsCmd.contacts.size()) {
                contactsCmd.contacts.get(i).phones = common.util.AppUtils.getPhoneNumbers(contentResolver, contactsCmd.contacts.get(i).name);
                i++;
            }
        }
    }
}
