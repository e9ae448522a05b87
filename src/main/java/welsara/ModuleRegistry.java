package welsara;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

// The plugin's module and command classes, which ModuleLoader and CommandRegistrar create for a running plugin.
final class ModuleRegistry {
    static final ModuleRegistry INSTANCE = new ModuleRegistry();

    // In start order.
    private static final Class<?>[] CLASSES = {
            VelocityPlayerSource.class,
            VelocityCommandRegistrar.class,
    };

    private ModuleRegistry() {
    }

    // Creates each registered class of the given type that has a constructor taking these arguments.
    List instantiateAll(Class type, Class[] parameterTypes, Object[] arguments) {
        List instances = new ArrayList();
        for (Class<?> candidate : CLASSES) {
            if (!type.isAssignableFrom(candidate) || Modifier.isAbstract(candidate.getModifiers())) {
                continue;
            }
            try {
                Constructor<?> constructor = candidate.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                instances.add(constructor.newInstance(arguments));
            } catch (NoSuchMethodException e) {
                // not created this way
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(candidate.getName(), e);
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
