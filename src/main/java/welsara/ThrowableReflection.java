/*
 * Looks up two public methods of Throwable by reflection at class load and keeps them in static
 * fields for the package. The second is the first public method named STRINGS[5], whatever its
 * parameters. Either field stays null when nothing matches, so callers must check it before
 * invoking.
 */
package welsara;

import java.lang.reflect.Method;

final class ThrowableReflection {

    protected static final Method initCauseMethod;
    protected static final Method getCauseMethod;
    protected static final ThrowableReflection INSTANCE;
    private static String[] STRINGS;

    private ThrowableReflection() {
    }

    
    static {
        initStrings();
        INSTANCE = new ThrowableReflection();
        Class throwable = Throwable.class;
        // getMethods includes inherited public methods in no particular order, so which match
        // comes first depends on the runtime's ordering.
        Method[] methods = throwable.getMethods();
        Checks.checkNotNullExpressionValue(methods, STRINGS[0]);

        // first public method with the looked-up name taking a single Throwable
        Method method = null;
        for (Method it : methods) {
            Checks.checkNotNullExpressionValue(it, STRINGS[1]);
            boolean matches;
            if (Checks.areEqual((Object) it.getName(), (Object) STRINGS[2])) {
                Class<?>[] parameterTypes = it.getParameterTypes();
                Checks.checkNotNullExpressionValue(parameterTypes, STRINGS[3]);
                // singleOrNull gives the only parameter type or null, so methods with zero or
                // several parameters fail the comparison; a single parameter of type Throwable
                // matches, while one of type Object does not.
                matches = Checks.areEqual(ArrayUtils.singleOrNull(parameterTypes), throwable);
            } else {
                matches = false;
            }

            if (matches) {
                method = it;
                break;
            }
        }

        initCauseMethod = method;

        Method causeMethod = null;
        for (Method it : methods) {
            Checks.checkNotNullExpressionValue(it, STRINGS[4]);
            // Only the name is compared here, not the parameter list.
            if (Checks.areEqual((Object) it.getName(), (Object) STRINGS[5])) {
                causeMethod = it;
                break;
            }
        }

        getCauseMethod = causeMethod;
    }

    private static final void initStrings() {
        STRINGS = new String[]{StringCipher.decrypt("", 1157848391),
                StringCipher.decrypt("", -1562972030),
                StringCipher.decrypt("", 869208362),
                StringCipher.decrypt("", -1294582071),
                StringCipher.decrypt("", -412757170),
                StringCipher.decrypt("", 945353907)};
    }
}
