/*
 * Decodes packets with a MediaCodec that has no output surface, copying each decoded frame into a
 * byte array together with its stride, height and color format. It also provides setupFormatCSD,
 * which splits codec-specific data into MediaFormat entries and is called by the surface decoder
 * too. After open, sendPacket queues input and receiveFrame dequeues output; receiveFrame reads
 * frame layout from the output format recorded on INFO_OUTPUT_FORMAT_CHANGED. Results are plain
 * ints: 0 for success, -66 for try again, -88 for end of stream, -99 for an input dequeue failure,
 * and other negative codes from open.
 */
package com.ixsatix.xmpeg;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class XMediaCodecVideoYuvDecoder{
static final String TAG = "XMedia.XMediaCodecVideoYuvDecoder";
private static final boolean VERBOSE = false;

private MediaFormat mFormat = null;
private MediaFormat mOutFormat = null;
private int mInWidth = 0;
private int mInHeight = 0;
private int mInRotate = 0;
private int mWidth = 0;
private int mHeight = 0;
private MediaCodec mDecoder = null;
private boolean mReadEOS = false;
private boolean mDecoderDone = false;
private boolean mReady = false;
private boolean mGetFirstFrame = false;

/**
 * True only when every byte of searchFor appears starting at realPos. A pattern that would run
 * past the end fails at once; for example, 4 bytes at realPos 10 in a 12-byte array.
 */
private static
boolean match(byte[]searchIn, byte[]searchFor, int realPos) {
    if (searchFor.length + realPos > searchIn.length) {
        return false;
    }

    for (int i = 0; i < searchFor.length; ++i) {
        if (searchFor[i] != searchIn[i + realPos]) {
            return false;
        }
    }
    return true;
}
/**
 * Linear scan that returns the first match at or after fromIdx, or -1. stopIdx is the last start
 * that still fits the whole pattern; if the pattern is longer than the input, stopIdx is negative
 * and nothing is scanned.
 */
private static
int search(byte[]searchIn, byte[]searchFor, int fromIdx) {
    int stopIdx = searchIn.length - searchFor.length;
    for (int i = fromIdx; i <= stopIdx; ++i) {
        if (match(searchIn, searchFor, i)) {
            return i;
        }
    }
    return -1;
}
/**
 * Returns 0 when there is no data, -1 when AVC data does not start with a 4-byte start code or
 * has no second start code, and otherwise data.length.
 */
public static
int setupFormatCSD(MediaFormat format, int rotate, byte[]data) {
    if (format == null || data == null || data.length == 0) {
        return 0;
    }
    // Rotation is set before any check of the data, so it is applied even when the AVC split below
    // fails.
    format.setInteger("rotation-degrees", rotate);

    // AVC data must begin with a 4-byte start code at offset 0; searching again from 4 finds the
    // next one. Bytes before it become csd-0 and the rest become csd-1, with start codes kept. For
    // example, 30 bytes with a second start code at 12 give csd-0 bytes 0–11 and csd-1 bytes
    // 12–29.
    if (format.getString(MediaFormat.KEY_MIME).equals("video/avc")) {
        byte[]dataNALU = new byte[]{0x00, 0x00, 0x00, 0x01};
        int fn = search(data, dataNALU, 0);
        if (fn != 0) {
            return -1;
        }

        fn = search(data, dataNALU, 4);
        if (fn < 0) {
            return -1;
        }
        ByteBuffer sps = ByteBuffer.allocate(fn);
        sps.put(data, 0, fn);
        ((Buffer) sps).flip();
        format.setByteBuffer("csd-0", sps);

        ByteBuffer pps = ByteBuffer.allocate(data.length - fn);
        pps.put(data, fn, data.length - fn);
        ((Buffer) pps).flip();
        format.setByteBuffer("csd-1", pps);

    } else {
        ByteBuffer csd0 = ByteBuffer.allocate(data.length);
        csd0.put(data);
        ((Buffer) csd0).flip();
        format.setByteBuffer("csd-0", csd0);
    }
    return data.length;
}

public void close() {
    if (!mReady) {
        return;
    }
    Log.e(TAG, "XMedia: " + this + " ::close()");
    mDecoder.stop();
    mDecoder.release();
    mDecoder = null;
    mReady = false;
    mGetFirstFrame = false;

    mFormat = null;
}

/**
 * Failures are only logged, and the end flags are cleared either way.
 */
public void flush() {
    if (!mReady) return;

    mDecoderDone = false;
    mReadEOS = false;
    mGetFirstFrame = false;
    try {
        mDecoder.flush();
    } catch (Exception e) {
        e.printStackTrace();
        Log.e(TAG, "XMedia: " + this + " ::MediaCodec.flush() failed! \n" + e);
    }
}

public int getHeight() {
    return mHeight;
}
public int getWidth() {
    return mWidth;
}
/**
 * The result of setupFormatCSD is not checked, so AVC data that fails to split leaves the format
 * without csd entries. The logged times are codec creation (t1 - t0) and configure plus start (t2
 * - t1).
 */
public int open(int width, int height, int rotate, String mime, byte[] csd) {
    if (mReady) {
        return -1;
    }
    Log.e(TAG, "XMedia: " + this + " ::open(" + width + "x" + height
            + ", rot:" + rotate + ", mime:" + mime + ")");
    long t0 = System.currentTimeMillis();

    mInWidth = width;
    mInHeight = height;
    mInRotate = rotate;
    mFormat = MediaFormat.createVideoFormat(mime, width, height);
    setupFormatCSD(mFormat, mInRotate, csd);
    Log.e(TAG, "XMedia: " + this + " ::Format::----->\n" + mFormat);

    try {
        mDecoder = MediaCodec.createDecoderByType(mime);
    } catch (IOException e) {
        e.printStackTrace();
        Log.e(TAG, "XMedia: " + this + " ::MediaCodec.createDecoderByType(" + mime +  ") failed! \n" + e);
        return -2;
    }

    // Unlike XMediaCodecVideoDecoder, the size is not swapped for rotation; rotation reaches the
    // codec only through rotation-degrees.
    mWidth = mInWidth;
    mHeight = mInHeight;

    long t1 = System.currentTimeMillis();
    try {
        // With a null surface, decoded frames are delivered in ByteBuffers for receiveFrame to
        // copy.
        mDecoder.configure(mFormat, null, null, 0);
        mDecoder.start();
    } catch (Exception e) {
        e.printStackTrace();
        Log.e(TAG, "XMedia: " + this + " ::MediaCodec.configure()/start() failed! \n" + e);
        mDecoder.release();
        mDecoder = null;
        return -4;
    }

    long t2 = System.currentTimeMillis();

    mReady = true;
    Log.e(TAG, "XMedia: " + this + " ::open() success, elapsed: "
            + (t1 - t0) + " : " + (t2 - t1)
    );
    return 0;
}

/**
 * Returns null if dequeueOutputBuffer throws. Otherwise code stays 1 when a frame was copied,
 * becomes -66 when there is none yet, or -88 after end of stream. The timeout is in microseconds,
 * so the non-first wait is 1 ms.
 */
public FrameData receiveFrame(boolean isFirst) {
    FrameData data = new FrameData();
    if (mDecoderDone) {
        data.code = -88;
        return data;
    }

    // -1 blocks until an output buffer is available
    long timeout = isFirst ? -1L : 1000L;

    final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    int index = -1;
    try{
        index = mDecoder.dequeueOutputBuffer(info, timeout);
    }catch (Exception exception){
        Log.e(TAG, "XMedia: " + this + " ::dequeOutputBuffer: threw : \n" + exception);
        return null;
    }
    if (index >= 0) {
        {
            // mOutFormat is only assigned in the format-changed branch below, so frames are read
            // using the layout from the latest reported output format.
            int pixelStride = mOutFormat.getInteger(MediaFormat.KEY_STRIDE);

            mOutFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = mOutFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int format = mOutFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);

            ByteBuffer outputBuffer = mDecoder.getOutputBuffer(index);
            // Copies info.size bytes into a new array so the data is still valid after the buffer
            // is released a few lines below.
            byte[] byteBuffer = new byte[info.size];
            outputBuffer.get(byteBuffer);
            data.data = byteBuffer;

            data.stride = pixelStride;

            // Width reports the stride, meaning the padded row length, rather than the visible
            // width.
            data.width = pixelStride;
            data.height = height;

            data.format = format;
            data.pts = info.presentationTimeUs / 1000L;
            mDecoder.releaseOutputBuffer(index,false);
        }
        // The end flag is checked after the copy, so the last buffer's bytes are returned with
        // code 1 and later calls return -88.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mDecoderDone = true;
            Log.e(TAG, "XMedia: " + this + " ::get BUFFER_FLAG_END_OF_STREAM, pts: " + data.pts);
        }
    } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
        data.code = -66;
    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        data.code = -66;
        mOutFormat = mDecoder.getOutputFormat();
        Log.e(TAG, "XMedia: " + this + " ::INFO_OUTPUT_FORMAT_CHANGED:----->\n" + mOutFormat);
    } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        data.code = -66;
        Log.e(TAG, "XMedia: " + this + " ::INFO_OUTPUT_BUFFERS_CHANGED:");
    } else {
        data.code = -66;
        Log.e(TAG, "XMedia: " + this + " ::dequeOutputBuffer: other : " + index);
    }
    return data;
}

/**
 * Waits up to 2000 µs for a free input buffer and returns -66 if none is free. A null or empty
 * array marks end of stream, and pts is converted from milliseconds to microseconds.
 */
public int sendPacket(byte[]data, long pts) {
    if (mReadEOS || mDecoderDone) return -88;

    int idx = -1;
    try{
        idx = mDecoder.dequeueInputBuffer(2000L);
    }catch (Exception exception){
        Log.e(TAG, "XMedia: " + this + " ::dequeueInputBuffer() failed: \n" + exception);
        return -99;
    }

    if(idx < 0){
        return -66;
    }

    {
        ByteBuffer buf = mDecoder.getInputBuffer(idx);
        ((Buffer) buf).clear();
        if (data != null) {
            buf.put(data);
        }

        if (data == null || data.length == 0) {
            mDecoder.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mReadEOS = true;
        } else {
            mDecoder.queueInputBuffer(idx, 0, data.length, pts * 1000L, 0);
        }
    }
    return 0;
}
/**
 * Output of receiveFrame: data holds the copied bytes, width equals stride, and pts is in
 * milliseconds. code is 1 when a frame is present.
 */
public class FrameData{
    public byte[] data;
    public int stride;
    public int width;
    public int height;
    public int format;
    public int rotate;
    int code = 1;
    public long pts = -999;
}
}
