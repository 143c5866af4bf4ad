/*
 * A zoomable, draggable image view that dims everything outside a centred square frame and finds
 * codes in the loaded image, moving the image so the current code sits in the frame. onImageLoaded
 * starts decoding the view's bitmap. On success the callback stores the result list, calls
 * showCurrentResult to rebuild the image matrix, then notifies the listener. showNextResult cycles
 * through the stored results, or decodes again when none are stored. onLayout sizes frameRect,
 * which both onDraw and showCurrentResult read.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.TransformImageView;
import com.ixsatix.qrcode.GDCodeBar;

import java.util.List;


/**
 * @description :二维码识别View
 */
public class QRCodeIdentificationView extends TransformImageView {

    /**
     * 最大缩放倍数
     */
    private float maxScale = 3f;

    /**
     * 最小缩放倍数
     */
    private float minScale = 0.5f;

    /**
     * 背景蒙层的颜色
     */
    private int maskColor;

    /**
     * 框选区域的颜色
     */
    private int highlightColor;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 框选区域
     */
    private RectF frameRect = new RectF();

    /**
     * 框选的宽度占View总宽度的比例
     */
    private float frameRatio = 0.6f;

    /**
     * 线条的宽度
     */
    private float strokeWidth = 3f;

    /**
     * 角线条的宽度
     */
    private float cornerStrokeWidth = 12;

    /**
     * 四个角支出的边线的长度
     */
    private float cornerLength = 10;

    /**
     * 缩放的手势探测器
     */
    private ScaleGestureDetector scaleDetector;

    /**
     * 拖动的手势探测器
     */
    private GestureDetector gestureDetector;

    private QRCodeDecoderListener decoderListener;

    private List<GDCodeBar.CodeResult> decodeResults;

    /**
     * 码结果Index,目前默认索引为0
     */
    private int currentIndex = 0;

    public QRCodeIdentificationView(Context context) {
        super(context);
    }

    public QRCodeIdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeIdentificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new DST_OUT mode is built on each call; onDraw uses it to punch the frame out of the mask
     * layer.
     */
    private PorterDuffXfermode getXfermode() {
        return new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Old results are cleared and the index reset before decoding, so getDecoderResult returns
     * null until the callback delivers a new list; without a bitmap nothing changes.
     */
    private void startDecode() {
        if (getViewBitmap() == null) return;
        decodeResults = null;
        currentIndex = 0;
        GDCodeBar.decode(getViewBitmap(), null, true, new GDCodeBar.DecodeCallback() {
            @Override
            public void onError(Throwable throwable) {
                // decodeResults stays null after a failure, so a later showNextResult starts a
                // fresh decode.
                if (decoderListener != null) {
                    decoderListener.onFail(throwable);
                }
            }

            @Override
            public void onDecoded(List<GDCodeBar.CodeResult> list) {
                // onSuccess fires even for an empty or null list, since showCurrentResult simply
                // returns early in that case.
                decodeResults = list;
                showCurrentResult();
                if (decoderListener != null) {
                    decoderListener.onSuccess();
                }
            }
        }, GDCodeBar.DecodeType.Both);
    }

    /**
     * Maps the result rect from source-bitmap pixels to the current image size, then translates
     * its top-left onto the frame's top-left and scales about that point so the rect fills the
     * frame. Example: a source 1000 wide and an image 500 wide turn left/right 200/400 into
     * 100/200. With frame left 60 and width 120, dx is -40 and scaleX is 1.2, so the rect spans 60
     * to 180.
     */
    private void showCurrentResult() {
        if (decodeResults == null || decodeResults.isEmpty()) return;
        GDCodeBar.CodeResult result = decodeResults.get(currentIndex);
        RectF realRect = result.getResultRect();
        if (realRect == null) return;
        float currentImageWidth = currentImageRect.width();
        float currentImageHeight = currentImageRect.height();
        realRect.left = (realRect.left * 1f / result.getSourceWidth()) * currentImageWidth;
        realRect.top = (realRect.top * 1f / result.getSourceHeight()) * currentImageHeight;
        realRect.right = (realRect.right * 1f / result.getSourceWidth()) * currentImageWidth;
        realRect.bottom = (realRect.bottom * 1f / result.getSourceHeight()) * currentImageHeight;
        float dx = (frameRect.left - realRect.left);
        float dy = (frameRect.top - realRect.top);
        // X and Y are scaled independently, so the code's aspect is stretched to the square frame;
        // a zero-width or zero-height rect yields an infinite scale.
        float scaleX = (frameRect.width() / realRect.width());
        float scaleY = (frameRect.height() / realRect.height());
        // Resetting drops any pan or zoom the user applied, leaving only this
        // translate-then-scale.
        currentImageMatrix.reset();
        currentImageMatrix.postTranslate(dx, dy);
        currentImageMatrix.postScale(scaleX, scaleY, frameRect.left, frameRect.top);
        setImageMatrix(currentImageMatrix);
    }

    /**
     * onDraw resets colour, style and width on this shared paint each pass, so the values set here
     * only seed it.
     */
    private void initPaint() {
        highlightColor = getResources().getColor(R.color.blue_a);
        maskColor = getResources().getColor(R.color.black_80);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        paint.setStrokeWidth(strokeWidth);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initGestureDetectors() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scale = detector.getScaleFactor();
                // A step is applied only if the resulting scale stays within minScale..maxScale;
                // one that would cross a limit is dropped, not clamped. Example: current 2.8 times
                // factor 1.2 gives 3.36, which is above 3, so nothing moves.
                if (scale > 1 && getCurrentScale() * scale <= maxScale) {
                    postScale(scale, detector.getFocusX(), detector.getFocusY());
                } else if (scale < 1 && getCurrentScale() * scale >= minScale) {
                    postScale(scale, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                postTranslate(-distanceX, -distanceY);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // paint and both detectors must exist before onDraw and onTouchEvent run, which use them
        // without null checks.
        initPaint();
        initGestureDetectors();
    }

    /**
     * Returns the content of the result currently framed, or null before any results arrive or
     * when the list is empty.
     */
    public String getDecoderResult() {
        if (decodeResults == null || decodeResults.isEmpty()) return null;
        return decodeResults.get(currentIndex).getContent();
    }

    @Override
    protected void onImageLoaded() {
        super.onImageLoaded();
        startDecode();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is drawn on an offscreen layer, so DST_OUT clears only the mask and not the
        // image drawn by super.onDraw; restoreToCount composites the layer back.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        paint.setXfermode(getXfermode());
        paint.setColor(highlightColor);
        // Under DST_OUT only this paint's alpha matters: the mask inside frameRect is removed in
        // proportion to it.
        canvas.drawRect(frameRect, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The outline is drawn after the xfermode is cleared, so it paints in highlightColor on
        // top of the cleared area.
        canvas.drawRect(frameRect, paint);
        paint.setStrokeWidth(cornerStrokeWidth);
        // Vertical corner strokes start half a stroke beyond the frame edge, so they cover the
        // square left where the horizontal stroke begins and each corner closes.
        float offset = paint.getStrokeWidth() / 2;
        canvas.drawLine(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top, paint);
        canvas.drawLine(frameRect.left, frameRect.top - offset, frameRect.left, frameRect.top + cornerLength, paint);
        canvas.drawLine(frameRect.right, frameRect.top, frameRect.right - cornerLength, frameRect.top, paint);
        canvas.drawLine(frameRect.right, frameRect.top - offset, frameRect.right, frameRect.top + cornerLength, paint);
        canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right - cornerLength, frameRect.bottom, paint);
        canvas.drawLine(frameRect.right, frameRect.bottom + offset, frameRect.right, frameRect.bottom - cornerLength, paint);
        canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left + cornerLength, frameRect.bottom, paint);
        canvas.drawLine(frameRect.left, frameRect.bottom + offset, frameRect.left, frameRect.bottom - cornerLength, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame is a square whose side is frameRatio of the view width, centred both ways.
        // Example: for a 1000x1600 view it is (200, 500, 800, 1100) with cornerLength 60.
        float width = viewWidth * frameRatio;
        float dx = width * 0.5f;
        float startX = viewWidth * 0.5f - dx;
        float startY = viewHeight * 0.5f - dx;
        frameRect.set(startX, startY, width + startX, width + startY);
        cornerLength = frameRect.width() * 0.1f;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, touches are not consumed.
        if (getDrawable() == null) return false;
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }

    public void setOnQRCodeDecoderListener(QRCodeDecoderListener listener) {
        this.decoderListener = listener;
    }

    /**
     * With no results it decodes again. Otherwise it advances the index, wrapping to 0 after the
     * last; a single result is just shown again.
     */
    public void showNextResult() {
        if (decodeResults == null || decodeResults.isEmpty()) {
            startDecode();
        } else {
            if (decodeResults.size() > 1) {
                currentIndex++;
                if (currentIndex >= decodeResults.size()) {
                    currentIndex = 0;
                }
            }
            showCurrentResult();
        }
    }

    public interface QRCodeDecoderListener {
        /**
         *这张图二维码解析失败后的回调
         */
        void onFail(Throwable throwable);

        /**
         *这张图二维码解析成功
         */
        void onSuccess();
    }

}
