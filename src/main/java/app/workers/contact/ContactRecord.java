/*
 * Plain data holder for a contact's name, company, title and phone list, with three constructors
 * that fill different subsets. The array form builds a one-phone record and leaves name null. The
 * three-string form leaves phones null.
 */
package app.workers.contact;

import colorscreen.OS15.dialer.theme.more.item.ItemPhone;

import java.util.ArrayList;

public class ContactRecord {
    public String name;
    public String company;
    public String title;
    public ArrayList<ItemPhone> phones;

    public ContactRecord(String name, String company, String title) {
        this.name = name;
        this.company = company;
        this.title = title;
    }

    public ContactRecord(String[] info, String number){
        this.phones = new ArrayList<>();
        // The number is stored with ItemPhone type 1.
        this.phones.add(new ItemPhone(number, 1));
        // info needs at least two entries: info[0] becomes company and info[1] becomes title.
        this.company = info[0];
        this.title = info[1];
    }

    public ContactRecord(String name, String company, String title, ArrayList<ItemPhone> phones){
        this.name = name;
        this.company = company;
        this.title = title;
        this.phones = phones;
    }
}
