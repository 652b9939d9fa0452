/*
 * A ContactRecord with every field null, creatable only from this package or from subclasses.
 */
package app.workers.contact;

public class EmptyContactRecord extends ContactRecord {
    protected EmptyContactRecord() {
        super(null, null, null);
    }
}
