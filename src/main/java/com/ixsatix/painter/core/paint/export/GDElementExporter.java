/*
 * Renders one canvas element into a bitmap, can write it to disk, and reports through an
 * ExportCallback. The constructor keeps the caller's element as the source and works on a clone
 * shrunk to a pixel budget. export moves to TaskExecutor and has the clone's renderer load its
 * resources; on success it queues exportRendered on the executor again. exportRendered calls the
 * static exportRenderer, which draws into a new ARGB_8888 bitmap sized by getExportSize. It then
 * maps any effect result from the shrunk clone back onto the source before onSuccess.
 */
package com.ixsatix.painter.core.paint.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixsatix.foundations.sdk.core.BitmapWriter;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.EffectedResult;
import com.ixsatix.painter.core.model.IEffectResultedFeature;
import com.ixsatix.painter.core.paint.ExportCallback;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;

import java.io.Serializable;

import com.ixsatix.painter.core.utils.BitmapFactoryUtils;
import com.ixsatix.painter.core.utils.BitmapLoader;

import com.ixsatix.painter.core.paint.RenderCanvas;

import app.thread.TaskExecutor;

/**
 * 元素导出类
 * 负责将画布元素渲染并导出为图片
 */
public class GDElementExporter<T extends BaseElement> {
    // 工作元素，用于渲染的实际元素
    @NonNull
    private T workingElement;
    // 源元素，用户传入的原始元素
    @NonNull
    private T sourceElement;
    // 导出文件路径
    @Nullable
    private String filePath;
    // 是否需要导出Alpha通道
    private boolean useAlpha;
    // 是否需要绘制封面
    private boolean drawCover;
    // 是否保存文件
    private boolean saveFile = false;
    // 导出是否已取消
    private boolean cancelled;

    /**
     * Only the path and alpha come from the arguments; drawCover and saveFile keep their false
     * defaults.
     */
    public GDElementExporter(@NonNull T element, @Nullable String filePath, boolean useAlpha) {
        initScale(element);
        this.filePath = filePath;
        this.useAlpha = useAlpha;
    }

    public GDElementExporter(@NonNull T element, @NonNull ExportConfig options) {
        initScale(element);
        this.filePath = options.getFilePath();
        this.useAlpha = options.isUseAlpha();
        this.drawCover = options.isDrawCover();
        this.saveFile = options.isSaveFile();
    }

    /**
     * 初始化缩放比例
     * 复制元素并调整大小以适应最大渲染限制
     */
    private void initScale(@NonNull T element) {
        // The source stays untouched for the caller and all rendering and scaling happen on the
        // clone, which is why effect results are copied back to the source later.
        sourceElement = element;
        workingElement = (T) element.clone();
        int[] originalSize = getExportSize(workingElement);
        int[] limitedSize = new int[]{originalSize[0], originalSize[1]};
        // 限制最大尺寸，防止内存溢出
        BitmapLoader.limitSize(limitedSize, 4000000f);

        // The factor comes from the width alone and is applied to both axes, so the aspect ratio
        // is kept. For example, an original width of 4000 limited to 2000 gives 0.5 and halves the
        // clone in both directions. If limitSize leaves the width unchanged, the factor is 1 and
        // the clone keeps its size.
        float scaleFactor = 1.0f * limitedSize[0] / originalSize[0];
        workingElement.onParentScale(scaleFactor, scaleFactor);
    }

    @AnyThread
    public void export(@NonNull ExportCallback<Bitmap> callback) {
        // Returns immediately; all work, including callback.onStart, runs on an executor thread.
        TaskExecutor.getInstance().execute(() -> renderElement(callback));
    }

    /**
     * 渲染元素并在加载完成后导出
     * @param callback 导出回调
     */
    private void renderElement(ExportCallback callback) {
        callback.onStart();
        final ElementRenderer renderer = workingElement.createRenderer();
        renderer.setElementSync(true, workingElement, new ElementLoadListener() {
            @Override
            public void onLoadFail(DataException e) {
                // When cancelled, the failure is swallowed: the renderer is still marked complete
                // and released, but the callback hears nothing.
                if (cancelled) {
                    renderer.setLoadResourcesComplete(true);
                    renderer.release();
                    return;
                }
                callback.onFail(e);
                renderer.setLoadResourcesComplete(true);
                renderer.release();
            }

            @Override
            public void onLoadSuccess() {
                if (cancelled) {
                    renderer.setLoadResourcesComplete(true);
                    return;
                }

                // postExport only queues the drawing and returns at once, so loading is marked
                // complete here without waiting for the bitmap.
                postExport(renderer, callback);
                renderer.setLoadResourcesComplete(true);
            }
        });
    }

    /**
     * 在渲染后处理元素
     * @param elementToExport 要导出的元素
     * @param callback 导出回调
     */
    @AnyThread
    private void postExport(@NonNull ElementRenderer elementToExport, @NonNull ExportCallback<Bitmap> callback) {
        TaskExecutor.getInstance().execute(() -> {
            exportRendered(elementToExport, callback);
        });
    }

    /**
     * 导出已渲染的元素
     */
    private void exportRendered(ElementRenderer element, ExportCallback callback) {
        // The static exporter releases the renderer itself once drawing finishes or when drawing
        // throws.
        ExportResult result = exportRenderer(element, saveFile, filePath, useAlpha, drawCover);
        Exception exception = result.getException();
        if (exception != null) {
            callback.onFail(exception);
        } else {
            // 按源元素尺寸缩放效果结果
            if (workingElement instanceof IEffectResultedFeature && sourceElement instanceof IEffectResultedFeature) {
                if (((IEffectResultedFeature) sourceElement).isImageBoxElement()) {
                    IEffectResultedFeature workingEffectFeature = (IEffectResultedFeature) workingElement;
                    EffectedResult effectedResult = workingEffectFeature.getEffectedResult();
                    if (effectedResult != null
                            && !FloatUtils.isEqual(workingElement.getWidth(), 0f)
                            && !FloatUtils.isEqual(workingElement.getHeight(), 0f)) {
                        float widthScale = sourceElement.getWidth() / workingElement.getWidth();
                        float heightScale = sourceElement.getHeight() / workingElement.getHeight();
                        EffectedResult resultScale = new EffectedResult();
                        resultScale.setLeft(effectedResult.getLeft() * widthScale);
                        resultScale.setWidth(effectedResult.getWidth() * widthScale);
                        resultScale.setTop(effectedResult.getTop() * heightScale);
                        resultScale.setHeight(effectedResult.getHeight() * heightScale);
                        IEffectResultedFeature effectFeature = (IEffectResultedFeature) sourceElement;
                        effectFeature.setEffectedResult(resultScale);
                    }
                }
            }
            // The path passed on is null unless a file was actually written.
            callback.onSuccess(result.getBitmap(), result.getFilePath());
        }
    }

    /**
     * 获取元素的导出尺寸
     * 优先使用扩展区域尺寸，否则使用元素尺寸加上内边距
     */
    private static int[] getExportSize(@NonNull BaseElement element) {
        // Sizes are truncated to int. Example without an expand rect: a width of 100.7 becomes
        // 100, and insets of 5.5 left and 5.5 right add 11, giving 111.
        int w, h;
        RectF expandRectF = element.getExpandRectF();
        if (expandRectF != null && !expandRectF.isEmpty()) {
            w = (int) expandRectF.width();
            h = (int) expandRectF.height();
        } else {
            int oriWidth = (int) element.getWidth();
            int oriHeight = (int) element.getHeight();
            RectF inset = element.getContentInset(true);
            w = (int) (oriWidth + (inset.left + inset.right));
            h = (int) (oriHeight + (inset.top + inset.bottom));
        }
        int[] size = new int[2];
        size[0] = w;
        size[1] = h;
        return size;
    }

    /**
     * 导出渲染结果，包含Bitmap和文件路径
     */
    public static class ExportResult implements Serializable {
        /** 导出的Bitmap */
        @Nullable
        private Bitmap bitmap;
        /** 导出的文件路径 */
        @Nullable
        private String filePath;
        /** 如果导出失败，则返回异常 */
        @Nullable
        private Exception exception;

        /**
         * A non-null exception marks failure; the bitmap may still be set when the error came
         * after it was created.
         */
        ExportResult(@Nullable Bitmap bitmap, @Nullable String filePath, @Nullable Exception exception) {
            this.bitmap = bitmap;
            this.filePath = filePath;
            this.exception = exception;
        }

        @Nullable
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Nullable
        public Exception getException() {
            return exception;
        }

        @Nullable
        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * 执行元素渲染到Bitmap并导出
     * @param elementRenderer 元素渲染器
     * @param saveFile 是否保存文件
     * @param filePath 导出文件路径
     * @param useAlpha 是否导出Alpha通道
     * @param drawCover 是否绘制封面
     * @return 导出结果，包含Bitmap和可能的异常
     */
    @NonNull
    @WorkerThread
    public static ExportResult exportRenderer(@NonNull ElementRenderer elementRenderer,
                                 boolean saveFile,
                                 @Nullable String filePath,
                                 boolean useAlpha,
                                 boolean drawCover) {
        boolean shouldExportFile = filePath != null && !TextUtils.isEmpty(filePath);
        final BaseElement exportElement = elementRenderer.getElementModel();
        // A renderer without a model cannot be sized, so this returns a failure before any bitmap
        // is allocated.
        if (exportElement == null) {
            return new ExportResult(null, null, new Exception(
                    "exportElement is null"));
        }

        Bitmap bitmap = null;
        Integer saveCount = null;
        boolean released = false;

        try {
            RenderCanvas drawingCanvas = new RenderCanvas(new Canvas());
            // 预处理特效和阴影
            if (exportElement.hasEffectsOrShadows()) {
                // This first draw targets a canvas with no bitmap attached, so no pixels are kept;
                // the real draw into the bitmap happens further down.
                elementRenderer.draw(drawingCanvas);
            }

            // 确定导出尺寸
            RectF expandRectF = exportElement.getExpandRectF();
            int[] exportSize = getExportSize(exportElement);

            // 创建Bitmap
            bitmap = BitmapFactoryUtils.create(exportSize[0], exportSize[1],
                    Bitmap.Config.ARGB_8888);

            // 设置绘图画布
            drawingCanvas.getCanvas().setBitmap(bitmap);

            // 设置Alpha通道
            if (useAlpha) {
                // The whole bitmap becomes one layer at the element's alpha, so overlapping parts
                // of the element are blended first and then faded together when the layer is
                // restored.
                saveCount = drawingCanvas.getCanvas().saveLayerAlpha(
                        0, 0, bitmap.getWidth(), bitmap.getHeight(), exportElement.getAlpha());
            }

            // 调整绘制偏移
            if (expandRectF != null && !expandRectF.isEmpty()) {
                // Shifts drawing so the expand rect's corner lands at the bitmap origin. A rect
                // starting at (-20, -10) moves everything 20 right and 10 down, which keeps
                // content drawn outside the element bounds inside the bitmap.
                drawingCanvas.getCanvas().translate(-expandRectF.left, -expandRectF.top);
            }

            // 执行绘制
            elementRenderer.draw(drawingCanvas);
            if (drawCover) {
                elementRenderer.drawCover(drawingCanvas);
            }
            // 恢复Alpha通道设置
            if (saveCount != null) {
                // Restoring composites the alpha layer into the bitmap; it runs after the cover is
                // drawn, so the cover shares the same alpha.
                drawingCanvas.getCanvas().restoreToCount(saveCount);
            }
            // Released before the slower disk writes; the flag set next keeps the catch block from
            // releasing it a second time.
            elementRenderer.release();
            released = true;
            // 保存文件
            boolean success = false;
            if (shouldExportFile) {
                success = AlbumUtils.saveBitmap(bitmap, filePath);
            }

            if (saveFile) {
                // When BitmapWriter produces a file, its path is returned in place of the album
                // path. Any other result falls through to the album outcome, whose path is null
                // unless the album save succeeded.
                final BitmapWriter.ImageDecodeResult imageResult = BitmapWriter.write(bitmap);
                if (imageResult instanceof BitmapWriter.ImageDecodeResult.FileImageResult){
                    return new ExportResult(bitmap, ((BitmapWriter.ImageDecodeResult.FileImageResult) imageResult).getFilePath(), null);
                }

            }

            return new ExportResult(bitmap, success ? filePath : null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (!released) {
                elementRenderer.release();
            }
            Exception exception;
            if (throwable instanceof Exception){
                exception = (Exception) throwable;
            }else {
                // ExportResult holds only an Exception, so other throwables are replaced by a
                // generic RuntimeException and the original is only printed above.
                exception = new RuntimeException("Error! maybe OutOfMemoryError!");
            }
            return new ExportResult(bitmap, null, exception);
        }
    }
}
