/*
 * One phone number of a contact, with the ContactsContract Phone.TYPE code that typeLabel turns
 * into a word.
 */
package colorscreen.OS15.dialer.theme.more.item;

public class ItemPhone {
    private String number;
    private int type;

    public ItemPhone(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
