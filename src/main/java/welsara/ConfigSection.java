package welsara;

import java.util.Collection;
import java.util.List;

// Read and write access to one level of a configuration; implementers override one name of each pair.
interface ConfigSection {
    String getString(String path, String fallback);

    boolean getBoolean(String path, boolean fallback);

    int getInt(String path, int fallback);

    long getLong(String path, long fallback);

    List getList(String path);

    boolean hasKey(String path);

    default Object get(String path) {
        return getObject(path);
    }

    default Object getObject(String path) {
        return get(path);
    }

    default Collection getKeys(boolean deep) {
        return keys(deep);
    }

    default Collection keys(boolean deep) {
        return getKeys(deep);
    }

    default ConfigSection getSection(String path) {
        return section(path);
    }

    default ConfigSection section(String path) {
        return getSection(path);
    }

    default ResourceWriter set(String path, Object value) {
        return put(path, value);
    }

    default ResourceWriter put(String path, Object value) {
        return set(path, value);
    }

    default boolean isSet(String path) {
        return get(path) != null;
    }

    default boolean contains(String path) {
        return hasKey(path);
    }
}
