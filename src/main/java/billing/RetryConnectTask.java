/*
 * Posted by runWhenConnected while a connection is in progress. It re-enters with retryCount plus
 * one, which is what stops polling at 10.
 */
package billing;

public final class RetryConnectTask implements Runnable {
    public final BillingManager manager;
    public final Runnable task;
    public final int retryCount;

    public RetryConnectTask(BillingManager manager, Runnable task, int retryCount) {
        this.manager = manager;
        this.task = task;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        manager.runWhenConnected(this.task, this.retryCount + 1);
    }
}
