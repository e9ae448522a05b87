package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// The platform that a class was written for.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface TypeMarker {
    int value();
}
