package image.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition implements Transition {

  /** Always skips the transition. */
  static final NoTransition INSTANCE = new NoTransition();

  /** A factory for {@link #INSTANCE}. */
  private static final TransitionFactory FACTORY = new NoTransitionFactory();

  /** Always skips the transition and does not call the given target. */
  public static Transition noTransition() {
    return INSTANCE;
  }

  /** Always returns a transition that skips the transition. */
  public static TransitionFactory noTransitionFactory() {
    return FACTORY;
  }

  @Override
  public boolean transition(Object current, TransitionTarget adapter) {
    // The target is never touched, so this returns false as the interface requires when the
    // Drawable is not modified.
    return false;
  }

  /** Returns {@link NoTransition#noTransition()} for any input. */
  public static class NoTransitionFactory implements TransitionFactory {

    @Override
    public Transition build(DataSource dataSource, boolean isFirstResource) {
      // Every call returns the same shared INSTANCE, whatever the data source or first-resource
      // flag.
      return INSTANCE;
    }
  }
}
