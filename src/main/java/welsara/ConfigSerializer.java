package welsara;

import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Reads and writes configuration text in one format.
abstract class ConfigSerializer {
    private static final Map<Class, ConfigSerializer> INSTANCES = new ConcurrentHashMap<>();

    static ConfigSerializer of(Class<? extends ConfigSerializer> type) {
        return INSTANCES.computeIfAbsent(type, key -> {
            try {
                return (ConfigSerializer) key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    abstract ConfigNode parse(Reader in);

    abstract ConfigNode parse(Reader in, ConfigNode parent);

    abstract ConfigNode parse(String string);

    abstract ConfigNode parse(String string, ConfigNode parent);

    abstract void dump(ConfigNode node, Writer writer);

    ConfigNode load(Reader in) {
        return parse(in);
    }

    ConfigNode loadString(String string) {
        return parse(string);
    }

    void save(ConfigNode node, Writer writer) {
        dump(node, writer);
    }
}
