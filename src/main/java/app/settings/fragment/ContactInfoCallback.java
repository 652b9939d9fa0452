/*
 * Hands the contact screen to ContactMethodDialog as its method listener by keeping a reference to
 * that ContactInfoFragment.
 */
package app.settings.fragment;

import app.dialog.ContactMethodDialog;

public class ContactInfoCallback implements ContactMethodDialog.MethodListener {
    public final ContactInfoFragment fragment;

    public ContactInfoCallback(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }
}
