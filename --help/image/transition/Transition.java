package image.transition;

import android.graphics.drawable.Drawable;

public interface Transition {
  /**
   * CrossFadeTransition reads the current Drawable through this before setting the new one.
   */
  interface TransitionTarget {
    Drawable getCurrentDrawable();

    void setDrawable(Drawable current);
  }

  /**
   * Called to transition from the previous result to the current result, returns true if the
   * transition modified the Drawable on the given target and false otherwise.
   *
   * @param current The new resource to display.
   * @param adapter An adapter that can get/set information from the current target.
   */
  boolean transition(Object current, TransitionTarget adapter);
}
