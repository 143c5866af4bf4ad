package com.ixsatix.xmpeg;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes into an OutputSurface, then draws each frame into a caller's texture. Frames are polled
 * with queryOutput and must be given back with waitRenderFrame or releaseFrame.
 */
public class XMediaCodecVideoDecoder{
static final String TAG = "XMedia.XMediaCodecVideoDecoder";
private static final boolean VERBOSE = false;
private MediaFormat mFormat = null;
private MediaFormat mOutFormat = null;
private int mInWidth = 0;
private int mInHeight = 0;
private int mInRotate = 0;
private int mWidth = 0;
private int mHeight = 0;
private MediaCodec mDecoder = null;
private OutputSurface mOutSurface = null;
private boolean mReadEOS = false;
private boolean mDecoderDone = false;
private boolean mReady = false;
private String mLastError = "";
private int mInnerFrameCount = 0;
/**
 * Wall-clock milliseconds when the current sendPacket throttle wait began, or -1 when no wait is
 * running.
 */
private long mFirstAgainTime = -1;

public
class FrameData {
    int code = 0;
    public long pts = -999;
    int index = -1;
}

private
interface ResultCode {
    int SUCCESS = 0;
    int TIME_OUT = -1;
    int TRY_AGAIN = -2;
    int ERROR = -3;
    int EOF = -4;
}

/**
 * Does nothing unless open succeeded. The codec is stopped and released before its output surface.
 */
public void close() {
    if (!mReady) {
        return;
    }

    mDecoder.stop();
    mDecoder.release();
    mDecoder = null;

    mOutSurface.release();
    mOutSurface = null;

    mReady = false;
    mFormat = null;
    mInnerFrameCount = 0;
}
/**
 * Clears both end-of-stream flags and the pending-frame count so decoding can restart. Returns
 * false, with the reason kept for getLastError, if the codec flush throws.
 */
public boolean flush() {
    if (!mReady) return true;

    mDecoderDone = false;
    mReadEOS = false;
    try {
        mInnerFrameCount = 0;
        mDecoder.flush();
    } catch (Exception e) {
        e.printStackTrace();
        mLastError = String.format("MediaCodecDecoder flush failed: %s", e.toString());
        return false;
    }
    return true;
}
public int getHeight() {
    return mHeight;
}
/**
 * Reading the error clears it, so a second call returns an empty string.
 */
public String getLastError() {
    String err = mLastError;
    mLastError = "";
    return err;
}
public int getWidth() {
    return mWidth;
}
/**
 * If already open, returns true at once and ignores the new arguments. On failure, everything
 * created so far is released.
 */
public boolean open(int width, int height, int rotate, String mime, byte[] csd) {
    if (mReady) return true;

    mInWidth = width;
    mInHeight = height;
    mInRotate = rotate;
    mFormat = MediaFormat.createVideoFormat(mime, width, height);
    XMediaCodecVideoYuvDecoder.setupFormatCSD(mFormat, mInRotate, csd);

    try {
        mDecoder = MediaCodec.createDecoderByType(mime);
    } catch (IOException e) {
        e.printStackTrace();
        mLastError = String.format("MediaCodec.createDecoderByType failed: %s", e.toString());
        return false;
    }

    // A 90 or 270 degree rotation swaps the reported size, e.g. 1920x1080 at 90 gives width 1080
    // and height 1920.
    if (0 != (mInRotate % 180)) {
        mWidth = mInHeight;
        mHeight = mInWidth;
    } else {
        mWidth = mInWidth;
        mHeight = mInHeight;
    }

    try {
        mOutSurface = new OutputSurface();
        mOutSurface.createAtCurrent();
    } catch (Exception e) {
        e.printStackTrace();
        mLastError = String.format("OutputSurface create failed: %s", e.toString());
        mDecoder.release();
        mDecoder = null;
        return false;
    }

    try {
        mDecoder.configure(mFormat, mOutSurface.getSurface(), null, 0);
        mDecoder.start();
    } catch (Exception e) {
        e.printStackTrace();
        mLastError = String.format("configure/start failed: %s", e.toString());
        mDecoder.release();
        mDecoder = null;
        mOutSurface.release();
        mOutSurface = null;
        return false;
    }

    mReady = true;
    return true;
}
/**
 * With wait, blocks up to 2 s, since the timeout is in microseconds; otherwise returns at once. On
 * SUCCESS the caller owns index.
 */
public FrameData queryOutput(boolean wait) {
    FrameData data = new FrameData();
    if (mDecoderDone) {
        data.code = ResultCode.EOF;
        return data;
    }

    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    int index;
    try {
        index = mDecoder.dequeueOutputBuffer(info, wait ? 2000000L : 0L);
    } catch (Exception e) {
        e.printStackTrace();
        mLastError = String.format("dequeueOutputBuffer failed: %s", e.toString());
        data.code = ResultCode.ERROR;
        return data;
    }
    if (index >= 0) {
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mDecoderDone = true;
        }

        if (info.size > 0) {
            // Microseconds to milliseconds, e.g. 33366 us becomes 33 ms; sendPacket does the
            // inverse.
            data.pts = info.presentationTimeUs / 1000L;
            data.index = index;
            data.code = ResultCode.SUCCESS;
            // A frame has left the decoder, which lowers the count sendPacket throttles on.
            --mInnerFrameCount;
        } else {
            // Empty buffers, such as the end-of-stream marker, carry no image and are returned to
            // the codec at once.
            releaseFrame(index);
            if (mDecoderDone) {
                data.code = ResultCode.EOF;
            } else {
                data.code = ResultCode.TRY_AGAIN;
            }
        }
    } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
        data.code = ResultCode.TRY_AGAIN;
    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        data.code = ResultCode.TRY_AGAIN;
        mOutFormat = mDecoder.getOutputFormat();
    } else {
        data.code = ResultCode.TRY_AGAIN;
    }
    return data;
}
public void releaseFrame(int index){
    try {
        mDecoder.releaseOutputBuffer(index, false);
    } catch (Exception e) {
        Log.e(TAG, "XMedia: releaseFrame failed.");
        e.printStackTrace();
    }
}
public int sendPacket( byte[] data, long pts) {
    if (mReadEOS || mDecoderDone) {
        return ResultCode.EOF;
    }

    // Throttle input while too many frames are pending inside the decoder
    if (mInnerFrameCount >= 6) {
        // At six or more pending frames, the first call opens a 10 ms window. Calls inside that
        // window get TRY_AGAIN, and after it input is let through.
        final long now = System.currentTimeMillis();
        final long fat = mFirstAgainTime;
        if (-1 == fat) {
            mFirstAgainTime = now;
            return ResultCode.TRY_AGAIN;
        } else if (!(now < fat)) {// 防时间倒流
            final long dur = now - fat;
            if (dur < 10) {
                return ResultCode.TRY_AGAIN;
            } else {
                mFirstAgainTime = -1;
            }
        } else {
            mFirstAgainTime = -1;
        }
    } else {
        mFirstAgainTime = -1;
    }

    int idx = -1;
    try {
        idx = mDecoder.dequeueInputBuffer(0);
    } catch (Exception e) {
        e.printStackTrace();
        mLastError = String.format("dequeueInputBuffer failed: %s", e.toString());
        return ResultCode.ERROR;
    }

    if (idx >= 0) {
        ByteBuffer buff = mDecoder.getInputBuffer(idx);
        ((Buffer) buff).clear();
        if (data != null) {
            buff.put(data);
        }

        if (data == null || data.length == 0) {
            mDecoder.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mReadEOS = true;
        } else {
            mDecoder.queueInputBuffer(idx, 0, data.length, pts * 1000L, 0);
            // The frame counts as pending until queryOutput hands it out.
            mInnerFrameCount++;
        }
        return ResultCode.SUCCESS;
    }
    return ResultCode.TRY_AGAIN;
}
/**
 * A negative index skips the release and only waits for an image already sent. The image is drawn
 * at the rotated size.
 */
public int waitRenderFrame(int index, int texID, int timeoutMs) {
    if (index >= 0) {
        try {
            mDecoder.releaseOutputBuffer(index, true);
        } catch (Exception e) {
            e.printStackTrace();
            mLastError = String.format("releaseOutputBuffer failed: %s", e.toString());
            return ResultCode.ERROR;
        }
    }
    boolean drawResult = mOutSurface.awaitNewImage(timeoutMs);
    if (!(drawResult)) {
        return ResultCode.TIME_OUT;
    }
    int err = mOutSurface.drawImageTo(texID, mWidth, mHeight);
    if (err != 0) {
        mLastError = String.format("drawImageTo failed: %d", err);
        return ResultCode.ERROR;
    }

    return ResultCode.SUCCESS;
}
}
