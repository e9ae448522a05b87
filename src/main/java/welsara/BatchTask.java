/*
 * Parses the batch settings from the command arguments and hands the whole run to a
 * BatchRunCallback submitted through the error handler.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BatchTask extends AbstractCommand {
    private final String[] args;

    public void run() {
        RandomSource rand = new RandomSource(0L, 1, null);
        // Needs at least four arguments: args[1] to args[3] become total, size and delay, so
        // missing or non-numeric values throw before anything is submitted.
        int total = Integer.parseInt(args[1]);
        int size = Integer.parseInt(args[2]);
        int delay = Integer.parseInt(args[3]);
        int period = 15;
        int batch = 40;
        List queries = new ArrayList<>(total);
        List results = new ArrayList<>(total);
        getErrorHandler().submit(new BatchRunCallback(this, total, queries, rand, batch, size, delay, period, results));
    }

    public BatchTask(@NotNull String[] args, @NotNull LitePlugin context) {
        super(context);
        this.args = args;
    }
}
