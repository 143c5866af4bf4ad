package com.ixsatix.gdcanvasview.text;

import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.EffectShadow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * A text element that TextJNI reads for layout, scaling and rendering.
 */
public interface ITextElement extends IBaseElement {

  boolean getAdjustsFontSize();

  int getAutoAdaptive();

  boolean getAutoScale();

  String getColor();

  String getContent();

  List<TextContent> getContents();

  /**
   * 文本字体
   */
  @Nullable
  String getFontFamily();

  float getFontSize();

  String getFontStyle();

  int getFontWeight();

  float getLetterSpacing();

  float getLineHeight();

  List<EffectShadow> getShadows();

  String getTextAlign();

  String getTextDecoration();

  List<TextEffect> getTextEffects();

  /**
   * 竖直对齐方式
   */
  String getVerticalAlign();

  /**
   * 文字书写方向
   */
  String getWritingMode();

  void setAdjustsFontSize(boolean value);

  void setAutoAdaptive(int value);

  void setAutoScale(boolean value);

  void setColor(String value);

  void setContent(String value);

  void setContents(List<TextContent> value);

  void setFontFamily(@Nullable String value);

  void setFontSize(float value);

  void setFontStyle(String value);

  void setFontWeight(int value);

  void setLetterSpacing(float value);

  void setLineHeight(float value);

  void setShadows(List<EffectShadow> value);

  void setTextAlign(String value);

  void setTextDecoration(String value);

  void setTextEffects(List<TextEffect> value);

  void setVerticalAlign(String value);

  void setWritingMode(String value);

  /**
   * Allowed textDecoration strings. The annotation has source retention only, so setters accept
   * any string at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface LineType {
    String NONE = "none";
    String UNDERLINE = "underline";
    String LINETHROUGH = "line-through";
    String OVERLINE = "overline";
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface FontStyle {
    String NORMAL = "normal";
    String ITALIC = "italic";
    String OBLIQUE = "oblique";
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface HorizontalAlign {
    String LEFT = "left";
    String RIGHT = "right";
    String CENTER = "center";
    String JUSTIFY = "justify";
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface VerticalAlign {
    String TOP = "top";
    String MIDDLE = "middle";
    String BOTTOM = "bottom";
  }

  @Retention(RetentionPolicy.SOURCE)
  @interface WritingMode {
    String VERTICALLR = "vertical-lr";
    String HORIZONTALTB = "horizontal-tb";
  }
}
