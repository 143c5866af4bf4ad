package com.ixsatix.gdcanvasview.text;

/**
 * A text element that also carries a Deformation and the typo width and height ratios.
 */
public interface IWarpTextElement extends ITextElement {

  Deformation getDeformation();

  float getTypoHeightRatio();

  float getTypoWidthRatio();

  void setDeformation(Deformation value);

  void setTypoHeightRatio(float value);

  void setTypoWidthRatio(float value);
}
