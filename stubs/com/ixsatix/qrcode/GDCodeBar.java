// Stand-in for the GDCodeBar code reader (com.ixsatix.qrcode, not in the tree): reads the QR codes and barcodes of a bitmap
// through ZXing (com.google.zxing:core) off the main thread and hands the results to the main thread.
package com.ixsatix.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

public final class GDCodeBar {

    /** Which codes to look for: QR codes and barcodes both. */
    public enum DecodeType {
        Both
    }

    public interface DecodeCallback {
        void onDecoded(List<CodeResult> results);

        void onError(Throwable throwable);
    }

    /** One code found: its text and where it lies in the decoded bitmap. */
    public static final class CodeResult {
        private final String content;
        private final RectF resultRect;
        private final int sourceWidth;
        private final int sourceHeight;

        CodeResult(String content, RectF resultRect, int sourceWidth, int sourceHeight) {
            this.content = content;
            this.resultRect = resultRect;
            this.sourceWidth = sourceWidth;
            this.sourceHeight = sourceHeight;
        }

        public String getContent() {
            return content;
        }

        /** A copy of the code's bounds, in pixels of the decoded bitmap (null when the reader gave no points). */
        public RectF getResultRect() {
            return resultRect == null ? null : new RectF(resultRect);
        }

        public int getSourceWidth() {
            return sourceWidth;
        }

        public int getSourceHeight() {
            return sourceHeight;
        }
    }

    private GDCodeBar() {
    }

    /**
     * Reads the bitmap (only the region when one is given): every code when multiple, else the first. The callback runs
     * on the main thread; no code at all is an error (NotFoundException).
     */
    public static void decode(final Bitmap bitmap, final Rect region, final boolean multiple, final DecodeCallback callback,
                              DecodeType type) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CodeResult> results = read(bitmap, region, multiple);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDecoded(results);
                        }
                    });
                } catch (final Throwable throwable) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(throwable);
                        }
                    });
                }
            }
        }, "GDCodeBar-decode").start();
    }

    private static List<CodeResult> read(Bitmap bitmap, Rect region, boolean multiple) throws NotFoundException {
        Rect area = region != null ? region : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[area.width() * area.height()];
        bitmap.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(area.width(), area.height(), pixels)));
        MultiFormatReader reader = new MultiFormatReader();
        Result[] found = multiple ? new GenericMultipleBarcodeReader(reader).decodeMultiple(image)
                : new Result[]{reader.decode(image)};
        List<CodeResult> results = new ArrayList<>();
        for (Result result : found) {
            results.add(new CodeResult(result.getText(), bounds(result.getResultPoints(), area), bitmap.getWidth(), bitmap.getHeight()));
        }
        return results;
    }

    private static RectF bounds(ResultPoint[] points, Rect area) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        RectF rect = new RectF(left, top, right, bottom);
        rect.offset(area.left, area.top);
        return rect;
    }
}
