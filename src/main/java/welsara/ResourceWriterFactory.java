package welsara;

import java.io.File;

// Creates the plugin's configuration file objects.
final class ResourceWriterFactory {
    private final LitePlugin plugin;

    ResourceWriterFactory(LitePlugin plugin) {
        this.plugin = plugin;
    }

    ResourceWriter create(File file) {
        return new ConfigFile(plugin).withFile(file);
    }
}
