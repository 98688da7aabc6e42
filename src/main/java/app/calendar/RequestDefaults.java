package app.calendar;

import java.util.HashMap;
import java.util.Map;

/**
 * Default headers of the report service requests (User-Agent, X-App-Identifier), set by each
 * report task and sent with every request. Writers and readers lock on the map.
 */
public final class RequestDefaults {

    public static final HeaderStore headerStore = new HeaderStore();

    public static final class HeaderStore {
        public final Map<String, String> headers = new HashMap<>();
    }
}
