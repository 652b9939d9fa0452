package app.settings.fragment;

import android.os.Handler;
import android.os.Message;

public final class ListCallback implements Handler.Callback  {
    public final ContactsFragment owner;

    public ListCallback( ContactsFragment contactsFragment) {
        this.owner = contactsFragment;
    }

    /**
     * Every message is delegated to resetFilter, whatever its what value. The return value tells
     * the Handler whether it was consumed.
     */
    @Override
    public final boolean handleMessage(Message message) {
        return this.owner.resetFilter();
    }
}
