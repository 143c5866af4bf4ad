package com.ixsatix.module.photo.crop.painter;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Lays a kept crop ({@link CropInfoProvider}) out again in PainterCropView's available area: the
 * crop frame as large as fits, centred, and the image turned, mirrored and scaled so that the
 * same part of it lies under the frame.
 */
final class CropRectLayout {

    private CropRectLayout() {
    }

    /**
     * The scale from image pixels to view pixels at which the kept crop fills the available area.
     */
    static float computeFitScale(@NonNull RectF imageRect, @NonNull Matrix initMatrix, @NonNull CropInfoProvider cropInfo,
                                 int startX, int startY, int availableWidth, int availableHeight) {
        RectF ratio = cropInfo.getCropRect(false);
        float cropWidth = ratio.width() * imageRect.width();
        float cropHeight = ratio.height() * imageRect.height();
        return Math.min(availableWidth / cropWidth, availableHeight / cropHeight);
    }

    /**
     * The crop frame in view pixels: the kept crop's aspect, centred in the available area.
     */
    @NonNull
    static RectF computeCropRect(@NonNull RectF imageRect, @NonNull Matrix initMatrix, @NonNull CropInfoProvider cropInfo,
                                 int startX, int startY, int availableWidth, int availableHeight) {
        RectF ratio = cropInfo.getCropRect(false);
        float scale = computeFitScale(imageRect, initMatrix, cropInfo, startX, startY, availableWidth, availableHeight);
        float width = ratio.width() * imageRect.width() * scale;
        float height = ratio.height() * imageRect.height() * scale;
        float left = startX + (availableWidth - width) / 2f;
        float top = startY + (availableHeight - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The image's transform: mirrored when decomposeScaleX is negative (unless ignoreFlipX),
     * scaled by targetScale, the kept crop's centre moved to the view's centre and turned there by
     * the kept rotation.
     */
    @NonNull
    static Matrix computeTransformMatrix(@NonNull RectF imageRect, @NonNull Matrix initMatrix, @NonNull CropInfoProvider cropInfo,
                                         float targetScale, float viewWidth, float viewHeight, float decomposeScaleX, boolean ignoreFlipX) {
        RectF ratio = cropInfo.getCropRect(false);
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        Matrix matrix = new Matrix();
        if (decomposeScaleX < 0 && !ignoreFlipX) {
            matrix.postScale(-1f, 1f, imageRect.centerX(), imageRect.centerY());
        }
        matrix.postScale(targetScale, targetScale);
        matrix.postTranslate(centerX - (imageRect.left + ratio.centerX() * imageRect.width()) * targetScale,
                centerY - (imageRect.top + ratio.centerY() * imageRect.height()) * targetScale);
        float rotation = ImageTransformHelper.getRotation(cropInfo.getCropTransformMatrix(), cropInfo.getDecomposeScaleX());
        matrix.postRotate(rotation, centerX, centerY);
        return matrix;
    }
}
