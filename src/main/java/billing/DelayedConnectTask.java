/*
 * Posted after the billing service disconnects. It calls connect again with the same task, which
 * runs once a later setup succeeds.
 */
package billing;

public final class DelayedConnectTask implements Runnable {
    public final BillingManager outer;
    public final Runnable task;

    public DelayedConnectTask(BillingManager outer, Runnable task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public final void run() {
        outer.connect(this.task);
    }
}
