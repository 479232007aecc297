// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database, not served here):
// a path in the in-memory tree of FirebaseDatabase. Writes apply at once, as the real client applies
// them locally before the server answers.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Writes a Map, a String, a Boolean, a number or an object by its public fields at this path,
     * replacing what was there; null removes it.
     */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.root = put(database.root, 0, toTree(value));
        }
        return Tasks.forResult(null);
    }

    private Object put(Object node, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        Object child = put(children.get(path.get(index)), index + 1, value);
        if (child == null) {
            children.remove(path.get(index));
        } else {
            children.put(path.get(index), child);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> children = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys are taken as given; the real client rejects keys containing . # $ [ or
                    // ].
                    putChild(children, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                // Only public fields are read, and a List gets no special case; the real client
                // also uses getters and stores a List as children keyed by index.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putChild(children, field.getName(), field.get(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            children.put(key, child);
        }
    }
}
