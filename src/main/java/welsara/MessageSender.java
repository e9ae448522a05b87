package welsara;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Sends command messages. The calls that end a command (abort, exit, reply, print) throw an ArgumentException
// carrying the message, which NamedCommand.executeSafely shows to the sender of the running command.
final class MessageSender {
    private static final Pattern NON_NUMERIC = Pattern.compile("[^0-9.]");
    private static final Pattern NUMERIC = Pattern.compile("[0-9.]");
    @Nullable
    private final LitePlugin plugin;
    private volatile PunishExecutor executor;

    MessageSender(@Nullable LitePlugin plugin) {
        this.plugin = plugin;
    }

    // The sender of the command running on this thread (one for all senders, AbstractCommand's).
    @NotNull
    public ThreadLocal getCurrentUser() {
        return AbstractCommand.getCurrentUser();
    }

    @NotNull
    public ThreadLocal getCurrentSender() {
        return getCurrentUser();
    }

    @NotNull
    public ThreadLocal local() {
        return getCurrentUser();
    }

    @NotNull
    public ThreadLocal getConfig() {
        return getCurrentUser();
    }

    public void send(@NotNull Sender sender, @NotNull CharSequence message) {
        sender.sendMessage(message.toString());
    }

    public void sendMessage(@NotNull Sender sender, @NotNull CharSequence message) {
        send(sender, message);
    }

    public ArgumentException abort(@Nullable Object message) {
        throw new ArgumentException(message);
    }

    public ArgumentException exit(@Nullable Object message) {
        throw new ArgumentException(message);
    }

    public ArgumentException reply(@Nullable Object message) {
        throw new ArgumentException(message);
    }

    public ArgumentException print(@Nullable Object message) {
        throw new ArgumentException(message);
    }

    @NotNull
    public ArgumentException notFound() {
        return new ArgumentException(Messages.NOT_FOUND);
    }

    @NotNull
    public ArgumentException playerNotFound() {
        return notFound();
    }

    @NotNull
    public Pattern getNonNumericPattern() {
        return NON_NUMERIC;
    }

    @NotNull
    public Pattern getNumericPattern() {
        return NUMERIC;
    }

    // The login and server-switch check (ServerPreConnectEvent on Velocity, ServerConnectEvent on BungeeCord).
    public void handle(@NotNull Object event) {
        PunishExecutor executor = this.executor;
        if (executor == null) {
            Checks.checkNotNull(plugin);
            this.executor = executor = new PunishExecutor(plugin);
        }
        executor.handleEntry(event);
    }
}
