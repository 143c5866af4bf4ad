/*
 * Text view that draws a small rounded badge, with or without text, over its normal content.
 * Attributes set the badge's color, height, visibility and text when the view is built. onMeasure
 * then places the badge at the right edge of the top compound drawable, or of the first text line
 * when there is no such drawable, and draw paints the badge on top of everything else.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixsatix.module.ttxs.photoedit.R;

public class BadgeButton extends AppCompatTextView {

  private BadgeDrawable badgeDrawable;

  public BadgeButton(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public BadgeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeButton);

    String badgeText = typedArray.getString(R.styleable.BadgeButton_btnBadgeText);
    int badgeColor = typedArray.getColor(R.styleable.BadgeButton_btnBadgeColor, 0xFFFF4081);
    // The default height is 12 dp in pixels, e.g. 36 px at density 3.
    int badgeSize = typedArray.getDimensionPixelSize(R.styleable.BadgeButton_btnBadgeHeight, (int) (12 * getResources().getDisplayMetrics().density));
    boolean badgeVisible = typedArray.getBoolean(R.styleable.BadgeButton_btnBadgeVisible, false);

    typedArray.recycle();

    badgeDrawable = new BadgeDrawable(badgeSize, badgeColor);
    badgeDrawable.setVisible(badgeVisible);
    badgeDrawable.setText(badgeText);
    // Passes the top drawable back through setTopDrawable so that a drawable without bounds gets a
    // size.
    setTopDrawable(getCompoundDrawables()[1]);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    badgeDrawable.draw(canvas);
  }

  public BadgeButton setTopDrawable(Drawable drawable) {
    // Only drawables without bounds are sized, and the width also uses the intrinsic height, which
    // makes them square.
    if (drawable != null && drawable.getBounds().isEmpty()) {
      drawable.setBounds(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight());
    }
    Drawable[] drawables = getCompoundDrawables();
    setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
    return this;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();

    // The badge's center x is half the sum of the icon width and the view width, which is the
    // right edge of a centered icon; e.g. width 200 and icon 48 gives 124, and the center y is the
    // top padding.
    if (getCompoundDrawables()[1] != null) {
      badgeDrawable.placeBadge(
        (getCompoundDrawables()[1].getIntrinsicWidth() + width) / 2,
        getPaddingTop(),
        width
      );
      return;
    }

    // Without an icon, the first text line's width is used the same way, read after
    // super.onMeasure has laid out the text.
    badgeDrawable.placeBadge(
      ((int) getLayout().getLineWidth(0) + width) / 2,
      getPaddingTop(),
      width
    );
  }

  private static class BadgeDrawable extends GradientDrawable {
    private TextPaint textPaint;
    private String text;
    private int badgeSize;
    private boolean visible;

    BadgeDrawable(int size, int badgeColor) {
      super();
      textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      setColor(badgeColor);
      textPaint.setColor(0xFFFFFFFF);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTextSize(size * 0.8f);
      badgeSize = size;
    }

    void placeBadge(int centerX, int centerY, int maxRight) {
      // A copy, so that setBounds sees the move and the background follows it.
      Rect rect = copyBounds();
      // x is capped so the right edge stays a fifth of badgeSize inside maxRight, and y is kept at
      // zero or more so the badge never goes above the view.
      rect.offsetTo(
        Math.min(centerX - rect.width() / 2, maxRight - rect.width() - (int) (badgeSize * 0.2f)),
        Math.max(0, centerY - rect.height() / 2)
      );
      setBounds(rect);
    }

    void setBadgeSize(int width, int height) {
      Rect rect = getBounds();
      int minX = rect.left;
      int minY = rect.top;
      setBounds(minX, minY, minX + width, minY + height);
      invalidateSelf();
    }

    void setText(String text) {
      this.text = text;
      if (TextUtils.isEmpty(text)) {
        // With no text the badge is a dot 65% of badgeSize across, e.g. 23 px for a size of 36.
        int size = (int) (badgeSize * 0.65);
        setBadgeSize(size, size);
      } else {
        double textSize = textPaint.measureText(this.text);
        // The width is the text width plus 40% of badgeSize, but never narrower than the height,
        // so short text gives a circle.
        setBadgeSize(Math.max((int) (textSize + badgeSize * 0.4), badgeSize), badgeSize);
      }
    }

    void setVisible(boolean visible) {
      if (this.visible != visible) {
        invalidateSelf();
      }
      this.visible = visible;
    }

    @Override
    public void draw(Canvas canvas) {
      if (!visible) {
        return;
      }

      super.draw(canvas);
      if (TextUtils.isEmpty(text)) {
        return;
      }

      canvas.drawText(
        text,
        getBounds().exactCenterX(),
        getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2,
        textPaint
      );
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      // Using half the height as the corner radius makes the badge a pill or a circle whenever its
      // bounds change.
      setCornerRadius((float) getBounds().height() / 2);
    }
  }
}
