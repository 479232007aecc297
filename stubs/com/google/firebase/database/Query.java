// Stand-in for Firebase Realtime Database's Query (firebase-database, not served here): the
// children of a path in the in-memory tree, ordered by a child (as Firebase does: missing values
// first, then booleans, numbers ascending, strings, maps; equal values by key) or by key, and
// limited to the first or last ones. The snapshot is delivered on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChildPath;
    private final int limitFirst;
    private final int limitLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChildPath, int limitFirst, int limitLast) {
        this.database = database;
        this.path = path;
        this.orderByChildPath = orderByChildPath;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    /**
     * A second orderBy replaces the first here, where the real client throws.
     */
    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, limitFirst, limitLast);
    }

    /**
     * A limit of zero or less means no limit here, but the real client throws
     * IllegalArgumentException. It also refuses a second limit, where this stub replaces the first
     * one.
     */
    public Query limitToFirst(int limit) {
        return new Query(database, path, orderByChildPath, limit, 0);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChildPath, 0, limit);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                synchronized (database) {
                    node = database.root;
                }
                for (int i = 0; i < path.size() && node != null; i++) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
                }
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), select(node)));
            }
        });
    }

    private Object select(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : new DataSnapshot(null, node).getChildren()) {
            children.add(child);
        }
        if (orderByChildPath != null) {
            // Ties keep the node's key order, which is plain string order for TreeMap nodes. The
            // real client puts keys that parse as integers first and sorts them numerically.
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot first, DataSnapshot second) {
                    return compareValues(first.child(orderByChildPath).getValue(), second.child(orderByChildPath).getValue());
                }
            });
        }
        int from = limitLast > 0 ? Math.max(0, children.size() - limitLast) : 0;
        int to = limitFirst > 0 ? Math.min(children.size(), limitFirst) : children.size();
        Map<String, Object> selected = new LinkedHashMap<>();
        for (DataSnapshot child : children.subList(from, to)) {
            selected.put(child.getKey(), child.getValue());
        }
        return selected.isEmpty() ? null : selected;
    }

    private static int compareValues(Object first, Object second) {
        int byType = Integer.compare(typeRank(first), typeRank(second));
        if (byType != 0) {
            return byType;
        }
        if (first instanceof Boolean) {
            return Boolean.compare((Boolean) first, (Boolean) second);
        }
        if (first instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof String) {
            return ((String) first).compareTo((String) second);
        }
        return 0;
    }

    private static int typeRank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : 4;
    }
}
