package com.ixsatix.module.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context) {
    this(context, null);
  }

  public SquareImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width spec is passed as the height spec, so the height follows the width. The view is
    // square when it gets a fixed width.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
