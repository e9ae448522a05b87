/*
 * Base class for the plugin's commands. The constructor pulls the BansPlugin, ToggleState,
 * PunishmentNotifier and ErrorHandler components from the LitePlugin context once and keeps them
 * in final fields; several getters return the same field under different names. Static state is
 * shared by every command: a MessageSender for replies, two regex patterns compiled from the
 * string table, a thread-local read by requireUser, and a Registry. The static initializer must
 * fill the string table before the patterns are compiled, because both patterns read its first two
 * entries.
 */
package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

abstract class AbstractCommand implements Runnable {
    @NotNull
    protected static final MessageSender utils;
    @NotNull
    private static final Pattern firstKey;
    @NotNull
    private static final Pattern secondKey;
    @NotNull
    private static final ThreadLocal currentUser;
    @NotNull
    private static final Registry registry;
    private static String[] strings;
    @NotNull
    private final BansPlugin executor;
    @NotNull
    private final LitePlugin context;
    @NotNull
    private final PunishmentNotifier config;
    @NotNull
    private final ToggleState state;

    @NotNull
    public final LitePlugin getContext() {
        return this.context;
    }

    @NotNull
    public final BansPlugin getExecutor() {
        return this.executor;
    }

    @NotNull
    public final PunishmentNotifier getConfig() {
        return this.config;
    }

    @NotNull
    public final ToggleState getState() {
        return this.state;
    }

    @NotNull
    public final ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    @NotNull
    private final ErrorHandler errorHandler;

    static {
        // This call has to come first: firstKey and secondKey below index into strings, which
        // stays null until loadStrings assigns it.
        loadStrings();
        utils = new MessageSender(null);
        currentUser = new ThreadLocal<>();
        firstKey = Pattern.compile(strings[0]);
        secondKey = Pattern.compile(strings[1]);
        registry = new Registry();
    }

    public void onLoad() {
    }

    public void onUnload() {
    }

    public static final void send(@NotNull Sender $this$send, @NotNull CharSequence message) {
        utils.send($this$send, message);
    }

    @Override
    public void run() {
        // Commands are not run through Runnable. Guards.unsupported is called, and the
        // AbortException that follows means run can never return normally, even if that call
        // returns.
        Guards.unsupported();
        throw new AbortException();
    }

    @NotNull
    public static final Pattern getFirstKey() {
        return AbstractCommand.firstKey;
    }

    @NotNull
    public static final Pattern getSecondKey() {
        return AbstractCommand.secondKey;
    }

    @NotNull
    public static final ThreadLocal getCurrentUser() {
        return currentUser;
    }

    @NotNull
    public static final Registry getRegistry() {
        return registry;
    }

    public AbstractCommand(@NotNull LitePlugin context) {
        // The four components are looked up and cast here, once per instance. Because the fields
        // are final, a command keeps the same components for its whole lifetime.
        this.context = context;
        this.executor = (BansPlugin) this.context.getComponent(BansPlugin.class);
        this.state = (ToggleState) this.context.getComponent(ToggleState.class);
        this.config = (PunishmentNotifier) this.context.getComponent(PunishmentNotifier.class);
        this.errorHandler = (ErrorHandler) this.context.getComponent(ErrorHandler.class);
    }

    private static final void loadStrings() {
        strings = new String[]{
                /*  0 */ StringDecoder.decode("", 178008550),
                /*  1 */ StringDecoder.decode("", -77297619)
        };
    }

    // The sender of the command currently running on this thread.
    @NotNull
    public final Sender requireUser() {
        // The value comes from the static currentUser thread-local, so each thread sees only the
        // sender stored on that thread. It is passed through Checks.checkNotNull before being
        // returned.
        Sender user = (Sender) currentUser.get();
        Checks.checkNotNull(user);
        return user;
    }

    public Sender getSender() {
        return requireUser();
    }

    @NotNull
    public final LitePlugin getPlugin() {
        return this.context;
    }

    @NotNull
    public final BansPlugin getBansPlugin() {
        return this.executor;
    }

    /**
     * getConstants, getBansPlugin and getExecutor all return the same executor field.
     */
    @NotNull
    public final BansPlugin getConstants() {
        return this.executor;
    }

    @NotNull
    public final PunishmentNotifier getNotifier() {
        return this.config;
    }

    @NotNull
    public final ToggleState getToggleState() {
        return this.state;
    }

    /**
     * getDatabaseManager returns the errorHandler field, the same object that getErrorHandler
     * returns.
     */
    @NotNull
    public final DatabaseManager getDatabaseManager() {
        return this.errorHandler;
    }
}
