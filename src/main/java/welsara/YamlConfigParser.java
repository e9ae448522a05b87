/*
 * Parses YAML from a Reader or a string into a ConfigNode and writes a node's values back out,
 * using one SnakeYAML instance per thread. Each parse loads the top level as a LinkedHashMap,
 * which keeps the source key order. The one-argument forms pass a null parent.
 */
package welsara;

import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

final class YamlConfigParser extends ConfigSerializer {

    /**
     * Per-thread because a SnakeYAML Yaml instance is not safe to share across threads.
     */
    private final ThreadLocal yaml = new YamlThreadLocal(this);

    @Override
    public ConfigNode parse(Reader in) {
        return this.parse(in, null);
    }

    @Override
    public ConfigNode parse(Reader in, ConfigNode parent) {
        Map map = ((Yaml)this.yaml.get()).loadAs(in, LinkedHashMap.class);
        // An empty document loads as null, so it becomes an empty map and then an empty node.
        if (map == null) {
            map = new LinkedHashMap();
        }
        return new ConfigNode((Map)map, parent);
    }

    @Override
    public ConfigNode parse(String string) {
        return this.parse(string, null);
    }

    @Override
    public ConfigNode parse(String string, ConfigNode parent) {
        Map map = ((Yaml)this.yaml.get()).loadAs(string, LinkedHashMap.class);
        if (map == null) {
            map = new LinkedHashMap();
        }
        return new ConfigNode((Map)map, parent);
    }

    /**
     * Writes only the node's values map.
     */
    @Override
    public void dump(ConfigNode node, Writer writer) {
        ((Yaml)this.yaml.get()).dump((Object)node.values, writer);
    }
}
