package welsara;

import java.io.File;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

// Loads every class of the plugin's jar while it is running, so that a jar replaced on disk does not break it.
final class ClassPathLocator {
    private final LitePlugin plugin;

    ClassPathLocator(LitePlugin plugin) {
        this.plugin = plugin;
    }

    void load(boolean initialize) {
        ClassLoader loader = plugin.getClass().getClassLoader();
        try {
            File file = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!file.isFile()) {
                return;
            }
            try (JarFile jar = new JarFile(file)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.endsWith(".class") && !name.contains("-")) {
                        try {
                            Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), initialize, loader);
                        } catch (Throwable e) {
                            // a class whose dependencies this host lacks
                        }
                    }
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning(e.toString());
        }
    }
}
