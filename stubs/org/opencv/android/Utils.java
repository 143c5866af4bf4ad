// Stand-in for OpenCV's Android Utils: copies pixels between an android Bitmap and an RGBA Mat of the desktop OpenCV jar.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** The bitmap's pixels into mat as CV_8UC4 (R, G, B, A). */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            data[i * 4] = (byte) (color >> 16);
            data[i * 4 + 1] = (byte) (color >> 8);
            data[i * 4 + 2] = (byte) color;
            data[i * 4 + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        matToBitmap(mat, bitmap, false);
    }

    /**
     * mat (CV_8UC1 grey, CV_8UC3 RGB or CV_8UC4 RGBA, the bitmap's size) into the bitmap. The bitmap keeps its colours
     * with their alpha either way, so premultiplyAlpha changes nothing here.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
        int channels = mat.channels();
        int width = mat.cols();
        int height = mat.rows();
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = data[i * channels] & 0xff;
            int g = channels >= 3 ? data[i * channels + 1] & 0xff : r;
            int b = channels >= 3 ? data[i * channels + 2] & 0xff : r;
            int a = channels == 4 ? data[i * channels + 3] & 0xff : 0xff;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
