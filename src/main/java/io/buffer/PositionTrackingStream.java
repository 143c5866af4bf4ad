package io.buffer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 处理流的 {@link ByteReader}
 */
public class PositionTrackingStream extends FilterInputStream implements ByteReader {

    /**
     * Bytes consumed through peek, read(byte[], int, int) and skip since construction or the last
     * reset. A plain read() call does not move it.
     */
    private int offset;

    public PositionTrackingStream(InputStream in) {
        super(in);
        try {
            in.reset();
        } catch(IOException e) {
            // Swallow, position tracking should still work even if position cannot be reset.
        }
    }

    @Override
    public InputStream openStream() {
        return this;
    }

    @Override
    public byte peek() throws IOException {
        // At the end of the stream read() gives -1, which becomes byte -1, and the offset still
        // grows by one.
        byte b = (byte) read();
        offset++;
        return b;
    }

    @Override
    public int position() {
        return offset;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        final int result = super.read(buffer, offset, count);
        this.offset += Math.max(0, result); // result might be -1 at end of stream
        return result;
    }

    /**
     * Reset input stream mark to initial position.
     *
     * @exception IOException thrown if an I/O error occurs.
     */
    @Override
    public synchronized void reset() throws IOException {
        // Returns to the wrapped stream's mark, and offset then counts from that mark.
        super.reset();
        offset = 0;
    }

    /**
     * 跳过字节并累加位置
     * @param amount the number of bytes to skip
     * @return <code>InputStream</code>实际上跳过的字节数，这个方法是InputStream自带的
     * @exception IOException thrown if an I/O error occurs.
     */
    @Override
    public long skip(long amount) throws IOException {
        // Adds the bytes actually skipped, which may be fewer than amount.
        final long skipped = super.skip(amount);
        offset += skipped;
        return skipped;
    }

}
