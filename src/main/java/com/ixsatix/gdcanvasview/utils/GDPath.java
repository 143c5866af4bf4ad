package com.ixsatix.gdcanvasview.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.ixsatix.gdcanvasview.engine.loader.FlutterLoader;

/**
 * Java wrapper over a native path handle. Next to the native geometry it tracks whether the path
 * is built only from rectangles added in one direction, and keeps their union in rects.
 */
public class GDPath {
    /**
     * Starts true and is set back to true only by reset and rewind; set and the copy constructor
     * copy it. addRect in a new direction and almost every other shape or transform call clear it.
     * moveTo, rMoveTo, fill type changes and incReserve leave it as is.
     */
    public boolean isSimplePath = true;
    /**
     * Union of the rectangles from addRect, with coordinates truncated to int. It stays null until
     * the first such rectangle. op() nulls it, while the other calls that clear isSimplePath leave
     * it in place.
     */
    public Region rects;
    /**
     * Direction of the first addRect since construction or the last reset or rewind. Null means no
     * rectangle has been seen yet.
     */
    private Direction mLastDirection = null;
    private static native long nativeInit();
    private static native long nativeInit(long otherPath);
    /**
     * Frees the native instance; it is called only from finalize.
     */
    private static native void finalizer(long nativeInstance);

    private static native void nativeSet(long nativePath, long otherPath);

    private static native void nativeComputeBounds(long nativePath, RectF bounds);

    private static native void nativeSetFillType(long nativePath, int ft);

    private static native int nativeGetFillType(long nativePath);

    private static native void nativeIncReserve(long nativePath, int extraPtCount);

    private static native void nativeMoveTo(long nativePath, float x, float y);

    private static native void nativeRMoveTo(long nativePath, float dx, float dy);

    private static native void nativeLineTo(long nativePath, float x, float y);

    private static native void nativeRLineTo(long nativePath, float dx, float dy);

    private static native void nativeQuadTo(long nativePath, float x1, float y1,
                                            float x2, float y2);

    private static native void nativeCubicTo(long nativePath, float x1, float y1,
                                             float x2, float y2, float x3, float y3);

    private static native void nativeRQuadTo(long nativePath, float dx1, float dy1,
                                             float dx2, float dy2);

    private static native void nativeRCubicTo(long nativePath, float x1, float y1,
                                              float x2, float y2, float x3, float y3);

    private static native void nativeSetLastPoint(long nativePath, float dx, float dy);

    private static native void nativeAddRect(long nativePath, float left, float top,
                                             float right, float bottom, int dir);

    private static native void nativeAddCircle(long nativePath, float x, float y,
                                               float radius, int dir);

    private static native void nativeAddArc(
            long nativePath, float left, float top, float right, float bottom,
            float startAngle, float sweepAngle);

    private static native void nativeAddRoundRect(long nativePath,
                                                  float left, float top, float right, float bottom, float rx, float ry,
                                                  int dir);

    private static native void nativeAddRoundRect(long nativePath, float left,
                                                  float top, float right, float bottom, float[] radii, int dir);

    private static native void nativeAddOval(long nativePath, float left, float top,
                                             float right, float bottom, int dir);

    private static native void nativeArcTo(long nativePath, float left, float top,
                                           float right, float bottom, float startAngle, float sweepAngle,
                                           boolean forceMoveTo);

    private static native void nativeClose(long nativePath);

    private static native void nativeReset(long nativePath);

    private static native void nativeRewind(long nativePath);

    private static native boolean nativeIsEmpty(long nativePath);

    private static native boolean nativeIsRect(long nativePath, RectF rect);

    private static native void nativeOffset(long nativePath, float dx, float dy);

    private static native void nativeAddPath(long nativePath, long src, float dx, float dy);

    private static native void nativeAddPath(long nativePath, long src);

    private static native boolean nativeOp(long nativePath, long otherPath, int op, long result);

    private static native boolean nativeIsConvex(long pathHandle);

    private static native float[] nativeApproximate(long nativePath, float acceptableError);

    private static native void nativeAddSvg(long nativePath, String data);

    @Nullable
    private static native String nativeToSvgString(long nativePath);

    private static native void nativeTransform(long nativePath, float matrix0, float matrix1, float matrix2,
                                               float matrix3, float matrix4, float matrix5, float matrix6, float matrix7,
                                               float matrix8);

    private static native void nativeTransform(long nativePath, long destPath, float matrix0, float matrix1,
                                               float matrix2, float matrix3, float matrix4, float matrix5, float matrix6,
                                               float matrix7, float matrix8);

    private static native void nativeAddPath(long nativePath, long src, float matrix0, float matrix1, float matrix2,
                                             float matrix3, float matrix4, float matrix5, float matrix6, float matrix7,
                                             float matrix8);

    static {
        // The native methods resolve only after the library is loaded, so this runs at class
        // initialization, before any constructor can reach nativeInit.
        FlutterLoader.getInstance().loadLibrary();
    }

    /**
     * Handle owned by this object and freed only in finalize. The GDPath must stay reachable for
     * as long as native code uses a handle taken from it, for example through readOnlyNI.
     */
    public final long mNativePath;

    /**
     * Create an empty path.
     */
    public GDPath() {
        mNativePath = nativeInit();
    }

    /**
     * Copies the native geometry, the simple flag and a separate Region, so later edits to either
     * path leave the other's rects alone. A null src passes 0 to nativeInit and leaves the flag
     * true. mLastDirection is not copied.
     */
    public GDPath(@Nullable GDPath src) {
        long valNative = 0;
        if (src != null) {
            valNative = src.mNativePath;
            isSimplePath = src.isSimplePath;
            if (src.rects != null) {
                rects = new Region(src.rects);
            }
        }
        mNativePath = nativeInit(valNative);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            finalizer(mNativePath);
        } finally {
            super.finalize();
        }
    }

    /**
     * Set the beginning of the next contour to the point (x,y).
     *
     * @param x The x-coordinate of the start of a new contour
     * @param y The y-coordinate of the start of a new contour
     */
    public void moveTo(float x, float y) {
        nativeMoveTo(mNativePath, x, y);
    }

    /**
     * Set the beginning of the next contour to the point
     * (x+dx,y+dy).
     *
     * @param dx The amount to add to the x-coordinate of the end of this contour,
     *           to specify the start of a new contour
     * @param dy The amount to add to the y-coordinate of the end of this contour,
     *           to specify the start of a new contour
     */
    public void rMoveTo(float dx, float dy) {
        nativeRMoveTo(mNativePath, dx, dy);
    }

    /**
     * Add a line from the last point to the specified point (x,y).
     * If no moveTo() call has been made for this contour, the first point is
     * automatically set to (0,0).
     *
     * @param x The x-coordinate of the end of a line
     * @param y The y-coordinate of the end of a line
     */
    public void lineTo(float x, float y) {
        isSimplePath = false;
        nativeLineTo(mNativePath, x, y);
    }

    /**
     * Same as lineTo, but the coordinates are considered relative to the last
     * point on this contour. If there is no previous point, then a moveTo(0,0)
     * is inserted automatically.
     *
     * @param dx The amount to add to the x-coordinate of the previous point on
     *           this contour, to specify a line
     * @param dy The amount to add to the y-coordinate of the previous point on
     *           this contour, to specify a line
     */
    public void rLineTo(float dx, float dy) {
        isSimplePath = false;
        nativeRLineTo(mNativePath, dx, dy);
    }

    /**
     * Add a quadratic bezier from the last point, approaching control point
     * (x1,y1), and ending at (x2,y2). If no moveTo() call has been made for
     * this contour, the first point is automatically set to (0,0).
     *
     * @param x1 The x-coordinate of the control point on a quadratic curve
     * @param y1 The y-coordinate of the control point on a quadratic curve
     * @param x2 The x-coordinate of the end point on a quadratic curve
     * @param y2 The y-coordinate of the end point on a quadratic curve
     */
    public void quadTo(float x1, float y1, float x2, float y2) {
        isSimplePath = false;
        nativeQuadTo(mNativePath, x1, y1, x2, y2);
    }

    /**
     * Same as quadTo, but the coordinates are considered relative to the last
     * point on this contour. If there is no previous point, then a moveTo(0,0)
     * is inserted automatically.
     *
     * @param dx1 The amount to add to the x-coordinate of the
     *            control point, relative to the current last point of this contour
     * @param dy1 The amount to add to the y-coordinate of the
     *            control point, relative to the current last point of this contour
     * @param dx2 The amount to add to the x-coordinate of the end point,
     *            relative to the current last point of this contour
     * @param dy2 The amount to add to the y-coordinate of the end point,
     *            relative to the current last point of this contour
     * @see #quadTo(float, float, float, float)
     */
    public void rQuadTo(float dx1, float dy1, float dx2, float dy2) {
        isSimplePath = false;
        nativeRQuadTo(mNativePath, dx1, dy1, dx2, dy2);
    }

    /**
     * Add a cubic bezier from the last point, approaching control points
     * (x1,y1) and (x2,y2), and ending at (x3,y3). If no moveTo() call has been
     * made for this contour, the first point is automatically set to (0,0).
     *
     * @param x1 The x-coordinate of the 1st control point on a cubic curve
     * @param y1 The y-coordinate of the 1st control point on a cubic curve
     * @param x2 The x-coordinate of the 2nd control point on a cubic curve
     * @param y2 The y-coordinate of the 2nd control point on a cubic curve
     * @param x3 The x-coordinate of the end point on a cubic curve
     * @param y3 The y-coordinate of the end point on a cubic curve
     */
    public void cubicTo(float x1, float y1, float x2, float y2,
                        float x3, float y3) {
        isSimplePath = false;
        nativeCubicTo(mNativePath, x1, y1, x2, y2, x3, y3);
    }

    /**
     * Same as cubicTo, but the coordinates are considered relative to the
     * current point on this contour. If there is no previous point, then a
     * moveTo(0,0) is inserted automatically.
     */
    public void rCubicTo(float x1, float y1, float x2, float y2,
                         float x3, float y3) {
        isSimplePath = false;
        nativeRCubicTo(mNativePath, x1, y1, x2, y2, x3, y3);
    }

    /**
     * Append the specified arc to the path as a new contour. If the start of
     * the path is different from the path's current last point, then an
     * automatic lineTo() is added to connect the current contour to the
     * start of the arc. However, if the path is empty, then we call moveTo()
     * with the first point of the arc.
     *
     * @param oval        The bounds of oval defining shape and size of the arc
     * @param startAngle  Starting angle (in degrees) where the arc begins
     * @param sweepAngle  Sweep angle (in degrees) measured clockwise
     * @param forceMoveTo If true, always begin a new contour with the arc
     */
    public void arcTo(RectF oval, float startAngle, float sweepAngle, boolean forceMoveTo) {
        arcTo(oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle, forceMoveTo);
    }

    /**
     * Append the specified arc to the path as a new contour. If the start of
     * the path is different from the path's current last point, then an
     * automatic lineTo() is added to connect the current contour to the
     * start of the arc. However, if the path is empty, then we call moveTo()
     * with the first point of the arc.
     *
     * @param oval       The bounds of oval defining shape and size of the arc
     * @param startAngle Starting angle (in degrees) where the arc begins
     * @param sweepAngle Sweep angle (in degrees) measured clockwise
     */
    public void arcTo(RectF oval, float startAngle, float sweepAngle) {
        arcTo(oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle, false);
    }

    /**
     * Append the specified arc to the path as a new contour.
     *
     * @param forceMoveTo If true, always begin a new contour with the arc
     */
    public void arcTo(float left, float top, float right, float bottom, float startAngle,
                      float sweepAngle, boolean forceMoveTo) {
        isSimplePath = false;
        nativeArcTo(mNativePath, left, top, right, bottom, startAngle, sweepAngle, forceMoveTo);
    }

    /**
     * Close the current contour.
     */
    public void close() {
        isSimplePath = false;
        nativeClose(mNativePath);
    }

    /**
     * Specifies how closed shapes (e.g. rects, ovals) are oriented when they
     * are added to a path.
     */
    public enum Direction {
        /** clockwise */
        CW  (0),
        /** counter-clockwise */
        CCW (1);

        Direction(int ni) {
            nativeInt = ni;
        }

        /**
         * Passed as the dir int to the native add calls: CW is 0, CCW is 1.
         */
        final int nativeInt;
    }

    // Tracks whether the path consists only of rectangles added in the same direction,
    // collecting them into the rects region.
    private void detectSimplePath(float left, float top, float right, float bottom, Direction dir) {
        // The first rectangle fixes the reference direction.
        if (mLastDirection == null) {
            mLastDirection = dir;
        }
        // A rectangle in the other direction only clears the flag and is not added to the region.
        if (mLastDirection != dir) {
            isSimplePath = false;
        } else {
            if (rects == null) {
                rects = new Region();
            }
            // The int casts truncate toward zero. A rect (10.7, 0.2, 50.9, 20.5) joins the region
            // as (10, 0, 50, 20).
            rects.op((int) left, (int) top, (int) right, (int) bottom, Region.Op.UNION);
        }
    }

    /**
     * Add a closed rectangle contour to the path
     *
     * @param rect The rectangle to add as a closed contour to the path
     * @param dir  The rectangle's direction (orientation) for the contour
     */
    public void addRect(RectF rect, Direction dir) {
        addRect(rect.left, rect.top, rect.right, rect.bottom, dir);
    }

    /**
     * Add a closed rectangle contour to the path
     *
     * @param left   The left side of a rectangle to add to the path
     * @param top    The top of a rectangle to add to the path
     * @param right  The right side of a rectangle to add to the path
     * @param bottom The bottom of a rectangle to add to the path
     * @param dir    The rectangle's direction (orientation) for the contour
     */
    public void addRect(float left, float top, float right, float bottom,
                        Direction dir) {
        detectSimplePath(left, top, right, bottom, dir);
        nativeAddRect(mNativePath, left, top, right, bottom, dir.nativeInt);
    }

    /**
     * Add a closed oval contour to the path
     *
     * @param oval The bounds of the oval to add as a closed contour to the path
     * @param dir  The oval's direction (orientation) for the contour
     */
    public void addOval(RectF oval, Direction dir) {
        addOval(oval.left, oval.top, oval.right, oval.bottom, dir);
    }


    /**
     * Add a closed oval contour to the path.
     *
     * @param left   Left coordinate for the oval bounds
     * @param top    Top coordinate for the oval bounds
     * @param right  Right coordinate for the oval bounds
     * @param bottom Bottom coordinate for the oval bounds
     * @param dir    The oval's direction (orientation) for the contour
     */
    public void addOval(float left, float top, float right, float bottom,
                        Direction dir) {
        isSimplePath = false;
        nativeAddOval(mNativePath, left, top, right, bottom, dir.nativeInt);
    }

    /**
     * Add a closed circle contour to the path
     *
     * @param x      The x-coordinate of the center of a circle to add to the path
     * @param y      The y-coordinate of the center of a circle to add to the path
     * @param radius The radius of a circle to add to the path
     * @param dir    The circle's direction (orientation) for the contour
     */
    public void addCircle(float x, float y, float radius, Direction dir) {
        isSimplePath = false;
        nativeAddCircle(mNativePath, x, y, radius, dir.nativeInt);
    }

    /**
     * Add the specified arc to the path as a new contour. If the start of
     * the path is different from the path's current last point, then an
     * automatic lineTo() is added to connect the current contour to the
     * start of the arc. However, if the path is empty, then we call moveTo()
     * with the first point of the arc. The sweep is taken to be clockwise.
     *
     * @param left       The left side of a rectangle to add to the path
     * @param top        The top of a rectangle to add to the path
     * @param right      The right side of a rectangle to add to the path
     * @param bottom     The bottom of a rectangle to add to the path
     * @param startAngle Starting angle (in degrees) where the arc begins
     * @param sweepAngle Sweep angle (in degrees) measured clockwise
     */
    public void addArc(float left, float top, float right, float bottom,
                       float startAngle, float sweepAngle) {
        isSimplePath = false;
        nativeAddArc(mNativePath, left, top, right, bottom, startAngle, sweepAngle);
    }

    /**
     * Add the specified arc to the path as a new contour.
     * The sweep is taken to be clockwise.
     *
     * @param oval       The bounds of oval defining shape and size of the arc
     * @param startAngle Starting angle (in degrees) where the arc begins
     * @param sweepAngle Sweep angle (in degrees) measured clockwise
     */
    public void addArc(@NonNull RectF oval, float startAngle, float sweepAngle) {
        addArc(oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle);
    }

    /**
     * Add a closed round-rectangle contour to the path
     *
     * @param rect The bounds of a round-rectangle to add to the path
     * @param rx   The x-radius of the rounded corners on the round-rectangle
     * @param ry   The y-radius of the rounded corners on the round-rectangle
     * @param dir  The round-rectangle's direction (orientation) for the contour
     */
    public void addRoundRect(@NonNull RectF rect, float rx, float ry, Direction dir) {
        addRoundRect(rect.left, rect.top, rect.right, rect.bottom, rx, ry, dir);
    }

    /**
     * Add a closed round-rectangle contour to the path. Each corner receives
     * two radius values [X, Y]. The corners are ordered top-left, top-right,
     * bottom-right, bottom-left.
     *
     * @param rect The bounds of a round-rectangle to add to the path
     * @param dir  The round-rectangle's direction (orientation) for the contour
     */
    public void addRoundRect(@NonNull RectF rect, @NonNull @Size(8) float[] radii,
                             Direction dir) {
        // Fails with a message here instead of a bare exception from reading rect.left.
        if (rect == null) {
            throw new NullPointerException("need rect parameter");
        }
        addRoundRect(rect.left, rect.top, rect.right, rect.bottom, radii, dir);
    }

    /**
     * Add a closed round-rectangle contour to the path
     *
     * @param left   The left side of a round-rectangle to add to the path
     * @param top    The top of a round-rectangle to add to the path
     * @param right  The right side of a round-rectangle to add to the path
     * @param bottom The bottom of a round-rectangle to add to the path
     * @param rx     The x-radius of the rounded corners on the round-rectangle
     * @param ry     The y-radius of the rounded corners on the round-rectangle
     * @param dir    The round-rectangle's direction (orientation) for the contour
     */
    public void addRoundRect(float left, float top, float right, float bottom,
                             float rx, float ry, Direction dir) {
        isSimplePath = false;
        nativeAddRoundRect(mNativePath, left, top, right, bottom, rx, ry, dir.nativeInt);
    }

    /**
     * Add a closed round-rectangle contour to the path. Each corner receives
     * two radius values [X, Y]. The corners are ordered top-left, top-right,
     * bottom-right, bottom-left.
     *
     * @param left   The left side of a round-rectangle to add to the path
     * @param top    The top of a round-rectangle to add to the path
     * @param right  The right side of a round-rectangle to add to the path
     * @param bottom The bottom of a round-rectangle to add to the path
     * @param dir    The round-rectangle's direction (orientation) for the contour
     */
    public void addRoundRect(float left, float top, float right, float bottom,
                             @NonNull @Size(8) float[] radii, Direction dir) {
        // Checked before the flag changes, so a short array leaves this path untouched. Arrays
        // longer than 8 are passed through whole.
        if (radii.length < 8) {
            throw new ArrayIndexOutOfBoundsException("radii[] needs 8 values");
        }
        isSimplePath = false;
        nativeAddRoundRect(mNativePath, left, top, right, bottom, radii, dir.nativeInt);
    }

    /**
     * Add a copy of src to the path, offset by (dx,dy)
     *
     * @param src The path that will be appended to the current path
     * @param dx  The amount to translate the path in X as it is added
     * @param dy  The amount to translate the path in Y as it is added
     */
    public void addPath(@NonNull GDPath src, float dx, float dy) {
        isSimplePath = false;
        nativeAddPath(mNativePath, src.mNativePath, dx, dy);
    }

    /**
     * Add a copy of src to the path
     *
     * @param src The path that will be appended to the current path
     */
    public void addPath(@NonNull GDPath src) {
        isSimplePath = false;
        nativeAddPath(mNativePath, src.mNativePath);
    }

    /**
     * Add a copy of src to the path, transformed by matrix
     *
     * @param src    The path that will be appended to the current path
     * @param matrix matrix The transform to apply to each element in src; if
     *               null, nothing is added
     */
    public void addPath(@NonNull GDPath src, @NonNull Matrix matrix) {
        // A null matrix adds nothing and leaves the flag unchanged.
        if (null == matrix) {
            return;
        }
        isSimplePath = false;
        // Matrix.getValues fills nine values in row-major 3x3 order: scale X, skew X, translate X,
        // skew Y, scale Y, translate Y, then the three perspective values. The native call takes
        // them in that same order.
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        nativeAddPath(mNativePath, src.mNativePath,
                mValues[0], mValues[1], mValues[2],
                mValues[3], mValues[4], mValues[5],
                mValues[6], mValues[7], mValues[8]);
    }

    /**
     * Set this path's last point to the given value
     *
     * @param x The new x-coordinate for the last point
     * @param y The new y-coordinate for the last point
     */
    public void setLastPoint(float x, float y) {
        isSimplePath = false;
        nativeSetLastPoint(mNativePath, x, y);
    }

    /**
     * Offset the path by (dx,dy), writing the new path into dst (which may
     * be this path).
     *
     * @param dx  The amount in the X direction to offset the entire path
     * @param dy  The amount in the Y direction to offset the entire path
     * @param dst The translated path is written here. If this is null, then
     *            the original path is modified
     */
    public void offset(float dx, float dy, @Nullable GDPath dst) {
        // When dst is null or this, set() returns at once and the offset applies here. Otherwise
        // dst first becomes a copy, including the flag and rects, and is then offset; this path
        // does not move.
        GDPath offsetPath = dst != null ? dst : this;
        offsetPath.set(this);
        offsetPath.offset(dx, dy);
    }

    /**
     * Offset this path by (dx,dy).
     *
     * @param dx The amount in the X direction to offset the entire path
     * @param dy The amount in the Y direction to offset the entire path
     */
    public void offset(float dx, float dy) {
        // A path that is still simple and has collected no rectangle returns here, before the
        // native offset is called.
        if (isSimplePath && rects == null) {
            return;
        }
        // Region only takes integer offsets, so the flag survives whole-number moves. dx=3.0,
        // dy=-2.0 moves rects by (3,-2); dx=2.5 clears the flag and leaves rects where it was.
        if (isSimplePath && dx == Math.rint(dx) && dy == Math.rint(dy)) {
            rects.translate((int) dx, (int) dy);
        } else {
            isSimplePath = false;
        }
        nativeOffset(mNativePath, dx, dy);
    }

    /**
     * Sets the GDPath to be empty, i.e. containing no contours or points.
     * The fill type is kept.
     */
    public void reset() {
        // Clearing the direction lets the next addRect choose a new reference direction.
        isSimplePath = true;
        mLastDirection = null;
        if (rects != null) {
            rects.setEmpty();
        }

        // The fill type is read before nativeReset and written back after it, so it survives the
        // reset whatever the native call does. rewind does not do this.
        FillType old = getFillType();
        nativeReset(mNativePath);
        setFillType(old);
    }

    /**
     * Sets the GDPath to be empty, i.e. containing no contours or points.
     */
    public void rewind() {
        isSimplePath = true;
        mLastDirection = null;
        if (rects != null) {
            rects.setEmpty();
        }
        nativeRewind(mNativePath);
    }

    /**
     * Set the contents of this GDPath to be a copy of the specified src.
     */
    public void set(@NonNull GDPath src) {
        // Copying a path onto itself returns before anything changes.
        if (this == src) {
            return;
        }
        isSimplePath = src.isSimplePath;
        nativeSet(mNativePath, src.mNativePath);
        // When src is not simple, rects is left as it was.
        if (!isSimplePath) {
            return;
        }
        // Reuses the existing Region when both sides have one. When src has none, ours is emptied
        // rather than nulled.
        if (rects != null && src.rects != null) {
            rects.set(src.rects);
        } else if (rects != null && src.rects == null) {
            rects.setEmpty();
        } else if (src.rects != null) {
            rects = new Region(src.rects);
        }
    }


    /**
     * nativeInt is the native encoding. Value 2 marks the inverse variants and value 1 selects
     * even-odd.
     */
    public enum FillType {
        WINDING         (0),
        EVEN_ODD        (1),
        INVERSE_WINDING (2),
        INVERSE_EVEN_ODD(3);

        FillType(int ni) {
            nativeInt = ni;
        }

        final int nativeInt;
    }

    /**
     * Indexed by the native fill type int, so the order must match nativeInt 0..3. A native value
     * outside that range throws ArrayIndexOutOfBoundsException.
     */
    static final FillType[] sFillTypeArray = {
            FillType.WINDING,
            FillType.EVEN_ODD,
            FillType.INVERSE_WINDING,
            FillType.INVERSE_EVEN_ODD
    };

    /**
     * Return the path's fill type. This defines how "inside" is
     * computed.
     *
     * @return the path's fill type
     */
    public FillType getFillType() {
        return sFillTypeArray[nativeGetFillType(mNativePath)];
    }

    /**
     * Set the path's fill type. This defines how "inside" is computed.
     *
     * @param ft The new fill type for this path
     */
    public void setFillType(FillType ft) {
        nativeSetFillType(mNativePath, ft.nativeInt);
    }

    /**
     * Returns true if the filltype is one of the INVERSE variants
     *
     * @return true if the filltype is one of the INVERSE variants
     */
    public boolean isInverseFillType() {
        int ft = nativeGetFillType(mNativePath);
        // INVERSE_WINDING's nativeInt (2) is the inverse bit: 3 & 2 is nonzero, 1 & 2 is zero.
        return (ft & FillType.INVERSE_WINDING.nativeInt) != 0;
    }

    /**
     * Toggles the INVERSE state of the filltype
     */
    public void toggleInverseFillType() {
        int ft = nativeGetFillType(mNativePath);
        // Flips only the inverse bit. EVEN_ODD (1) becomes 3 (INVERSE_EVEN_ODD), and WINDING (0)
        // becomes 2.
        ft ^= FillType.INVERSE_WINDING.nativeInt;
        nativeSetFillType(mNativePath, ft);
    }


    /**
     * Replace the contents of rect with the tight bounds of the GDPath.
     *
     * @param bounds The computed bounds of the GDPath. Must not be null
     * @param exact  This parameter is not used
     */
    public void computeBounds(RectF bounds, boolean exact) {
        // exact is ignored, and bounds must not be null.
        nativeComputeBounds(mNativePath, bounds);
    }

    /**
     * Hint to the path to prepare for adding more points. This can allow the
     * path to more efficiently allocate its storage.
     *
     * @param extraPtCount The number of extra points that may be added to this
     *                     path
     */
    public void incReserve(int extraPtCount) {
        nativeIncReserve(mNativePath, extraPtCount);
    }

    /**
     * Indicates whether the path is empty, containing no points.
     *
     * @return true the path is empty (contains no points)
     */
    public boolean isEmpty() {
        return nativeIsEmpty(mNativePath);
    }

    /**
     * Returns true if the path specifies a rectangle. If so, and if rect is
     * not null, set rect to the bounds of the path. If the path does not
     * specify a rectangle, return false and ignore rect.
     *
     * @param rect If not null, returns the bounds of the path if it specifies
     *             a rectangle
     * @return true if the path specifies a rectangle
     */
    public boolean isRect(@Nullable RectF rect) {
        return nativeIsRect(mNativePath, rect);
    }

    /**
     * Transform the points in this path by matrix, and write the answer
     * into dst. If dst is null, then the the original path is modified.
     *
     * @param matrix The matrix to apply to the path
     * @param dst    The transformed path is written here. If dst is null,
     *               then the the original path is modified
     */
    public void transform(Matrix matrix, @Nullable GDPath dst) {
        if (null == matrix) {
            return;
        }
        // A given dst always loses its simple flag. Without a dst, 0 is passed as the destination
        // handle.
        if (dst != null) {
            dst.isSimplePath = false;
        } else {
            isSimplePath = false;
        }
        // Same nine row-major matrix values as in addPath.
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        nativeTransform(mNativePath, dst != null ? dst.mNativePath : 0, mValues[0], mValues[1], mValues[2],
                mValues[3], mValues[4], mValues[5],
                mValues[6], mValues[7], mValues[8]);
    }

    /**
     * Transform the points in this path by matrix.
     *
     * @param matrix The matrix to apply to the path
     */
    public void transform(Matrix matrix) {
        if (null == matrix) {
            return;
        }
        isSimplePath = false;
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        nativeTransform(mNativePath,
                mValues[0], mValues[1], mValues[2],
                mValues[3], mValues[4], mValues[5],
                mValues[6], mValues[7], mValues[8]);
    }

    /**
     * Approximates the path with start, control, control, and end points for each curve.
     *
     * @param acceptableError Larger error permits more variance from curve.
     *                        Must be greater or equal to zero.
     * @throws IllegalArgumentException if acceptableError is less than zero
     */
    @NonNull
    @Size(min = 6, multiple = 3)
    public float[] approximate(@FloatRange(from = 0) float acceptableError) {
        // Checked in Java so a negative error never reaches native code. The result holds at least
        // 6 floats, in a multiple of 3, as the annotation states.
        if (acceptableError < 0.0f) {
            throw new IllegalArgumentException("AcceptableError must be greater than or equal to 0");
        }
        return nativeApproximate(mNativePath, acceptableError);
    }

    /**
     * Boolean operations for combining two paths.
     */
    public enum Op {
        /**
         * ordinal() is what reaches native code, so the declaration order is the native contract.
         * Reordering or inserting constants changes which operation runs.
         */
        DIFFERENCE,
        INTERSECT,
        UNION,
        XOR,
        /**
         * Subtract the first region from the second.
         */
        REVERSE_DIFFERENCE
    }

    /**
     * Returns true if this path is convex. A convex path has no interior angle
     * that measures more than 180 and no indentations.
     */
    public boolean isConvex() {
        return nativeIsConvex(mNativePath);
    }

    /**
     * Set this path to the result of applying the operation to this path and the specified path.
     *
     * @return false if the operation fails.
     */
    public boolean op(@NonNull GDPath path, Op op) {
        return op(this, path, op);
    }

    /**
     * Set this path to the result of applying the operation to the two source paths.
     *
     * @return false if the operation fails.
     */
    public boolean op(@NonNull GDPath path1, @NonNull GDPath path2, Op op) {
        // This path receives the result even when it is one of the operands. The flag and rects
        // are cleared only on success; on failure the Java state is untouched.
        if (nativeOp(path1.mNativePath, path2.mNativePath, op.ordinal(), mNativePath)) {
            isSimplePath = false;
            rects = null;
            return true;
        }
        return false;
    }

    public void addSvg(@NonNull String s) {
        // Null or empty input returns without touching the path or the flag.
        if (s == null || s.length() == 0) {
            return;
        }
        isSimplePath = false;
        nativeAddSvg(mNativePath, s);
    }

    /**
     * Returns the GDPath data as an SVG path string.
     */
    @Nullable
    public String toSvgString() {
        return nativeToSvgString(mNativePath);
    }

    public final long readOnlyNI() {
        return mNativePath;
    }

    /**
     * Clears the flag before handing out the handle, because native code may then change the
     * geometry where this class cannot track it. readOnlyNI leaves the flag alone.
     */
    final long mutateNI() {
        isSimplePath = false;
        return mNativePath;
    }
}
