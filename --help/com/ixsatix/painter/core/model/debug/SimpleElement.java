package com.ixsatix.painter.core.model.debug;

import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.RenderCanvas;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.view.ElementView;

/**
 * @Description：用于测试的轻量级 Element
 */
public class SimpleElement extends BaseElement {

  /**
   * Never reports a hit, whatever the point.
   */
  @Override
  public boolean checkInTouchPoint(float x, float y) {
    return false;
  }

  @NonNull
  @Override
  public ElementRenderer createRenderer() {
    // Renderer that draws and transforms nothing. Only setElementSync does work, by passing
    // straight to the base renderer.
    return new ElementRenderer() {
      @Override
      public void setElementSync(boolean byUndoRedo, @NonNull BaseElement element, @NonNull ElementLoadListener elementLoadListener) {
        super.setElementSync(byUndoRedo, element, elementLoadListener);
      }

      @Override
      public void transform(@NonNull RenderCanvas canvas, @NonNull ElementRenderer.RenderTransform transform) {

      }

      @Override
      public void draw(@NonNull RenderCanvas canvas) {

      }

      @Override
      public void release() {

      }
    };

  }

  @NonNull
  @Override
  public ElementView createElementView(@NonNull ViewGroup painterCanvas) {
    return null;
  }

  /**
   * Content counts as changed only when the heights differ. Null or a non-BaseElement argument
   * gives false.
   */
  @Override
  public boolean areContentDifferent(StateChangeable other) {
    if (other == null) {
      return false;
    }
    if (BaseElement.class.isInstance(other)) {
      // Exact float comparison with no tolerance: heights 100f and 100.5f differ, and 100f and
      // 100f do not.
      return getHeight() != ((BaseElement) other).getHeight();
    }
    return false;
  }

  @Override
  public RectF getContentInset(boolean inPainterCanvas) {
    return null;
  }

  @Override
  public void onTranslate(float downX, float downY, float upX, float upY, float dx, float dy, boolean finish) {

  }

  @Override
  public float onScale(float scaleFactor, float focusX, float focusY, boolean finish) {
    // Returns 1f for every call and ignores all arguments.
    return 1f;
  }

  /**
   * Changed only through setEmpty; false until then.
   */
  private boolean isEmpty;

  @Override
  public boolean isEmpty() {
    return isEmpty;
  }

  public void setEmpty(boolean empty) {
    isEmpty = empty;
  }
}
