package com.ixsatix.gdcanvasview.text;

import android.graphics.RectF;
import android.util.SizeF;

/**
 * boxSizeF is the laid-out size. Both typo ratios are 1 except in warpSizeThatFits results.
 */
public class TextShapeResult {
  public SizeF boxSizeF;
  public RectF renderRectF;
  public float typoWidthRatio;
  public float typoHeightRatio;
}
