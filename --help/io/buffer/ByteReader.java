package io.buffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for classes that read bytes from some input
 *
 */
public interface ByteReader {

    /**
     * Opens an InputStream for access to underlying data.
     *
     * @return InputStream a stream over the underlying data
     * @throws IOException if an input error occurs
     */
    InputStream openStream() throws IOException;

    /**
     * @see java.io.InputStream#available()
     * @return Buffer剩余可用的字节长度
     */
    int available();

    /**
     * Closes this reader.
     */
    void close() throws IOException;

    /**
     * reads a byte from the current position.
     */
    byte peek() throws IOException;

    /**
     *
     * @return - the current buffer position
     */
    int position();

    /**
     * Returns the number of bytes read. ByteBufferReader returns count or throws, while
     * PositionTrackingStream may return fewer or -1 at the end.
     */
    int read(byte buffer[], int offset, int count) throws IOException;

    /**
     * Reset input stream to initial position.
     *
     * @exception IOException thrown if an I/O error occurs.
     */
    void reset() throws IOException;

    /**
     * 跳过这么多字节，并且返回真实跳过的字符数
     *
     * @param amount the number of bytes to skip
     * @return the actual number of bytes skipped
     * @exception IOException thrown if an I/O error occurs.
     */
    long skip(long amount) throws IOException;

}
