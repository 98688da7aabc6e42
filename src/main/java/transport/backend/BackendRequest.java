/*
 * Value object pairing a list of events with an extras byte array, compared by content.
 */
package transport.backend;

import java.util.ArrayList;
import java.util.Arrays;

public final class BackendRequest {
    public final ArrayList events;
    public final byte[] extras;

    public BackendRequest(ArrayList events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendRequest) {
            BackendRequest other = (BackendRequest) o;
            // Arrays.equals compares the bytes one by one and treats two null arrays as equal.
            if (this.events.equals(other.events) && Arrays.equals(this.extras, other.extras)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both parts are mixed with the multiplier 1000003, and because the array is hashed by
        // content, equal requests get equal hashes.
        return (this.events.hashCode() ^ 0xf4243) * 1000003 ^ Arrays.hashCode(this.extras);
    }

    @Override
    public final String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }

    /**
     * The no-argument constructor always throws a NullPointerException, since it throws null.
     */
    public BackendRequest() {
        throw null;
    }
}
