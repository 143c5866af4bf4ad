package io.buffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 委托读取类 {@link ByteReader}<p/>
 * 打开流之前执行 {@link ByteReader#reset()}来重置位置为0
 *
 */
public abstract class DelegatingReader implements ByteReader {

    /**
     * 真正执行读取操作的 {@link ByteReader}
     */
    protected ByteReader delegate;

    /**
     * @param delegate - 真正执行读取操作的 {@link ByteReader}
     */
    public DelegatingReader(ByteReader delegate) {
        // Protected, so subclasses can read or replace the delegate.
        this.delegate = delegate;
    }

    @Override
    public InputStream openStream() throws IOException {
        // Calls this.reset(), so a subclass that overrides reset takes part before the stream
        // opens.
        reset();
        return delegate.openStream();
    }

    @Override
    public int available() {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public byte peek() throws IOException {
        return delegate.peek();
    }

    @Override
    public int position() {
        return delegate.position();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return delegate.read(buffer, offset, count);
    }

    @Override
    public void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long amount) throws IOException {
        return delegate.skip(amount);
    }
}
