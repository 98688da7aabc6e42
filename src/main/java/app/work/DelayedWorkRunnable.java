/*
 * A Runnable that, when run, hands the work item it was built with to the tracker's scheduler
 * through its b method.
 */
package app.work;

import c3.f0_2;

import u2.u_2;

public final class DelayedWorkRunnable implements Runnable {
    public final f0_2 work;
    public final DelayedWorkTracker tracker;

    public DelayedWorkRunnable(DelayedWorkTracker tracker, f0_2 work) {
        this.tracker = tracker;
        this.work = work;
    }

    @Override
    public final void run() {
        u_2 logger = u_2.c();
        int tag = DelayedWorkTracker.TAG;
        logger.getClass();
        this.tracker.scheduler.b(this.work);
    }
}
