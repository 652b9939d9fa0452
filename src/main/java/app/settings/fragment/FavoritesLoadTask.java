/*
 * Runs off the UI thread to load favourite contacts. It drops those whose contact lookup yields an
 * empty first field, copies company and title onto the rest, then posts the list to the handler.
 */
package app.settings.fragment;

import android.os.Handler;

import app.workers.contact.ContactWithType;

import java.util.ArrayList;

public final class FavoritesLoadTask implements Runnable {
    public final FavoritesFragment owner;
    public final Handler handler;

    public FavoritesLoadTask( FavoritesFragment favoritesFragment, Handler favoritesCallback) {
        this.owner = favoritesFragment;
        this.handler = favoritesCallback;
    }

    @Override
    public final void run() {
        FavoritesFragment favoritesFragment = this.owner;
        Handler favoritesCallback = this.handler;
        ArrayList<ContactWithType> contactWithTypes = common.util.AppUtils.getFavorites(favoritesFragment.getContext());
        if (contactWithTypes != null && contactWithTypes.size() > 0) {
            // Walks backwards so removing entry i leaves the indices still to visit unchanged;
            // each entry needs at least one phone.
            for (int i = contactWithTypes.size() - 1; i >= 0; i--) {
                String[] info = common.util.AppUtils.getContactInfo(favoritesFragment.getContext(), contactWithTypes.get(i).phones.get(0).getNumber());
                // info holds company at 0 and title at 1.
                if (info[0].isEmpty()) {
                    contactWithTypes.remove(i);
                } else {
                    contactWithTypes.get(i).company = info[0];
                    contactWithTypes.get(i).title = info[1];
                }
            }
        }
        // Sent even when nothing was found, so the refresh always runs. The entries go with it and
        // join the shown list on the handler's thread.
        favoritesCallback.obtainMessage(1, contactWithTypes).sendToTarget();
    }
}
