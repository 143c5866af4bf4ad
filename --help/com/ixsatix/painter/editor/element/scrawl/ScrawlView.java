package com.ixsatix.painter.editor.element.scrawl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;


/**
 * View for a brush element. It repaints on each update while a stroke is drawn.
 */
public class ScrawlView extends BaseElementView<ScrawlElementModel> {
  public ScrawlView(Context context) {
    this(context, (AttributeSet) null);
  }

  public ScrawlView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrawlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public void setElement(@NonNull ScrawlElementModel model) {
    super.setElement(model);
    // Re-runs init: during the constructor no element is set yet, so the shadow check there does
    // nothing.
    init();
  }

  @Nullable
  @Override
  protected EditRender<ScrawlElementModel> createEditRender() {
    return new ScrawlEditRender();
  }

  @NonNull
  @Override
  protected ElementRenderer<ScrawlElementModel> createElementRender() {
    return new ScrawlRenderer();
  }

  private void init() {
    // Shadows on shapes are not hardware accelerated on older Android versions, so a shadow colour
    // forces a software layer. It is never switched back here.
    if (getElement() != null && !TextUtils.isEmpty(getElement().getStrokeShadowColor())) {
      this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  @Override
  protected void onUpdate() {
    super.onUpdate();
    invalidate();
  }
}
