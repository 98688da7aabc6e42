/*
 * TransportBase subclass whose constructor passes null for all nine arguments.
 */
package transport.compat;

import base.TransportBase;

public final class PlaceholderTransport extends TransportBase {
    protected PlaceholderTransport() {
        super(null, null, null, null, null, null, null, null, null);
    }
}
