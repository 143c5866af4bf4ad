// Stand-in for Fresco's native memory chunk pool (com.facebook.fresco:imagepipeline-native, whose
// native library does not load on this host): Fresco's PoolFactory asks for this class by name, and
// its chunks here are Java byte buffers, as Fresco's own buffer memory chunks are.
package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.nio.ByteBuffer;

public class NativeMemoryChunkPool extends MemoryChunkPool {

    public NativeMemoryChunkPool(MemoryTrimmableRegistry registry, PoolParams params, PoolStatsTracker tracker) {
        super(registry, params, tracker);
    }

    @Override
    protected MemoryChunk alloc(int bucketedSize) {
        return new BufferChunk(bucketedSize);
    }

    private static final class BufferChunk implements MemoryChunk {
        private final int size;
        private final long id = System.identityHashCode(this);
        private ByteBuffer buffer;

        BufferChunk(int size) {
            this.size = size;
            this.buffer = ByteBuffer.allocateDirect(size);
        }

        @Override
        public synchronized void close() {
            buffer = null;
        }

        @Override
        public synchronized boolean isClosed() {
            return buffer == null;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public synchronized int write(int offset, byte[] bytes, int byteOffset, int count) {
            int written = Math.min(count, size - offset);
            buffer.position(offset);
            buffer.put(bytes, byteOffset, written);
            return written;
        }

        @Override
        public synchronized int read(int offset, byte[] bytes, int byteOffset, int count) {
            int read = Math.min(count, size - offset);
            buffer.position(offset);
            buffer.get(bytes, byteOffset, read);
            return read;
        }

        @Override
        public synchronized byte read(int offset) {
            return buffer.get(offset);
        }

        @Override
        public void copy(int offset, MemoryChunk other, int otherOffset, int count) {
            byte[] bytes = new byte[count];
            read(offset, bytes, 0, count);
            other.write(otherOffset, bytes, 0, count);
        }

        /**
         * No native memory exists here, so this throws, where Fresco's NativeMemoryChunk returns
         * the address of its native block.
         */
        @Override
        public long getNativePtr() {
            throw new UnsupportedOperationException("no native memory");
        }

        /**
         * Hands out the direct buffer (null once closed), where Fresco's NativeMemoryChunk returns
         * null from this method.
         */
        @Override
        public synchronized ByteBuffer getByteBuffer() {
            return buffer;
        }

        @Override
        public long getUniqueId() {
            return id;
        }
    }
}
