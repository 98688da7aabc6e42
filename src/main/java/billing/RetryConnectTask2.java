/*
 * Posted after a retryable setup failure. It calls connect again with the same task, so the task
 * still runs on success.
 */
package billing;

public final class RetryConnectTask2 implements Runnable {
    public final BillingManager outer;
    public final Runnable task;

    public RetryConnectTask2(BillingManager outer, Runnable task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public final void run() {
        outer.connect(this.task);
    }
}
