/*
 * Renders an arrow built from a head image, a tail image and a four-sided trunk. setElementSync
 * recolours the paints. Unless the shape matches the last one seen, it then loads the head and
 * tail images in parallel on an IO thread. On the main thread it builds one effect bitmap of the
 * whole arrow at design size. draw uses that effect bitmap when the arrow is narrower than its
 * scaled design width. Otherwise it draws the head and tail at fixed scale at the two ends and
 * stretches the trunk between them.
 */
package com.ixsatix.painter.editor.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVGParseException;
import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.common.ImageLoadCallback;
import com.ixsatix.painter.editor.core.editor.EditorHolder;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;
import com.ixsatix.painter.editor.model.arrow.ArrowHeadInfo;
import com.ixsatix.painter.editor.model.arrow.ArrowTailInfo;
import com.ixsatix.painter.editor.model.arrow.ArrowTrunkInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.ixsatix.painter.editor.util.SvgLoader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.ixsatix.painter.core.utils.BitmapFactoryUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixsatix.painter.core.paint.RenderCanvas;

public class ArrowRenderer extends ElementRenderer<ArrowElementModel> {

    public static final String TAG = "ArrowRenderer";

    /**
     * mPaint fills the trunk path, while mColorFilterPaint tints the head, tail and effect bitmaps
     * with the arrow colour.
     */
    private GDPaint mPaint = new GDPaint();
    private GDPaint mColorFilterPaint = new GDPaint();
    @Nullable
    private Disposable mDisposable;
    @Nullable
    private Bitmap mHeadBitmap;

    @Nullable
    private Bitmap mTailBitmap;

    @Nullable
    private Bitmap mEffectBitmap;

    /**
     * The last model passed to setElementSync, used to skip reloading when the shape has not
     * changed.
     */
    @Nullable
    private ArrowElementModel mLastArrowElement;

    private final RectF mTempRectF = new RectF();
    private Path mCurrentTrunkPath = new Path();

    public ArrowRenderer() {
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(GDPaint.Style.FILL_AND_STROKE);
    }

    private float getArrowLength(boolean isGenerateResource) {
        ArrowElementModel model = mElementModel;
        if (model == null) {
            return 0f;
        }

        return model.getWidthByMode(isGenerateResource);
    }

    /**
     * Scales the bitmap to the full element width, keeps its aspect ratio and centres it
     * vertically; e.g. width 200, height 50 and a 100x40 bitmap give scale 2, drawn height 80 and
     * top -15, so it reaches 15 past the box above and below.
     */
    private void getEffectRectF(@NonNull ArrowElementModel model, @NonNull Bitmap bitmap, @NonNull RectF out) {
        float width = model.getWidthByMode(mIsGenerate);
        float height = model.getHeightByMode(mIsGenerate);
        float scale = width / bitmap.getWidth();

        float scaleHeight = bitmap.getHeight() * scale;
        float top = (height - scaleHeight) / 2;

        out.set(0, top, width, top + scaleHeight);
    }

    /**
     * Anchors the head at the right end of the arrow length and scales its size and top offset;
     * e.g. length 300, head width 40, top 10, height 30 and scale 1.5 give left 240, top 15, right
     * 300, bottom 60.
     */
    private void getHeadRectF(@NonNull ArrowElementModel model, @NonNull RectF out) {
        ArrowHeadInfo headInfo = model.getHead();
        float scale = getScale(model);
        out.set(getArrowLength(mIsGenerate) - headInfo.getWidth() * scale,
                headInfo.getTop() * scale,
                getArrowLength(mIsGenerate),
                (headInfo.getTop() + headInfo.getHeight()) * scale);
    }

    /**
     * When generating, the global scale is left out and only the design scale applies.
     */
    private float getScale(@NonNull ArrowElementModel model) {
        return model.getDesignScale() * (mIsGenerate ? 1f : model.getGlobalScale());
    }

    /**
     * The tail keeps its scaled design position relative to the left edge, so it does not move as
     * the arrow lengthens.
     */
    private void getTailRectF(@NonNull ArrowElementModel model, @NonNull RectF out) {
        ArrowTailInfo tailInfo = model.getTail();
        float scale = getScale(model);
        out.set(tailInfo.getLeft() * scale, tailInfo.getTop() * scale,
                (tailInfo.getLeft() + tailInfo.getWidth()) * scale, (tailInfo.getTop() + tailInfo.getHeight()) * scale);
    }

    private void getTrunkPath(@NonNull ArrowElementModel model, @NonNull Path path) {
        getHeadRectF(model, mTempRectF);

        ArrowHeadInfo headInfo = model.getHead();
        ArrowTrunkInfo trunkInfo = model.getTrunk();

        float scale = getScale(model);

        // trunkRight is the scaled design gap between the trunk's right end and the head's left
        // edge. Subtracting it from the head's current left keeps that gap, while the trunk's left
        // end stays fixed, so only the trunk stretches.
        float trunkRight = (headInfo.getLeft() - trunkInfo.getRight()) * scale;
        float trunkLeft = trunkInfo.getLeft() * scale;
        float trunkRightX = mTempRectF.left - trunkRight;
        // The trunk is centred on the midpoint of its design top and bottom and may taper, because
        // the left and right heights are each halved around that line.
        float trunkY = (trunkInfo.getTop() + trunkInfo.getBottom()) / 2f * scale;
        float trunkLeftHeightHalf = trunkInfo.getLeftHeight() / 2f * scale;
        float trunkRightHeightHalf = trunkInfo.getRightHeight() / 2f * scale;

        path.reset();
        path.moveTo(trunkLeft, trunkY - trunkLeftHeightHalf);
        path.lineTo(trunkRightX, trunkY - trunkRightHeightHalf);
        path.lineTo(trunkRightX, trunkY + trunkRightHeightHalf);
        path.lineTo(trunkLeft, trunkY + trunkLeftHeightHalf);
        path.close();
    }


    /**
     * Draws the arrow in unscaled design coordinates into a bitmap of design width and height, so
     * draw can scale the whole image down. When either size is zero or less it returns early and
     * leaves any earlier effect bitmap in place.
     */
    private void initEffectBitmap(@NonNull ArrowElementModel model) {
        int width = (int) model.getDesignWidth();
        int height = (int) model.getDesignHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        mEffectBitmap = BitmapFactoryUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        RenderCanvas canvas = new RenderCanvas(new Canvas(mEffectBitmap));

        if (mTailBitmap != null) {
            ArrowTailInfo tail = model.getTail();
            RectF dst = new RectF(tail.getLeft(), tail.getTop(), tail.getRight(), tail.getBottom());
            canvas.getCanvas().drawBitmapRect(mTailBitmap, null, dst, mColorFilterPaint);
        }

        if (mHeadBitmap != null) {
            ArrowHeadInfo head = model.getHead();
            RectF dst = new RectF(head.getLeft(), head.getTop(), head.getRight(), head.getBottom());
            canvas.getCanvas().drawBitmapRect(mHeadBitmap, null, dst, mColorFilterPaint);
        }

        Path path = new Path();
        ArrowTrunkInfo trunk = model.getTrunk();
        float left = trunk.getLeft();
        float right = trunk.getRight();
        float centerY = (trunk.getTop() + trunk.getBottom()) / 2f;
        float leftHeightHalf = trunk.getLeftHeight() / 2f;
        float rightHeightHalf = trunk.getRightHeight() / 2f;

        path.moveTo(left, centerY - leftHeightHalf);
        path.lineTo(right, centerY - rightHeightHalf);
        path.lineTo(right, centerY + rightHeightHalf);
        path.lineTo(left, centerY + leftHeightHalf);
        path.close();
        canvas.getCanvas().drawPath(path, mPaint);
    }

    private void initPaint() {
        ArrowElementModel model = mElementModel;
        // With no colour, the filter colour stays 0, and a transparent SRC_ATOP source leaves
        // bitmap pixels unchanged; in that case mPaint keeps whatever solid colour it had.
        int color = 0;
        if (model != null && !TextUtils.isEmpty(model.getColor())) {
            color = ColorParser.parseColor(model.getColor());
            mPaint.setSolidColor(color);
        }

        mColorFilterPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        mColorFilterPaint.setFilterBitmap(true);
        mColorFilterPaint.setDither(true);
    }

    @NonNull
    private Observable<Object> loadHeadBitmap(@NonNull String url) {
        return Observable.create(emitter -> {
            // A value that starts with the text <svg is decoded inline as markup on the IO thread;
            // any other value goes through the editor's image loader.
            if (url.startsWith("<svg")) {
                try {
                    Bitmap bitmap = SvgLoader.decodeBitmap(url, null);
                    // A disposed subscription means a newer load or a release has taken over, so
                    // the result is dropped, yet onComplete still runs.
                    if (!emitter.isDisposed()) {
                        mHeadBitmap = bitmap;
                    }
                    emitter.onComplete();
                } catch (SVGParseException e) {
                    e.printStackTrace();
                    if (!emitter.isDisposed()) {
                        emitter.onError(new RuntimeException("ArrowRenderer loadHeadBitmap failed"));
                    }
                }
            } else {
                EditorHolder.getInstance().getImageLoader().loadBitmap(url, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        ArrowElementModel model = mElementModel;
                        // The bitmap is kept only if the current model's head still names this
                        // url, so a late result for an earlier arrow cannot replace the new head.
                        if (!emitter.isDisposed() && model != null && TextUtils.equals(model.getHead().getSvg(), url)) {
                            mHeadBitmap = bitmap;
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(@Nullable String reason) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RuntimeException("ArrowRenderer loadHeadBitmap failed: " + reason));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    @NonNull
    private Observable<Object> loadTailBitmap(String url) {
        return Observable.create(emitter -> {
            if (url.startsWith("<svg")) {
                try {
                    Bitmap bitmap = SvgLoader.decodeBitmap(url, null);
                    if (!emitter.isDisposed()) {
                        mTailBitmap = bitmap;
                    }
                    emitter.onComplete();
                } catch (SVGParseException e) {
                    e.printStackTrace();
                    if (!emitter.isDisposed()) {
                        emitter.onError(new RuntimeException("ArrowRenderer loadTailBitmap failed"));
                    }
                }
            } else {
                EditorHolder.getInstance().getImageLoader().loadBitmap(url, new ImageLoadCallback() {
                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        ArrowElementModel model = mElementModel;
                        // Same staleness check as for the head, against the tail url.
                        if (!emitter.isDisposed() && model != null && TextUtils.equals(model.getTail().getSvg(), url)) {
                            mTailBitmap = bitmap;
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(@Nullable String reason) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RuntimeException("ArrowRenderer loadTailBitmap failed: " + reason));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    private void onBitmapPrepareComplete(@NonNull ArrowElementModel model, @NonNull ElementLoadListener listener) {
        initEffectBitmap(model);
        listener.onLoadSuccess();
    }

    private void prepareBitmap(@NonNull ArrowElementModel model, @NonNull ElementLoadListener listener) {
        // Disposing the previous load marks its emitters disposed, so its callbacks stop writing
        // mHeadBitmap or mTailBitmap.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        List<Observable<Object>> observableList = new ArrayList<>();

        String headUrl = model.getHead().getSvg();
        if (!TextUtils.isEmpty(headUrl)) {
            observableList.add(loadHeadBitmap(headUrl));
        } else {
            // An empty url clears the image, so the effect bitmap and draw both leave that part
            // out.
            mHeadBitmap = null;
        }

        String tailUrl = model.getTail().getSvg();
        if (!TextUtils.isEmpty(tailUrl)) {
            observableList.add(loadTailBitmap(tailUrl));
        } else {
            mTailBitmap = null;
        }

        // With neither part to load, the effect bitmap is built and success is reported
        // synchronously on the calling thread.
        if (observableList.size() == 0) {
            onBitmapPrepareComplete(model, listener);
            return;
        }

        // merge completes only after every source completes, and an error from any one ends the
        // whole stream with onError. Results are delivered on the main thread, so initEffectBitmap
        // and the listener run there.
        Observable.merge(observableList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // Clearing the last model makes the next setElementSync load again instead
                        // of reusing a shape that failed.
                        mLastArrowElement = null;
                        listener.onLoadFail(new DataException(2203, "ArrowRenderer prepare failed!"));
                    }

                    @Override
                    public void onComplete() {
                        onBitmapPrepareComplete(model, listener);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that a later prepareBitmap or release can cancel this load.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        super.draw(canvas);
        ArrowElementModel model = mElementModel;
        if (model == null || model.isEmpty()) {
            return;
        }

        //尺寸小于设计尺寸时，使用效果图绘制
        if (model.getWidth() < model.getDesignWidth() * model.getDesignScale()) {
            // Below the threshold the whole arrow comes from the effect bitmap scaled to fit; e.g.
            // design width 100 and design scale 2 use it whenever the width is under 200, and
            // nothing is drawn if the bitmap was never built.
            if (mEffectBitmap != null) {
                getEffectRectF(model, mEffectBitmap, mTempRectF);
                canvas.getCanvas().drawBitmapRect(mEffectBitmap, null, mTempRectF, mColorFilterPaint);
            }
        } else {
            // At or above that width, the head and tail are drawn at fixed scale and the trunk
            // path fills the gap, so the arrow lengthens without stretching its ends.
            if (mHeadBitmap != null) {
                getHeadRectF(model, mTempRectF);
                canvas.getCanvas().drawBitmapRect(mHeadBitmap, null, mTempRectF, mColorFilterPaint);
            }

            if (mTailBitmap != null) {
                getTailRectF(model, mTempRectF);
                canvas.getCanvas().drawBitmapRect(mTailBitmap, null, mTempRectF, mColorFilterPaint);
            }

            getTrunkPath(model, mCurrentTrunkPath);
            canvas.getCanvas().drawPath(mCurrentTrunkPath, mPaint);
        }

        drawComplete();
    }

    @Override
    public void release() {
        // Cancels any pending load, so its callbacks store nothing, and drops the references to
        // all three bitmaps.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mHeadBitmap = null;
        mTailBitmap = null;
        mEffectBitmap = null;
    }

    @Override
    public void setElementSync(boolean writeBack, @NonNull ArrowElementModel model, @NonNull ElementLoadListener listener) {
        super.setElementSync(writeBack, model, listener);
        // The paints are recoloured on every call, so a change of colour alone takes effect
        // without reloading images.
        initPaint();
        //如果元素形状没变，不需要重复创建效果图
        if (mEffectBitmap != null && mLastArrowElement != null && !mLastArrowElement.isShapeDifferent(model)) {
            listener.onLoadSuccess();
        } else {
            prepareBitmap(model, listener);
        }
        // A clone is kept for the isShapeDifferent check on the next call.
        mLastArrowElement = model.clone();
    }
}
