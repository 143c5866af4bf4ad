package com.ixsatix.foundations.uikit.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.ixsatix.foundations.sdk.core.DisplayUtils;

/**
 * The alpha bar of the colour picker: a seek bar over the selected colour from transparent (0)
 * to opaque (max), drawn on a checkerboard, that reports each alpha the user picks.
 */
public class AlphaPicker extends OrientedSeekBar {

  public interface OnAlphaPickedListener {
    void onAlphaPicked(int alpha);
  }

  /** Keeps the checkerboard that every redraw of the bar reuses. */
  public static class BitmapHolder {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
      return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
    }
  }

  private final BitmapHolder checkerboard = new BitmapHolder();
  private OnAlphaPickedListener alphaListener;
  private String selectedColor = "#FFFFFFFF";
  private int backgroundWidth;
  private int backgroundHeight;

  public AlphaPicker(Context context) {
    this(context, null);
  }

  public AlphaPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (alphaListener != null && fromUser) {
          alphaListener.onAlphaPicked(progress);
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

  public void setOnAlphaPickedListener(OnAlphaPickedListener listener) {
    alphaListener = listener;
  }

  /** The bar shows the given colour's RGB from transparent to opaque. */
  public void setSelectedColor(String color) {
    selectedColor = color;
    backgroundWidth = 0;
    updateBackground(getWidth(), getHeight());
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateBackground(w, h);
  }

  private void updateBackground(int w, int h) {
    if (w > 0 && h > 0 && (w != backgroundWidth || h != backgroundHeight)) {
      backgroundWidth = w;
      backgroundHeight = h;
      setBackground(new BitmapDrawable(getResources(), ColorPickerBitmaps.roundCornersWithBorder(
          ColorPickerBitmaps.createAlphaBitmap(w, h, selectedColor, checkerboard),
          DisplayUtils.dp2px(getContext(), 4f), ColorPickerUtils.getBorderColorHex(getContext()))));
    }
  }
}
