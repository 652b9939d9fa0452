/*
 * Compares labeled contact records by company name without regard to case, so "bob" sorts between
 * "Alice" and "Carl".
 */
package app.settings.fragment;

import app.workers.contact.LabeledContactRecord;

import java.util.Comparator;

public class ContactNameSortComparator implements Comparator<LabeledContactRecord> {

    public ContactNameSortComparator(ContactsFragment contactsFragment) {
    }

    @Override
    public int compare(LabeledContactRecord o1, LabeledContactRecord o2) {
        return o1.company.compareToIgnoreCase(o2.company);
    }
}
