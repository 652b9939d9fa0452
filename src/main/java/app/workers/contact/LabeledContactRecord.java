/*
 * A ContactRecord with an added label. The copy constructor takes name, company and title from
 * another record but not its phones, which stay null.
 */
package app.workers.contact;

public class LabeledContactRecord extends ContactRecord {
    public String label;

    public LabeledContactRecord(String name, String company, String title, String label) {
        super(name, company, title);
        this.label = label;
    }

    public LabeledContactRecord(ContactRecord record, String label) {
        super(record.name, record.company, record.title);
        this.label = label;
    }
}
