// Stand-in for the legacy Firebase client: a node is read from the local JSON file named by the system property
// "firebase.data" (the setting that points the code's database URLs at this machine), not from a server.
package com.firebase.client;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node as read from the JSON file: an object node is a Map. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
