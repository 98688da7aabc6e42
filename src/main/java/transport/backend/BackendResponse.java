/*
 * Immutable AbstractBackendResponse holding a status and a wait, in milliseconds, before the next
 * request. Equality accepts any AbstractBackendResponse with the same status and wait, read
 * through its getters.
 */
package transport.backend;

import text.StringBuilders;

public final class BackendResponse extends AbstractBackendResponse {
    public final AbstractBackendResponse.Status status;
    public final long nextRequestWaitMillis;

    public BackendResponse(AbstractBackendResponse.Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    @Override
    public final AbstractBackendResponse.Status getStatus() {
        return this.status;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against the abstract type through its getters, so another implementation
        // holding the same values counts as equal.
        if (o instanceof AbstractBackendResponse) {
            AbstractBackendResponse other = (AbstractBackendResponse) o;
            if (this.status.equals(other.getStatus()) && this.nextRequestWaitMillis == other.getNextRequestWaitMillis()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = (this.status.hashCode() ^ 0xf4243) * 1000003;
        long waitMillis = this.nextRequestWaitMillis;
        // Folds the 64-bit wait into 32 bits by XOR of its high and low halves. For example, a
        // wait of 2^32+5 gives 1 XOR 5 = 4.
        return h ^ (int) (waitMillis >>> 32 ^ waitMillis);
    }

    @Override
    public final String toString() {
        // Produces text of the form BackendResponse{status=<status>,
        // nextRequestWaitMillis=<millis>}.
        return StringBuilders.appendAndBuild(new StringBuilder("BackendResponse{status=").append(this.status)
                .append(", nextRequestWaitMillis="), this.nextRequestWaitMillis, "}");
    }
}
