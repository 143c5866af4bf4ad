/*
 * Draws one image element onto a RenderCanvas, after loading its content bitmap and optional mask
 * bitmap asynchronously. setInfo stores the ImageRenderInfo and returns a merged Observable whose
 * loaders fill mMaskBitmap and mBitmap; the content path may load at the original size, record the
 * natural size and downscale on a worker thread. Back on the UI thread it applies the background
 * filter and the element filter. draw does nothing until the needed bitmaps exist, then builds a
 * matrix from natural size, global scale, canvas scaling and the element transform about the box
 * centre, and draws in crop or normal mode with the mask composited in a saved layer.
 */
package com.ixsatix.painter.editor.renderer.primary.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.model.ElementFilter;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.common.ImageLoadCallback;
import com.ixsatix.painter.editor.component.gpu.GpuFilterManager;
import com.ixsatix.painter.editor.core.editor.EditorHolder;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;
import com.ixsatix.painter.editor.util.ImageFilterUtil;
import com.ixsatix.video.sdk.VideoManager;
import com.ixsatix.xfoundation.XMediaLoader;

import kotlin.jvm.functions.Function1;

import com.ixsatix.painter.core.paint.renderer.ImageRenderInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.ixsatix.painter.core.utils.MatrixUtil;

import java.util.ArrayList;
import java.util.List;

import com.ixsatix.painter.core.utils.BitmapLoader;

import app.common.log.AppLogger;

import com.ixsatix.painter.core.utils.HandlerUtils;
import app.thread.TaskExecutor;

import kotlin.Unit;

import com.ixsatix.painter.core.paint.RenderCanvas;

public class ImageRenderer extends BasePrimaryRender {

  /**
   * Notified from loadImageBitmap only when the natural size was unknown and had to be read from
   * the loaded original bitmap.
   */
  public interface Callback {
    void onObtainNaturalSize(int width, int height);
  }

  /**
   * Filter URL and image URL from the last background-filter pass; onContentBitmapLoadSuccessReal
   * reruns the filter only when either one differs.
   */
  private String mLastFilterUrl;
  private String mLastUrl;
  @Nullable
  private Bitmap mFilterBitmap;

  @Nullable
  private ImageRenderInfo mRenderInfo;
  @Nullable
  private Bitmap mBitmap;
  @Nullable
  private Bitmap mMaskBitmap;

  /**
   * After each draw, the bitmap bounds mapped by the scaling part of mImageMatrix, before any
   * translation; exposed through getImageInitRectF.
   */
  @NonNull
  private final RectF mImageInitRectF = new RectF();
  @NonNull
  private final RectF mMaskRectF = new RectF();
  private final Matrix mImageMatrix = new Matrix();

  private final GDPaint mPaint = new GDPaint();
  private final GDPaint mCropMaskCoverPaint = new GDPaint();

  /**
   * Reused off-screen canvas, retargeted each draw to a fresh bitmap, that blends mBitmap with
   * mFilterBitmap.
   */
  private RenderCanvas mResultCanvas = new RenderCanvas(new Canvas());
  private GDPaint mResultPaint;

  public ImageRenderer(boolean isGenerate) {
    super(isGenerate);

    mPaint.setFilterBitmap(true);
    mPaint.setDither(true);
    mPaint.setStrokeJoin(GDPaint.Join.ROUND);
    mPaint.setStrokeCap(GDPaint.Cap.ROUND);

    mResultPaint = new GDPaint();
    mResultPaint.setFilterBitmap(true);
    mResultPaint.setDither(true);
    mResultPaint.setStrokeJoin(GDPaint.Join.ROUND);
    mResultPaint.setStrokeCap(GDPaint.Cap.ROUND);

    mCropMaskCoverPaint.setFilterBitmap(true);
    // Solid fill laid over the whole box in crop mode before the mask is combined with it.
    mCropMaskCoverPaint.setSolidColor(IxsatixApplication.getContext().getResources().getColor(R.color.editor_image_box_element_cover_color));
    mCropMaskCoverPaint.setStyle(GDPaint.Style.FILL);

  }

  /**
   * Alpha is the crop opacity (only when useCropOpacity) times the image opacity, e.g. 0.5 × 0.8 =
   * 0.4 gives alpha 102; the shared paint's alpha is restored afterwards.
   */
  private void drawContentBitmap(@NonNull RenderCanvas canvas, @NonNull Matrix matrix, @Nullable Bitmap bitmap, boolean useCropOpacity) {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    if (bitmap == null || localRenderInfo == null) {
      return;
    }
    Integer initAlpha = mPaint.getAlpha();
    float opacity = useCropOpacity ? localRenderInfo.getImageRenderOpacity() : 1f;
    opacity *= localRenderInfo.getImageRenderImageOpacity();
    mPaint.setAlpha((int) (opacity * 0xff));
    canvas.getCanvas().drawBitmap(bitmap, matrix, mPaint);
    mPaint.setAlpha(initAlpha);
  }

  /**
   * Content is drawn with crop opacity. Then the cover rectangle is filled in its own layer,
   * combined with the mask under mode 8, and merged back on restore.
   */
  private void drawCropMode(@NonNull RenderCanvas canvas, float w, float h, @NonNull Matrix matrix, @NonNull Bitmap contentBitmap, @Nullable Bitmap maskBitmap) {
    drawContentBitmap(canvas, matrix, contentBitmap, true);
    if (maskBitmap != null) {
      int saveCount = canvas.getCanvas().saveLayer(0, 0, w, h);
      canvas.getCanvas().drawRect(0, 0, w, h, mCropMaskCoverPaint);
      drawMaskBitmap(canvas, w, h, 8, maskBitmap);
      canvas.getCanvas().restoreToCount(saveCount);
    }
  }

  /**
   * The mask is stretched over the w×h box, overshooting by half a unit on each side. The paint's
   * transfer mode is set back afterwards so later draws with mPaint are not composited in the mask
   * mode.
   */
  private void drawMaskBitmap(@NonNull RenderCanvas canvas, float w, float h, int xfermode, @Nullable Bitmap maskBitmap) {
    if (maskBitmap == null) {
      return;
    }
    mPaint.setXfermodeMode(xfermode);
    mMaskRectF.set(-0.5f, -0.5f, w + 0.5f, h + 0.5f);
    canvas.getCanvas().drawBitmap(maskBitmap, null, mMaskRectF, mPaint);
    mPaint.setXfermodeMode(-1);
  }

  /**
   * A layer is saved only when a mask exists, so the mask's mode 6 combines with this element's
   * content alone rather than with what is already on the canvas.
   */
  private void drawNormalMode(@NonNull RenderCanvas canvas, float w, float h, @NonNull Matrix matrix, @NonNull Bitmap contentBitmap, @Nullable Bitmap maskBitmap) {
    int saveCount = 0;
    if (maskBitmap != null) {
      saveCount = canvas.getCanvas().saveLayer(0, 0, w, h);
    }

    drawContentBitmap(canvas, matrix, contentBitmap, false);
    drawMaskBitmap(canvas, w, h, 6, maskBitmap);

    if (maskBitmap != null) {
      canvas.getCanvas().restoreToCount(saveCount);
    }
  }

  /**
   * The mask loader, when there is one, comes first and the content loader last. hasMask reads
   * mRenderInfo, so setInfo must store the info before calling this.
   */
  @NonNull
  private Observable<Object>[] generateLoadObservables(@NonNull ImageRenderInfo renderInfo, @Nullable Callback callback) {
    List<Observable<Object>> loadList = new ArrayList<>();
    if (hasMask()) {
      loadList.add(loadMaskBitmap(renderInfo));
    }
    loadList.add(loadImageBitmap(renderInfo, callback));

    //noinspection unchecked
    Observable<Object>[] ret = new Observable[loadList.size()];
    for (int i = 0; i < loadList.size(); i++) {
      ret[i] = loadList.get(i);
    }
    return ret;
  }

  /**
   * Zero when no info is set; loadImageBitmap treats zero or negative sizes as unknown.
   */
  private float getTargetImageHeight() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    return localRenderInfo == null ? 0 : localRenderInfo.getImageRenderNaturalHeight();
  }

  private float getTargetImageWidth() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    return localRenderInfo == null ? 0 : localRenderInfo.getImageRenderNaturalWidth();
  }

  /**
   * By Java precedence this is info set and (a filter with an effect, or a non-zero filter type),
   * matching the cases setElementFilter handles.
   */
  private boolean hasFilter() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    return localRenderInfo != null
            && (localRenderInfo.getImageRenderFilter() != null
            && localRenderInfo.getImageRenderFilter().hasEffect()
            || localRenderInfo.getImageRenderFilterType() != 0);
  }

  private boolean hasMask() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    return localRenderInfo != null && !TextUtils.isEmpty(localRenderInfo.getImageRenderMask());
  }

  private boolean hasUrl() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    return localRenderInfo != null && !TextUtils.isEmpty(localRenderInfo.getImageRenderUrl());
  }

  /**
   * A missing bitmap counts as loaded only when its URL is empty.
   */
  private boolean isBitmapsLoaded() {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    if (localRenderInfo == null) {
      return false;
    }

    boolean contentLoadSuccess = !hasUrl() || mBitmap != null;
    boolean maskLoadSuccess = !hasMask() || mMaskBitmap != null;
    return contentLoadSuccess && maskLoadSuccess;
  }

  private Observable<Object> loadImageBitmap(@NonNull final ImageRenderInfo renderInfo, @Nullable Callback callback) {
    return Observable.create(emitter -> {

      final String url = renderInfo.getImageRenderUrl();
      if (null == url) {
        emitter.onError(new DataException(2203, "ImageBoxElement 缺少 url!!"));
        return;
      }

      float w = getTargetImageWidth();
      float h = getTargetImageHeight();

      // With no natural size known, 0×0 is passed to the loader and the original bitmap's size
      // becomes the natural size.
      final boolean loadOriginBitmap = w <= 0 || h <= 0;
      if (loadOriginBitmap) {
        w = 0;
        h = 0;
      }
      EditorHolder.getInstance().getBitmapLoader().load(url, w, h, new ImageLoadCallback() {
        @UiThread
        @Override
        public void onSuccess(@NonNull Bitmap bitmap) {
          // A result for a URL that is no longer current is dropped, because setInfo may have
          // replaced the info during the load.
          ImageRenderInfo localRenderInfo = mRenderInfo;
          if (localRenderInfo == null || !TextUtils.equals(localRenderInfo.getImageRenderUrl(), url)) {
            return;
          }
          if (!loadOriginBitmap) {
            onContentBitmapLoadSuccess(bitmap, emitter);
            return;
          }
          int nw = bitmap.getWidth();
          int nh = bitmap.getHeight();
          localRenderInfo.setImageRenderNaturalHeight(nh);
          localRenderInfo.setImageRenderNaturalWidth(nw);
          if (callback != null) {
            callback.onObtainNaturalSize(nw, nh);
          }
          // The global scale is ignored when generating. The scaled size goes through
          // BitmapLoader.limitSize, and the width ratio decides whether a smaller copy is made.
          float scale = isGenerate() ? 1 : renderInfo.getGlobalScale();
          int[] maxWH = new int[]{(int) (nw * scale), (int) (nh * scale)};
          BitmapLoader.limitSize(maxWH, 2000f * 2000f);
          // For example, if limitSize leaves maxWH[0] at 2000 for nw 4000, the ratio is 0.5 and a
          // half-size copy is built off the UI thread; a ratio of 1 or more uses the bitmap as is.
          final float targetRatio = maxWH[0] * 1f / nw;
          if (targetRatio >= 1f) {
            onContentBitmapLoadSuccess(bitmap, emitter);
            return;
          }
          //在背景线程耗时操作
          TaskExecutor.getInstance().execute(() -> {
            // The URL is checked again on the worker thread because the info may have changed
            // while the task was queued.
            if (bitmap.isRecycled() || !TextUtils.equals(localRenderInfo.getImageRenderUrl(), url)) {
              return;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(targetRatio, targetRatio);
            // The scaled copy is kept local here and is stored in mBitmap by
            // onContentBitmapLoadSuccessReal on the UI thread.
            final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            //回到主线程结回传
            HandlerUtils.runOnUiThread(() -> {
              if (scaledBitmap != null) {
                onContentBitmapLoadSuccess(scaledBitmap, emitter);
              }
            });
          });
        }

        @Override
        public void onFailure(@Nullable String error) {
          // The error is raised only while a subscriber is still attached; error codes here and
          // for the mask are passed unchanged in DataException.
          if (!emitter.isDisposed()) {
            emitter.onError(new DataException(2203, "loadImageBitmap failed: " + error));
          }
        }
      });
    });
  }


  private Observable<Object> loadMaskBitmap(@NonNull final ImageRenderInfo renderInfo) {
    return Observable.create(emitter -> {
      final String maskUrl = renderInfo.getImageRenderMask();
      // The mask is requested at the element's size for the current mode, not at its natural size.
      EditorHolder.getInstance().getBitmapLoader()
          .load(maskUrl, renderInfo.getWidthByMode(isGenerate()),
              renderInfo.getHeightByMode(isGenerate()), new ImageLoadCallback() {
                @UiThread
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                  ImageRenderInfo localRenderInfo = mRenderInfo;
                  if (localRenderInfo != null &&
                      !TextUtils.equals(localRenderInfo.getImageRenderMask(), maskUrl)) {
                    return;
                  }
                  mMaskBitmap = bitmap;
                  emitter.onNext(mMaskBitmap);
                  emitter.onComplete();
                }

                @Override
                public void onFailure(@Nullable String error) {
                  if (!emitter.isDisposed()) {
                    emitter.onError(new DataException(2200,
                        "ImageBoxRenderer: maskBitmap load fail: " + error));
                  }
                }
              });
    });
  }

  /**
   * With background-filter info present, VideoManager is initialised first; its result turns
   * ImageFilterUtil on or off before the real handler runs inside the callback.
   */
  @UiThread
  private void onContentBitmapLoadSuccess(@NonNull Bitmap bitmap, @NonNull ObservableEmitter<Object> emitter) {
    if (mRenderInfo == null) {
      return;
    }
    if (mRenderInfo.getFilterInfo() != null){
      VideoManager.INSTANCE.init(XMediaLoader.Module.All, new Function1<Boolean, Unit>() {
        @Override
        public Unit invoke(Boolean buildInitDone) {
          ImageFilterUtil.INSTANCE.setEnabled(buildInitDone);
          onContentBitmapLoadSuccessReal(bitmap, emitter);
          return null;
        }
      });
    } else {
      onContentBitmapLoadSuccessReal(bitmap, emitter);
    }
  }

  /**
   * The background filter works on the unfiltered bitmap, while mBitmap receives the
   * element-filtered one. mLastUrl is updated only after emitting, so the next comparison uses
   * this load's URL.
   */
  private void onContentBitmapLoadSuccessReal(@NonNull Bitmap bitmap, @NonNull ObservableEmitter<Object> emitter){
    if (mRenderInfo == null){
      return;
    }
    String url = mRenderInfo.getImageRenderUrl();
    if (mRenderInfo.getFilterInfo() != null) {
      AppLogger.debug("ImageRenderer", "draw background filter start");
      //背景滤镜
      if (!TextUtils.equals(mLastUrl, url) || !TextUtils.equals(mLastFilterUrl, mRenderInfo.getFilterInfo().getUrl())) {
        mLastFilterUrl = mRenderInfo.getFilterInfo().getUrl();
        // The lock on the ImageFilterUtil class serialises filter work across every renderer
        // instance.
        synchronized (ImageFilterUtil.class) {
          mFilterBitmap = ImageFilterUtil.INSTANCE.setElementFilterInfo(bitmap, mRenderInfo);
        }
      }
      AppLogger.debug("ImageRenderer", "draw background filter end");
    } else {
      // Without background-filter info, the cached filter result and its key are cleared so a
      // later filter is always rerun.
      mFilterBitmap = null;
      mLastFilterUrl = null;
    }
    if (hasFilter()) {
      mBitmap = setElementFilter(bitmap);
    } else {
      mBitmap = bitmap;
    }
    emitter.onNext(mBitmap);
    emitter.onComplete();
    mLastUrl = url;
  }

  /**
   * An element filter with an effect takes priority. Otherwise type 1 blurs through AlbumUtils
   * with radius 10, type 2 runs the GpuFilterManager filter, and any other type returns the input.
   */
  private Bitmap setElementFilter(@NonNull Bitmap bitmap) {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    if (localRenderInfo == null) {
      return bitmap;
    }
    if (localRenderInfo.getImageRenderFilter() != null && localRenderInfo.getImageRenderFilter().hasEffect()) {
      ElementFilter elementFilter = localRenderInfo.getImageRenderFilter();
      return GpuFilterManager.getInstance().setElementFilter(bitmap, elementFilter);
    }

    if (localRenderInfo.getImageRenderFilterType() == 0) {
      return bitmap;
    }
    if (localRenderInfo.getImageRenderFilterType() == 1) {
      return AlbumUtils.blur(bitmap, 10, false);
    }
    if (localRenderInfo.getImageRenderFilterType() == 2) {
      return GpuFilterManager.getInstance().setZhiGanHeiFilter(bitmap);
    }
    return bitmap;
  }

  @Override
  public void draw(@NonNull RenderCanvas canvas) {
    ImageRenderInfo localRenderInfo = mRenderInfo;
    if (localRenderInfo == null) {
      return;
    }

    // mBitmap is checked on its own as well, since isBitmapsLoaded accepts a null content bitmap
    // when the URL is empty.
    if (mBitmap != null && isBitmapsLoaded()) {
      float w;
      float h;
      boolean isCanvasScaled;
      // The box size comes from the element size when generating, from the display size on an
      // unscaled canvas, and from the canvas size on a scaled one.
      if (isGenerate()) {
        w = localRenderInfo.getWidth();
        h = localRenderInfo.getHeight();
        isCanvasScaled = true;
      } else {
        isCanvasScaled = canvas.isScaled();
        if (!isCanvasScaled) {
          w = localRenderInfo.getDisplayWidth();
          h = localRenderInfo.getDisplayHeight();
        } else {
          w = canvas.getWidth();
          h = canvas.getHeight();
        }
      }

      mImageInitRectF.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
      mImageMatrix.reset();
      //缩放一遍，矩阵清空
      mImageMatrix.postScale(getTargetImageWidth() / mBitmap.getWidth(), getTargetImageHeight() / mBitmap.getHeight());
      if (!isGenerate()) {
        float globalScale = localRenderInfo.getGlobalScale();
        mImageMatrix.postScale(globalScale, globalScale);
        if (isCanvasScaled) {
          mImageMatrix.postScale(canvas.getWidth() / localRenderInfo.getDisplayWidth(),
              canvas.getHeight() / localRenderInfo.getDisplayHeight());
        }
      }
      mImageMatrix.mapRect(mImageInitRectF);
      //移动到中点
      mImageMatrix.postTranslate((w - mImageInitRectF.width()) / 2, (h - mImageInitRectF.height()) / 2);
      //中点放到原点
      mImageMatrix.postTranslate(-w / 2f, -h / 2f);
      //拿到变换矩阵
      Matrix matrix = localRenderInfo.getImageRenderTransform().getMatrixCopy();

      // Outside generate mode, the transform's translation is multiplied by the global scale: dx
      // 10 with scale 2 gives xf 1, adding 10 for a total of 20.
      if (!isGenerate()) {
        //平移量随全局缩放调整
        float dx = MatrixUtil.getTranslateX(matrix);
        float dy = MatrixUtil.getTranslateY(matrix);
        float xf = localRenderInfo.getGlobalScale() - 1f;
        matrix.postTranslate(xf * dx, xf * dy);
      }
      //合并到绘制矩阵中
      mImageMatrix.postConcat(matrix);
      //移动回中点
      mImageMatrix.postTranslate(w / 2f, h / 2f);
      boolean isCropMode = localRenderInfo.isImageRenderCropMode();
      Bitmap contentBit = mBitmap;
      // With a background filter, a new bitmap gets the base image and then the filtered image
      // over it at intensity alpha (0.6 gives 153), producing a partial filter blend.
      if (localRenderInfo.getFilterInfo() != null && mFilterBitmap != null) {
        contentBit = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        mResultCanvas.getCanvas().setBitmap(contentBit);
        Integer initAlpha = mResultPaint.getAlpha();
        mResultCanvas.getCanvas().drawBitmap(mBitmap, 0, 0, mResultPaint);
        mResultPaint.setAlpha((int) (localRenderInfo.getFilterInfo().getIntensity() * 0xff));
        mResultCanvas.getCanvas().drawBitmap(mFilterBitmap, 0, 0, mResultPaint);
        mResultPaint.setAlpha(initAlpha);
      }
      // Crop mode applies only outside generate mode, so generated output always uses the normal
      // path.
      if (!isGenerate() && isCropMode) {
        drawCropMode(canvas, w, h, mImageMatrix, contentBit, mMaskBitmap);
      } else {
        drawNormalMode(canvas, w, h, mImageMatrix, contentBit, mMaskBitmap);
      }

      mIsDrawComplete = true;
    }
  }

  /**
   * These return the live objects, not copies, and they are overwritten on the next draw.
   */
  public RectF getImageInitRectF() {
    return mImageInitRectF;
  }

  public Matrix getImageMatrix() {
    return mImageMatrix;
  }

  @Nullable
  public ImageRenderInfo getRenderInfo() {
    return mRenderInfo;
  }

  /**
   * Dropping the last URLs forces the next load to rerun the background filter. mRenderInfo is
   * kept, so the next setInfo replaces it.
   */
  @Override
  public void release() {
    mBitmap = null;
    mMaskBitmap = null;
    mFilterBitmap = null;
    mLastUrl = null;
    mLastFilterUrl = null;
  }

  /**
   * mergeArray forwards each loaded bitmap and completes after every loader completes; an error
   * from either loader ends the stream with that error.
   */
  public Observable<Object> setInfo(@NonNull ImageRenderInfo renderInfo, @Nullable Callback callback) {
    mRenderInfo = renderInfo;
    return Observable.mergeArray(generateLoadObservables(renderInfo, callback));
  }
}
