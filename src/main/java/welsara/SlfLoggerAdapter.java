/*
 * Adapts an SLF4J logger to the java.util.logging.Logger type so code expecting a JUL logger can
 * write to SLF4J. Only plain-string calls forward: fine and finer go to trace, info to info,
 * warning and warn to warn, severe to error, and log(Level, String) picks warn, severe or info by
 * level name; finest is discarded. The other overrides throw UnsupportedOperationException,
 * including the handler, filter, level, parent and supplier methods. No level check happens here;
 * any filtering is left to the SLF4J backend.
 */
package welsara;

import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@TypeMarker(value = 2)
public final class SlfLoggerAdapter extends Logger {
    /**
     * The name reaches only the JUL superclass, with no resource bundle; getName reports the
     * delegate's name instead, so the two can differ.
     */
    protected SlfLoggerAdapter(org.slf4j.Logger delegate, String name) {
        super(name, null);
        this.delegate = delegate;
    }

    /**
     * Supplier overloads throw rather than evaluating the supplier, so call sites that pass lazy
     * messages fail at run time.
     */
    @Override
    public void fine(Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void finer(Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void info(Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getUseParentHandlers() {
        throw new UnsupportedOperationException();
    }

    /**
     * Level, handler and parent configuration is rejected, so level and output must be set on the
     * SLF4J side.
     */
    @Override
    public void setLevel(Level newLevel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void config(String msg) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every logp override throws, so source class and method details are never passed on.
     */
    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, String msg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    /**
     * JUL FINER and FINE both map to SLF4J trace; no method in this class calls the delegate's
     * debug.
     */
    @Override
    public void finer(String msg) {
        delegate.trace(msg);
    }

    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, String msg, Throwable thrown) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Logger getParent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setResourceBundle(ResourceBundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void info(String msg) {
        delegate.info(msg);
    }

    @Override
    public ResourceBundle getResourceBundle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void entering(String sourceClass, String sourceMethod, Object[] params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exiting(String sourceClass, String sourceMethod, Object result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void log(LogRecord record) {
        throw new UnsupportedOperationException();
    }

    /**
     * FINEST output is dropped before reaching the delegate, so it cannot be enabled from the
     * SLF4J side.
     */
    @Override
    public void finest(String msg) {
        // no-op
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    /**
     * SLF4J has no severe level; error is its highest.
     */
    @Override
    public void severe(String msg) {
        delegate.error(msg);
    }

    @Override
    public void setUseParentHandlers(boolean useParentHandlers) {
        throw new UnsupportedOperationException();
    }

    /**
     * Parameterised and throwable-carrying log overloads throw, so exceptions cannot be logged
     * through this adapter; only log(Level, String) forwards.
     */
    @Override
    public void log(Level level, String msg, Object[] params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fine(String msg) {
        delegate.trace(msg);
    }

    @Override
    public void logrb(Level level, String sourceClass, String sourceMethod, ResourceBundle bundle, String msg, Object[] params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void log(Level level, String msg, Object param1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void severe(Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void exiting(String sourceClass, String sourceMethod) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void log(Level level, Throwable thrown, Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Filter getFilter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void log(Level level, String msg, Throwable thrown) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void log(Level level, Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    /**
     * Extra method, not part of JUL's Logger; log and warning both end in the same delegate.warn
     * call.
     */
    public void warn(String msg) {
        delegate.warn(msg);
    }

    @Override
    public void finest(Supplier<String> msgSupplier) {
        // no-op
    }

    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, Throwable thrown, Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addHandler(Handler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void throwing(String sourceClass, String sourceMethod, Throwable thrown) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object param1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logp(Level level, String sourceClass, String sourceMethod, String msg, Object[] params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void entering(String sourceClass, String sourceMethod, Object param1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void entering(String sourceClass, String sourceMethod) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setFilter(Filter newFilter) {
        throw new UnsupportedOperationException();
    }

    /**
     * The level's name is compared with the two table entries: a match with strings[0] goes to
     * warn, a match with strings[1] goes to severe, and any other level goes to info. A null level
     * throws NullPointerException.
     */
    @Override
    public void log(Level level, String msg) {
        String name = level.getName();
        if (name.equals(strings[0])) {
            warn(msg);
        } else if (name.equals(strings[1])) {
            severe(msg);
        } else {
            info(msg);
        }
    }

    @Override
    public void warning(String msg) {
        delegate.warn(msg);
    }

    @Override
    public Level getLevel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void warning(Supplier<String> msgSupplier) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setParent(Logger parent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Handler[] getHandlers() {
        throw new UnsupportedOperationException();
    }

    /**
     * isLoggable throws, so call sites that guard messages with it fail and must call the
     * forwarding methods directly.
     */
    @Override
    public boolean isLoggable(Level level) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logrb(Level level, String sourceClass, String sourceMethod, ResourceBundle bundle, String msg, Throwable thrown) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeHandler(Handler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResourceBundleName() {
        throw new UnsupportedOperationException();
    }

    /**
     * Target of every forwarding call; fixed at construction.
     */
    private final org.slf4j.Logger delegate;

    /**
     * Entries compared with level names in log(Level, String); filled by the static block when the
     * class loads.
     */
    private static String[] strings;

    private static final void initStrings() {
        strings = new String[]{
                StringDecoder.decode("", 2133301161), StringDecoder.decode("", -582389926)
        };
    }

    static {
        initStrings();
    }
}
