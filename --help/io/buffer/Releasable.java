package io.buffer;

/**
 * Releasable反正是一块资源空间。
 */
public interface Releasable {

    /**
     * Declares no checked exception; ByteBufferWriter implements it as a no-op.
     */
    void close();

}
