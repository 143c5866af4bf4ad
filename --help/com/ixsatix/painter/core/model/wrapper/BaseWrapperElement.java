package com.ixsatix.painter.core.model.wrapper;

import android.graphics.PointF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.DelegateElementView;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.core.view.EditRender;

import org.jetbrains.annotations.NotNull;

/**
 * Rotate and scale go to the gesture delegate when one exists and fall back to BaseElement
 * otherwise. Stretch is dropped.
 */
public abstract class BaseWrapperElement extends BaseElement implements DelegateElementView.EditRenderFactory {

  /**
   * Transient, so serialization skips it; getGestureDelegate rebuilds it on first use.
   */
  private transient ElementGestureDelegate gestureDelegate;

  @NonNull
  @NotNull
  @Override
  public ElementRenderer createRenderer() {
    return null;
  }

  @NonNull
  @NotNull
  @Override
  public ElementView createElementView(@NonNull @NotNull ViewGroup painterCanvas) {
    DelegateElementView elementView = new DelegateElementView(painterCanvas.getContext(), this);
    elementView.setElement(this);
    elementView.setLayoutParams(createElementViewLayoutParams());
    return elementView;
  }

  @Override
  public EditRender createEditRender() {
    return null;
  }

  public ElementGestureDelegate getGestureDelegate() {
    // When createGestureDelegate returns null, this retries creation on every call.
    if (gestureDelegate == null) {
      gestureDelegate = createGestureDelegate();
    }
    return gestureDelegate;
  }

  @Override
  public boolean areContentDifferent(StateChangeable other) {
    return false;
  }

  /**
   * Subclasses override this to supply a delegate. The default null keeps BaseElement gesture
   * handling.
   */
  public ElementGestureDelegate createGestureDelegate() {
    return null;
  }

  /**
   * Empty: a stretch reaches neither the delegate nor BaseElement.
   */
  @Override
  public void onStretch(float stretch, @NonNull PointF mPivot, String anchor, boolean effect) {
  }

  @Override
  public void onRotate(float deltaAngle, boolean effect) {
    if (getGestureDelegate() != null) {
      getGestureDelegate().onRotate(deltaAngle, effect);
    } else {
      super.onRotate(deltaAngle, effect);
    }
  }

  @Override
  public float onScale(float scaleFactor, float focusX, float focusY, boolean effect) {
    if (getGestureDelegate() != null) {
      return getGestureDelegate().onScale(scaleFactor, focusX, focusY, effect);
    } else {
      return super.onScale(scaleFactor, focusX, focusY, effect);
    }
  }

  @Override
  public BaseElement clone() {
    BaseWrapperElement clone = null;
    try {
      clone = (BaseWrapperElement) super.clone();
      // Cleared so the copy builds its own delegate instead of sharing the original's.
      clone.gestureDelegate = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return clone;
  }
}
