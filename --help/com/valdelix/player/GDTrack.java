package com.valdelix.player;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.Log;

import support.GraphicsContext;

import com.ixsatix.illusion.GDXLayer;
import com.ixsatix.illusion.source.GDXSource;

import java.io.IOException;

/**
 * Wraps a native track. Every non-audio track also gets a GDXSource and a GDXLayer bound to it.
 */
public class GDTrack {
    // 文件路径
    private String mFilePath;
    // 轨道类型
    private TrackType mType;
    // 轨道类型
    public enum TrackType {
        // 未知
        UNKNOWN(0),
        // 音频
        AUDIO(1),
        // 视频
        VIDEO(2),
        // 图片
        PICTURE(3),
        // 像素
        PIXEL(4),
        // GIF
        GIF(5),
        // APNG
        APNG(8);
        /**
         * Native type code, not the ordinal. Codes 6 and 7 are unused, and APNG is 8.
         */
        int value;
        int getValue() {
            return value;
        }
        TrackType(int value) {
            this.value = value;
        }
    }
    // 所属图层
    private GDXLayer mLayer;
    // 数据源
    private GDXSource mSource;
    // native句柄
    private long mNativePtr = -1;
    // 构造函数
    public GDTrack(long engine, String path, TrackType type, long startTimeInLayer, long duration, long trackId) {
        // mType and mFilePath must be set first: the native create call reads the type code, and
        // getExifOrientation() reads the path.
        mType = type;
        mFilePath = path;
        mNativePtr = nativeCreateTrack(engine, path, mType.getValue(), startTimeInLayer, duration, trackId);
        // Audio tracks get no source or layer, so getSource() and getLayer() return null for them.
        if (mType != TrackType.AUDIO) {
            mSource = new GDXSource(nativeGetSourcePtr(mNativePtr));
            // The layer is created against GraphicsContext.current() at construction time.
            mLayer = new GDXLayer(GraphicsContext.current());
            mLayer.setSource(mSource);
            nativeAddLayer(mNativePtr, mLayer.getNativeHandle());
        }
        // Only PICTURE tracks take EXIF rotation; all other types get 0.
        nativeSetOrientation(mNativePtr, (mType == TrackType.PICTURE ? getExifOrientation() : 0));
    }
    // 构造函数
    public GDTrack(long engine, Bitmap bitmap, long startTimeInLayer, long trackId) {
        mType = TrackType.PIXEL;
        // The type is always PIXEL here, so the layer branch always runs. Duration is 0, mFilePath
        // stays null, and no orientation is set.
        mNativePtr = nativeCreateBitmapTrack(engine, bitmap, mType.getValue(), startTimeInLayer, 0, trackId);
        if (mType != TrackType.AUDIO) {
            mSource = new GDXSource(nativeGetSourcePtr(mNativePtr));
            mLayer = new GDXLayer(GraphicsContext.current());
            mLayer.setSource(mSource);
            nativeAddLayer(mNativePtr, mLayer.getNativeHandle());
        }
    }

    // 获取时长
    public long getDuration() {
        return nativeGetDuration(mNativePtr);
    }

    // 获取文件路径
    public String getFilePath() {
        return mFilePath;
    }

    // 获取文件开始时间
    public long getFileStartTime() {
        return nativeGetFileStartTime(mNativePtr);
    }

    // 获取ID
    public long getID() {
        // Each call goes to the native side; the engine calls this in every lookup loop.
        return nativeGetTrackID(mNativePtr);
    }

    // 获取GDXSource
    public GDXSource getSource() {
        return mSource;
    }

    // 获取当前播放速度
    public float getSpeed() {
        return nativeGetTrackSpeed(mNativePtr);
    }

    // 获取底层指针
    long getNativePtr() {
        // Package-private, so only classes in this package can pass the raw pointer on.
        return mNativePtr;
    }

    // 获取开始时间
    public long getStartTimeInTimeline() {
        return nativeGetStartTimeInTimeline(mNativePtr);
    }

    // 获取渲染层
    public GDXLayer getLayer() {
        return mLayer;
    }

    public TrackType getType() {
        return mType;
    }

    // 判断音频轨是否被禁用
    public boolean isAudioDisabled() {
        return nativeIsAudioDisabled(mNativePtr);
    }

    // 判断轨道是否被禁用
    public boolean isDisabled() {
        return nativeIsDisabled(mNativePtr);
    }

    // native层抽象函数
    private native long nativeCreateTrack(long engine, String path, int type, long startTimeInLayer, long duration, long trackId);
    private native long nativeCreateBitmapTrack(long engine, Bitmap bitmap, int type, long startTimeInLayer, long duration, long trackId);
    private native void nativeSetOrientation(long nativePtr, int orientation);
    private native void nativeAddLayer(long nativePtr, long layerNativePtr);
    private native long nativeGetDuration(long nativePtr);
    private native long nativeGetFileStartTime(long nativePtr);
    private native float nativeGetTrackSpeed(long nativePtr);
    private native long nativeGetSourcePtr(long nativePtr);
    private native long nativeGetStartTimeInTimeline(long nativePtr);
    private native long nativeGetTrackID(long nativePtr);
    private native boolean nativeIsDisabled(long nativePtr);
    private native boolean nativeIsAudioDisabled(long nativePtr);

    /**
     * Maps EXIF rotation to degrees, for example ROTATE_270 to 270. A missing tag, an unreadable
     * file, or flip/normal values give 0.
     */
    private int getExifOrientation() {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(mFilePath);
        } catch (IOException e) {
            Log.e(GDTrack.class.getSimpleName(), "cannot read exi: f" + e);
        }
        int degree = 0;
        if (ei != null) {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            }
        }
        return degree;
    }
}
