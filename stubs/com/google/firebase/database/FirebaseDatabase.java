/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: one database,
 * a tree in memory whose content at start is read from database.json (stubs/database.json).
 * Listeners are called on the main thread with the current value of their place, at once and after
 * each change at or below it, until they are removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
            root = toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("database.json could not be read", e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    Object get(String path) {
        Object node = root;
        for (String name : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            if (!(node.get(names[i]) instanceof Map)) {
                node.put(names[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(names[i]);
        }
        if (value == null) {
            node.remove(names[names.length - 1]);
        } else {
            node.put(names[names.length - 1], value);
        }
        // the listeners of this place and of each place above it, up to the root
        for (String place = path; place != null; place = place.isEmpty() ? null
                : place.substring(0, Math.max(0, place.lastIndexOf('/')))) {
            for (ValueEventListener listener : listeners.getOrDefault(place, List.of())) {
                call(place, listener);
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        call(path, listener);
    }

    void unlisten(String path, ValueEventListener listener) {
        listeners.getOrDefault(path, new ArrayList<>()).remove(listener);
    }

    private void call(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(get(path));
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    // as the real client gives them: Long for whole numbers, Double for others, a Map for a subtree
    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof Double || value instanceof Float) {
                value = ((Number) value).doubleValue();
            } else if (value instanceof Number) {
                value = ((Number) value).longValue();
            }
            if (value != JSONObject.NULL) {
                map.put(key, value);
            }
        }
        return map;
    }
}
