package com.ixsatix.module.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {

  public SquareRelativeLayout(Context context) {
    this(context, null);
  }

  public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width spec is passed as the height spec, so the layout's height follows its width and
    // the children are measured in a square.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
