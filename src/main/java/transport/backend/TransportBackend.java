package transport.backend;

import events.Event;

/**
 * A delivery target: send takes a batch of events, and decorate maps one event to the event to use
 * instead.
 */
public interface TransportBackend {
    BackendResponse send(BackendRequest backendRequest);

    Event decorate(Event event);
}
