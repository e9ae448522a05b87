package welsara;

import java.io.Closeable;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AltCheckTask extends AbstractCommand {

    private final String sourceName;

    private final String templateName;

    private final String reason;

    private static String[] strings;

    static {
        initStrings();
    }

    public AltCheckTask(@NotNull LitePlugin plugin, @NotNull String sourceName, @NotNull String templateName, @Nullable String reason) {
        super(plugin);
        this.sourceName = sourceName;
        this.templateName = templateName;
        this.reason = reason;
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", 1341023867), StringDecoder.decode("", 1373637657),
                StringDecoder.decode("", -1792909044), StringDecoder.decode("", -305454236), StringDecoder.decode("", 2147040445),
                StringDecoder.decode("", 364137146)};
    }

    public final String getTemplateName() {
        return this.templateName;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public void run() {
        try {
            ErrorHandler handler = this.getErrorHandler();
            try {
                // Makes the SQLException handler below reachable for the compiler
                if (false) {
                    throw (SQLException) null;
                }
                DatabaseConnection connection = handler.getConnection(false);
                handler.currentConnection().set(connection);
                Closeable closeable = (Closeable) connection;
                Throwable failure = null;
                try {
                    LookupCommand command = (LookupCommand) this.getContext().getCommandManager().getCommand(strings[0]);
                    // 14 and null are the default-argument mask and marker
                    ExecutionResult query = new ExecutionResult(command, this.getTemplateName(), null, false, 0, 14, null).run();
                    if (!query.isEmpty()
                            && (query.hasBanned() && this.getExecutor().getSettings().isNotifyBanned()
                            || query.hasMuted() && this.getExecutor().getSettings().isNotifyMuted()
                            || query.getAccountCount() >= this.getExecutor().getSettings().getNotifyThreshold())) {
                        DatabaseRecord result = query.getTarget();
                        if (result == null) {
                            Unreachable.fail();
                            throw new AbortException();
                        }
                        CharSequence target = query.hasCount()
                                ? (CharSequence) Messages.COUNT.replace(strings[2], Integer.valueOf(query.getCount()))
                                : (CharSequence) this.sourceName;
                        CharSequence message = MessageFormatter.formatRecord((CharSequence) Messages.ALERT.replace(strings[3], target), result);
                        CharSequence details = (CharSequence) query.getDetails();
                        CharSequence fullMessage;
                        if (details != null && details.length() > 0) {
                            fullMessage = new StringBuilder().append(message).append(strings[4]).append(details).toString();
                        } else {
                            fullMessage = message;
                        }
                        this.getConfig().broadcast(fullMessage, strings[5]);
                        if (this.getExecutor().getSettings().isSyncAltAlerts() && this.getErrorHandler().isActive()) {
                            this.getErrorHandler().submit((Function) new AltAlertTask(this, fullMessage));
                        }
                    }
                } catch (Throwable thrown) {
                    failure = thrown;
                    throw thrown;
                } finally {
                    Closer.closeFinally(closeable, failure);
                }
            } catch (SQLException e) {
                if (!handler.isRecoverable((Throwable) e)) {
                    throw e;
                }
                return;
            } finally {
                handler.currentConnection().remove();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
