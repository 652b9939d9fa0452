package app.settings.fragment;

import android.os.Handler;
import android.os.Message;

public final class ContactCallback implements Handler.Callback  {
    public final FavoritesFragment owner;

    public ContactCallback( FavoritesFragment callLogFragment) {
        this.owner = callLogFragment;
    }

    /**
     * Every message sent to this handler refreshes the favorites adapter, whatever its what value.
     */
    @Override
    public final boolean handleMessage(Message message) {
        return this.owner.refreshAdapter();
    }
}
