/*
 * Removes one observer wrapper from the tracker's collection d while holding the lock object c,
 * and calls the tracker's d() when that removal leaves the collection empty. Returns Unit, so it
 * can serve as a no-result Kotlin callback.
 */
package app.db.observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObserverRemoval implements Function0<Object> {
    public final TrackerHolder tracker;
    public final ObserverWrapper observer;

    public ObserverRemoval(TrackerHolder tracker, ObserverWrapper observer) {
        this.tracker = tracker;
        this.observer = observer;
    }

    @Override
    public Object invoke() {
        var $this_remove = tracker.tracker;
        var observerWrapper = observer;

        synchronized ($this_remove.c) {
            // d() runs only when this call actually removed the wrapper and nothing is left, so
            // removing an absent wrapper a second time does not trigger it again.
            if ($this_remove.d.remove(observerWrapper)) {
                if ($this_remove.d.isEmpty()) {
                    $this_remove.d();
                }
            }
        }

        return Unit.INSTANCE;
    }
}
