/*
 * Attaches one throwable to another by reflectively invoking the Method stored in
 * ThrowableReflection.initCauseMethod on the receiver, with the second throwable as its only
 * argument; when that field is null the call does nothing.
 */
package welsara;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class ThrowableSuppressor {
    private static String[] strings;

    public void addSuppressed(@NotNull Throwable receiver, @NotNull Throwable exception) {
        Checks.checkNotNullParameter(receiver, strings[0]);
        Checks.checkNotNullParameter(exception, strings[1]);
        Method method = ThrowableReflection.initCauseMethod;
        if (method != null) {
            Object[] args = new Object[1];
            args[0] = exception;
            try {
                // An exception thrown by the invoked method arrives wrapped in
                // InvocationTargetException, a ReflectiveOperationException, so it is rethrown in
                // that wrapped form.
                method.invoke(receiver, args);
            } catch (ReflectiveOperationException e) {
                // Reflection failures propagate unchanged.
                throw sneakyThrow(e);
            }
        }
    }

    private static final void initStrings() {
        String[] strArr = new String[7];
        strArr[0] = StringDecoder.decode("", -1435693233);
        strArr[1] = StringDecoder.decode("", 2125898308);
        strArr[2] = StringDecoder.decode("", 1973436568);
        strArr[3] = StringDecoder.decode("", 479148297);
        strArr[4] = StringDecoder.decode("", 1829094193);
        strArr[5] = StringDecoder.decode("", -627627468);
        strArr[6] = StringDecoder.decode("", 376942661);
        strings = strArr;
    }

    public ThrowableSuppressor() {}

    /**
     * The unchecked cast to T lets a checked exception leave without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler sees
     * the catch block end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStrings();
    }
}
