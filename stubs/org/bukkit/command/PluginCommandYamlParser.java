// Stand-in for the Bukkit API (not served by a registry): only the members that the plugin and the stand-in host call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;

public final class PluginCommandYamlParser {
    private PluginCommandYamlParser() {
    }

    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue();
            if (values != null && values.get("permission") != null) {
                command.setPermission(values.get("permission").toString());
            }
            if (values != null && values.get("permission-message") != null) {
                command.setPermissionMessage(values.get("permission-message").toString());
            }
            commands.add(command);
        }
        return commands;
    }
}
