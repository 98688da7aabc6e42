/*
 * Growable circular array whose add stores an item at tail and doubles the array once tail meets
 * head.
 */
package collections;

import app.renbebex.util.ArrayUtils;
import app.db.pool.PooledItem;

public final class RingBuffer<E> {

    public E[] elements;
    public int head;
    public int tail;
    public int mask;

    /**
     * Needs elements.length to be a power of two and mask to equal length minus 1, so that & mask
     * wraps the index. Example: capacity 4, head 2. When tail wraps to 2, entries 2–3 move to 0–1
     * and entries 0–1 move to 2–3, leaving head 0, tail 4, mask 7.
     */
    public final void add(final PooledItem pooledItem) {
        final E[] elements = this.elements;
        final int capacity = elements.length;
        elements[tail] = (E) pooledItem;
        tail = (tail + 1) & mask;
        if (tail == head) {
            /* Expand our internal storage */
            final int oldCapacity = capacity;
            final int newCapacity = capacity << 1;
            // Doubling a capacity of 2^30 gives a negative int, which is caught here.
            if (newCapacity < 0) {
                throw new RuntimeException("Max array capacity exceeded");
            }
            final E[] newElements = (E[]) new Object[newCapacity];
            final int headIndex = head;
            final int n = oldCapacity - headIndex;
            ArrayUtils.copy(0, headIndex, oldCapacity, elements, newElements);
            ArrayUtils.copy(n, 0, tail, elements, newElements);
            this.elements = newElements;
            head = 0;
            tail = oldCapacity;
            mask = newCapacity - 1;
        }
    }
}
