package welsara;

import java.io.File;

import org.jetbrains.annotations.NotNull;

// Reads the settings and messages of the data folder, first writing the default files where they are missing.
final class SettingsLoader {
    private final LitePlugin plugin;

    SettingsLoader(@NotNull LitePlugin plugin) {
        this.plugin = plugin;
    }

    @NotNull
    public DatabaseConfig build() {
        File folder = this.plugin.getDataFolder();
        ResourceWriter.saveResource(folder, "config.yml", false);
        ResourceWriter.saveResource(folder, "messages.yml", false);
        ResourceWriter config = this.plugin.createResourceWriter(new File(folder, "config.yml"));
        if (config.getError() != null) {
            this.plugin.getLogger().warning("config.yml could not be read, using the defaults: " + BansPlugin.withTrace(config.getError()));
        }
        try {
            Messages.load(new File(folder, "messages.yml"));
        } catch (Exception e) {
            this.plugin.getLogger().warning("messages.yml could not be read, using the defaults: " + BansPlugin.withTrace(e));
        }
        return new DatabaseConfig(this.plugin, config);
    }
}
