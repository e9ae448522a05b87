package welsara;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.nio.file.Path;

// Connects a started plugin's storage to an SQLite file in a test's folder: the plugin's own connect stops at
// the driver entries, whose separator is a hidden string, so a test hands the pool in as connect would.
final class TestStorage {
    private TestStorage() {
    }

    static ErrorHandler connect(LitePlugin plugin, Path folder) throws Exception {
        ErrorHandler storage = (ErrorHandler) plugin.getComponent(ErrorHandler.class);
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl("jdbc:sqlite:" + folder.resolve("test.db").toAbsolutePath());
        config.setMaximumPoolSize(((BansPlugin) plugin.getComponent(BansPlugin.class)).getSession().getMaximumPoolSize());
        storage.connectionSource = new HikariDataSource(config);
        storage.initialized.set(true);
        try (DatabaseConnection db = storage.open(false)) {
            for (DataType type : DataType.values()) {
                db.addType(type);
            }
        }
        return storage;
    }
}
