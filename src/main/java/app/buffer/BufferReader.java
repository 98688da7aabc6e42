/*
 * Reads 16-bit values from a ByteBuffer window that begins at offset and is limited to size.
 */
package app.buffer;

import app.renbebex.util.RoomTransactions;

import java.nio.ByteBuffer;

public class BufferReader {
    public ByteBuffer buffer;
    public int position;
    public int offset;
    public int size;

    public BufferReader() {
        if (RoomTransactions.cachedInstance == null) {
            RoomTransactions.cachedInstance = new RoomTransactions(); // init singleton
        }
    }

    /**
     * Indexes at or beyond size return 0 instead of reading the buffer.
     */
    public final int readShort(int index) {
        if (index < this.size) {
            return this.buffer.getShort(this.offset + index);
        }
        return 0;
    }
}
