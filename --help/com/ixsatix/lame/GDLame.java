package com.ixsatix.lame;

/**
 * Every method is static and takes no handle, so all callers share one encoder state on the native
 * side.
 */
public class GDLame {

    //java调用c++本地方法，需加载so库
    static {
        System.loadLibrary("GDLame");
    }

    public static void initDefault(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        // Quality is fixed at 7. Call init directly for any other setting.
        init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
    }

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    /**
     * @param leftBuf 左声道的数据
     * @param rightBuf 右声道的数据
     * @param samplesPerChannel 每声道采样数
     * @param mp3buf mp3数据缓冲区
     * @return 编码得到mp3 数据长度
     */
    public static native int encode(short[] leftBuf, short[] rightBuf, int samplesPerChannel, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();

}
