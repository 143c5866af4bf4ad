package com.ixsatix.gdcanvasview.engine.renderer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A surface that shows a FlutterRenderer's output. The attached renderer is nullable, so callers
 * must handle the case where none is attached.
 */
public interface RenderSurface {

  /**
   * Attach the given {@code renderer} for use by this {@code RenderSurface}.
   */
  void attachToRenderer(@NonNull FlutterRenderer renderer);

  /**
   * Pause rendering from this {@code RenderSurface}'s attached {@code
   * FlutterRenderer}.
   */
  void pause();

  /**
   * Detach this {@code RenderSurface}'s currently attached {@link
   * FlutterRenderer}.
   */
  void detachFromRenderer();

  /**
   * Return the {@link FlutterRenderer} that is currently attached to this {@code RenderSurface}.
   * @return attached {@link FlutterRenderer}
   */
  @Nullable
  FlutterRenderer getAttachedRenderer();

}
