/*
 * Holds the state of one crop edit in serializable form: the source image path, matrices kept as
 * nine-float arrays and rectangles kept as left, top, right, bottom arrays. Getters rebuild a new
 * Matrix or RectF from those arrays on each call, so callers can change the result without
 * touching the bean. update builds the combined transform from an operate matrix, an image
 * transform with normalized offsets and the preview bounds, and genImageTransform turns the stored
 * transform back into a scale, rotation and normalized offset relative to the crop box. clone
 * gives the transform, crop and image-transform arrays their own copies.
 */
package com.ixsatix.module.photo.crop.common.bean;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.utils.MatrixUtil;

import java.io.Serializable;

public class CropInfoBean implements Serializable, Cloneable {

    /**
     * 裁剪前的原图
     */
    @NonNull
    private String mOriginalImagePath;
    /**
     * 图片的变化（所有变化合并成一个变化）
     * 操作图片时对应的操作矩阵
     */
    @Nullable
    private float[] mTransformMatrix;
    /**
     * 裁切框
     */
    @Nullable
    private float[] mCropRectF;

    /**
     * 裁切比例
     */
    private int mCropRatio;

    /**
     * 裁切框比例
     */
    @Nullable
    private float[] mCropRationRectF;
    /**
     * 转盘所处的位置的value
     */
    private float mRuleViewValue;
    /**
     * Decompose x缩放因子
     */
    private float mDecomposeScaleX;

    /**
     * 经过调整后的imageTransform
     */
    private float[] mImageTransform;

    /**
     * 操作矩阵
     */
    private float[] mOperateMatrix;

    public CropInfoBean(@NonNull String originalImagePath) {
        // Delegates with no transform or boxes, ratio 0, ruler value 0 and decompose scale 1.
        this(originalImagePath, null, null, null, 0, 0, 1);
    }

    public CropInfoBean(String originalImagePath,
                        Matrix imageTransform) {
        this(originalImagePath, null, null, null, 0, 0, 1);
        // The main constructor puts its Matrix into mTransformMatrix, so the image transform is
        // stored separately here.
        this.setImageTransform(imageTransform);
    }

    public CropInfoBean(@NonNull String originalImagePath,
                        @Nullable Matrix imageTransform,
                        @Nullable RectF cropTempRectF,
                        @Nullable RectF cropRationRectF,
                        int cropRatio,
                        float rulerValue,
                        float decomposeScaleX) {

        // Values are copied out of the Matrix and RectF arguments, so later changes to them do not
        // reach the bean; null rectangles leave their arrays null.
        this.mOriginalImagePath = originalImagePath;
        if (imageTransform == null) {
            mTransformMatrix = null;
        } else {
            mTransformMatrix = new float[9];
            imageTransform.getValues(mTransformMatrix);
        }

        if (cropTempRectF != null) {
            mCropRectF = new float[]{cropTempRectF.left, cropTempRectF.top, cropTempRectF.right, cropTempRectF.bottom};
        }
        mCropRatio = cropRatio;

        if (cropRationRectF != null) {
            mCropRationRectF = new float[]{cropRationRectF.left, cropRationRectF.top, cropRationRectF.right, cropRationRectF.bottom};
        }

        mRuleViewValue = rulerValue;
        mDecomposeScaleX = decomposeScaleX;
    }

    /**
     * 根据变换矩阵和裁切框生成相对于裁切框的图片变换（bound 会被变换矩阵映射修改）
     */
    @NonNull
    public Matrix genImageTransform(RectF bound) {
        Matrix matrix = new Matrix();
        Matrix transformMatrix = getTransformMatrix();
        // With no stored transform the identity matrix is returned.
        if (transformMatrix == null) {
            return matrix;
        }

        RectF cropRectF = getCropRectF();
        // A missing or empty crop box or bound also yields identity, which keeps the divisions
        // below from dividing by zero.
        if (cropRectF == null || cropRectF.width() <= 0 || cropRectF.height() <= 0
                || bound == null || bound.width() <= 0 || bound.height() <= 0) {
            return matrix;
        }

        float scale = MatrixUtil.getScale(transformMatrix);
        float degree = MatrixUtil.getRotation(transformMatrix);
        // Scale is taken relative to the crop width: bound width 200, transform scale 2 and crop
        // width 400 give targetScale 1.
        float targetScale = bound.width() * scale / cropRectF.width();
        // mapRect overwrites the caller's bound, so targetScale has to be computed from the
        // unmapped width before this line.
        transformMatrix.mapRect(bound);
        // Offsets are center distances in crop-box units: a mapped center 50 to the right of a
        // crop box 400 wide gives tx 0.125.
        float tx = (bound.centerX() - cropRectF.centerX()) / cropRectF.width();
        float ty = (bound.centerY() - cropRectF.centerY()) / cropRectF.height();

        // Applied as scale, rotation, then translation, so the offset itself is neither scaled nor
        // rotated.
        matrix.postScale(targetScale, targetScale);
        matrix.postRotate(degree);
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    public int getCropRatio() {
        return mCropRatio;
    }

    @Nullable
    public RectF getCropRationRectF() {
        if (mCropRationRectF == null) {
            return null;
        }
        // Array order is left, top, right, bottom, as the constructor and update write it.
        return new RectF(mCropRationRectF[0], mCropRationRectF[1], mCropRationRectF[2], mCropRationRectF[3]);
    }

    @Nullable
    public RectF getCropRectF() {
        if (mCropRectF == null) {
            return null;
        }
        return new RectF(mCropRectF[0], mCropRectF[1], mCropRectF[2], mCropRectF[3]);
    }

    public float getDecomposeScaleX() {
        return mDecomposeScaleX;
    }

    public Matrix getImageTransform() {
        if (mImageTransform != null) {
            Matrix matrix = new Matrix();
            matrix.setValues(mImageTransform);
            return matrix;
        }
        return null;
    }

    public Matrix getOperateMatrix() {
        if (mOperateMatrix == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.setValues(mOperateMatrix);
        return matrix;
    }

    public String getOriginalImagePath() {
        return mOriginalImagePath;
    }

    public float getRuleViewValue() {
        return mRuleViewValue;
    }

    @Nullable
    public Matrix getTransformMatrix() {
        if (mTransformMatrix == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.setValues(mTransformMatrix);
        return matrix;
    }

    public void setImageTransform(Matrix matrix) {
        if (matrix == null) {
            mImageTransform = null;
            return;
        }
        mImageTransform = new float[9];
        matrix.getValues(mImageTransform);
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.mOriginalImagePath = originalImagePath;
    }

    public void update(@NonNull Matrix imageTransform, Matrix operateMatrix, RectF previewBound) {
        Matrix matrix = new Matrix();
        // A null operateMatrix leaves this copy as identity, since Matrix.set treats null as a
        // reset.
        matrix.set(operateMatrix);

        float scale = MatrixUtil.getScale(imageTransform);
        float degree = MatrixUtil.getRotation(imageTransform);
        float tx = MatrixUtil.getTranslateX(imageTransform);
        float ty = MatrixUtil.getTranslateY(imageTransform);

        // Scale and rotation happen about the preview center: move it to the origin, apply them,
        // then move it back.
        matrix.postTranslate(-previewBound.centerX(), -previewBound.centerY());
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        matrix.postTranslate(previewBound.centerX(), previewBound.centerY());
        // tx and ty are fractions of the preview size: tx 0.1 on a preview 1000 wide shifts 100
        // pixels.
        matrix.postTranslate(tx * previewBound.width(), ty * previewBound.height());

        this.setImageTransform(imageTransform);
        if (operateMatrix == null) {
            this.mOperateMatrix = null;
        } else {
            this.mOperateMatrix = new float[9];
            operateMatrix.getValues(mOperateMatrix);
        }
        this.mTransformMatrix = new float[9];
        matrix.getValues(mTransformMatrix);
        // The ruler value is replaced by the rotation angle read from imageTransform.
        this.mRuleViewValue = degree;
        // The preview bound becomes the crop box that genImageTransform later divides by.
        this.mCropRectF = new float[]{previewBound.left, previewBound.top, previewBound.right, previewBound.bottom};
    }

    @Override
    public CropInfoBean clone() {
        try {
            // super.clone copies fields shallowly; the arrays below are then replaced with copies.
            CropInfoBean clone = (CropInfoBean) super.clone();
            if (this.mTransformMatrix != null) {
                clone.mTransformMatrix = this.mTransformMatrix.clone();
            }
            if (this.mCropRectF != null) {
                clone.mCropRectF = this.mCropRectF.clone();
            }
            if (this.mImageTransform != null) {
                clone.mImageTransform = this.mImageTransform.clone();
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Only reached if super.clone throws, which it does not for a Cloneable class.
        return null;
    }
}
