// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database, not served here): a
// node of the in-memory tree as read by a query; its children come in the query's order.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A Long, Double, String, Boolean, a Map of the children's values, or null when nothing is here. */
    public Object getValue() {
        return value;
    }

    /** The value as a String, Boolean, a number type, or an object whose public fields are set from the children. */
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
                childKey = segment;
            }
        }
        return new DataSnapshot(childKey, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class || type == int.class) {
                // A Long outside the int range wraps here, while the real mapper throws for it.
                return number.intValue();
            }
            if (type == Long.class || type == long.class) {
                return number.longValue();
            }
            if (type == Double.class || type == double.class) {
                return number.doubleValue();
            }
            if (type == Float.class || type == float.class) {
                return number.floatValue();
            }
        }
        if (value instanceof Map) {
            try {
                Object object = type.getDeclaredConstructor().newInstance();
                // Only public fields are set; the real mapper also uses setters.
                for (Field field : type.getFields()) {
                    Object child = ((Map<?, ?>) value).get(field.getName());
                    if (!Modifier.isStatic(field.getModifiers()) && child != null) {
                        field.set(object, convert(child, field.getType()));
                    }
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot build " + type.getName() + " from the snapshot", e);
            }
        }
        // The real client throws a DatabaseException when a conversion fails; this stub throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("Cannot convert a " + value.getClass().getSimpleName() + " to " + type.getName());
    }
}
