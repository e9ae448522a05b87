/*
 * Runs a reload by submitting the shared ReloadCallback instance through the error handler instead
 * of calling it directly.
 */
package welsara;

import org.jetbrains.annotations.NotNull;

public final class ReloadTask extends AbstractCommand {
    @Override
    public void run() {
        getErrorHandler().submit(ReloadCallback.INSTANCE);
    }

    public ReloadTask(@NotNull LitePlugin context) {
        super(context);
    }
}
