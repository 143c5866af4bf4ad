package com.ixsatix.painter.core.model.wrapper;

import com.ixsatix.painter.core.model.BaseElement;

import com.ixsatix.painter.core.gesture.GestureListener;

/**
 * Base for gesture handlers bound to one element model. Every callback does nothing, and onScale
 * returns 0 until a subclass overrides it.
 */
public abstract class ElementGestureDelegate<Model extends BaseElement> implements GestureListener {
  public Model mElementModel;

  public ElementGestureDelegate(Model element) {
    mElementModel = element;
  }

  public Model getElementModel() {
    return mElementModel;
  }

  public void onUp() {

  }

  @Override
  public void onDoubleClick(float dx, float dy) {

  }

  public void onTranslate(float downX, float downY, float upX, float upY, float dx, float dy, boolean effect) {

  }

  public void onSingleTouch(float dx, float dy) {

  }

  public void onStretch(float dx, float dy, String mStretchDirection) {

  }

  public float onScale(float scaleFactor, float focusX, float focusY, boolean effect) {
    return 0;
  }

  public void onLongPress(float dx, float dy) {

  }

  public void onRotate(float deltaAngle, boolean effect) {

  }
}
