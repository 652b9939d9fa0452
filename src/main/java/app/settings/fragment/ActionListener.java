/*
 * Implements StyleAdapter's selection listener, keeping the StyleFragment it was built with.
 */
package app.settings.fragment;

import app.adapters.StyleAdapter;

public final class ActionListener implements StyleAdapter.StyleSelectListener {
    public final StyleFragment target;

    public ActionListener( StyleFragment styleFragment) {
        this.target = styleFragment;
    }
}
