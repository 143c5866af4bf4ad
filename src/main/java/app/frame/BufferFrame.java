package app.frame;

import io.buffer.ByteBufferReader;
import io.buffer.ByteReader;

import java.nio.ByteBuffer;

/**
 * 以 {@link ByteBuffer} 作为内容的帧数据
 */
public abstract class BufferFrame implements FrameProvider {

    @Override
    public ByteReader openStream() {
        // Every call wraps the buffer that getBuffer returns in a new reader.
        return new ByteBufferReader(getBuffer());
    }

    /**
     * 获取 {@link ByteBuffer}
     *
     * @return 字节块
     */
    public abstract ByteBuffer getBuffer();
}
