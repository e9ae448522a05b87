/*
 * Handles a task that a thread pool refused. While the pool is not shut down, the task is either
 * queued again or run on the submitting thread; a shut-down pool's rejected tasks are dropped
 * without an exception.
 */
package welsara;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class FallbackExecutionHandler implements RejectedExecutionHandler
{
	protected final ErrorHandler executor;
	
	@Override
    public final void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor threadPoolExecutor) {
        if (!threadPoolExecutor.isShutdown()) {
            try {
                // The task goes back into the queue only when the queue is empty and the bridge
                // reports available. Otherwise it runs right away on the thread that submitted it.
                if (threadPoolExecutor.getQueue().size() == 0 && BukkitBridge.INSTANCE.isAvailable()) {
                    threadPoolExecutor.getQueue().put(runnable);
                }
                else {
                	runnable.run();
                }
            }
            catch (InterruptedException ex) {
                // Restores the interrupt flag before turning the interrupted put into the pool's
                // usual rejection exception.
                Thread.currentThread().interrupt();
                throw new RejectedExecutionException(ex);
            }
        }
    }

	FallbackExecutionHandler(final ErrorHandler executor)
    {
        super();
        this.executor = executor;
    }
}
