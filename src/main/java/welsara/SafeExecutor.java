/*
 * Executor that runs each task on the calling thread and logs, instead of rethrowing, any
 * Exception the task throws; Errors still propagate.
 */
package welsara;

import java.util.concurrent.Executor;

final class SafeExecutor implements Executor {

    @Override
    public void execute(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            LogFactory.getLogger(SafeExecutor.class).error("Failed to execute: %s", new Object[] {runnable.toString(), e});
        }
    }
}
