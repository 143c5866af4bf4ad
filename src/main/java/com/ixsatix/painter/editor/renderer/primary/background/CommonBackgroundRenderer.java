/*
 * Draws an element's background layer from a BackgroundInfo: an effect (nine-patch, gradient or
 * image), or else a solid colour, with an optional border on top. setInfo stores the info and
 * listener, then prepares the effect, the colour and the border in that order, creating each
 * sub-renderer on first use and reusing it later. The effect and the border each report to the
 * listener, which calls onBackgroundLoadComplete once both have arrived. draw paints in the order
 * effect, colour, border, and release disposes a pending image load and drops every sub-renderer.
 */
package com.ixsatix.painter.editor.renderer.primary.background;

import com.ixsatix.painter.core.paint.renderer.BackgroundInfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;
import com.ixsatix.painter.editor.renderer.primary.border.BorderRenderer;
import com.ixsatix.painter.editor.renderer.primary.color.ColorRenderer;
import com.ixsatix.painter.editor.renderer.primary.gradient.GradientRenderer;
import com.ixsatix.painter.editor.renderer.primary.image.ImageRenderer;
import com.ixsatix.painter.editor.renderer.primary.ninepatch.NinePatchBaseRenderer;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import io.reactivex.schedulers.Schedulers;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * <p>
 * 文件描述：背景渲染器，比如边框，纯色，渐变等
 * <p/>
 */
public class CommonBackgroundRenderer extends BasePrimaryRender {

    /**
     * Assigned by setInfo; the draw and has* methods dereference it, so setInfo must run before
     * draw.
     */
    @Nullable
    private BackgroundInfo mInfo;
    @Nullable
    private BorderRenderer mBorderRenderer;
    @Nullable
    private ColorRenderer mColorRenderer;
    @Nullable
    private GradientRenderer mGradientRenderer;
    @Nullable
    private ImageRenderer mImageRenderer;
    @Nullable
    private NinePatchBaseRenderer mNinePatchRenderer;
    /**
     * Subscription of the pending image-effect load; it is disposed before a new load starts and
     * on release.
     */
    @Nullable
    private Disposable mImageDisposable;

    /**
     * Weak reference to the owning element renderer, handed to the nine-patch renderer when that
     * is created; get() yields null once the owner is collected.
     */
    private WeakReference<ElementRenderer> ninePatchRenderer;
    private CommonBackgroundLoadListener mListener;

    public CommonBackgroundRenderer(boolean isGenerate,ElementRenderer renderer) {
        super(isGenerate);
        ninePatchRenderer = new WeakReference<ElementRenderer>(renderer);
    }

    private void drawBackgroundColor(@NonNull final RenderCanvas canvas) {
        // The solid colour is drawn only when no effect is active, because the effect and the
        // colour exclude each other.
        if (!hasBackgroundEffect() && !TextUtils.isEmpty(mInfo.getSolidColor()) && mColorRenderer != null) {
            mColorRenderer.draw(canvas);
        }
    }

    private void drawBackgroundEffect(@NonNull final RenderCanvas canvas) {
        if (!hasBackgroundEffect()) {
            return;
        }
        // Types are matched as strings; an unrecognised type draws nothing.
        switch (mInfo.getBackgroundEffectInfo().getType()) {
            case "ninePatch":
                if (mNinePatchRenderer != null) {
                    mNinePatchRenderer.draw(canvas);
                }
                break;
            case "gradient":
                if (mGradientRenderer != null) {
                    mGradientRenderer.draw(canvas);
                }
                break;
            case "image":
                if (mImageRenderer != null) {
                    mImageRenderer.draw(canvas);
                }

                break;
            default:
                break;
        }
    }

    private void drawBorder(@NonNull final RenderCanvas canvas) {
        if (mBorderRenderer != null && hasBorder()) {
            mBorderRenderer.draw(canvas);
        }
    }

    /**
     * 背景效果与背景纯色互斥
     *
     * @return true，有背景效果
     */
    private boolean hasBackgroundEffect() {
        // An effect counts only when it exists, is enabled and has a non-empty type.
        return mInfo.getBackgroundEffectInfo() != null &&
                mInfo.getBackgroundEffectInfo().isEnable() &&
                !TextUtils.isEmpty(mInfo.getBackgroundEffectInfo().getType());
    }

    private boolean hasBorder() {
        return mInfo.getBorderInfo() != null &&
                mInfo.getBorderInfo().isEnable() &&
                !TextUtils.isEmpty(mInfo.getBorderInfo().getType());
    }

    /**
     * The colour renderer is created or updated only when there is no effect and the colour is
     * non-empty; otherwise an old one is kept, and drawBackgroundColor skips it.
     */
    private void setBackgroundColor() {
        if (!hasBackgroundEffect() && !TextUtils.isEmpty(mInfo.getSolidColor())) {
            if (mColorRenderer == null) {
                mColorRenderer = new ColorRenderer(mIsGenerate, mInfo);
            } else {
                mColorRenderer.setInfo(mInfo);
            }
        }
    }

    private void setBackgroundEffect() {
        if (!hasBackgroundEffect()) {
            // With no effect, the effect half of loading is reported done at once, so completion
            // waits only on the border.
            mListener.onBackgroundEffectLoaded();
            return;
        }
        switch (mInfo.getBackgroundEffectInfo().getType()) {
            case "ninePatch":
                if (mNinePatchRenderer == null) {
                    mNinePatchRenderer = new NinePatchBaseRenderer(mIsGenerate, ninePatchRenderer.get());
                }
                // No effect-loaded report is made here; mListener is passed to the nine-patch
                // renderer instead.
                mNinePatchRenderer.setInfo(mInfo.getBackgroundEffectInfo(), mListener);
                break;
            case "gradient":
                if (mGradientRenderer == null) {
                    mGradientRenderer = new GradientRenderer(mIsGenerate, mInfo.getBackgroundEffectInfo());
                } else {
                    mGradientRenderer.setInfo(mInfo.getBackgroundEffectInfo());
                }
                // Gradients need no loading, so the effect is reported loaded right away.
                mListener.onBackgroundEffectLoaded();
                break;
            case "image":
                if (mImageRenderer == null) {
                    mImageRenderer = new ImageRenderer(mIsGenerate);
                }
                // Disposing the previous subscription keeps an earlier image load from reporting
                // for the new info.
                if (mImageDisposable != null) {
                    mImageDisposable.dispose();
                }
                // subscribeOn moves the load onto the io scheduler, so reports may come from
                // another thread; the listener's synchronized methods guard its flags.
                mImageRenderer.setInfo(mInfo.getBackgroundEffectInfo(), null).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mImageDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        mListener.onBackgroundEffectLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
                break;
            // An unrecognised type sends no effect-loaded report, so onBackgroundLoadComplete does
            // not fire for it.
            default:
                break;
        }
    }

    private void setBorder() {
        if (hasBorder()) {
            if (mBorderRenderer == null) {
                mBorderRenderer = new BorderRenderer(mIsGenerate, mInfo);
            } else {
                mBorderRenderer.setInfo(mInfo);
            }
        }
        // The border is always reported loaded, with or without a border, since it needs no
        // asynchronous work.
        mListener.onBorderLoaded();
    }


    @Override
    public void draw(@NonNull final RenderCanvas canvas) {
        //优先绘制背景效果
        drawBackgroundEffect(canvas);

        //绘制背景纯色
        drawBackgroundColor(canvas);
        //绘制边框
        drawBorder(canvas);

        // Marked complete after all sub-renderers have drawn, even those skipped as absent.
        mIsDrawComplete = true;
    }

    /**
     * When an effect is active, completion comes from that effect's sub-renderer, which is false
     * while it is still missing; otherwise the flag set by draw is used.
     */
    @Override
    public boolean isDrawComplete() {
        if (!hasBackgroundEffect()) {
            return mIsDrawComplete;
        }
        CommonBackgroundRenderer baseRenderer = this;
        if (baseRenderer.mInfo == null) {
            return false;
        }

        switch (baseRenderer.mInfo.getBackgroundEffectInfo().getType()) {
            case "ninePatch":
                return baseRenderer.mNinePatchRenderer != null && baseRenderer.mNinePatchRenderer.isDrawComplete();
            case "gradient":
                return baseRenderer.mGradientRenderer != null && baseRenderer.mGradientRenderer.isDrawComplete();
            case "image":
                return baseRenderer.mImageRenderer != null && baseRenderer.mImageRenderer.isDrawComplete();
            default:
                // An unrecognised effect type falls back to the flag set by draw.
                return super.isDrawComplete();
        }
    }

    /**
     * The pending image load is disposed first, then each sub-renderer is released and cleared, so
     * the next setInfo creates new ones.
     */
    @Override
    public void release() {
        if (mImageDisposable != null) {
            mImageDisposable.dispose();
            mImageDisposable = null;
        }

        if (mNinePatchRenderer != null) {
            mNinePatchRenderer.release();
            mNinePatchRenderer = null;
        }

        if (mImageRenderer != null) {
            mImageRenderer.release();
            mImageRenderer = null;
        }

        if (mGradientRenderer != null) {
            mGradientRenderer.release();
            mGradientRenderer = null;
        }

        if (mColorRenderer != null) {
            mColorRenderer.release();
            mColorRenderer = null;
        }

        if (mBorderRenderer != null) {
            mBorderRenderer.release();
            mBorderRenderer = null;
        }
    }

    /**
     * The listener is stored before the set* calls because they report to it; with a gradient or
     * no effect, plus the border's synchronous report, completion can fire before setInfo returns.
     */
    public void setInfo(@NonNull BackgroundInfo element, CommonBackgroundLoadListener listener) {
        mInfo = element;
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mListener = listener;

        setBackgroundEffect();
        setBackgroundColor();
        setBorder();
    }

    /**
     * Callbacks for background loading: two partial reports, a final completion, and a failure.
     */
    public interface BackgroundLoadListener {
        void onBackgroundLoadComplete();

        void onFail(@Nullable String message);

        void onBackgroundEffectLoaded();

        void onBorderLoaded();
    }

    /**
     * Tracks the two partial reports; users override onBackgroundLoadComplete and onFail. The
     * flags are never reset, so each load needs a fresh instance.
     */
    public static class CommonBackgroundLoadListener implements BackgroundLoadListener {
        boolean isBackgroundEffectLoaded = false;
        boolean isBorderLoaded = false;

        @Override
        public void onBackgroundLoadComplete() {

        }

        @Override
        public void onFail(@Nullable String message) {

        }

        /**
         * Synchronized because the effect report can arrive from the image loader's thread while
         * the border report comes from the caller's thread.
         */
        @Override
        public synchronized void onBackgroundEffectLoaded() {
            isBackgroundEffectLoaded = true;
            checkAllResourceLoaded();
        }

        @Override
        public synchronized void onBorderLoaded() {
            isBorderLoaded = true;
            checkAllResourceLoaded();
        }

        /**
         * Example: the border reports first, so nothing fires; the effect then reports, and
         * completion fires. A further report after both are set fires it again.
         */
        private void checkAllResourceLoaded() {
            if (isBackgroundEffectLoaded && isBorderLoaded) {
                onBackgroundLoadComplete();
            }
        }
    }

}
