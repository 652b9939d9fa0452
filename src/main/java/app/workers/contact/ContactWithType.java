/*
 * A ContactRecord that always has a phone list, plus an int type set once through the
 * four-argument parent constructor.
 */
package app.workers.contact;

import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;

public class ContactWithType extends ContactRecord {
    public int type;

    public ContactWithType(String name, String company, String title, ArrayList<ItemPhone> phones, int type) {
        super(name, company, title, phones);
        this.type = type;
    }
}
