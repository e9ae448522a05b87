package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// The host that a class serves: 0 Bukkit, 1 BungeeCord, 2 Velocity.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
@interface Platform {
    int value() default -1;

    int id() default -1;
}
