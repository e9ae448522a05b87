package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A level of a parsed configuration; a path's parts are separated by dots.
final class ConfigNode {
    final Map values;
    private final ConfigNode parent;

    ConfigNode(Map values, ConfigNode parent) {
        this.values = values;
        this.parent = parent;
    }

    Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        ConfigNode section = getSection(path.substring(0, dot));
        return section == null ? null : section.get(path.substring(dot + 1));
    }

    void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            values.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof Map)) {
            values.put(key, new LinkedHashMap());
        }
        getSection(key).set(path.substring(dot + 1), value);
    }

    boolean contains(String path) {
        return get(path) != null;
    }

    ConfigNode getSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigNode((Map) value, this) : null;
    }

    // deep: also the keys of the sections below, as paths
    Collection getKeys(boolean deep) {
        List keys = new ArrayList();
        for (Object key : values.keySet()) {
            keys.add(key);
            ConfigNode section = deep ? getSection(key.toString()) : null;
            if (section != null) {
                for (Object child : section.getKeys(true)) {
                    keys.add(key + "." + child);
                }
            }
        }
        return keys;
    }

    String getString(String path, String fallback) {
        Object value = get(path);
        return value == null ? fallback : value.toString();
    }

    boolean getBoolean(String path, boolean fallback) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    int getInt(String path, int fallback) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    long getLong(String path, long fallback) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    List getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List) value : new ArrayList();
    }
}
