package com.ixsatix.painter.editor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeGenerator;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the QR code image of a QR code group's image box: the code of the info's message in its
 * front colour on its back colour, at the image box's size.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public interface OnBitmapPreparedListener {
        void onQRCodeResultBitmapPrepared(@Nullable String content, @Nullable Bitmap bmp);

        void onFrontImagePrepared(@Nullable Bitmap frontBmp, @Nullable Bitmap bmp);

        void onIconPrepared(@Nullable Bitmap bmp);
    }

    public static void generateQRCode(@NonNull ImageBoxElementModel imageBox, @NonNull QRCodeGenerator.QRCodeInfo info,
                                      @NonNull OnBitmapPreparedListener listener) {
        String content = info.message;
        int size = Math.max(1, Math.round(Math.min(imageBox.getWidth(), imageBox.getHeight())));
        if (content == null || content.isEmpty()) {
            listener.onQRCodeResultBitmapPrepared(content, null);
            return;
        }
        int front = parse(info.frontColor, Color.BLACK);
        int back = parse(info.backColor, Color.WHITE);
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? front : back;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            listener.onQRCodeResultBitmapPrepared(content, bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            listener.onQRCodeResultBitmapPrepared(content, null);
        }
    }

    private static int parse(@Nullable String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
