package welsara;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// The plugin's module and command classes, which ModuleLoader and CommandRegistrar create for a running plugin.
final class ModuleRegistry {
    static final ModuleRegistry INSTANCE = new ModuleRegistry();

    // By name, in start order: a class for another host is not loaded, as that host's API may be absent.
    private static final String[] CLASSES = {
            "BansPlugin",
            "StringReplacer",
            "ComponentTransformer",
            "ErrorHandler",
            "AsyncBatchWriter",
            "Dispatcher",
            "ToggleState",
            "PunishmentNotifier",
            "SessionManager",
            "MarkerClass",
            "VelocityPlayerSource",
            "DisconnectHandler",
            "BukkitPlayerSource",
            "ConnectionStateTask",
            "VelocityCommandHandler",
            "BungeeCommandRegistrar",
            "HelpCommand",
            "HistoryCommand",
            "LookupCommand",
            "RecordCommand",
            "PunishmentsCommand",
            "AccountsCommand",
            "ScanCommand",
            "PunishmentCountCommand",
            "PlayerLookupCommand",
            "ToggleCommand",
            "ClearChatCommand",
            "ToggleSetCommand",
            "ArgListCommand",
            "AdminCommand",
    };

    private ModuleRegistry() {
    }

    // Creates each registered class of the given type, for the platform of the plugin among the arguments,
    // that has a constructor taking these arguments.
    List instantiateAll(Class type, Class[] parameterTypes, Object[] arguments) {
        byte platform = -1;
        for (Object argument : arguments) {
            if (argument instanceof LitePlugin) {
                platform = ((LitePlugin) argument).getPlatformId();
            }
        }
        List instances = new ArrayList();
        for (String name : CLASSES) {
            try {
                Class<?> candidate = Class.forName("welsara." + name, false, ModuleRegistry.class.getClassLoader());
                if (!type.isAssignableFrom(candidate) || Modifier.isAbstract(candidate.getModifiers())
                        || platform != -1 && !isFor(candidate, platform)) {
                    continue;
                }
                Constructor<?> constructor = candidate.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                instances.add(constructor.newInstance(arguments));
            } catch (NoSuchMethodException | LinkageError e) {
                // not created this way, or made for a host whose API is absent here
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        return instances;
    }

    // Whether a class serves the given platform: classes without @Platform serve every one.
    static boolean isFor(Class<?> type, byte platform) {
        Platform annotation = type.getAnnotation(Platform.class);
        if (annotation == null) {
            return true;
        }
        int value = annotation.value() != -1 ? annotation.value() : annotation.id();
        return value == platform;
    }
}
