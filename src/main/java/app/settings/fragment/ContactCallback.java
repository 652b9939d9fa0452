package app.settings.fragment;

import android.os.Handler;
import android.os.Message;

import app.workers.contact.ContactWithType;

import java.util.ArrayList;

public final class ContactCallback implements Handler.Callback  {
    public final FavoritesFragment owner;

    public ContactCallback( FavoritesFragment favoritesFragment) {
        this.owner = favoritesFragment;
    }

    /**
     * Every message sent to this handler adds the favourites it carries, if any, and refreshes the
     * favorites adapter, whatever its what value.
     */
    @Override
    public final boolean handleMessage(Message message) {
        if (message.obj != null) {
            this.owner.favorites.addAll((ArrayList<ContactWithType>) message.obj);
        }
        return this.owner.refreshAdapter();
    }
}
