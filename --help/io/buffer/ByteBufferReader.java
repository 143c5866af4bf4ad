package io.buffer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 基于 {@link java.nio.ByteBuffer}来读取数据的 {@link ByteReader}
 */
public class ByteBufferReader implements ByteReader{

    private final ByteBuffer buffer;

    public ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
        // Rewinds so reading starts at 0 whatever position the caller left.
        buffer.position(0);
    }

    @Override
    public InputStream openStream() {
        // The stream covers the whole backing array and ignores position and limit. It requires an
        // array-backed buffer.
        return new ByteArrayInputStream(buffer.array());
    }

    /**
     * @see java.io.InputStream#available()
     * @return Buffer剩余可用的字节长度
     */
    @Override
    public int available() {
        return buffer.limit() - buffer.position();
    }

    @Override
    public void close() {

    }

    /**
     *
     * reads a byte from the current position in the buffer and advances the position.
     */
    @Override
    public byte peek() {
        // Despite the name, this advances the position, and it throws BufferUnderflowException at
        // the limit.
        return buffer.get();
    }

    /**
     * @return - the current buffer position
     */
    @Override
    public int position() {
        return buffer.position();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Either all count bytes are copied or BufferUnderflowException is thrown, so count is
        // always returned.
        this.buffer.get(buffer, offset, count);
        return count;
    }

    /**
     * Reset input stream to initial position.
     * position 置为0.
     */
    @Override
    public void reset() {
        buffer.position(0);
    }

    /**
     * 设置 Buffer 的 position， 返回需要跳过的字节数
     * 如果跳过的字节数超过remain的字节数，会抛异常 IllegalArgumentException
     */
    @Override
    public long skip(long amount) {
        // A negative amount moves the position backwards.
        buffer.position((int) (buffer.position() + amount));
        return amount;
    }
}
