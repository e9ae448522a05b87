package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks a command that a registrar creates itself rather than the module registry.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface CommandInfo {
}
