/*
 * Adapts a ConfigNode to the ResourceLocator interface: each read forwards unchanged to the node,
 * section wraps a child node together with the same ConfigFile, and put writes into the node and
 * returns that file.
 */
package welsara;

import java.util.Collection;
import java.util.List;

final class WrappedConfig implements ResourceLocator {
    private final ConfigFile store;
    private final ConfigNode backend;

    public WrappedConfig(ConfigFile store, ConfigNode backend) {
        this.store = store;
        this.backend = backend;
    }

    @Override
    public String getString(String path, String fallback) {
        return this.backend.getString(path, fallback);
    }

    @Override
    public boolean getBoolean(String path, boolean fallback) {
        return this.backend.getBoolean(path, fallback);
    }

    @Override
    public int getInt(String path, int fallback) {
        return this.backend.getInt(path, fallback);
    }

    @Override
    public long getLong(String path, long fallback) {
        return this.backend.getLong(path, fallback);
    }

    @Override
    public Object getObject(String path) {
        return this.backend.get(path);
    }

    @Override
    public List getList(String path) {
        return this.backend.getList(path);
    }

    @Override
    public boolean hasKey(String path) {
        return this.backend.contains(path);
    }

    @Override
    public Collection keys(boolean deep) {
        return this.backend.getKeys(deep);
    }

    @Override
    public ResourceLocator section(String path) {
        // There is no check on the child node: if getSection returns null, the wrapper is still
        // built and its first read throws NullPointerException.
        return new WrappedConfig(this.store, this.backend.getSection(path));
    }

    @Override
    public ResourceWriter put(String path, Object value) {
        this.backend.set(path, value);
        // Returns the owning ConfigFile rather than this wrapper, so chained calls continue on the
        // file; nothing is saved here.
        return this.store;
    }
}
