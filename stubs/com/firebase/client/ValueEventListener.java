// Stand-in for the legacy Firebase client: a node is read from the local JSON file named by the system property
// "firebase.data" (the setting that points the code's database URLs at this machine), not from a server.
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
