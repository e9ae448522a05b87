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

    // The jar or folder that holds a class.
    static File locate(Class<?> type) {
        try {
            return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            return null;
        }
    }

    void load(boolean initialize) {
        load(locate(plugin.getClass()), initialize);
    }

    void load(File file) {
        load(file, false);
    }

    private void load(File file, boolean initialize) {
        if (file == null || !file.isFile()) {
            return;
        }
        ClassLoader loader = plugin.getClass().getClassLoader();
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
        } catch (Exception e) {
            plugin.getLogger().warning(e.toString());
        }
    }
}
