package io.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 使用{@link java.nio.ByteBuffer}来写入数据的 {@link Releasable}
 */
public abstract class ByteBufferWriter implements Releasable{

    protected ByteBuffer buffer;

    public ByteBufferWriter() {
        // 10<<10 = 10240 bytes to start with.
        prepare(10<<10);
    }

    /**
     * @return - the current buffer position
     */
    public int position() {
        return buffer.position();
    }

    public void writeByte(byte b)
    {
        // Throws BufferOverflowException when full; the buffer never grows by itself.
        buffer.put(b);
    }

    public void writeBytes(byte[] src)
    {
        buffer.put(src);
    }

    @Override
    public void close()
    {

    }

    public void prepare(int capacity)
    {
        // Only grows and otherwise keeps the existing buffer. clear resets the position and limit
        // but leaves old bytes in place.
        if (buffer == null || capacity > buffer.capacity())
        {
            buffer = ByteBuffer.allocate(capacity);
            // A freshly allocated buffer is big-endian, so the order is set on each allocation.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        buffer.clear();
    }

    /**
     * Advances the current position.
     *
     * @param offset the amount to advance
     */
    public void advance(int offset)
    {
        buffer.position(position() + offset);
    }

    /**
     * Returns the whole backing array of the buffer.
     *
     * @return the buffer
     */
    public byte[] toByteArray()
    {
        // this returns the underlying backing array of the ByteBuffer
        return buffer.array();
    }

}
