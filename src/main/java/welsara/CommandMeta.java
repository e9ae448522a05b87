package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// The kind of host command registry that a class is.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface CommandMeta {
    int kind();
}
