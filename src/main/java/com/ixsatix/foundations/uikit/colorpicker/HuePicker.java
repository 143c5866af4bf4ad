/*
 * Draws the hue spectrum as its own background and forwards only user-made progress changes to the
 * hue listener. Setting progress in code therefore does not come back as a pick.
 */
package com.ixsatix.foundations.uikit.colorpicker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixsatix.foundations.sdk.core.DisplayUtils;

/**
 * The hue bar of the colour picker: a seek bar over the hue spectrum (0..max) that reports each
 * picked hue.
 */
public class HuePicker extends OrientedSeekBar {

  public interface OnHuePickedListener {
    void onHuePicked(int hue);
  }

  private OnHuePickedListener hueListener;
  /**
   * Size of the background last built, which lets onSizeChanged skip the rebuild when the size has
   * not changed.
   */
  private int backgroundWidth;
  private int backgroundHeight;

  public HuePicker(Context context) {
    this(context, null);
  }

  public HuePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (hueListener != null && fromUser) {
          hueListener.onHuePicked(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  public void setOnHuePickedListener(OnHuePickedListener listener) {
    hueListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A zero width or height is skipped because a bitmap needs positive sides. The spectrum is
    // stretched to w by h, then given 4 dp rounded corners and the border colour from
    // ColorPickerUtils.
    if (w > 0 && h > 0 && (w != backgroundWidth || h != backgroundHeight)) {
      backgroundWidth = w;
      backgroundHeight = h;
      setBackground(new BitmapDrawable(getResources(), ColorPickerBitmaps.roundCornersWithBorder(
          ColorPickerBitmaps.createHueBitmap(w, h), DisplayUtils.dp2px(getContext(), 4f),
          ColorPickerUtils.getBorderColorHex(getContext()))));
    }
  }
}
