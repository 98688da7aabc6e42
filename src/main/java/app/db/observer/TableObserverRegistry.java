/*
 * Contract for registering observers, unregistering them and observing a query.
 */
package app.db.observer;

public interface TableObserverRegistry {
    boolean register(c3.f0_2 observer);

    boolean unregister(c3.f0_2 observer);

    vc.b_2 observe(u2.d_2 query);
}
