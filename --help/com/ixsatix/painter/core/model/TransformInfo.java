package com.ixsatix.painter.core.model;

import android.graphics.PointF;

/**
 * 由矩阵分解得到的变换信息
 * rotation     旋转角度
 * scale        缩放
 * skew         斜切
 * translationX
 * translationY
 */
public class TransformInfo {

    private float rotation;
    private PointF scale;
    private PointF skew;
    private float translationX;
    private float translationY;

    public TransformInfo(float rotation, PointF scale, PointF skew, float translationX, float translationY) {
        this.rotation = rotation;
        this.scale = scale;
        this.skew = skew;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    /**
     * Rotation and skew are in radians. The first column (a, b) sets rotation and scale x. For
     * example, a=0, b=2, c=-2, d=0 gives rotation π/2, scale (2,2) and skew 0. An all-zero matrix
     * gives rotation 0 and scale (0,0).
     */
    public static TransformInfo decomposeTransform(ElementTransform transform) {
        float a = transform.getA();
        float b = transform.getB();
        float c = transform.getC();
        float d = transform.getD();

        PointF skew = new PointF(0, 0);
        PointF scale = new PointF();
        float rotation = 0f;
        //分解矩阵
        float det = a * d - b * c;
        if (a != 0 || b != 0) {
            float r = (float) Math.sqrt(a * a + b * b);
            rotation = (float) (b > 0 ? Math.acos(a / r) : -Math.acos(a / r));
            skew.x = (float) Math.atan((a * c + b * d) / (r * r));
            scale = new PointF(r, det / r);
        } else if (c != 0 || d != 0) {
            float s = (float) Math.sqrt(c * c + d * d);
            rotation = (float) (Math.PI / 2f - (d > 0 ? Math.acos(-c / s) : -Math.acos(c / s)));
            scale = new PointF(det / s, s);
            skew.y = (float) Math.atan((a * c + b * d) / (s * s));
        }
        return new TransformInfo(rotation, scale, skew, transform.getTx(), transform.getTy());
    }

    public float getRotation() {
        return rotation;
    }

    public PointF getScale() {
        return scale;
    }

    public PointF getSkew() {
        return skew;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(PointF scale) {
        this.scale = scale;
    }

    public void setSkew(PointF skew) {
        this.skew = skew;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }
}
