// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
// The stand-in loads the plugin whose plugin.yml is on the class path, with the data folder it is given.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server instance) {
        server = instance;
    }

    public Plugin loadPlugin(File dataFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        Constructor<? extends JavaPlugin> constructor = Class.forName(description.getMain())
                .asSubclass(JavaPlugin.class).getDeclaredConstructor();
        JavaPlugin plugin = constructor.newInstance();
        plugin.init(server, description, dataFolder);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
