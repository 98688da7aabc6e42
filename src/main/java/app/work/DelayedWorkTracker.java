/*
 * Groups the scheduler, timer and executor passed at construction with an empty pending HashMap.
 * Its static block sets TAG to 0 and calls u_2.d with the class name. DelayedWorkRunnable reaches
 * the scheduler through this object.
 */
package app.work;

import app.renbebex.util.w1;

import java.util.HashMap;

import u2.u_2;

import app.work.c_2;

public final class DelayedWorkTracker {
    public static final int TAG;
    public final c_2 scheduler;
    public final v2.b_2 timer;
    public final HashMap pending;
    public final w1 executor;

    static {
        TAG = 0;
        u_2.d("DelayedWorkTracker");
    }

    public DelayedWorkTracker(c_2 scheduler, v2.b_2 timer, w1 executor) {
        this.scheduler = scheduler;
        this.timer = timer;
        this.executor = executor;
        this.pending = new HashMap();
    }
}
