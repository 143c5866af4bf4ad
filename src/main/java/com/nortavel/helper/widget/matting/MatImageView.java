/*
 * Shows a zoomable picture that the user cuts out by touch, around one working image, srcBitmap,
 * which every edit reads and replaces. loadPicture goes through LoadPictureTask and
 * DecodePictureTask to setPicture, which creates srcBitmap, a blank baseBitmap and the on-screen
 * displayBitmap composed from them. Touch points are mapped into bitmap pixels: mode 0 draws a
 * loop that starts alpha matting once closed, mode 1 flood-fills from a tap and mode 2 erases
 * under the finger. Matting runs on the task executor and reports back through MainHandler, and
 * each edit first stores an undo snapshot on disk and in a small memory cache.
 */
package com.nortavel.helper.widget.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.foundations.sdk.core.BitmapWriter;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.nortavel.helper.R;
import com.ixsatix.foundations.uikit.widget.PinchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.common.log.AppLogger;
import app.thread.TaskExecutor;
import com.ixsatix.foundations.sdk.core.StringHashUtils;
import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;
import mattingmodel.StrokePath;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import util.CacheCleaner;

public class MatImageView extends PinchImageView {

    /**
     * Bound to the looper of the thread that constructs the view; it runs the pending load from
     * setPicture, posts load failures and handles messages 0 and 1 from the background matting
     * work.
     */
    private MainHandler handler;
    private Paint erasePaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Bitmap srcBitmap;
    /**
     * The bitmap actually shown; after each change it is rebuilt from a copy of baseBitmap with
     * srcBitmap and, in mode 0, the stroke overlay drawn on top.
     */
    private Bitmap displayBitmap;
    /**
     * Blank bitmap the size of srcBitmap, used only as the template that every displayBitmap is
     * copied from.
     */
    private Bitmap baseBitmap;
    /**
     * Copies of the unclosed mode 0 loop, one added at each finger lift, which undo steps back
     * through.
     */
    private Vector<Path> pathHistory;
    private MatingListener listener;
    private PreviewWindow previewWindow;
    /**
     * The current mode 0 loop or mode 2 erase stroke, in bitmap pixels; on screen the mode 0 trace
     * is drawn from strokePaths instead.
     */
    private Path path;
    /**
     * Previous accepted touch point in bitmap pixels; the 5 pixel move threshold and the midpoint
     * smoothing both measure from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Stroke width in bitmap pixels; mapToSource resets it to the equivalent of 40 screen pixels
     * at the current zoom on every call.
     */
    private int strokeWidth;
    /**
     * Visible overlay segments of the mode 0 trace, each keeping the width it was drawn with.
     */
    private Vector<StrokePath> strokePaths;
    private LoadingView loadingView;
    /**
     * 0 traces a loop for matting, 1 flood-fills from a tap, 2 erases; setMode treats 3 as a
     * preview toggle only and keeps the current mode.
     */
    private int mode = 0;
    private int prevMode;
    /**
     * File paths of undo snapshots, oldest first; undo removes from the end.
     */
    private Vector<String> historyKeys;
    private String historyDir;
    /**
     * Whether path already has its first point; onActionMove uses it to choose moveTo over quadTo,
     * and in mode 2 a false value also triggers an undo snapshot.
     */
    private boolean pathStarted;
    /**
     * Screen bounds of the image, refreshed by the matrix listener after each zoom or pan and read
     * by mapToSource.
     */
    private RectF imageRect;
    /**
     * Time of the last down, lift or multi-touch event; moves within 100 ms of it are ignored, so
     * a pinch does not leave stray strokes.
     */
    private long lastTouchTime;
    /**
     * True after the first accepted move of a gesture; until then a move starts a new stroke
     * segment instead of extending the last one.
     */
    private boolean isTouchMoving;
    /**
     * Kept so releaseResources can remove the load still waiting on the handler.
     */
    private Runnable pendingLoad;
    /**
     * Holds the full results that saveMattingResult keeps, which DecodePictureTask looks up by
     * hashed path.
     */
    @NonNull
    String cacheDir;

    /**
     * Memory copies of the newest undo snapshots, keyed by file path; removeEldestEntry runs after
     * each put, so adding a third entry drops the oldest.
     */
    private final LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() >= 3;
        }
    };

    public MatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MatImageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Set before the paints are created, since createPaint reads it; mapToSource later
        // recomputes it from the zoom level.
        strokeWidth = 20 * 2;
        imageRect = new RectF();
        strokePaths = new Vector<>();
        isTouchMoving = false;
        pendingLoad = null;
        // Internal cache is the fallback for when getExternalFilesDir returns null because shared
        // storage is not available.
        cacheDir = getContext().getCacheDir() + "/hlg_download/TTXS/temp/";
        File externalFiles = getContext().getExternalFilesDir("");
        if (externalFiles != null) {
            cacheDir = externalFiles.getAbsolutePath() + "/MatImageView_temp/";
        }
        // Loads the OpenCV native library before this view makes any Mat.
        OpenCVLoader.initDebug();
        // Snapshot directory; onDetachedFromWindow deletes it, so undo files last only while the
        // view is attached.
        historyDir = getContext().getExternalCacheDir().getPath() + "/MattingHistory/";
        
        pathStarted = false;
        historyKeys = new Vector<>();
        handler = new MainHandler(this);
        path = new Path();
        pathHistory = new Vector<>();
        // fillPaint marks the inside of a closed loop in the trimap; strokePaint draws the
        // semi-transparent trace and the grey border band.
        fillPaint = createPaint(Color.WHITE, Paint.Style.FILL_AND_STROKE, 255);
        strokePaint = createPaint(getResources().getColor(R.color.paint_color), Paint.Style.STROKE, 130);
        erasePaint = createPaint(Color.WHITE, Paint.Style.STROKE, 0);
        // With DST_IN the destination keeps its colour but takes the source alpha, and
        // erasePaint's alpha is 0, so a path drawn with it clears those pixels of srcBitmap to
        // transparent.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setBackgroundColor(Color.BLACK);
        CacheCleaner.clean(new File(cacheDir), 0.5f);
        registerMatrixListener();
    }

    /**
     * 注册PinchImageView中外部矩阵变化监听器
     */
    private void registerMatrixListener() {
        addOuterMatrixChangedListener(new PinchImageView.OuterMatrixListener() {
            @Override
            public void onOuterMatrixChanged(PinchImageView pinchImageView) {
                // Keeps imageRect in step with every zoom and pan, so mapToSource works from the
                // current screen position.
                pinchImageView.getImageBound(imageRect);
                AppLogger.debug("MatImageView", "onOuterMatrixChanged, rect :" + imageRect.toString());
            }
        });
    }

    /**
     * setColor also sets alpha from the colour, so alpha is applied afterwards; the corner radius
     * equals the stroke width to round sharp turns in the path.
     */
    private Paint createPaint(int color, Paint.Style style, int alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(strokeWidth));
        return paint;
    }

    /**
     * 设置图片Bitmap、监听器
     */
    final void setPicture(Bitmap bitmap, MatingListener listener) {
        // Called by DecodePictureTask after decoding. The input is copied into a mutable ARGB_8888
        // srcBitmap and then recycled, so callers must not use it afterwards; a null input is
        // reported as a load failure with the listener kept.
        this.listener = listener;
        if (bitmap == null) {
            reportLoadError(this.listener, true, true, false);
            AppLogger.debug("MatImageView", "图片初始化失败, Bitmap:" + bitmap);
            return;
        }
        bitmap.setHasAlpha(true);
        srcBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
        srcBitmap.setHasAlpha(true);
        recycleBitmap(bitmap);
        baseBitmap = createBlankBitmap(srcBitmap);
        baseBitmap.setHasAlpha(true);
        recycleBitmap(displayBitmap);
        displayBitmap = null;
        displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
        displayBitmap.setHasAlpha(true);
        // Compositing, view reset and the listener call are posted to handler, and
        // releaseResources can still cancel them through pendingLoad; the mapToSource call
        // refreshes strokeWidth for the new image.
        pendingLoad = new Runnable() {
            public void run() {
                Canvas canvas = new Canvas(displayBitmap);
                canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);

                setImageBitmap(displayBitmap);
                showPreview(true);
                MatImageView.this.reset();
                MatImageView.this.mapToSource(0.0f, 0.0f);
                if (listener != null) {
                    listener.onBitmapChanged(mode, srcBitmap);
                }
            }
        };
        handler.post(pendingLoad);
    }

    /**
     * Crops srcBitmap to its non-black content and hands the result to BitmapWriter.saveToGallery;
     * returns true only when that call answers with a FileImageResult.
     */
    public boolean hasTransparency() {
        return BitmapWriter.saveToGallery(cropToContent(getSrcBitmap())) instanceof BitmapWriter.ImageDecodeResult.FileImageResult;
    }

    /**
     * The listener call is posted to handler, while the crash report is sent on the calling thread
     * every time, with or without a listener; the three flags only label that report.
     */
    final void reportLoadError(final MatingListener listener, boolean simple, boolean force, boolean jpegDrop) {
        if (listener != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onLoadFailed();
                }
            });
        }
        ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("MatImageView图片处理失败！使用md5缓存文件 = " + simple + "BitmapFactory.decodeFile = " + force + "Compress Bitmap = " + jpegDrop));
    }

    /**
     * Reduces by one integer factor, taken from the longer side against the view's matching side.
     * Example: a 4000 x 3000 image in a 1080 x 1920 view gives factor 3 and a 1333 x 1000 result.
     * Factors below 2 and square images come back unchanged; when resized, the input bitmap is
     * recycled.
     */
    final Bitmap scaleDownBitmap(Bitmap bitmap) {
        int sampleSize = 1;
        bitmap.setHasAlpha(true);
        int imageW = bitmap.getWidth();
        int imageH = bitmap.getHeight();
        float screenH = (float) getHeight();
        float screenW = (float) getWidth();
        if (imageW > imageH && ((float) imageW) > screenW) {
            sampleSize = (int) (((float) imageW) / screenW);
        } else if (imageW < imageH && ((float) imageH) > screenH) {
            sampleSize = (int) (((float) imageH) / screenH);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        if (sampleSize > 1) {
            Mat src = new Mat();
            Mat dst = new Mat();
            Utils.bitmapToMat(bitmap, src);
            Imgproc.resize(src, dst, new Size((double) (imageW / sampleSize), (double) (imageH / sampleSize)));
            bitmap.recycle();
            bitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dst, bitmap);
            bitmap.setHasAlpha(true);
        }
        return bitmap;
    }

    /**
     * 切换模式
     */
    public void setMode(int mode) {
        // The preview window is prepared only for modes 0 and 2. Mode 3 stops after that, leaving
        // mode and trace untouched. For other modes the path and visible strokes are discarded,
        // pathStarted is cleared when switching into 0 or 2 from another mode, and double tap is
        // off in mode 1, where a tap triggers the fill.
        showPreview(mode == 0 || mode == 2);
        if (mode == 3) {
            return;
        }
        if (mode == 0 && this.mode != 0) {
            pathStarted = false;
        } else if (mode == 2 && this.mode != 2) {
            pathStarted = false;
        }
        if (path != null) {
            path.reset();
        }
        strokePaths.clear();
        refreshDisplay();
        prevMode = this.mode;
        this.mode = mode;
        if (mode == 1) {
            setDoubleTap(false);
        } else {
            setDoubleTap(true);
        }
    }

    /**
     * 图片加载动画
     */
    public void setViewLoading(LoadingView loading) {
        loadingView = loading;
    }

    /**
     * 加载图片
     *
     * @param imagePath 图片路径
     * @param listener  加载图片监听器
     */
    public void loadPicture(String imagePath, MatingListener listener) {
        // Reports the start with the current mode, then queues LoadPictureTask on the view's own
        // queue; the outcome arrives later through setPicture or reportLoadError.
        if (listener != null) {
            listener.onStartProcessing(mode);
        }
        post(new LoadPictureTask(this, imagePath, listener));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every undo snapshot file under historyDir.
        deleteRecursively(new File(historyDir));
    }

    /**
     * The pinch-zoom base class sees every event first. Multi-touch draws nothing: it hides the
     * preview, restarts the 100 ms quiet period and returns false. Single-touch points are mapped
     * to bitmap pixels, and the method returns true so the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x;
        float y;

        AppLogger.debug("MatImageView", "onTouchEvent, action:" + MotionEvent.actionToString(action) + ", multi pointers:" + event.getPointerCount());

        if (event.getPointerCount() > 1) {
            lastTouchTime = System.currentTimeMillis();
            hidePreview();
            return false;
        } else {
            AppLogger.debug("MatImageView", "onTouchEvent, 单点触摸响应>>>>>>>>>>>");
            float[] tmp = mapToSource(event.getX(), event.getY());
            x = tmp[0];
            y = tmp[1];
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                applyStrokeStyle(erasePaint);
                applyStrokeStyle(fillPaint);
                applyStrokeStyle(strokePaint);
                // A fresh down starts the 100 ms wait before moves count.
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
                // Moves within 100 ms of the last down, lift or pinch are dropped without drawing.
                if (System.currentTimeMillis() - lastTouchTime < 100) {
                    return false;
                }
                if (mode == 0) {
                    // The first accepted move of a gesture opens a new StrokePath. After earlier
                    // strokes it starts at the previous stroke's end point and curves to the
                    // midpoint toward the finger, so separate gestures draw as one connected
                    // trace; if the finger is exactly on that end point it just moves there.
                    if (!isTouchMoving) {
                        if (strokePaths.isEmpty()) {
                            StrokePath path_m = new StrokePath(strokeWidth);
                            path_m.moveTo(x, y);
                            strokePaths.add(path_m);
                        } else {
                            Path path = strokePaths.get(strokePaths.size() - 1);
                            StrokePath path_m = new StrokePath(strokeWidth);
                            float[] endPoint = PathUtils.getEndPoint(path);
                            if (endPoint[0] == x && endPoint[1] == y) {
                                path_m.moveTo(x, y);
                            } else {
                                path_m.moveTo(endPoint[0], endPoint[1]);
                                path_m.quadTo(endPoint[0], endPoint[1], (x + endPoint[0]) / 2.0f, (y + endPoint[1]) / 2.0f);
                            }
                            strokePaths.add(path_m);
                        }
                    } else if (PathUtils.distance(lastX, lastY, x, y) >= 5.0d) {
                        float[] xy = mapToSource(event.getX(), event.getY());
                        quadToPoint(strokePaths.get(strokePaths.size() - 1), xy[0], xy[1]);
                    }
                    isTouchMoving = true;
                }
                // The loop path in mode 0 or the erase path in mode 2 is extended there and the
                // display rebuilt.
                onActionMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancel is handled like a lift, so it can also close a loop or start a fill.
                onActionUp(event);
                hidePreview();
                lastTouchTime = System.currentTimeMillis();
                isTouchMoving = false;
                break;
            default:
                break;
        }

        return true;
    }

    private void applyStrokeStyle(Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new CornerPathEffect(strokeWidth));
    }

    /**
     * Returns touch x and y in bitmap pixels, the bitmap-to-screen ratio scaleR and the matrix's x
     * scale. It also sets strokeWidth to 40 * scaleR and applies it to all three paints, so every
     * call changes the drawing width. Without srcBitmap the input comes back unchanged with both
     * scales 1.
     */
    private float[] mapToSource(float x, float y) {
        float imageW = (float) getWidth();
        float imageH = (float) getHeight();
        float scale = 1.0f;
        float[] values = new float[4];
        Bitmap bitmap = getSrcBitmap();
        if (bitmap == null) {
            return new float[]{x, y, scale, scale};
        }
        float bitmapW = (float) bitmap.getWidth();
        float bitmapH = (float) bitmap.getHeight();
        Matrix currentMatrix = getCurrentImageMatrix(null);
        float[] imageValues = new float[9];
        currentMatrix.getValues(imageValues);
        float scaleX = imageValues[0];
        AppLogger.debug("MatImageView", "adjustXY, [imageview w:" + imageW + ", h:" + imageH + "], [src w:" + bitmapW + ", h:" + bitmapH + "], [x:" + x + ", y:" + y + "], [postScale:" + scaleX + ", translateX:" + imageValues[2] + ", translateY:" + imageValues[5] + "]");
        float scaledW = imageRect.right - imageRect.left;
        float scaledH = imageRect.bottom - imageRect.top;
        float scaleR = bitmapW / scaledW;

        // When the image is at least as wide as the view, imageRect.left holds the offset: left
        // -200, shown 2000 wide, bitmap 1000, touch 300 gives (300 + 200) / 2000 * 1000 = 250.
        if (scaledW >= imageW) {
            values[0] = ((x - imageRect.left) / scaledW) * bitmapW;
        } else {
            values[0] = ((x - (imageW - scaledW) / 2.0f) / scaledW) * bitmapW;
        }
        if (scaledH >= imageH) {
            values[1] = ((y - imageRect.top) / scaledH) * bitmapH;
            strokeWidth = (int) ((40.0f * scaleR));
        } else {
            values[1] = ((y - (imageH - scaledH) / 2.0f) / scaledH) * bitmapH;
            strokeWidth = (int) ((40.0f * scaleR));
        }

        values[2] = scaleR;
        values[3] = scaleX;
        applyStrokeStyle(fillPaint);
        applyStrokeStyle(erasePaint);
        applyStrokeStyle(strokePaint);
        return values;
    }

    private void hidePreview() {
        if (previewWindow != null) {
            previewWindow.dismiss();
        }
    }

    /**
     * Does nothing without a preview window. Otherwise it sends the raw event, a copy moved to
     * bitmap pixels, a copy of displayBitmap drawn over a checkerboard and the scaleR ratio; the
     * copy is taken after drawing, so the window gets its own bitmap.
     */
    private void sendPreviewFrame(MotionEvent event) {
        AppLogger.debug("MatImageView", "screenshot, action:" + MotionEvent.actionToString(event.getAction()) + ", window:" + previewWindow);
        if (previewWindow != null) {
            MotionEvent ev = MotionEvent.obtain(event);
            float[] tmp = mapToSource(event.getX(), event.getY());
            ev.setLocation(tmp[0], tmp[1]);
            Bitmap preview = createCheckerboard(displayBitmap);
            Canvas canvas = new Canvas(preview);
            displayBitmap.setHasAlpha(true);
            canvas.drawBitmap(displayBitmap, 0.0f, 0.0f, null);
            previewWindow.update(mode, event, ev, preview.copy(Bitmap.Config.ARGB_8888, true), tmp[2]);
        }
    }

    /**
     * Builds a 32 pixel tile of two white and two grey 16 pixel squares and repeats it max(1,
     * (size - 1) / 32) times per axis; a 1000 x 700 source gives 31 x 21 tiles, 992 x 672 pixels.
     * Only the size of src is read.
     */
    private Bitmap createCheckerboard(Bitmap src) {
        ColorDrawable color = new ColorDrawable(Color.parseColor("#ffffff"));
        ColorDrawable colorBg = new ColorDrawable(Color.parseColor("#cccccc"));
        Bitmap pattern = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        pattern.setHasAlpha(true);
        Canvas patternCanvas = new Canvas(pattern);
        color.setBounds(0, 0, 16, 16);
        color.draw(patternCanvas);
        color.setBounds(16, 16, 32, 32);
        color.draw(patternCanvas);

        colorBg.setBounds(16, 0, 32, 16);
        colorBg.draw(patternCanvas);
        colorBg.setBounds(0, 16, 16, 32);
        colorBg.draw(patternCanvas);
        int xrepeats = Math.max(1, (src.getWidth() - 1) / pattern.getWidth());
        int yrepeats = Math.max(1, (src.getHeight() - 1) / pattern.getHeight());
        Bitmap rand = Bitmap.createBitmap(pattern.getWidth() * xrepeats, pattern.getHeight() * yrepeats, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rand);
        for (int i = 0; i < yrepeats; i++) {
            for (int j = 0; j < xrepeats; j++) {
                canvas.drawBitmap(pattern, (float) (pattern.getWidth() * j), (float) (pattern.getHeight() * i), null);
            }
        }
        recycleBitmap(pattern);
        return rand;
    }

    /**
     * Only true has an effect: the first call creates the window, and later calls dismiss the one
     * already open.
     */
    private void showPreview(boolean preview) {
        if (preview) {
            if (previewWindow == null) {
                previewWindow = new PreviewWindow(this);
            } else {
                previewWindow.dismiss();
            }
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * The file name returned by saveMattingResult, empty on failure, is not passed on.
     */
    public void saveResultTo(String dst) {
        saveMattingResult(getSrcBitmap(), dst);
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * 还原按钮
     */
    public boolean undo() {
        // Mode 0 first steps back through the unclosed loop: with two or more loop copies it drops
        // the newest copy and the last visible segment, redraws and returns true; with one it
        // clears the loop and reports whether image snapshots exist without using one. Otherwise
        // the newest image snapshot replaces srcBitmap, from memory or by reloading its file, and
        // the result tells whether more remain.
        boolean hasHist = false;
        if (mode == 0) {
            if (pathHistory.size() > 1) {
                path.reset();
                pathHistory.remove(pathHistory.lastElement());
                path = new Path(pathHistory.lastElement());
                if (strokePaths.size() > 0) {
                    strokePaths.remove(strokePaths.size() - 1);
                }
                recycleBitmap(displayBitmap);
                displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
                displayBitmap.setHasAlpha(true);
                Canvas displayCanvas = new Canvas(displayBitmap);
                displayCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                drawMaskPaths(displayCanvas, strokePaint, strokePaths);
                setImageBitmap(displayBitmap);
                if (pathHistory.size() > 0) {
                    hasHist = true;
                }
                return hasHist;
            } else if (pathHistory.size() == 1) {
                pathHistory.clear();
                path.reset();
                strokePaths.clear();
                pathStarted = false;
                displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
                displayBitmap.setHasAlpha(true);
                Canvas displayCanvas = new Canvas(displayBitmap);
                displayCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                setImageBitmap(displayBitmap);
                if (historyKeys.size() > 0) {
                    hasHist = true;
                }

                return hasHist;
            }
        }
        if (historyKeys.size() < 1) {
            pathStarted = false;
            AppLogger.debug("MatImageView", "历史记录为空");
            return false;
        } else {
            final Bitmap previous = srcBitmap;
            // The key is the snapshot's file path. Only the last two snapshots stay in memory, and
            // releaseResources may have recycled them, so otherwise the file is reloaded.
            // The current srcBitmap is kept until onSuccess assigns the reloaded copy. The return value
            // counts the remaining keys even while that load is pending.
            String key = historyKeys.lastElement();
            historyKeys.remove(key);
            srcBitmap = bitmapCache.remove(key);
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                recycleBitmap(previous);
                refreshDisplay();
            } else {
                srcBitmap = previous;
                showLoading();
                ImageLoader.getInstance().loadBitmap(key, new ImageLoadCallback<Bitmap>() {
                    // On failure only the loading view is hidden; the snapshot key is already
                    // removed, so that step cannot be retried.
                    @Override
                    public void onFail(Exception e) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, boolean fromCache) {
                        hideLoading();
                        recycleBitmap(srcBitmap);
                        // The loaded bitmap is copied into a mutable ARGB_8888 bitmap, which later
                        // erase strokes draw into through a Canvas.
                        srcBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        refreshDisplay();
                    }
                });
            }
            if (historyKeys.size() > 0) {
                hasHist = true;
            }

            return hasHist;
        }
    }

    /**
     * Rebuilds displayBitmap from baseBitmap and srcBitmap only, so any stroke overlay disappears;
     * nothing happens while srcBitmap is missing or recycled.
     */
    private void refreshDisplay() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.setHasAlpha(true);
            recycleBitmap(displayBitmap);
            displayBitmap = null;
            displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
            if (displayBitmap != null && !displayBitmap.isRecycled()) {
                Canvas canvas = new Canvas(displayBitmap);
                canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                setImageBitmap(displayBitmap);
            }
        }
    }

    /**
     * Recycles every cached snapshot and the three working bitmaps, forgets the snapshot keys and
     * cancels a setPicture load still queued; the cache map keeps its recycled entries, which undo
     * checks with isRecycled before use.
     */
    public void releaseResources() {
        AppLogger.debug("MatImageView", ">>>>>>>>>>>>>>>>>clear recycle");
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                AppLogger.debug("MatImageView", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>recycle");
                bitmap.recycle();
            }
        }
        historyKeys.clear();
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
        }
        recycleBitmap(displayBitmap);
        recycleBitmap(baseBitmap);
        recycleBitmap(srcBitmap);
        System.gc();
    }

    /**
     * Skips null and already recycled bitmaps, so fields that were never set or were freed earlier
     * can be passed.
     */
    private void recycleBitmap(Bitmap bitmap) {
        AppLogger.debug("MatImageView", ">>>>>>>>>>>>>>>>>recycle Bitmap??????");
        if (bitmap != null && !bitmap.isRecycled() && historyKeys.indexOf(bitmap) == -1) {
            AppLogger.debug("MatImageView", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>recycle!!!!");
            bitmap.recycle();
        }
    }

    /**
     * Children are deleted before their directory, because File.delete removes only empty
     * directories.
     */
    private void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                deleteRecursively(new File(fileOrDirectory, child));
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Each edit swaps in a new bitmap, so the drawable is cleared before the new bitmap is set and
     * the view is invalidated to draw it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        bitmap.setHasAlpha(true);
        super.setImageDrawable(null);
        super.setImageBitmap(bitmap);
        invalidate();
    }

    /**
     * May return null before the first picture, or a recycled bitmap after releaseResources; only
     * a live bitmap gets setHasAlpha.
     */
    public Bitmap getSrcBitmap() {
        if (!(srcBitmap == null || srcBitmap.isRecycled())) {
            srcBitmap.setHasAlpha(true);
        }
        return srcBitmap;
    }

    /**
     * Both modes ignore moves shorter than 5 bitmap pixels. In mode 0 the loop grows by a
     * quadratic curve through the previous point to the midpoint: last point (100, 100) and new
     * point (110, 100) give control (100, 100) and end (105, 100); the display is then rebuilt
     * with the overlay. In mode 2 the first move stores a snapshot and starts the path, and later
     * moves draw the whole path again with erasePaint into srcBitmap.
     */
    private void onActionMove(MotionEvent event) {
        AppLogger.debug("MatImageView", "onTouchEvent, actionMove>>>>>>>>>>>");
        float[] tmp = mapToSource(event.getX(), event.getY());
        float x = tmp[0];
        float y = tmp[1];
        if (PathUtils.distance(lastX, lastY, x, y) >= 5) {
            if (mode == 0) {
                srcBitmap.setHasAlpha(true);
                if (!pathStarted) {
                    path.moveTo(x, y);
                    pathStarted = true;
                } else {
                    path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
                }
                lastX = x;
                lastY = y;
                if (listener != null) {
                    // Mode 4 is reported while a loop is being drawn; finished steps report the
                    // current mode.
                    listener.onBitmapChanged(4, srcBitmap);
                }
                recycleBitmap(displayBitmap);
                displayBitmap = null;
                displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
                displayBitmap.setHasAlpha(true);
                Canvas displayCanvas = new Canvas(displayBitmap);
                displayCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                drawMaskPaths(displayCanvas, strokePaint, strokePaths);
                setImageBitmap(displayBitmap);
                sendPreviewFrame(event);
            } else if (mode == 2) {
                AppLogger.debug("MatImageView", "actionMove:MODE_WIPE_OFF, " + pathStarted);
                if (srcBitmap != null) {
                    srcBitmap.setHasAlpha(true);
                }
                if (!pathStarted) {
                    // The snapshot is taken before the first erase is drawn, so undo returns to
                    // the image as it was before this stroke.
                    saveHistory(srcBitmap.copy(Bitmap.Config.ARGB_8888, true));
                    path = new Path();
                    path.moveTo(x, y);
                    pathStarted = true;
                } else {
                    path.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
                    lastX = x;
                    lastY = y;
                    Canvas canvas = new Canvas(srcBitmap);
                    // The full path is drawn on every move; its earlier parts only clear pixels
                    // that are already transparent.
                    canvas.drawPath(path, erasePaint);
                }
                recycleBitmap(displayBitmap);
                displayBitmap = null;
                // The display is a fresh bitmap with baseBitmap and then srcBitmap drawn over it,
                // so erased areas show baseBitmap beneath.
                displayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas displayCanvas = new Canvas(displayBitmap);
                displayCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
                displayCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                setImageBitmap(displayBitmap);
                sendPreviewFrame(event);
            }
        }
    }

    /**
     * In mode 0 a loop counts as closed when its ends are closer than 200 * scaleR bitmap pixels
     * and it is longer than that; with scaleR 2 both limits are 400 bitmap pixels, 200 on screen.
     * An open loop is only copied into pathHistory for undo. Mode 1 runs the flood fill on the
     * executor, and mode 2 ends the erase stroke, clearing pathStarted so the next stroke takes a
     * new snapshot.
     */
    private void onActionUp(MotionEvent event) {
        float[] tmp = mapToSource(event.getX(), event.getY());
        float scaleX = tmp[2];
        float scaleY = tmp[3];
        final float x = tmp[0];
        final float y = tmp[1];

        if (mode == 0) {
            float[] startPoint = PathUtils.getStartPoint(path);
            float[] endPoint = PathUtils.getEndPoint(path);
            if (PathUtils.distance(startPoint[0], startPoint[1], endPoint[0], endPoint[1]) < ((double) (200.0f * scaleX)) && PathUtils.getLength(path) > 200.0f * scaleX) {
                if (listener != null) {
                    listener.onStartProcessing(mode);
                }
                path.close();
                // The closing segment from end back to start is added to the overlay, so the loop
                // is shown shut.
                StrokePath path1 = new StrokePath(strokeWidth);
                path1.moveTo(endPoint[0], endPoint[1]);
                path1.lineTo(startPoint[0], startPoint[1]);
                strokePaths.add(path1);
                recycleBitmap(displayBitmap);
                displayBitmap = Bitmap.createBitmap(baseBitmap).copy(Bitmap.Config.ARGB_8888, true);
                Canvas displayCanvas = new Canvas(displayBitmap);
                srcBitmap.setHasAlpha(true);
                displayCanvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
                drawMaskPaths(displayCanvas, strokePaint, strokePaths);
                setImageBitmap(displayBitmap);
                // The trimap starts as a copy of srcBitmap painted black; then the loop's inside
                // is filled white and its outline stroked grey at strokeWidth, giving a band along
                // the edge that is neither black nor white.
                final Bitmap bitmap = Bitmap.createBitmap(srcBitmap).copy(Bitmap.Config.ARGB_8888, true);
                bitmap.setHasAlpha(true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.BLACK);
                canvas.drawPath(path, fillPaint);
                strokePaint.setColor(Color.GRAY);
                canvas.drawPath(path, strokePaint);
                // setColor resets alpha to the colour's own, so the overlay alpha of 130 must be
                // set again.
                strokePaint.setColor(getResources().getColor(R.color.paint_color));
                strokePaint.setAlpha(130);
                srcBitmap.setHasAlpha(true);
                saveHistory(srcBitmap.copy(Bitmap.Config.ARGB_8888, true));
                final Bitmap image = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The snapshot and a separate copy for matting are made here before the executor
                // runs, so later edits to srcBitmap do not reach them.
                TaskExecutor.getInstance().execute("MatingImageUp-MODE_MAT_ROI", "OpenCV", new Runnable() {
                    public void run() {
                        bitmap.setHasAlpha(true);
                        image.setHasAlpha(true);

                        applyAlphaMatting(bitmap, image);
                        recycleBitmap(image);
                        recycleBitmap(bitmap);
                        // applyAlphaMatting has already posted its swap of srcBitmap to the same
                        // handler, so the swap runs first and message 0 then refreshes the display
                        // with the matted image.
                        handler.post(new Runnable() {
                            public void run() {
                                pathStarted = false;
                                pathHistory.clear();
                                strokePaths.clear();
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }
                });
            } else {
                pathHistory.add(new Path(path));
            }
            sendPreviewFrame(event);
        } else if (mode == 1) {
            if (listener != null) {
                listener.onStartProcessing(mode);
            }
            TaskExecutor.getInstance().execute("MatingImageUp-MODE_MAT_ONEKEY", "OpenCV", new Runnable() {
                public void run() {
                    if (srcBitmap != null) {
                        // Snapshot and fill both run on the executor thread, and
                        // applyOneKeyMatting replaces srcBitmap there before message 1 asks the
                        // handler to refresh.
                        saveHistory(srcBitmap.copy(Bitmap.Config.ARGB_8888, true));
                        applyOneKeyMatting(x, y, srcBitmap);
                    }
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (mode == 2) {
            if (listener != null) {
                listener.onStartProcessing(mode);
                listener.onBitmapChanged(2, srcBitmap);
            }
            pathStarted = false;
            if (path != null) {
                path.reset();
            }
            sendPreviewFrame(event);
        }
    }

    /**
     * Clamps the tap inside the image, so x = 900 on an 800 wide image becomes 799 and x = -5
     * becomes 1. It then flood-fills the converted copy from there with value 0, accepting
     * neighbours within 40 per channel either way, and recycles the old srcBitmap.
     */
    private void applyOneKeyMatting(float x, float y, Bitmap bitmap) {
        int imageWidth;
        int imageHeight;
        Scalar end;

        Mat src = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC3);
        Utils.bitmapToMat(bitmap, src);
        Mat gray = new Mat();

        Imgproc.cvtColor(src, gray, 1);
        // floodFill needs its mask two pixels larger than the image in each direction.
        Mat mask = Mat.zeros(gray.rows() + 2, gray.cols() + 2, CvType.CV_8UC1);
        imageWidth = gray.width();
        imageHeight = gray.height();
        if (((double) x) <= 0.0d) {
            x = 1.0f;
        } else if (x >= ((float) imageWidth)) {
            x = (float) (imageWidth - 1);
        }
        if (((double) y) <= 0.0d) {
            y = 1.0f;
        } else if (y >= ((float) imageHeight)) {
            y = (float) (imageHeight - 1);
        }
        Point start = new Point(x, y);
        Scalar scalar = new Scalar(0.0d);
        end = new Scalar(40.0d, 40.0d, 40.0d);
        Imgproc.floodFill(gray, mask, start, scalar, null, end, new Scalar(40.0d, 40.0d, 40.0d), 65536);
        Imgproc.cvtColor(gray, gray, 7);
        Mat mask8u = new Mat(gray.size(), CvType.CV_8UC1);
        // The filled image is the copy mask: the destination is reallocated to the source type and
        // zeroed, so pixels where the mask is 0, including the filled region, stay zero and fully
        // transparent.
        src.copyTo(mask8u, gray);
        recycleBitmap(srcBitmap);
        srcBitmap = Bitmap.createBitmap(mask8u.width(), mask8u.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mask8u, srcBitmap);
        srcBitmap.setHasAlpha(true);
    }

    /**
     * The key is historyDir plus the current time in milliseconds. The file write runs on the
     * executor with the given bitmap, while the memory cache keeps its own copy; synchronized
     * because mode 1 calls it from the executor and modes 0 and 2 from onTouchEvent.
     */
    private synchronized void saveHistory(final Bitmap bitmap) {
        final String key = historyDir + System.currentTimeMillis();
        TaskExecutor.getInstance().execute("MatingImage_SaveHistory", "OpenCV", new Runnable() {
            public void run() {
                AlbumUtils.saveBitmap(bitmap, new File(key));
            }
        });
        bitmapCache.put(key, bitmap.copy(Bitmap.Config.ARGB_8888, true));
        historyKeys.add(key);
    }

    /**
     * Same midpoint smoothing as onActionMove, using lastX and lastY as the control point without
     * updating them.
     */
    private void quadToPoint(Path paint, float x, float y) {
        paint.quadTo(lastX, lastY, (x + lastX) / 2.0f, (y + lastY) / 2.0f);
    }

    /**
     * Matting runs at half size, and the alpha is scaled back by dividing by 0.5. A 1000 x 800
     * image is processed at 500 x 400 and returned at 1000 x 800. The result replaces srcBitmap
     * with premultiplied alpha on the handler thread.
     */
    private void applyAlphaMatting(Bitmap trimap, Bitmap image) {
        Mat trimapMat = new Mat(trimap.getWidth(), trimap.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(trimap, trimapMat);
        Imgproc.cvtColor(trimapMat, trimapMat, 7);

        Mat imageMat = new Mat(image.getWidth(), image.getHeight(), CvType.CV_8UC4);
        image.setHasAlpha(true);
        Utils.bitmapToMat(image, imageMat);
        Mat z = new Mat();
        Mat trimapIn = new Mat();
        // Image and trimap are resized to the same half size, so AlphaMatting receives matching
        // inputs.
        Size pyramidSize = new Size(((double) imageMat.width()) * 0.5d, ((double) imageMat.height()) * 0.5d);
        Imgproc.resize(imageMat, z, pyramidSize);
        Imgproc.resize(trimapMat, trimapIn, pyramidSize);
        Mat alphaMat = new AlphaMatting(z, trimapIn).computeAlpha();

        Mat bg = new Mat();
        Imgproc.resize(alphaMat, bg, new Size(((double) alphaMat.width()) / 0.5d, ((double) alphaMat.height()) / 0.5d));
        final Bitmap result = Bitmap.createBitmap(bg.width(), bg.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(bg, result, true);
        result.setHasAlpha(true);
        // The swap is posted, so srcBitmap changes on the handler thread and the old one is
        // recycled there.
        handler.post(new Runnable() {
            public void run() {
                recycleBitmap(srcBitmap);
                srcBitmap = result;
            }
        });
    }

    /**
     * Each segment is drawn with the width it was created with, so strokes made at different zoom
     * levels keep their thickness; the paint is left at the last segment's width.
     */
    private void drawMaskPaths(Canvas drawCanvas, Paint strokePaint, List<StrokePath> strokePaths) {
        for (int i = 0; i < this.strokePaths.size(); i++) {
            Path path = this.strokePaths.get(i);
            strokePaint.setStrokeWidth(((StrokePath) path).strokeWidth);
            drawCanvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Private accessors read by MainHandler through its weak reference.
     */
    private MatingListener getListener() {
        return listener;
    }

    private int getMode() {
        return mode;
    }

    private Path getPath() {
        return path;
    }

    /**
     * Same size as the input, ARGB_8888, with nothing drawn into it.
     */
    private Bitmap createBlankBitmap(Bitmap bitmap) {
        return Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes the full image as PNG to a timestamped temp file and the cropped image to dst; unless
     * both succeed it returns an empty string. The temp file is then renamed to cacheDir plus the
     * hash of dst, the name DecodePictureTask checks, so loading dst again reads the uncropped
     * result without scaling.
     */
    private String saveMattingResult(Bitmap src, String dst) {
        AppLogger.info("MatImageView", "保存图片");
        String tempFile = cacheDir + System.currentTimeMillis();
        boolean ok = false;
        boolean ok2 = saveBitmapAsPng(src, tempFile);
        if (saveBitmapAsPng(cropToContent(src), dst)) {
            ok = true;
        }
        if (!ok || !ok2) {
            return "";
        }
        String result = cacheDir + StringHashUtils.hash(dst);
        new File(tempFile).renameTo(new File(result));
        return result;
    }

    /**
     * Cuts the image to the rectangle that findContentBounds returns as x, y, width and height,
     * and copies it into a new bitmap of that size; the input bitmap is not changed.
     */
    private Bitmap cropToContent(Bitmap srcBitmap) {
        Rect contentBorder;
        Mat src = new Mat();
        Utils.bitmapToMat(srcBitmap, src);
        Mat dst = new Mat();
        int[] location = findContentBounds(src);
        contentBorder = new Rect(location[0], location[1], location[2], location[3]);
        dst = src.submat(contentBorder);
        Bitmap result = Bitmap.createBitmap(contentBorder.width, contentBorder.height, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, result);

        return result;
    }

    /**
     * 查找非黑色像素所在区域，返回 x、y、宽、高
     */
    private int[] findContentBounds(Mat srcMat) {
        // Content is any pixel whose first three channels sum above 0; alpha is not checked. Width
        // and height run from first to last inclusive, so content on rows 10 to 19 gives a height of 10. With
        // no content the result is 0, 0 and the full size.
        int x = 0;
        int y = 0;
        int i;
        int j;
        boolean findBorder = false;

        int width = srcMat.cols();
        int rows = srcMat.rows();
        int height = rows;
        // Four scans run top down, bottom up, left to right and right to left, each stopping at
        // its first content pixel; findBorder in both loop conditions ends the outer loop too.
        for (i = 0; i < rows && !findBorder; i++) {
            for (j = 0; j < width && !findBorder; j++) {
                double[] data = srcMat.get(i, j);
                if (data[0] + data[1] + data[2] > 0.0d) {
                    findBorder = true;
                    y = i;
                }
            }
        }

        findBorder = false;
        for (i = rows - 1; i >= 0 && !findBorder; i--) {
            for (j = 0; j < width && !findBorder; j++) {
                double[] data = srcMat.get(i, j);
                if (data[0] + data[1] + data[2] > 0.0d) {
                    findBorder = true;
                    height = i - y + 1;
                }
            }
        }

        findBorder = false;
        for (j = 0; j < width && !findBorder; j++) {
            for (i = 0; i < rows && !findBorder; i++) {
                double[] data = srcMat.get(i, j);
                if (data[0] + data[1] + data[2] > 0.0d) {
                    findBorder = true;
                    x = j;
                }
            }
        }

        findBorder = false;
        for (j = width - 1; j >= 0 && !findBorder; j--) {
            for (i = 0; i < rows && !findBorder; i++) {
                double[] data = srcMat.get(i, j);
                if (data[0] + data[1] + data[2] > 0.0d) {
                    findBorder = true;
                    width = j - x + 1;
                }
            }
        }
        AppLogger.debug("MatImageView", "x:" + x + ", y:" + y + ", width:" + width + ", height:" + height);
        return new int[]{x, y, width, height};
    }

    /**
     * Replaces any existing file and creates missing parent directories. The result is compress's
     * answer, false when the stream cannot be opened or written; PNG is lossless, so quality 100
     * has no effect.
     */
    private boolean saveBitmapAsPng(Bitmap srcBitmap, String dst) {
        File file = new File(dst);
        if (file.exists()) {
            file.delete();
        }
        file.getParentFile().mkdirs();
        boolean result = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            result = srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            AppLogger.verbose("MatImageView", "已经保存");
        } catch (FileNotFoundException e) {
            AppLogger.debug("MatImageView", "保存图片失败, FileNotFoundException:" + e);
        } catch (IOException e) {
            AppLogger.debug("MatImageView", "保存图片失败, IOException:" + e);
        }

        return result;
    }

    /**
     * Holds the view weakly, so queued messages do not keep a discarded view in memory, and
     * messages for a collected view are ignored. Messages 0, sent after loop matting, and 1, sent
     * after a tap fill, are handled alike: the path is reset, the listener gets the current mode
     * and srcBitmap, and the display is redrawn without overlay.
     */
    private static class MainHandler extends Handler {
        private WeakReference<MatImageView> viewRef;

        MainHandler(MatImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() != null) {
                switch (msg.what) {
                    case 0:
                    case 1:
                        if (viewRef.get().getPath() != null) {
                            viewRef.get().getPath().reset();
                        }
                        if (viewRef.get().getListener() != null) {
                            viewRef.get().getListener().onBitmapChanged(viewRef.get().getMode(), viewRef.get().getSrcBitmap());
                        }
                        viewRef.get().refreshDisplay();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
