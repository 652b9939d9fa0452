// Stand-in for the legacy Firebase client: a node is read from the local JSON file named by the system property
// "firebase.data" (the setting that points the code's database URLs at this machine), not from a server.
package com.firebase.client;

public class FirebaseError {
    public static final int DISCONNECTED = -4;

    private final int code;
    private final String message;

    public FirebaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FirebaseError{code=" + code + ", message=" + message + "}";
    }
}
