/*
 * Stand-in for the Realtime Database's DatabaseReference (see FirebaseDatabase): a slash path in
 * the JSON tree. The tree never changes, so a value listener hears the value once when added.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final JsonElement root;
    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(JsonElement root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * The Realtime Database throws DatabaseException for paths with ".", "#", "$", "[" or "]";
     * this stub accepts any string and only drops empty segments between slashes.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(root, joined.toString());
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        deliver(listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void deliver(final ValueEventListener listener, final boolean onlyWhileAttached) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (onlyWhileAttached && !listeners.contains(listener)) {
                        return;
                    }
                }
                listener.onDataChange(new DataSnapshot(key(), node()));
            }
        });
    }

    private String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private JsonElement node() {
        JsonElement node = root;
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            node = DataSnapshot.childOf(node, segment);
            if (node == null) {
                return null;
            }
        }
        return node;
    }
}
