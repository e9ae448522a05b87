/*
 * Runnable that empties the set it was given each time it runs.
 */
package welsara;

import java.util.Set;

final class TaskClearer implements Runnable {
    protected final Set entries;

    TaskClearer(Set entries) {
        this.entries = entries;
    }

    @Override
    public final void run() {
        this.entries.clear();
    }
}
