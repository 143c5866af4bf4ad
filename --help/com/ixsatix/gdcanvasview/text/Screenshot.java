package com.ixsatix.gdcanvasview.text;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The output of TextJNI text rendering: the bitmap and the rect it covers.
 */
public class Screenshot {

  public Bitmap bitmap;
  public RectF renderRectF;
}
