package com.nortavel.helper.widget.matting;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Alpha matting of an RGBA picture with a trimap of its size (grey, one channel: 0 background, 255 foreground, any
 * other value unknown). An unknown pixel's alpha comes from the mean foreground and background colours nearest to it
 * (the smallest square around it that holds both): the pixel's colour projected onto the line between the two.
 */
class AlphaMatting {
    private static final int MIN_RADIUS = 4;

    private final Mat image;
    private final Mat trimap;

    AlphaMatting(Mat image, Mat trimap) {
        this.image = image;
        this.trimap = trimap;
    }

    /** The picture (CV_8UC4) with its alpha multiplied by the matte. */
    Mat computeAlpha() {
        int width = image.cols();
        int height = image.rows();
        byte[] rgba = new byte[width * height * 4];
        image.get(0, 0, rgba);
        byte[] marks = new byte[width * height];
        trimap.get(0, 0, marks);
        // Integral images of the known colours (r, g, b, count) for the foreground (0) and background (1).
        long[][][] sums = new long[2][4][(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int mark = marks[i] & 0xff;
                int at = (y + 1) * (width + 1) + x + 1;
                for (int k = 0; k < 2; k++) {
                    boolean known = k == 0 ? mark == 255 : mark == 0;
                    for (int c = 0; c < 4; c++) {
                        long value = known ? (c == 3 ? 1 : rgba[i * 4 + c] & 0xff) : 0;
                        sums[k][c][at] = value + sums[k][c][at - 1] + sums[k][c][at - width - 1] - sums[k][c][at - width - 2];
                    }
                }
            }
        }
        int maxRadius = Math.max(width, height);
        double[] fg = new double[3];
        double[] bg = new double[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int mark = marks[i] & 0xff;
                double alpha;
                if (mark == 255) {
                    alpha = 1;
                } else if (mark == 0) {
                    alpha = 0;
                } else {
                    boolean found;
                    int radius = MIN_RADIUS;
                    while (!(found = mean(sums[0], width, height, x, y, radius, fg) & mean(sums[1], width, height, x, y, radius, bg))
                            && radius < maxRadius) {
                        radius *= 2;
                    }
                    // With no foreground or no background at all, the trimap's grey is the alpha.
                    alpha = found ? project(rgba, i, fg, bg) : mark / 255.0;
                }
                rgba[i * 4 + 3] = (byte) Math.round((rgba[i * 4 + 3] & 0xff) * alpha);
            }
        }
        Mat result = new Mat(height, width, CvType.CV_8UC4);
        result.put(0, 0, rgba);
        return result;
    }

    /** The mean known colour in the square of the radius around (x, y); false when it holds none. */
    private static boolean mean(long[][] sums, int width, int height, int x, int y, int radius, double[] out) {
        int left = Math.max(0, x - radius);
        int top = Math.max(0, y - radius);
        int right = Math.min(width, x + radius + 1);
        int bottom = Math.min(height, y + radius + 1);
        long count = area(sums[3], width, left, top, right, bottom);
        if (count == 0) {
            return false;
        }
        for (int c = 0; c < 3; c++) {
            out[c] = area(sums[c], width, left, top, right, bottom) / (double) count;
        }
        return true;
    }

    private static long area(long[] sum, int width, int left, int top, int right, int bottom) {
        int stride = width + 1;
        return sum[bottom * stride + right] - sum[top * stride + right] - sum[bottom * stride + left] + sum[top * stride + left];
    }

    /** Where the pixel's colour lies between the background (0) and foreground (1) colours. */
    private static double project(byte[] rgba, int i, double[] fg, double[] bg) {
        double dot = 0;
        double length = 0;
        for (int c = 0; c < 3; c++) {
            double line = fg[c] - bg[c];
            dot += ((rgba[i * 4 + c] & 0xff) - bg[c]) * line;
            length += line * line;
        }
        if (length == 0) {
            return 0.5;
        }
        return Math.max(0, Math.min(1, dot / length));
    }
}
