package welsara;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// One YAML reader and writer a thread, as SnakeYAML's are not thread safe.
final class YamlThreadLocal extends ThreadLocal<Yaml> {
    private final YamlConfigParser parser;

    YamlThreadLocal(YamlConfigParser parser) {
        this.parser = parser;
    }

    @Override
    protected Yaml initialValue() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }
}
